/*
 * Callback contract with one method that takes no arguments and returns nothing.
 */
package tech.fm.com.qingsong.main.view;

public interface Iupdatesb {
    public void uodatesb();
}

/*
 * Callback contract with one method that takes an id string.
 */
package tech.fm.com.qingsong.My;

public interface ddinter {
    void qxddhttp(String id);
}

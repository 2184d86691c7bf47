/*
 * Interface with no methods; ddPresenler implements it.
 */
package tech.fm.com.qingsong.My.ddActivity.presenler;

public interface iddPresenler {
}

/*
 * Empty implementation of iddPresenler that adds no members or behaviour.
 */
package tech.fm.com.qingsong.My.ddActivity.presenler;

public class ddPresenler implements iddPresenler {
}

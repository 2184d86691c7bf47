/*
 * Declares the string constant for the app's custom JPUSH_MESSAGE permission.
 */
package tech.fm.com.qingsong;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "tech.fm.com.qingsong.permission.JPUSH_MESSAGE";

    }
}

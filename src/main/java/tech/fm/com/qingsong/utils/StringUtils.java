package tech.fm.com.qingsong.utils;

public class StringUtils {
    /**
     * A string of only spaces counts as not empty.
     */
    public static boolean StrisNullorEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** A mainland China mobile number: 11 digits starting with 1[3-9]. */
    public static boolean isNubmerNo(String str) {
        return str != null && str.matches("1[3-9]\\d{9}");
    }
}

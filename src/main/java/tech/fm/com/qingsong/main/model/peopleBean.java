/*
 * Keeps app-wide values in public static fields that any class can read or replace: an integer
 * flag, a device list and a date-time string.
 */
package tech.fm.com.qingsong.main.model;

import java.util.List;

import tech.fm.com.qingsong.BEAN.SBbean;

public class peopleBean {

    public static int qj_sf_sx=0;

    public static List<SBbean> mysblst;//我的设备集合

    public static String  xldatetime="";

}

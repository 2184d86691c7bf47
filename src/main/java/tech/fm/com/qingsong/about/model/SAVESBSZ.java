/*
 * Holds a static list of cytxBean and one static SBSZBean, shared across the whole process.
 */
package tech.fm.com.qingsong.about.model;

import java.util.List;

import tech.fm.com.qingsong.BEAN.SBSZBean;
import tech.fm.com.qingsong.BEAN.cytxBean;

public class SAVESBSZ {
    public static List<cytxBean> cytxlist;
    public static SBSZBean sbsz;
}

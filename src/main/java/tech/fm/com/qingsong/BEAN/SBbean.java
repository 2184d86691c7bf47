/*
 * Mutable holder of twelve values, ten String and two boxed Double, each behind a get/set pair
 * that stores and returns the reference unchanged.
 */
package tech.fm.com.qingsong.BEAN;

public class SBbean {

    private String XLH;
    private String SBNC;
    private String JM_XLH;
    private String SF_ZJHR;
    private String JHR_HM;
    private String XM;
    private String SFZ;
    private String JSGX;
    private String SB_YH_TX;
    /**
     * WD and JD are boxed Double, so they start as null; assigning getWD() or getJD() to a
     * primitive double unboxes it and throws NullPointerException if the value was never set.
     */
    private Double  WD;
    private Double  JD;
    /**
     * SFSQ and SF_ZJHR are Strings here but ints in SQBean, so copying between the two needs a
     * conversion such as Integer.parseInt, which throws NumberFormatException on null or
     * non-numeric text.
     */
    private String SFSQ;

    public String getJM_XLH() {
        return JM_XLH;
    }

    public void setJM_XLH(String JM_XLH) {
        this.JM_XLH = JM_XLH;
    }

    public String getSB_YH_TX() {
        return SB_YH_TX;
    }

    public void setSB_YH_TX(String SB_YH_TX) {
        this.SB_YH_TX = SB_YH_TX;
    }

    public Double  getWD() {
        return WD;
    }

    public void setWD(Double  WD) {
        this.WD = WD;
    }

    public Double  getJD() {
        return JD;
    }

    public void setJD(Double  JD) {
        this.JD = JD;
    }

    public String getSFSQ() {
        return SFSQ;
    }

    public void setSFSQ(String SFSQ) {
        this.SFSQ = SFSQ;
    }

    public String getJHR_HM() {
        return JHR_HM;
    }

    public void setJHR_HM(String JHR_HM) {
        this.JHR_HM = JHR_HM;
    }

    public String getJSGX() {
        return JSGX;
    }

    public void setJSGX(String JSGX) {
        this.JSGX = JSGX;
    }

    public String getSBNC() {
        return SBNC;
    }

    public void setSBNC(String SBNC) {
        this.SBNC = SBNC;
    }

    public String getXLH() {
        return XLH;
    }

    public void setXLH(String XLH) {
        this.XLH = XLH;
    }

    public String getSF_ZJHR() {
        return SF_ZJHR;
    }

    public void setSF_ZJHR(String SF_ZJHR) {
        this.SF_ZJHR = SF_ZJHR;
    }

    public String getXM() {
        return XM;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    public String getSFZ() {
        return SFZ;
    }

    public void setSFZ(String SFZ) {
        this.SFZ = SFZ;
    }
}

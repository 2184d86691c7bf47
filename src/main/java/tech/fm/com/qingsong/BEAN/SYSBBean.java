/*
 * Mutable holder of twenty-one values reached through get/set pairs that store and return them
 * unchanged. Two are boxed Double, two are int and the other seventeen are String, so a new
 * instance has nulls everywhere except the two ints, which are 0. No accessor reads or changes any
 * other field, so setters can run in any order.
 */
package tech.fm.com.qingsong.BEAN;

public class SYSBBean {

    private String DWDZ;
    /**
     * DW_WD and DW_JD are boxed Double and may be null; WDBS and JDBS are separate strings, and
     * nothing here derives one from another, so setting one leaves the others as they were.
     */
    private Double DW_WD;
    private String WDBS;
    private String JDBS;
    private Double DW_JD;
    private String SF_ZJHR;
    /**
     * SFZX and ID are the only ints, defaulting to 0, so an unset value cannot be told from a
     * stored 0.
     */
    private int SFZX;
    private String SB_YH_TX;
    private String ZDZT;
    private int ID;
    private String JHR_HM;
    private String XM;
    private String SBNC;
    private String SFZ;
    private String JBS;
    /**
     * DW_RQ is kept as a String, so no parsing or format check happens on set, and any comparison
     * a caller makes is on text.
     */
    private String DW_RQ;
    private String XLH;
    private String DWFS;
    private String FGCS;
    private String SB_DL;
    private String DW_FX;

    public String getDWDZ() {
        return DWDZ;
    }

    public void setDWDZ(String DWDZ) {
        this.DWDZ = DWDZ;
    }

    /**
     * Returns the boxed value; unboxing it into a double throws NullPointerException if nothing
     * was set.
     */
    public Double  getDW_WD() {
        return DW_WD;
    }

    public void setDW_WD(Double  DW_WD) {
        this.DW_WD = DW_WD;
    }

    public String getWDBS() {
        return WDBS;
    }

    public void setWDBS(String WDBS) {
        this.WDBS = WDBS;
    }

    public String getJDBS() {
        return JDBS;
    }

    public void setJDBS(String JDBS) {
        this.JDBS = JDBS;
    }

    public Double  getDW_JD() {
        return DW_JD;
    }

    public void setDW_JD(Double  DW_JD) {
        this.DW_JD = DW_JD;
    }

    public String getSF_ZJHR() {
        return SF_ZJHR;
    }

    public void setSF_ZJHR(String SF_ZJHR) {
        this.SF_ZJHR = SF_ZJHR;
    }

    public int getSFZX() {
        return SFZX;
    }

    public void setSFZX(int SFZX) {
        this.SFZX = SFZX;
    }

    public String getSB_YH_TX() {
        return SB_YH_TX;
    }

    public void setSB_YH_TX(String SB_YH_TX) {
        this.SB_YH_TX = SB_YH_TX;
    }

    public String getZDZT() {
        return ZDZT;
    }

    public void setZDZT(String ZDZT) {
        this.ZDZT = ZDZT;
    }

    public String getJHR_HM() {
        return JHR_HM;
    }

    public void setJHR_HM(String JHR_HM) {
        this.JHR_HM = JHR_HM;
    }

    public String getXM() {
        return XM;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    public String getSBNC() {
        return SBNC;
    }

    public void setSBNC(String SBNC) {
        this.SBNC = SBNC;
    }

    public String getSFZ() {
        return SFZ;
    }

    public void setSFZ(String SFZ) {
        this.SFZ = SFZ;
    }

    public String getJBS() {
        return JBS;
    }

    public void setJBS(String JBS) {
        this.JBS = JBS;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getDW_RQ() {
        return DW_RQ;
    }

    public void setDW_RQ(String DW_RQ) {
        this.DW_RQ = DW_RQ;
    }

    public String getXLH() {
        return XLH;
    }

    public void setXLH(String XLH) {
        this.XLH = XLH;
    }

    public String getDW_FX() {
        return DW_FX;
    }

    public void setDW_FX(String DW_FX) {
        this.DW_FX = DW_FX;
    }

    public String getDWFS() {
        return DWFS;
    }

    public void setDWFS(String DWFS) {
        this.DWFS = DWFS;
    }

    public String getFGCS() {
        return FGCS;
    }

    public void setFGCS(String FGCS) {
        this.FGCS = FGCS;
    }

    public String getSB_DL() {
        return SB_DL;
    }

    public void setSB_DL(String SB_DL) {
        this.SB_DL = SB_DL;
    }
}

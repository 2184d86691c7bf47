/*
 * Mutable holder with three int and five String values, each read and written through a get/set
 * pair with no validation.
 */
package tech.fm.com.qingsong.BEAN;

public class SQBean {

    private String JHR_XM;
    private String SBNC;
    /**
     * SFSQ, SF_ZJHR and ID are primitive ints, so they read as 0 until set and can never be null,
     * unlike the String members; a stored 0 looks the same as an unset one.
     */
    private int SFSQ;
    private String SB_XLH;
    /**
     * SF_ZJHR is an int here but a String in SBbean and SYSBBean, so moving values between them
     * needs an explicit conversion.
     */
    private int SF_ZJHR;
    private String JSGX;
    private int ID;
    private String JHR_HM;

    public String getJHR_XM() {
        return JHR_XM;
    }

    public void setJHR_XM(String JHR_XM) {
        this.JHR_XM = JHR_XM;
    }

    public String getSBNC() {
        return SBNC;
    }

    public void setSBNC(String SBNC) {
        this.SBNC = SBNC;
    }

    public int getSFSQ() {
        return SFSQ;
    }

    public void setSFSQ(int SFSQ) {
        this.SFSQ = SFSQ;
    }

    public String getSB_XLH() {
        return SB_XLH;
    }

    public void setSB_XLH(String SB_XLH) {
        this.SB_XLH = SB_XLH;
    }

    public int getSF_ZJHR() {
        return SF_ZJHR;
    }

    public void setSF_ZJHR(int SF_ZJHR) {
        this.SF_ZJHR = SF_ZJHR;
    }

    public String getJSGX() {
        return JSGX;
    }

    public void setJSGX(String JSGX) {
        this.JSGX = JSGX;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getJHR_HM() {
        return JHR_HM;
    }

    public void setJHR_HM(String JHR_HM) {
        this.JHR_HM = JHR_HM;
    }
}

/*
 * Holds one list entry as plain fields with a getter and setter each and no validation. It matches
 * FSBbean field for field, except that JHR_ZF here takes the place of FSBbean's JHR_TX.
 */
package tech.fm.com.qingsong.BEAN;

public class GZSBLIST {

    private int ID;
    private String JHR_HM;
    private String JHR_XM;
    private String JHR_ZF;
    private String JSGX;
    private String SB_XLH;
    private String SBNC;
    /**
     * SF_ZJHR and SFSQ are ints that read 0 until set, unlike GZSBINFO, which stores SF_ZJHR as a
     * String.
     */
    private int SF_ZJHR;
    private int SFSQ;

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

    public String getJHR_XM() {
        return JHR_XM;
    }

    public void setJHR_XM(String JHR_XM) {
        this.JHR_XM = JHR_XM;
    }

    public String getSB_XLH() {
        return SB_XLH;
    }

    public void setSB_XLH(String SB_XLH) {
        this.SB_XLH = SB_XLH;
    }



    /**
     * FSBbean has no JHR_ZF field, so this value is dropped when an entry is copied into that bean
     * field by field.
     */
    public String getJHR_ZF() {
        return JHR_ZF;
    }

    public void setJHR_ZF(String JHR_ZF) {
        this.JHR_ZF = JHR_ZF;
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

    public int getSF_ZJHR() {
        return SF_ZJHR;
    }

    public void setSF_ZJHR(int SF_ZJHR) {
        this.SF_ZJHR = SF_ZJHR;
    }

    public int getSFSQ() {
        return SFSQ;
    }

    public void setSFSQ(int SFSQ) {
        this.SFSQ = SFSQ;
    }
}

/*
 * Holds one record as plain fields with a getter and setter each and no validation. Its fields and
 * types match GZSBLIST one for one, except that JHR_TX here stands where GZSBLIST has JHR_ZF, so
 * copying between them needs only that field mapped by hand.
 */
package tech.fm.com.qingsong.BEAN;

public class FSBbean {
    /**
     * SF_ZJHR and SFSQ are ints that read 0 until set, whereas GZSBINFO keeps SF_ZJHR as a String,
     * so moving it between those beans needs a conversion.
     */
    private int SF_ZJHR,SFSQ,ID;
    private String JHR_XM,SBNC,SB_XLH,JHR_HM,JSGX,JHR_TX;

    public String getJHR_TX() {
        return JHR_TX;
    }

    public void setJHR_TX(String JHR_TX) {
        this.JHR_TX = JHR_TX;
    }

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

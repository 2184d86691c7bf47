/*
 * Mutable holder of five strings and three ints with one getter and setter per field; it stores
 * values exactly as passed and derives nothing.
 */
package tech.fm.com.qingsong.BEAN;

public class jbmxBean {
    private String ADDTIME;
    private int BS;
    /**
     * StartTime, EndTime and ADDTIME are kept as raw Strings, so no ordering between them is
     * checked and any format round-trips unchanged.
     */
    private String EndTime;
    private String ID;
    /**
     * KSBS, JSBS and BS are independent ints; nothing computes one from the others, and each reads
     * 0 until set.
     */
    private int JSBS;
    private int KSBS;
    private String SB_XLH;
    private String StartTime;

    public String getSB_XLH() {
        return SB_XLH;
    }

    public void setSB_XLH(String SB_XLH) {
        this.SB_XLH = SB_XLH;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getBS() {
        return BS;
    }

    public void setBS(int BS) {
        this.BS = BS;
    }

    public int getKSBS() {
        return KSBS;
    }

    public void setKSBS(int KSBS) {
        this.KSBS = KSBS;
    }

    public int getJSBS() {
        return JSBS;
    }

    public void setJSBS(int JSBS) {
        this.JSBS = JSBS;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getADDTIME() {
        return ADDTIME;
    }

    public void setADDTIME(String ADDTIME) {
        this.ADDTIME = ADDTIME;
    }
}

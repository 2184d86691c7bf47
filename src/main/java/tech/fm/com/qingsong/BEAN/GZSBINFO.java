/*
 * Flattens one record that mixes contact fields with position and status fields into a single
 * mutable object with a getter and setter per field. Nothing is checked on write; the only
 * read-side rule is in getSB_DL, which turns a missing value into "0". Several names also appear
 * in LocationBean, but DW_FX and TLSJ are Strings here where LocationBean uses double and long,
 * and ID is an int here but a String there, so copying between the two needs conversions.
 */
package tech.fm.com.qingsong.BEAN;

public class GZSBINFO {

    private int ID;
    private String JHR_HM;
    private String SBNC;
    /**
     * A String here, while FSBbean and GZSBLIST hold SF_ZJHR as an int.
     */
    private String SF_ZJHR;
    /**
     * Named XLH, not the SB_XLH used by most other beans in this package.
     */
    private String XLH;
    private String XM;
    private String SFZ;
    private String SB_YH_TX;
    /**
     * SFZX, CDZT and PDZT are ints that read 0 until set.
     */
    private int SFZX;
    /**
     * Doubles default to 0.0, so an unset DW_WD or DW_JD reads the same as a stored 0.0; WDBS and
     * JDBS are kept as separate Strings beside them.
     */
    private double DW_WD;
    private String WDBS;
    private double DW_JD;
    private String JDBS;
    private String DW_FX;
    private String DW_RQ;
    private String DWFS;
    private String SB_DL;
    private String JBS;
    private String FGCS;
    private String TLSJ;
    private String ZDZT;
    private String DWDZ;
    private int CDZT;
    private int PDZT;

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

    public String getSBNC() {
        return SBNC;
    }

    public void setSBNC(String SBNC) {
        this.SBNC = SBNC;
    }

    public String getSF_ZJHR() {
        return SF_ZJHR;
    }

    public void setSF_ZJHR(String SF_ZJHR) {
        this.SF_ZJHR = SF_ZJHR;
    }

    public String getXLH() {
        return XLH;
    }

    public void setXLH(String XLH) {
        this.XLH = XLH;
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

    public String getSB_YH_TX() {
        return SB_YH_TX;
    }

    public void setSB_YH_TX(String SB_YH_TX) {
        this.SB_YH_TX = SB_YH_TX;
    }

    public int getSFZX() {
        return SFZX;
    }

    public void setSFZX(int SFZX) {
        this.SFZX = SFZX;
    }

    public double getDW_WD() {
        return DW_WD;
    }

    public void setDW_WD(double DW_WD) {
        this.DW_WD = DW_WD;
    }

    public String getWDBS() {
        return WDBS;
    }

    public void setWDBS(String WDBS) {
        this.WDBS = WDBS;
    }

    public double getDW_JD() {
        return DW_JD;
    }

    public void setDW_JD(double DW_JD) {
        this.DW_JD = DW_JD;
    }

    public String getJDBS() {
        return JDBS;
    }

    public void setJDBS(String JDBS) {
        this.JDBS = JDBS;
    }

    public String getDW_FX() {
        return DW_FX;
    }

    public void setDW_FX(String DW_FX) {
        this.DW_FX = DW_FX;
    }

    public String getDW_RQ() {
        return DW_RQ;
    }

    public void setDW_RQ(String DW_RQ) {
        this.DW_RQ = DW_RQ;
    }

    public String getDWFS() {
        return DWFS;
    }

    public void setDWFS(String DWFS) {
        this.DWFS = DWFS;
    }

    /**
     * Only null is replaced by "0". An empty string is returned as is, and the field itself stays
     * null, so the default shows only through this getter.
     */
    public String getSB_DL() {
        return SB_DL == null ? "0" : SB_DL;
    }

    public void setSB_DL(String SB_DL) {
        this.SB_DL = SB_DL;
    }

    public String getJBS() {
        return JBS;
    }

    public void setJBS(String JBS) {
        this.JBS = JBS;
    }

    public String getFGCS() {
        return FGCS;
    }

    public void setFGCS(String FGCS) {
        this.FGCS = FGCS;
    }

    public String getTLSJ() {
        return TLSJ;
    }

    public void setTLSJ(String TLSJ) {
        this.TLSJ = TLSJ;
    }

    public String getZDZT() {
        return ZDZT;
    }

    public void setZDZT(String ZDZT) {
        this.ZDZT = ZDZT;
    }

    public String getDWDZ() {
        return DWDZ;
    }

    public void setDWDZ(String DWDZ) {
        this.DWDZ = DWDZ;
    }

    public int getCDZT() {
        return CDZT;
    }

    public void setCDZT(int CDZT) {
        this.CDZT = CDZT;
    }

    public int getPDZT() {
        return PDZT;
    }

    public void setPDZT(int PDZT) {
        this.PDZT = PDZT;
    }
}

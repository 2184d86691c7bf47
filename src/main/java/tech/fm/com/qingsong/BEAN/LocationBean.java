/*
 * Carries one position report, mostly as String fields, with a getter and setter each and no
 * checks, so values come back exactly as stored. It shares many names with GZSBINFO, such as DWDZ,
 * DWFS, JBS, FGCS, ZDZT, WDBS, JDBS and SB_DL. The types differ for ID, TLSJ and DW_FX, and SB_DL
 * has no default here, so converting between the two must handle those fields one by one.
 */
package tech.fm.com.qingsong.BEAN;

public class LocationBean {
    /**
     * All twenty String fields, ID included, start as null; a String ID differs from the int ID
     * used by most other beans in this package.
     */
    private String  ID,DWDZ,MCC,SFDW,SB_XLH,DWFS,DW_RQBJ,DW_SD,LJJZ,TLKSSJ,JBS,FGCS,JZGS,WXGS,MNC,ZDZT,DW_HB,WDBS,JDBS,SB_DL;
    /**
     * A long here but a String in GZSBINFO, so moving TLSJ across needs parsing or formatting; it
     * reads 0 until set.
     */
    private long TLSJ;
    /**
     * UDTIME is kept as a String, separate from the numeric TLSJ.
     */
    private String UDTIME;
    private double DW_WD;
    /**
     * DW_FX is a double here and a String in GZSBINFO. Like DW_WD and DW_JD, it reads 0.0 until
     * set, the same as a stored 0.0.
     */
    private double DW_FX, DW_JD;

    public double getDW_WD() {
        return DW_WD;
    }

    public void setDW_WD(double DW_WD) {
        this.DW_WD = DW_WD;
    }

    public String getDW_HB() {
        return DW_HB;
    }

    public void setDW_HB(String DW_HB) {
        this.DW_HB = DW_HB;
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

    public double getDW_JD() {
        return DW_JD;
    }

    public void setDW_JD(double DW_JD) {
        this.DW_JD = DW_JD;
    }

    public String getSB_XLH() {
        return SB_XLH;
    }

    public void setSB_XLH(String SB_XLH) {
        this.SB_XLH = SB_XLH;
    }

    public String getMNC() {
        return MNC;
    }

    public void setMNC(String MNC) {
        this.MNC = MNC;
    }

    public String getJZGS() {
        return JZGS;
    }

    public void setJZGS(String JZGS) {
        this.JZGS = JZGS;
    }

    public String getWXGS() {
        return WXGS;
    }

    public void setWXGS(String WXGS) {
        this.WXGS = WXGS;
    }

    public String getZDZT() {
        return ZDZT;
    }

    public void setZDZT(String ZDZT) {
        this.ZDZT = ZDZT;
    }

    public String getDW_RQBJ() {
        return DW_RQBJ;
    }

    public void setDW_RQBJ(String DW_RQBJ) {
        this.DW_RQBJ = DW_RQBJ;
    }

    public String getDW_SD() {
        return DW_SD;
    }

    public void setDW_SD(String DW_SD) {
        this.DW_SD = DW_SD;
    }

    public String getLJJZ() {
        return LJJZ;
    }

    public void setLJJZ(String LJJZ) {
        this.LJJZ = LJJZ;
    }

    public String getTLKSSJ() {
        return TLKSSJ;
    }

    public void setTLKSSJ(String TLKSSJ) {
        this.TLKSSJ = TLKSSJ;
    }

    public String getJBS() {
        return JBS;
    }

    public void setJBS(String JBS) {
        this.JBS = JBS;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public long getTLSJ() {
        return TLSJ;
    }

    public void setTLSJ(long TLSJ) {
        this.TLSJ = TLSJ;
    }

    public String getDWDZ() {
        return DWDZ;
    }

    public void setDWDZ(String DWDZ) {
        this.DWDZ = DWDZ;
    }

    public String getMCC() {
        return MCC;
    }

    public void setMCC(String MCC) {
        this.MCC = MCC;
    }

    public String getUDTIME() {
        return UDTIME;
    }

    public void setUDTIME(String UDTIME) {
        this.UDTIME = UDTIME;
    }

    public double getDW_FX() {
        return DW_FX;
    }

    public void setDW_FX(double DW_FX) {
        this.DW_FX = DW_FX;
    }

    public String getSFDW() {
        return SFDW;
    }

    public void setSFDW(String SFDW) {
        this.SFDW = SFDW;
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

    /**
     * Returns null when unset, whereas GZSBINFO.getSB_DL substitutes "0".
     */
    public String getSB_DL() {
        return SB_DL;
    }

    public void setSB_DL(String SB_DL) {
        this.SB_DL = SB_DL;
    }
}

/*
 * Mutable holder of five strings and four ints, each reached only through a plain getter and
 * setter pair with no checks, conversion or derived value. Nothing ties one field to another, so
 * any order of calls gives the same state.
 */
package tech.fm.com.qingsong.BEAN;

public class XLbean {
    private String ID;
    private String SBYH_XM;
    private String SB_HM;
    private String SB_XLH;
    private int XLLX;
    private int XLSX;

    public int getXLLX() {
        return XLLX;
    }

    public void setXLLX(int XLLX) {
        this.XLLX = XLLX;
    }

    public int getXLSX() {
        return XLSX;
    }

    public void setXLSX(int XLSX) {
        this.XLSX = XLSX;
    }

    public String getYC_RQ() {
        return YC_RQ;
    }

    public void setYC_RQ(String YC_RQ) {
        this.YC_RQ = YC_RQ;
    }

    /**
     * These three fields sit below accessors that already use them; Java resolves fields by class,
     * not by position, so moving them changes nothing. Unset, YC_RQ reads null and both ints read
     * 0.
     */
    private String YC_RQ;
    private int YCXL;
    private int XLXX;

    public int getYCXL() {
        return YCXL;
    }

    public void setYCXL(int YCXL) {
        this.YCXL = YCXL;
    }

    public int getXLXX() {
        return XLXX;
    }

    public void setXLXX(int XLXX) {
        this.XLXX = XLXX;
    }

    public String getSBYH_XM() {
        return SBYH_XM;
    }

    public void setSBYH_XM(String SBYH_XM) {
        this.SBYH_XM = SBYH_XM;
    }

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

    public String getSB_HM() {
        return SB_HM;
    }

    public void setSB_HM(String SB_HM) {
        this.SB_HM = SB_HM;
    }
}

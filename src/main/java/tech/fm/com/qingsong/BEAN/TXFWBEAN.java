/*
 * Mutable holder of twenty-two values, twenty-one String and one int, each reached through a
 * get/set pair that stores and returns it unchanged; no method reads or alters any other field.
 */
package tech.fm.com.qingsong.BEAN;

public class TXFWBEAN {

    /**
     * ID is a String here, while SQBean and SYSBBean hold ID as an int, so values moving between
     * them need Integer.parseInt or String.valueOf.
     */
    private String ID;
    private String DH;
    private String JHR_HM;
    private String XLH;
    private String SBNC;
    /**
     * WZ_SF, WZ_CS, WZ_QX and WZ_SM are four independent strings; nothing checks that they are
     * filled together or agree.
     */
    private String WZ_SF;
    private String WZ_CS;
    private String WZ_QX;
    private String WZ_SM;
    /**
     * WX_JD and WX_WD are Strings, unlike the Double JD and WD in SBbean, so turning them into
     * numbers needs Double.parseDouble, which fails on null or non-numeric text.
     */
    private String WX_JD;
    private String WX_WD;
    private String DQXL;
    /**
     * TJ_RQ, SJCL_RQ, YJCL_RQ and FP_RQ are kept as text, so no parsing or format check happens on
     * set, and nothing enforces any order among them.
     */
    private String TJ_RQ;
    private String TJR_XM;
    private String CLR_XM;
    private String CLR_HM;
    private String BZ;
    private String SJCL_RQ;
    private String YJCL_RQ;
    private String FP_RQ;
    private String ZDXX;
    /**
     * ZT is the only int, so it reads as 0 before setZT is called, and an unset value looks the
     * same as a stored 0.
     */
    private int ZT;

    public String getSBNC() {
        return SBNC;
    }

    public void setSBNC(String SBNC) {
        this.SBNC = SBNC;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDH() {
        return DH;
    }

    public void setDH(String DH) {
        this.DH = DH;
    }

    public String getJHR_HM() {
        return JHR_HM;
    }

    public void setJHR_HM(String JHR_HM) {
        this.JHR_HM = JHR_HM;
    }

    public String getXLH() {
        return XLH;
    }

    public void setXLH(String XLH) {
        this.XLH = XLH;
    }

    public String getWZ_SF() {
        return WZ_SF;
    }

    public void setWZ_SF(String WZ_SF) {
        this.WZ_SF = WZ_SF;
    }

    public String getWZ_CS() {
        return WZ_CS;
    }

    public void setWZ_CS(String WZ_CS) {
        this.WZ_CS = WZ_CS;
    }

    public String getWZ_QX() {
        return WZ_QX;
    }

    public void setWZ_QX(String WZ_QX) {
        this.WZ_QX = WZ_QX;
    }

    public String getWZ_SM() {
        return WZ_SM;
    }

    public void setWZ_SM(String WZ_SM) {
        this.WZ_SM = WZ_SM;
    }

    public String getWX_JD() {
        return WX_JD;
    }

    public void setWX_JD(String WX_JD) {
        this.WX_JD = WX_JD;
    }

    public String getWX_WD() {
        return WX_WD;
    }

    public void setWX_WD(String WX_WD) {
        this.WX_WD = WX_WD;
    }

    public String getDQXL() {
        return DQXL;
    }

    public void setDQXL(String DQXL) {
        this.DQXL = DQXL;
    }

    public String getTJ_RQ() {
        return TJ_RQ;
    }

    public void setTJ_RQ(String TJ_RQ) {
        this.TJ_RQ = TJ_RQ;
    }

    public String getTJR_XM() {
        return TJR_XM;
    }

    public void setTJR_XM(String TJR_XM) {
        this.TJR_XM = TJR_XM;
    }

    public String getCLR_XM() {
        return CLR_XM;
    }

    public void setCLR_XM(String CLR_XM) {
        this.CLR_XM = CLR_XM;
    }

    public String getCLR_HM() {
        return CLR_HM;
    }

    public void setCLR_HM(String CLR_HM) {
        this.CLR_HM = CLR_HM;
    }

    public String getBZ() {
        return BZ;
    }

    public void setBZ(String BZ) {
        this.BZ = BZ;
    }

    public String getSJCL_RQ() {
        return SJCL_RQ;
    }

    public void setSJCL_RQ(String SJCL_RQ) {
        this.SJCL_RQ = SJCL_RQ;
    }

    public String getYJCL_RQ() {
        return YJCL_RQ;
    }

    public void setYJCL_RQ(String YJCL_RQ) {
        this.YJCL_RQ = YJCL_RQ;
    }

    public String getFP_RQ() {
        return FP_RQ;
    }

    public void setFP_RQ(String FP_RQ) {
        this.FP_RQ = FP_RQ;
    }

    public String getZDXX() {
        return ZDXX;
    }

    public void setZDXX(String ZDXX) {
        this.ZDXX = ZDXX;
    }

    public int getZT() {
        return ZT;
    }

    public void setZT(int ZT) {
        this.ZT = ZT;
    }
}

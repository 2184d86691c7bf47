/*
 * Plain holder for one order record, with a private field and a getter/setter pair per value and
 * no logic of its own. Fields typed Object carry no fixed type, so readers must check or cast what
 * they get back.
 */
package tech.fm.com.qingsong.My.ddActivity.model;

public class ddlistBean {

    private String ZZ;
    private String TJR_HM;
    private String LXDH;
    private String BZ;
    private String SB_XLH;
    private String FWX;
    private String TJ_RQ;
    private String XM;
    private String FW_RQ;
    /**
     * Held as Object, so any value, including null, can be stored here and is returned uncast by
     * the getter.
     */
    private Object SJCL_RQ;
    private String TJR_XM;
    private Object CLR_HM;
    /**
     * As a primitive int this starts at 0 until set, so 0 cannot be told apart from a value that
     * was never set.
     */
    private int FWF;
    /**
     * Also a primitive int that defaults to 0.
     */
    private int ZT;
    private Object YJCL_RQ;
    private Object FP_RQ;
    /**
     * Primitive int, so it is 0 when never set.
     */
    private int ID;
    private Object CLR_XM;

    public String getZZ() {
        return ZZ;
    }

    public void setZZ(String ZZ) {
        this.ZZ = ZZ;
    }

    public String getTJR_HM() {
        return TJR_HM;
    }

    public void setTJR_HM(String TJR_HM) {
        this.TJR_HM = TJR_HM;
    }

    public String getLXDH() {
        return LXDH;
    }

    public void setLXDH(String LXDH) {
        this.LXDH = LXDH;
    }

    public String getSB_XLH() {
        return SB_XLH;
    }

    public void setSB_XLH(String SB_XLH) {
        this.SB_XLH = SB_XLH;
    }

    public Object getSJCL_RQ() {
        return SJCL_RQ;
    }

    public void setSJCL_RQ(Object SJCL_RQ) {
        this.SJCL_RQ = SJCL_RQ;
    }

    public String getFW_RQ() {
        return FW_RQ;
    }

    public void setFW_RQ(String FW_RQ) {
        this.FW_RQ = FW_RQ;
    }

    public Object getYJCL_RQ() {
        return YJCL_RQ;
    }

    public void setYJCL_RQ(Object YJCL_RQ) {
        this.YJCL_RQ = YJCL_RQ;
    }

    public String getTJ_RQ() {
        return TJ_RQ;
    }

    public void setTJ_RQ(String TJ_RQ) {
        this.TJ_RQ = TJ_RQ;
    }

    public String getBZ() {
        return BZ;
    }

    public void setBZ(String BZ) {
        this.BZ = BZ;
    }

    public String getFWX() {
        return FWX;
    }

    public void setFWX(String FWX) {
        this.FWX = FWX;
    }

    public String getXM() {
        return XM;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    public Object getCLR_HM() {
        return CLR_HM;
    }

    public void setCLR_HM(Object CLR_HM) {
        this.CLR_HM = CLR_HM;
    }

    public String getTJR_XM() {
        return TJR_XM;
    }

    public void setTJR_XM(String TJR_XM) {
        this.TJR_XM = TJR_XM;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public Object getFP_RQ() {
        return FP_RQ;
    }

    public void setFP_RQ(Object FP_RQ) {
        this.FP_RQ = FP_RQ;
    }

    public Object getCLR_XM() {
        return CLR_XM;
    }

    public void setCLR_XM(Object CLR_XM) {
        this.CLR_XM = CLR_XM;
    }

    public int getZT() {
        return ZT;
    }

    public void setZT(int ZT) {
        this.ZT = ZT;
    }

    public int getFWF() {
        return FWF;
    }

    public void setFWF(int FWF) {
        this.FWF = FWF;
    }
}

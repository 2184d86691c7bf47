/*
 * Carries one location record with a getter and setter per field and no validation, so each value
 * is returned exactly as stored. FWXBean declares the same WZ_*, SF_DQDZ and WX_* fields with the
 * same types.
 */
package tech.fm.com.qingsong.BEAN;

public class CZDZbean {
    /**
     * All five Strings stay null until their setters run.
     */
    private String WZ_SM,WZ_QX,SB_XLH,WZ_CS,WZ_SF;// 位置说明,位置区县，设备序列号
    private int SF_DQDZ,ID;//  是否是当前地址，ID
    /**
     * Primitive doubles default to 0.0, so an unset coordinate cannot be told apart from a stored
     * 0.0.
     */
    private  double WX_WD,WX_JD;// 纬度，经度

    public String getWZ_SF() {
        return WZ_SF;
    }

    public void setWZ_SF(String WZ_SF) {
        this.WZ_SF = WZ_SF;
    }

    public String getSB_XLH() {
        return SB_XLH;
    }

    public void setSB_XLH(String SB_XLH) {
        this.SB_XLH = SB_XLH;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getWZ_CS() {
        return WZ_CS;
    }

    public void setWZ_CS(String WZ_CS) {
        this.WZ_CS = WZ_CS;
    }

    public int getSF_DQDZ() {
        return SF_DQDZ;
    }

    public void setSF_DQDZ(int SF_DQDZ) {
        this.SF_DQDZ = SF_DQDZ;
    }

    public double getWX_JD() {
        return WX_JD;
    }

    public void setWX_JD(double WX_JD) {
        this.WX_JD = WX_JD;
    }

    public String getWZ_SM() {
        return WZ_SM;
    }

    public void setWZ_SM(String WZ_SM) {
        this.WZ_SM = WZ_SM;
    }

    public double getWX_WD() {
        return WX_WD;
    }

    public void setWX_WD(double WX_WD) {
        this.WX_WD = WX_WD;
    }

    public String getWZ_QX() {
        return WZ_QX;
    }

    public void setWZ_QX(String WZ_QX) {
        this.WZ_QX = WZ_QX;
    }
}

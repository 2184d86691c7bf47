/*
 * Groups one location record with a list of FwwBean entries in a single object. The outer fields
 * repeat CZDZbean's WZ_*, SF_DQDZ and WX_* fields with the same types, but add XM and drop SB_XLH
 * and ID. The nested FwwBean holds each entry's ID, FW_FY and FW_MC. Every member is a plain
 * getter or setter with no checks.
 */
package tech.fm.com.qingsong.BEAN;

import java.util.List;

public class FWXBean {
    public String getWZ_SF() {
        return WZ_SF;
    }

    public void setWZ_SF(String WZ_SF) {
        this.WZ_SF = WZ_SF;
    }

    private String  WZ_SM, WZ_QX, XM, WZ_CS,WZ_SF;
    private double WX_JD, WX_WD;
    private int SF_DQDZ;
    /**
     * Stays null until setFww runs, so code that iterates it must allow for null.
     */
    private List<FwwBean> fww;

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

    public String getXM() {
        return XM;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    /**
     * Hands back the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<FwwBean> getFww() {
        return fww;
    }

    public void setFww(List<FwwBean> fww) {
        this.fww = fww;
    }

    /**
     * Being static, entries can be built without an outer FWXBean instance; FW_FY is kept as a
     * String rather than a number.
     */
    public static class FwwBean{

        private int ID;
        private String FW_FY;
        private String FW_MC;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getFW_FY() {
            return FW_FY;
        }

        public void setFW_FY(String FW_FY) {
            this.FW_FY = FW_FY;
        }

        public String getFW_MC() {
            return FW_MC;
        }

        public void setFW_MC(String FW_MC) {
            this.FW_MC = FW_MC;
        }
    }
}

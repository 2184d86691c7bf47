/*
 * Holds one record as plain mutable fields with a getter and setter each, and checks nothing on
 * write. The only logic is in getQZRQ, which reshapes the text on read while the setter keeps it
 * raw.
 */
package tech.fm.com.qingsong.BEAN;

import tech.fm.com.qingsong.utils.StringUtils;

public class BSbean {

    private int ID;
    private String BL_MC,QZRQ,YZ,GD_XX,SB_XLH,RQBZ;
    private int SF_ZY;

    public String getRQBZ() {
        return RQBZ;
    }

    public void setRQBZ(String RQBZ) {
        this.RQBZ = RQBZ;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getGD_XX() {
        return GD_XX;
    }

    public void setGD_XX(String GD_XX) {
        this.GD_XX = GD_XX;
    }

    public String getBL_MC() {
        return BL_MC;
    }

    public void setBL_MC(String BL_MC) {
        this.BL_MC = BL_MC;
    }

    /**
     * Returns "" when StringUtils.StrisNullorEmpty accepts the stored value. Otherwise it returns
     * only the text before the first space, so "abc def" reads back as "abc"; a value that starts
     * with a space gives "" because split keeps the leading empty piece.
     */
    public String getQZRQ() {
        return StringUtils.StrisNullorEmpty(QZRQ)?"":QZRQ.split(" ")[0];
    }

    public void setQZRQ(String QZRQ) {
        this.QZRQ = QZRQ;
    }

    public String getYZ() {
        return YZ;
    }

    public void setYZ(String YZ) {
        this.YZ = YZ;
    }

    public int getSF_ZY() {
        return SF_ZY;
    }

    public void setSF_ZY(int SF_ZY) {
        this.SF_ZY = SF_ZY;
    }

    public String getSB_XLH() {
        return SB_XLH;
    }

    public void setSB_XLH(String SB_XLH) {
        this.SB_XLH = SB_XLH;
    }
}

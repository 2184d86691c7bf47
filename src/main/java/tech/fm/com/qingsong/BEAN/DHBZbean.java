/*
 * Holds one record as six String fields with a getter and setter each and no checks, so every
 * value, ID and DHXH included, is null until set.
 */
package tech.fm.com.qingsong.BEAN;

public class DHBZbean {
    /**
     * ID is a String here, as in LocationBean, while the other beans in this package keep ID as an
     * int.
     */
    private String DHB_XM,DHB_HM,DHB_TX,SB_XLH,ID,DHXH;

    public String getDHXH() {
        return DHXH;
    }

    public void setDHXH(String DHXH) {
        this.DHXH = DHXH;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSB_XLH() {
        return SB_XLH;
    }

    public void setSB_XLH(String SB_XLH) {
        this.SB_XLH = SB_XLH;
    }



    public String getDHB_XM() {
        return DHB_XM;
    }

    public void setDHB_XM(String DHB_XM) {
        this.DHB_XM = DHB_XM;
    }

    public String getDHB_HM() {
        return DHB_HM;
    }

    public void setDHB_HM(String DHB_HM) {
        this.DHB_HM = DHB_HM;
    }

    public String getDHB_TX() {
        return DHB_TX;
    }

    public void setDHB_TX(String DHB_TX) {
        this.DHB_TX = DHB_TX;
    }
}

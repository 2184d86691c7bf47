/*
 * Mutable record of six strings and three ints, each exposed through a getter and setter that
 * store and return the value as given, with no validation or derived state.
 */
package tech.fm.com.qingsong.BEAN;

public class cytxBean {
    private String ID;
    /**
     * TX_KG, TX_NO and TX_YYSJ are primitives: when never set they read 0 rather than null, so 0
     * cannot be told apart from a missing value.
     */
    private int TX_KG;
    private String TX_MS;
    private int TX_NO;
    /**
     * TX_SJ is held as a plain String, so nothing here parses or checks its format; any text the
     * setter receives is returned unchanged.
     */
    private String TX_SJ;
    private String TX_WZ;
    private String TX_YY;
    private int TX_YYSJ;
    private String XLH;

    public int getTX_YYSJ() {
        return TX_YYSJ;
    }

    public void setTX_YYSJ(int TX_YYSJ) {
        this.TX_YYSJ = TX_YYSJ;
    }

    public String getTX_MS() {
        return TX_MS;
    }

    public void setTX_MS(String TX_MS) {
        this.TX_MS = TX_MS;
    }

    public String getTX_YY() {
        return TX_YY;
    }

    public void setTX_YY(String TX_YY) {
        this.TX_YY = TX_YY;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getTX_NO() {
        return TX_NO;
    }

    public void setTX_NO(int TX_NO) {
        this.TX_NO = TX_NO;
    }

    public String getXLH() {
        return XLH;
    }

    public void setXLH(String XLH) {
        this.XLH = XLH;
    }

    public int getTX_KG() {
        return TX_KG;
    }

    public void setTX_KG(int TX_KG) {
        this.TX_KG = TX_KG;
    }

    public String getTX_SJ() {
        return TX_SJ;
    }

    public void setTX_SJ(String TX_SJ) {
        this.TX_SJ = TX_SJ;
    }

    public String getTX_WZ() {
        return TX_WZ;
    }

    public void setTX_WZ(String TX_WZ) {
        this.TX_WZ = TX_WZ;
    }
}

/*
 * Mutable record of eight strings and one int, each with a getter and setter that pass values
 * through unchanged; unset strings read null.
 */
package tech.fm.com.qingsong.BEAN;

public class shdzBean {

    /**
     * Seven of these fields share names and types with fields in myddBean, but the classes are
     * unrelated, so moving data between them means copying each field by hand.
     */
    private String APP_ACCOUNT;
    private String AREA;
    private String CITY;
    private String FULL_ADDRESS;
    private String ID;
    /**
     * ISDEFAULT is an int, not a boolean, so any value is accepted and an unset record reads 0.
     */
    private int ISDEFAULT;
    private String PROVINCE;
    private String RECEIVER;
    private String TEL;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAPP_ACCOUNT() {
        return APP_ACCOUNT;
    }

    public void setAPP_ACCOUNT(String APP_ACCOUNT) {
        this.APP_ACCOUNT = APP_ACCOUNT;
    }

    public String getPROVINCE() {
        return PROVINCE;
    }

    public void setPROVINCE(String PROVINCE) {
        this.PROVINCE = PROVINCE;
    }

    public String getCITY() {
        return CITY;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public String getAREA() {
        return AREA;
    }

    public void setAREA(String AREA) {
        this.AREA = AREA;
    }

    public String getFULL_ADDRESS() {
        return FULL_ADDRESS;
    }

    public void setFULL_ADDRESS(String FULL_ADDRESS) {
        this.FULL_ADDRESS = FULL_ADDRESS;
    }

    public String getRECEIVER() {
        return RECEIVER;
    }

    public void setRECEIVER(String RECEIVER) {
        this.RECEIVER = RECEIVER;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    public int getISDEFAULT() {
        return ISDEFAULT;
    }

    public void setISDEFAULT(int ISDEFAULT) {
        this.ISDEFAULT = ISDEFAULT;
    }
}

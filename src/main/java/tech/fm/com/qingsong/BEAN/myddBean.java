/*
 * Mutable record of 23 fields whose getters for CREATEDATE, PAYDATE, DeliverDATE, ZFBNUMBER,
 * EXPRESSCOMPANY, EXPRESSNO and REMARKS turn a null field into an empty string, while every other
 * getter returns its field as stored. Setters do no checks, so a null stays in the field and is
 * replaced only on read.
 */
package tech.fm.com.qingsong.BEAN;

public class myddBean {

    private String APP_ACCOUNT;
    private String AREA;
    private String CITY;
    private String CREATEDATE;
    private String FREIGHT;
    private String FULL_ADDRESS;
    private String GODSNAME;
    private int ID;
    private String ORDER_NUMBER;
    private double PRICE;
    private String PROVINCE;
    private int QUANTITY;
    private String RECEIVER;
    private String REMARKS;
    private String TEL;
    private double TOTAL_PRICE;
    private int ZT;
    private String GODSPIC;
    private String EXPRESSCOMPANY;
    private String EXPRESSNO;

    public String getGODSPIC() {
        return GODSPIC;
    }

    public void setGODSPIC(String GODSPIC) {
        this.GODSPIC = GODSPIC;
    }

    public String getEXPRESSCOMPANY() {
        // Example: after setEXPRESSCOMPANY(null) this returns "", so callers can concatenate or
        // take its length without a null check, but cannot tell unset from an empty value.
        return EXPRESSCOMPANY==null?"":EXPRESSCOMPANY;
    }

    public void setEXPRESSCOMPANY(String EXPRESSCOMPANY) {
        this.EXPRESSCOMPANY = EXPRESSCOMPANY;
    }

    public String getEXPRESSNO() {
        return EXPRESSNO==null?"":EXPRESSNO;
    }

    public void setEXPRESSNO(String EXPRESSNO) {
        this.EXPRESSNO = EXPRESSNO;
    }

    public String getZFBNUMBER() {
        return ZFBNUMBER==null?"":ZFBNUMBER;
    }

    public void setZFBNUMBER(String ZFBNUMBER) {
        this.ZFBNUMBER = ZFBNUMBER;
    }

    /**
     * ZFBNUMBER, DeliverDATE and PAYDATE are declared after their accessors; placement has no
     * effect in Java, and each follows the same null-to-empty read as the other date and express
     * fields.
     */
    private String ZFBNUMBER;

    public String getDeliverDATE() {
        return DeliverDATE==null?"":DeliverDATE;
    }

    public void setDeliverDATE(String deliverDATE) {
        // The parameter starts lowercase while the field starts uppercase, so the two names differ
        // and no this. is needed.
        DeliverDATE = deliverDATE;
    }

    private String DeliverDATE;

    public String getPAYDATE() {
        return PAYDATE==null?"":PAYDATE;
    }

    public void setPAYDATE(String PAYDATE) {
        this.PAYDATE = PAYDATE;
    }

    private String PAYDATE;

    public String getCREATEDATE() {
        return CREATEDATE==null?"":CREATEDATE;
    }

    public void setCREATEDATE(String CREATEDATE) {
        this.CREATEDATE = CREATEDATE;
    }

    public String getFREIGHT() {
        // FREIGHT is a String here, and like GODSNAME, TEL and the address getters it can return
        // null.
        return FREIGHT;
    }

    public void setFREIGHT(String FREIGHT) {
        this.FREIGHT = FREIGHT;
    }

    public String getGODSNAME() {
        return GODSNAME;
    }

    public void setGODSNAME(String GODSNAME) {
        this.GODSNAME = GODSNAME;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getORDER_NUMBER() {
        return ORDER_NUMBER;
    }

    public void setORDER_NUMBER(String ORDER_NUMBER) {
        this.ORDER_NUMBER = ORDER_NUMBER;
    }

    public int getQUANTITY() {
        return QUANTITY;
    }

    public void setQUANTITY(int QUANTITY) {
        this.QUANTITY = QUANTITY;
    }

    /**
     * PRICE, QUANTITY and TOTAL_PRICE are set independently; nothing multiplies or checks them, so
     * PRICE 2.5 with QUANTITY 4 may sit beside any TOTAL_PRICE, not only 10.0.
     */
    public double getPRICE() {
        return PRICE;
    }

    public void setPRICE(double PRICE) {
        this.PRICE = PRICE;
    }

    public double getTOTAL_PRICE() {
        return TOTAL_PRICE;
    }

    public void setTOTAL_PRICE(double TOTAL_PRICE) {
        this.TOTAL_PRICE = TOTAL_PRICE;
    }

    public String getREMARKS() {
        return REMARKS==null?"":REMARKS;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
    }

    /**
     * ZT is a bare int with no range check; unset it reads 0.
     */
    public int getZT() {
        return ZT;
    }

    public void setZT(int ZT) {
        this.ZT = ZT;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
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
}

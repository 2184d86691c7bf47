/*
 * Holds eleven text or Object fields and one int field, each with a getter and setter that only
 * read or write that field, with no checks or conversion.
 */
package tech.fm.com.qingsong.BEAN;

public class xxbean {
    private String CREATEBY;
    private String CREATEDATE;
    private String CREATETIME;
    private String ID;
    private String MESSAGE;
    private String MSGTYPE;
    private String PID;
    private String RECEIVETYPE;
    private String SENDUSER;
    /**
     * UPDATEBY and UPDATEDATE are typed Object, unlike the other fields, so callers must check or
     * cast whatever was stored before using it as text.
     */
    private Object UPDATEBY;
    private Object UPDATEDATE;

    /**
     * getZT and setZT come before the ZT field they use, which Java allows.
     */
    public int getZT() {
        return ZT;
    }

    public void setZT(int ZT) {
        this.ZT = ZT;
    }

    /**
     * ZT is a primitive int, so it reads as 0 until set, while every other field reads as null
     * until set.
     */
    private int ZT;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getSENDUSER() {
        return SENDUSER;
    }

    public void setSENDUSER(String SENDUSER) {
        this.SENDUSER = SENDUSER;
    }

    public String getRECEIVETYPE() {
        return RECEIVETYPE;
    }

    public void setRECEIVETYPE(String RECEIVETYPE) {
        this.RECEIVETYPE = RECEIVETYPE;
    }

    public String getMSGTYPE() {
        return MSGTYPE;
    }

    public void setMSGTYPE(String MSGTYPE) {
        this.MSGTYPE = MSGTYPE;
    }

    public String getCREATEBY() {
        return CREATEBY;
    }

    public void setCREATEBY(String CREATEBY) {
        this.CREATEBY = CREATEBY;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getCREATEDATE() {
        return CREATEDATE;
    }

    public void setCREATEDATE(String CREATEDATE) {
        this.CREATEDATE = CREATEDATE;
    }

    public Object getUPDATEDATE() {
        return UPDATEDATE;
    }

    public void setUPDATEDATE(Object UPDATEDATE) {
        this.UPDATEDATE = UPDATEDATE;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public Object getUPDATEBY() {
        return UPDATEBY;
    }

    public void setUPDATEBY(Object UPDATEBY) {
        this.UPDATEBY = UPDATEBY;
    }
}

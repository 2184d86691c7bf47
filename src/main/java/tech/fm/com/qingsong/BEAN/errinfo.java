/*
 * Result envelope pairing a Boolean flag with a message and an optional state string, built
 * through one of three constructors or the setters.
 */
package tech.fm.com.qingsong.BEAN;

/**
 * 通用bean 请求错误返回类
 */
public class errinfo {
    private Boolean result;
    private String infomsg;

    private String state;

    public errinfo(){

    }

    /**
     * Leaves state null, and toString then prints it as state='null'.
     */
    public errinfo(Boolean result, String infomsg){

        this.result=result;
        this.infomsg=infomsg;
    }

    public errinfo(Boolean result, String infomsg, String state){

        this.result=result;
        this.infomsg=infomsg;
        this.state = state;
    }

    /**
     * Example: new errinfo(false, "x").toString() gives errinfo{result=false, infomsg='x',
     * state='null'}.
     */
    @Override
    public String toString(){
        return "errinfo{result=" + result + ", infomsg='" + infomsg + "', state='" + state + "'}";
    }


    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getInfomsg() {
        return infomsg;
    }

    public void setInfomsg(String infomsg) {
        this.infomsg = infomsg;
    }



}

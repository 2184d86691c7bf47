package tech.fm.com.qingsong.My;

public interface ddinter {
    void yyjhhttp(String str);
}

/*
 * Callback that receives an errinfo result along with an int type.
 */
package tech.fm.com.qingsong.utils.view;

import tech.fm.com.qingsong.BEAN.errinfo;

public interface icallback {
    void noticeWithHttp(errinfo ef, int type);
}

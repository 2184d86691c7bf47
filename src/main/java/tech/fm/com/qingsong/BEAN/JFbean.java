/*
 * Holds the JSON reply that Gson fills field by field, matching names, with no setters. The data
 * object carries the balance, the sign-in flag and a ledger of entries, each with a type, a time
 * and an integer point count.
 */
package tech.fm.com.qingsong.BEAN;

import java.util.List;

/** The reply of GetMyJfDetail / SignIN (points balance, signed-in flag, points ledger), read with Gson. */
public class JFbean {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * JFYE and ISSIGN stay strings exactly as the server sends them.
         */
        private String JFYE;
        private String ISSIGN;
        private List<ListIntegralDetailBean> list_IntegralDetail;

        public String getJFYE() {
            return JFYE;
        }

        public String getISSIGN() {
            return ISSIGN;
        }

        public List<ListIntegralDetailBean> getList_IntegralDetail() {
            return list_IntegralDetail;
        }

        public static class ListIntegralDetailBean {
            private String JFTYPE;
            private String JFTIME;
            private int JFNUMS;

            public String getJFTYPE() {
                return JFTYPE;
            }

            public String getJFTIME() {
                return JFTIME;
            }

            /**
             * JFNUMS is a plain int, so it reads as 0 when the entry has no count.
             */
            public int getJFNUMS() {
                return JFNUMS;
            }
        }
    }
}

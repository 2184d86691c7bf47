/*
 * Mutable tree for a response made of a state string, a message and a DataBean payload; the
 * payload carries three lists whose elements are the nested TJArticleBean, CarouselPictureBean and
 * TtPicturebean types. Every level is plain fields with getters and setters, so data goes in only
 * by setters and out by getters, with no checks or defaults. Any field never set reads null, or 0
 * for ints.
 */
package tech.fm.com.qingsong.BEAN;

import java.util.List;

public class mainBean {

    /**
     * data may be null when unset, so callers reaching getData().getTJArticle() need a null check
     * at each step.
     */
    private DataBean data;
    private String msg;
    private String state;


    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean holds the list references exactly as set: getters return the same List instance, so
     * changes made through a returned list are seen by every other holder of it.
     */
    public static class DataBean {
        private List<CarouselPictureBean> CarouselPicture;
        private List<TJArticleBean> TJArticle;
        private List<TtPicturebean> TtPicture;

        public List<TtPicturebean> getTtPicture() {
            return TtPicture;
        }

        /**
         * The parameter differs from the field only by the case of its first letter, which is why
         * the assignment needs no this. prefix.
         */
        public void setTtPicture(List<TtPicturebean> ttPicture) {
            TtPicture = ttPicture;
        }

        public List<CarouselPictureBean> getCarouselPicture() {
            return CarouselPicture;
        }

        public void setCarouselPicture(List<CarouselPictureBean> CarouselPicture) {
            this.CarouselPicture = CarouselPicture;
        }

        public List<TJArticleBean> getTJArticle() {
            return TJArticle;
        }

        public void setTJArticle(List<TJArticleBean> TJArticle) {
            this.TJArticle = TJArticle;
        }

        /**
         * TJArticleBean keeps each item's text, three image strings, a counter and three IS_ ints
         * side by side, with no link enforced between them.
         */
        public static class TJArticleBean {

            /**
             * ACTIVE_AREA is typed Object, so it can hold any value and readers must check its
             * runtime type before casting.
             */
            private Object ACTIVE_AREA;
            private String ADD_DATE;
            private String ADD_USER;
            /**
             * ArticleKey is a List<?>: elements come back as Object and nothing but null can be
             * added through this reference.
             */
            private List<?> ArticleKey;
            /**
             * BROW_COUNT, IS_ACTIVE, IS_REC and IS_TOP are primitives, so a missing value and 0
             * look the same.
             */
            private int BROW_COUNT;
            private String CAT_CODE;
            private String CAT_NAME;
            private String CONTENTS;
            private String CONTENTS_SUMMARY;
            private String ID;
            /**
             * IMAGE1, IMAGE2 and IMAGE3 are three separate fields rather than a list; none of them
             * is required to be set before the others.
             */
            private String IMAGE1;
            private String IMAGE2;
            private String IMAGE3;
            private int IS_ACTIVE;
            private int IS_REC;
            private int IS_TOP;
            private String SOURCE;
            private String TITLE;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getCAT_CODE() {
                return CAT_CODE;
            }

            public String getCONTENTS_SUMMARY() {
                return CONTENTS_SUMMARY;
            }

            public void setCONTENTS_SUMMARY(String CONTENTS_SUMMARY) {
                this.CONTENTS_SUMMARY = CONTENTS_SUMMARY;
            }

            public void setCAT_CODE(String CAT_CODE) {
                this.CAT_CODE = CAT_CODE;
            }

            public Object getACTIVE_AREA() {
                return ACTIVE_AREA;
            }

            public void setACTIVE_AREA(Object ACTIVE_AREA) {
                this.ACTIVE_AREA = ACTIVE_AREA;
            }

            public String getTITLE() {
                return TITLE;
            }

            public void setTITLE(String TITLE) {
                this.TITLE = TITLE;
            }

            public String getIMAGE1() {
                return IMAGE1;
            }

            public void setIMAGE1(String IMAGE1) {
                this.IMAGE1 = IMAGE1;
            }

            public String getIMAGE2() {
                return IMAGE2;
            }

            public void setIMAGE2(String IMAGE2) {
                this.IMAGE2 = IMAGE2;
            }

            public String getIMAGE3() {
                return IMAGE3;
            }

            public void setIMAGE3(String IMAGE3) {
                this.IMAGE3 = IMAGE3;
            }

            public String getSOURCE() {
                return SOURCE;
            }

            public void setSOURCE(String SOURCE) {
                this.SOURCE = SOURCE;
            }

            public String getCONTENTS() {
                return CONTENTS;
            }

            public void setCONTENTS(String CONTENTS) {
                this.CONTENTS = CONTENTS;
            }

            public String getADD_DATE() {
                return ADD_DATE;
            }

            public void setADD_DATE(String ADD_DATE) {
                this.ADD_DATE = ADD_DATE;
            }

            public String getADD_USER() {
                return ADD_USER;
            }

            public void setADD_USER(String ADD_USER) {
                this.ADD_USER = ADD_USER;
            }

            public int getBROW_COUNT() {
                return BROW_COUNT;
            }

            public void setBROW_COUNT(int BROW_COUNT) {
                this.BROW_COUNT = BROW_COUNT;
            }

            public int getIS_REC() {
                return IS_REC;
            }

            public void setIS_REC(int IS_REC) {
                this.IS_REC = IS_REC;
            }

            public int getIS_TOP() {
                return IS_TOP;
            }

            public void setIS_TOP(int IS_TOP) {
                this.IS_TOP = IS_TOP;
            }

            public int getIS_ACTIVE() {
                return IS_ACTIVE;
            }

            public void setIS_ACTIVE(int IS_ACTIVE) {
                this.IS_ACTIVE = IS_ACTIVE;
            }

            public String getCAT_NAME() {
                return CAT_NAME;
            }

            public void setCAT_NAME(String CAT_NAME) {
                this.CAT_NAME = CAT_NAME;
            }

            public List<?> getArticleKey() {
                return ArticleKey;
            }

            public void setArticleKey(List<?> ArticleKey) {
                this.ArticleKey = ArticleKey;
            }
        }

        /**
         * Unlike TJArticleBean, whose ID is a String, this class stores ID as an int, so the two
         * ids cannot be compared without conversion.
         */
        public static class CarouselPictureBean {

            private int ID;
            private String PicSrc;
            private String PicUrl;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getPicSrc() {
                return PicSrc;
            }

            public void setPicSrc(String PicSrc) {
                this.PicSrc = PicSrc;
            }

            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String PicUrl) {
                this.PicUrl = PicUrl;
            }
        }

        /**
         * TtPicturebean is nested inside DataBean like the other two item types and likewise only
         * stores four values for the list held in TtPicture.
         */
        public static class TtPicturebean {

        /**
         * ID defaults to 0 and the three String fields to null until their setters run.
         */
        private int ID;
        private String TT_TYPE;
        private String TT_NAME;
        private String TT_SRC;
        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTT_TYPE() {
            return TT_TYPE;
        }

        public void setTT_TYPE(String TT_TYPE) {
            this.TT_TYPE = TT_TYPE;
        }

        public String getTT_NAME() {
            return TT_NAME;
        }

        public void setTT_NAME(String TT_NAME) {
            this.TT_NAME = TT_NAME;
        }

        public String getTT_SRC() {
            return TT_SRC;
        }

        public void setTT_SRC(String TT_SRC) {
            this.TT_SRC = TT_SRC;
        }
    }
    }
}

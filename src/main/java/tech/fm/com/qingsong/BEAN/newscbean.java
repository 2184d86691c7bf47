/*
 * Mutable tree for a response holding a state string, a message and a DataBean; the DataBean keeps
 * three lists, two of which share the ListXsmsBean element type and one of which holds
 * ListMallPictureBean. All types only store and return what their setters get, with no checks,
 * copies or defaults.
 */
package tech.fm.com.qingsong.BEAN;

import java.util.List;

public class newscbean {

    /**
     * data stays null until setData runs, and each list inside it stays null until its own setter
     * runs, so a reader must check both levels.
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

    public static class DataBean {
        /**
         * list_Jptj and list_Xsms are both List<ListXsmsBean>, so code written for one list's
         * items works for the other's; the fields themselves remain separate references.
         */
        private List<ListXsmsBean> list_Jptj;
        private List<ListMallPictureBean> list_Mall_Picture;
        private List<ListXsmsBean> list_Xsms;

        /**
         * Getters hand back the stored List itself, so edits through the result affect this
         * DataBean too.
         */
        public List<ListMallPictureBean> getList_Mall_Picture() {
            return list_Mall_Picture;
        }

        public void setList_Mall_Picture(List<ListMallPictureBean> list_Mall_Picture) {
            this.list_Mall_Picture = list_Mall_Picture;
        }

        public List<ListXsmsBean> getList_Xsms() {
            return list_Xsms;
        }

        public void setList_Xsms(List<ListXsmsBean> list_Xsms) {
            this.list_Xsms = list_Xsms;
        }

        public List<ListXsmsBean> getList_Jptj() {
            return list_Jptj;
        }

        public void setList_Jptj(List<ListXsmsBean> list_Jptj) {
            this.list_Jptj = list_Jptj;
        }

        /**
         * ListXsmsBean mixes types: FREIGHT, PRICE and GODS_TYPE are ints that read 0 when unset,
         * while SALES, AREA and the other text fields are Strings that read null.
         */
        public static class ListXsmsBean {

            private String AREA;
            private String DESCRIBE;
            private int FREIGHT;
            private int GODS_TYPE;
            private String GYSH;
            /**
             * GodsPic and VOLAMOUN are typed Object, so they accept any value; callers must test
             * the runtime type before casting, or a ClassCastException follows.
             */
            private Object GodsPic;
            private String ID;
            private String NAME;
            /**
             * PRICE is an int, so a value with a fractional part cannot be stored here without the
             * caller rounding or scaling it first.
             */
            private int PRICE;
            private String SALES;
            private String SELL_PIC;
            private Object VOLAMOUN;
            private String ZBPZ;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public String getDESCRIBE() {
                return DESCRIBE;
            }

            public void setDESCRIBE(String DESCRIBE) {
                this.DESCRIBE = DESCRIBE;
            }

            public String getSALES() {
                return SALES;
            }

            public void setSALES(String SALES) {
                this.SALES = SALES;
            }

            public int getFREIGHT() {
                return FREIGHT;
            }

            public void setFREIGHT(int FREIGHT) {
                this.FREIGHT = FREIGHT;
            }

            public int getPRICE() {
                return PRICE;
            }

            public void setPRICE(int PRICE) {
                this.PRICE = PRICE;
            }

            public Object getVOLAMOUN() {
                return VOLAMOUN;
            }

            public void setVOLAMOUN(Object VOLAMOUN) {
                this.VOLAMOUN = VOLAMOUN;
            }

            public String getAREA() {
                return AREA;
            }

            public void setAREA(String AREA) {
                this.AREA = AREA;
            }

            public String getZBPZ() {
                return ZBPZ;
            }

            public void setZBPZ(String ZBPZ) {
                this.ZBPZ = ZBPZ;
            }

            public String getGYSH() {
                return GYSH;
            }

            public void setGYSH(String GYSH) {
                this.GYSH = GYSH;
            }

            public String getSELL_PIC() {
                return SELL_PIC;
            }

            public void setSELL_PIC(String SELL_PIC) {
                this.SELL_PIC = SELL_PIC;
            }

            public int getGODS_TYPE() {
                return GODS_TYPE;
            }

            public void setGODS_TYPE(int GODS_TYPE) {
                this.GODS_TYPE = GODS_TYPE;
            }

            public Object getGodsPic() {
                return GodsPic;
            }

            public void setGodsPic(Object GodsPic) {
                this.GodsPic = GodsPic;
            }
        }

        /**
         * ListMallPictureBean pairs an int ID with a String GODS_ID; the latter has the same type
         * as ListXsmsBean.ID, though nothing here links the two.
         */
        public static class ListMallPictureBean {

            private String GODS_ID;
            private int ID;
            private String PIC_SRC;
            private String PIC_URL;

            public String getGODS_ID() {
                return GODS_ID;
            }

            public void setGODS_ID(String GODS_ID) {
                this.GODS_ID = GODS_ID;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            /**
             * PIC_SRC and PIC_URL are separate Strings with no format check; either may be null
             * when unset.
             */
            public String getPIC_SRC() {
                return PIC_SRC;
            }

            public void setPIC_SRC(String PIC_SRC) {
                this.PIC_SRC = PIC_SRC;
            }

            public String getPIC_URL() {
                return PIC_URL;
            }

            public void setPIC_URL(String PIC_URL) {
                this.PIC_URL = PIC_URL;
            }
        }
    }
}

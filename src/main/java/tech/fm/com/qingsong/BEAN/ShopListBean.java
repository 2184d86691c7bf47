/*
 * Nested mutable holders for one record: the outer object carries four String members and one
 * DataBean, DataBean carries two lists, and each list element is one of two further static nested
 * holders. Reading an element means walking getData(), then getAttribute_list() or
 * getSellGodsDetail_list(), then the element's own getters, and each step yields null when nothing
 * was set there. Every accessor stores or returns the reference as given, so lists and objects
 * passed in are shared with the caller, not copied.
 */
package tech.fm.com.qingsong.BEAN;

import java.util.List;

/**
 * Outer holder whose accessors are independent, so fields can be set in any order; a new instance
 * has data, state, msg, max and mix all null.
 */
public class ShopListBean {

    /**
     * Null until setData is called, so a chain such as getData().getAttribute_list() throws
     * NullPointerException on a fresh instance unless checked first.
     */
    private DataBean data;
    private String state;
    private String msg;
    /**
     * max and mix are plain Strings with no link between them; no ordering or numeric range is
     * enforced.
     */
    private String max;
    private String mix;

    public String getMix() {
        return mix;
    }

    public void setMix(String mix) {
        this.mix = mix;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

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
     * Static nested, so it can be created as new ShopListBean.DataBean() without an outer
     * instance, and it holds no reference to one.
     */
    public static class DataBean {
        /**
         * The fields begin with a capital while the accessors are getAttribute_list and
         * getSellGodsDetail_list, so the JavaBeans property names are attribute_list and
         * sellGodsDetail_list; tools that match by field name see a different spelling from tools
         * that match by accessor.
         */
        private List<AttributeListBean> Attribute_list;
        private List<SellGodsDetailListBean> SellGodsDetail_list;

        /**
         * Returns the stored list itself, so adding or removing through it changes this bean; it
         * is null, not an empty list, if never set.
         */
        public List<SellGodsDetailListBean> getSellGodsDetail_list() {
            return SellGodsDetail_list;
        }

        /**
         * The parameter differs from the field only in the case of its first letter, so the bare
         * assignment reaches the field without this.
         */
        public void setSellGodsDetail_list(List<SellGodsDetailListBean> sellGodsDetail_list) {
            SellGodsDetail_list = sellGodsDetail_list;
        }

        public List<AttributeListBean> getAttribute_list() {
            return Attribute_list;
        }

        public void setAttribute_list(List<AttributeListBean> Attribute_list) {
            this.Attribute_list = Attribute_list;
        }

        /**
         * One attribute entry; every field but check is uppercase, and check is the only boolean,
         * false on a new instance.
         */
        public static class AttributeListBean {

            private int ID;
            private String AT_NAME;
            private String AT_CODE;
            private boolean check;
            /**
             * EX01 to EX03 are typed Object, so any value fits and a reader must test with
             * instanceof before casting or risk ClassCastException.
             */
            private Object EX01;
            private Object EX02;
            private Object EX03;

            /**
             * Named isCheck rather than getCheck, which the JavaBeans convention allows for a
             * primitive boolean, giving the property name check.
             */
            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getAT_NAME() {
                return AT_NAME;
            }

            public void setAT_NAME(String AT_NAME) {
                this.AT_NAME = AT_NAME;
            }

            public String getAT_CODE() {
                return AT_CODE;
            }

            public void setAT_CODE(String AT_CODE) {
                this.AT_CODE = AT_CODE;
            }

            public Object getEX01() {
                return EX01;
            }

            public void setEX01(Object EX01) {
                this.EX01 = EX01;
            }

            public Object getEX02() {
                return EX02;
            }

            public void setEX02(Object EX02) {
                this.EX02 = EX02;
            }

            public Object getEX03() {
                return EX03;
            }

            public void setEX03(Object EX03) {
                this.EX03 = EX03;
            }
        }

        /**
         * One goods entry; ID is a String here while AttributeListBean holds an int ID, so the two
         * kinds of entry do not share a key type.
         */
        public static class SellGodsDetailListBean {
            private int GODS_TYPE;
            private int SXJF;

            private String ID;
            private String NAME;
            private String DESCRIBE;
            private String SALES;
            /**
             * FREIGHT and PRICE are ints, so they hold whole numbers only and default to 0, while
             * SALES is a String; arithmetic mixing them needs a conversion.
             */
            private int FREIGHT;
            private int PRICE;
            /**
             * VOLAMOUN and GodsPic are Object, so their runtime type is whatever the setter
             * received, and readers must check it before casting.
             */
            private Object VOLAMOUN;
            private String AREA;
            private String ZBPZ;
            private String GYSH;
            private String SELL_PIC;
            private Object GodsPic;

            public int getGODS_TYPE() {
                return GODS_TYPE;
            }

            public void setGODS_TYPE(int GODS_TYPE) {
                this.GODS_TYPE = GODS_TYPE;
            }

            public int getSXJF() {
                return SXJF;
            }

            public void setSXJF(int SXJF) {
                this.SXJF = SXJF;
            }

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

            /**
             * The field starts with a capital G, but this getter yields the JavaBeans property
             * godsPic.
             */
            public Object getGodsPic() {
                return GodsPic;
            }

            public void setGodsPic(Object GodsPic) {
                this.GodsPic = GodsPic;
            }
        }
    }
}

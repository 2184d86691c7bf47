/*
 * Mutable holder of one set of values, kept in private fields and reached only through get/set
 * pairs that store and return each value as given, with no checks or side effects. Seven fields
 * are int and the rest are String, so on a new instance the ints read as 0 and the strings as
 * null. Numbered fields come in three parallel sets, and a caller picks a set by choosing the
 * accessor with that suffix, since there is no index.
 */
package tech.fm.com.qingsong.BEAN;

/**
 * Has only the implicit no-argument constructor, and no method reads another field, so setters can
 * be called in any order and each only overwrites its own value, including with null.
 */
public class SBSZBean {

    /**
     * An int, as are TZ, MBBS, JBGN and the three NZ_KG fields, so a value never set cannot be
     * told from a stored 0.
     */
    private int SMGN;
    private String SM_SDKS1;
    private String SM_SDJS1;
    /**
     * SDKS1 through SDJS3 are three KS/JS string pairs with suffixes 1 to 3, beside the separate
     * SM_ pair above; nothing checks that a pair is filled together.
     */
    private String SDKS1;
    private String SDJS1;
    private String SDKS2;
    private String SDJS2;
    private String SDKS3;
    private String SDJS3;
    private int TZ;
    private int MBBS;
    private int JBGN;
    private String XLXX;
    private String XLSX;
    private String JCJGSJ;
    private String SB_DDL;
    private String SJSC;
    /**
     * NZ_KG1, NZ_SJ1 and NZ_MS1 form the first of three sets; in each set the KG member is an int
     * and the SJ and MS members are strings.
     */
    private int NZ_KG1;
    private String NZ_SJ1;
    private String NZ_MS1;
    private int NZ_KG2;
    /**
     * Set 2 declares MS before SJ, unlike sets 1 and 3; declaration order has no effect on which
     * accessor reaches which field.
     */
    private String NZ_MS2;
    private String NZ_SJ2;
    private int NZ_KG3;
    private String NZ_SJ3;
    private String NZ_MS3;
    private String QJMS;
    private String SB_SOS;
    private String SB_YH_CYSJ;
    /**
     * SOS_HM1 to SOS_HM3 are three separate strings rather than a list, so there is no count of
     * filled slots; an unset slot is null.
     */
    private String SOS_HM1;
    private String SOS_HM2;
    private String SOS_HM3;
    private String SB_JTHM;
    private String SBHM;

    /**
     * Accessor names repeat the field's exact letters, and under the JavaBeans rule a name whose
     * first two letters are capitals is not lowercased, so the property names stay SMGN and
     * SM_SDKS1; renaming a field without its accessors breaks that match.
     */
    public int getSMGN() {
        return SMGN;
    }

    public void setSMGN(int SMGN) {
        this.SMGN = SMGN;
    }

    public String getSM_SDKS1() {
        return SM_SDKS1;
    }

    public void setSM_SDKS1(String SM_SDKS1) {
        this.SM_SDKS1 = SM_SDKS1;
    }

    public String getSM_SDJS1() {
        return SM_SDJS1;
    }

    public void setSM_SDJS1(String SM_SDJS1) {
        this.SM_SDJS1 = SM_SDJS1;
    }

    public String getSDKS1() {
        return SDKS1;
    }

    public void setSDKS1(String SDKS1) {
        this.SDKS1 = SDKS1;
    }

    public String getSDJS1() {
        return SDJS1;
    }

    public void setSDJS1(String SDJS1) {
        this.SDJS1 = SDJS1;
    }

    public String getSDKS2() {
        return SDKS2;
    }

    public void setSDKS2(String SDKS2) {
        this.SDKS2 = SDKS2;
    }

    public String getSDJS2() {
        return SDJS2;
    }

    public void setSDJS2(String SDJS2) {
        this.SDJS2 = SDJS2;
    }

    public String getSDKS3() {
        return SDKS3;
    }

    public void setSDKS3(String SDKS3) {
        this.SDKS3 = SDKS3;
    }

    public String getSDJS3() {
        return SDJS3;
    }

    public void setSDJS3(String SDJS3) {
        this.SDJS3 = SDJS3;
    }

    public int getTZ() {
        return TZ;
    }

    public void setTZ(int TZ) {
        this.TZ = TZ;
    }

    public int getMBBS() {
        return MBBS;
    }

    public void setMBBS(int MBBS) {
        this.MBBS = MBBS;
    }

    public int getJBGN() {
        return JBGN;
    }

    public void setJBGN(int JBGN) {
        this.JBGN = JBGN;
    }

    public String getXLXX() {
        return XLXX;
    }

    public void setXLXX(String XLXX) {
        this.XLXX = XLXX;
    }

    public String getXLSX() {
        return XLSX;
    }

    public void setXLSX(String XLSX) {
        this.XLSX = XLSX;
    }

    public String getJCJGSJ() {
        return JCJGSJ;
    }

    public void setJCJGSJ(String JCJGSJ) {
        this.JCJGSJ = JCJGSJ;
    }

    public String getSB_DDL() {
        return SB_DDL;
    }

    public void setSB_DDL(String SB_DDL) {
        this.SB_DDL = SB_DDL;
    }

    public String getSJSC() {
        return SJSC;
    }

    public void setSJSC(String SJSC) {
        this.SJSC = SJSC;
    }

    public int getNZ_KG1() {
        return NZ_KG1;
    }

    public void setNZ_KG1(int NZ_KG1) {
        this.NZ_KG1 = NZ_KG1;
    }

    public String getNZ_SJ1() {
        return NZ_SJ1;
    }

    public void setNZ_SJ1(String NZ_SJ1) {
        this.NZ_SJ1 = NZ_SJ1;
    }

    public String getNZ_MS1() {
        return NZ_MS1;
    }

    public void setNZ_MS1(String NZ_MS1) {
        this.NZ_MS1 = NZ_MS1;
    }

    public int getNZ_KG2() {
        return NZ_KG2;
    }

    public void setNZ_KG2(int NZ_KG2) {
        this.NZ_KG2 = NZ_KG2;
    }

    public String getNZ_MS2() {
        return NZ_MS2;
    }

    public void setNZ_MS2(String NZ_MS2) {
        this.NZ_MS2 = NZ_MS2;
    }

    public String getNZ_SJ2() {
        return NZ_SJ2;
    }

    public void setNZ_SJ2(String NZ_SJ2) {
        this.NZ_SJ2 = NZ_SJ2;
    }

    public int getNZ_KG3() {
        return NZ_KG3;
    }

    public void setNZ_KG3(int NZ_KG3) {
        this.NZ_KG3 = NZ_KG3;
    }

    public String getNZ_SJ3() {
        return NZ_SJ3;
    }

    public void setNZ_SJ3(String NZ_SJ3) {
        this.NZ_SJ3 = NZ_SJ3;
    }

    public String getNZ_MS3() {
        return NZ_MS3;
    }

    public void setNZ_MS3(String NZ_MS3) {
        this.NZ_MS3 = NZ_MS3;
    }

    public String getQJMS() {
        return QJMS;
    }

    public void setQJMS(String QJMS) {
        this.QJMS = QJMS;
    }

    public String getSB_SOS() {
        return SB_SOS;
    }

    public void setSB_SOS(String SB_SOS) {
        this.SB_SOS = SB_SOS;
    }

    public String getSB_YH_CYSJ() {
        return SB_YH_CYSJ;
    }

    public void setSB_YH_CYSJ(String SB_YH_CYSJ) {
        this.SB_YH_CYSJ = SB_YH_CYSJ;
    }

    public String getSOS_HM1() {
        return SOS_HM1;
    }

    public void setSOS_HM1(String SOS_HM1) {
        this.SOS_HM1 = SOS_HM1;
    }

    public String getSOS_HM2() {
        return SOS_HM2;
    }

    public void setSOS_HM2(String SOS_HM2) {
        this.SOS_HM2 = SOS_HM2;
    }

    public String getSOS_HM3() {
        return SOS_HM3;
    }

    public void setSOS_HM3(String SOS_HM3) {
        this.SOS_HM3 = SOS_HM3;
    }

    public String getSB_JTHM() {
        return SB_JTHM;
    }

    public void setSB_JTHM(String SB_JTHM) {
        this.SB_JTHM = SB_JTHM;
    }

    public String getSBHM() {
        return SBHM;
    }

    public void setSBHM(String SBHM) {
        this.SBHM = SBHM;
    }
}

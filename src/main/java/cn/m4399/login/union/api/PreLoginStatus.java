/*
 * Describes the outcome of a pre-login check: a result code, an operator type, a network service
 * type, a desensitised phone number and a new-number flag, all fixed at construction. Two
 * constructors take the operator as a name and convert it through toOperatorCode, while one takes
 * the numeric operator type directly. The four-argument forms set newPhoneNo to false.
 */
package cn.m4399.login.union.api;

public class PreLoginStatus {
    private final long code;
    private final int operatorType;
    private final int serviceType;
    private final String desensitisedPhone;
    private final boolean newPhoneNo;

    public PreLoginStatus(long code, String operator, int serviceType, String desensitisedPhone) {
        this.code = code;
        // Maps the name to Mobile, Unicom, Telecom or Other; for example "CU" gives 1.
        this.operatorType = toOperatorCode(operator);
        this.serviceType = serviceType;
        this.desensitisedPhone = desensitisedPhone;
        this.newPhoneNo = false;
    }

    /**
     * @param code              See codes in ResultCode
     * @param operator          Operator name, see {@link #toOperatorCode(String)}
     * @param serviceType       Network service type of the mobile.
     * @param desensitisedPhone Desensitised phone number.
     * @param newPhoneNo        Whether the phone number is new.
     */
    public PreLoginStatus(long code, String operator, int serviceType,
                          String desensitisedPhone, boolean newPhoneNo) {
        this.code = code;
        this.operatorType = toOperatorCode(operator);
        this.serviceType = serviceType;
        this.desensitisedPhone = desensitisedPhone;
        this.newPhoneNo = newPhoneNo;
    }

    /**
     * operatorType is stored as given, with no check that it lies in 0 to 3.
     */
    public PreLoginStatus(long code, int operatorType, int serviceType, String desensitisedPhone) {
        this.code = code;
        this.operatorType = operatorType;
        this.serviceType = serviceType;
        this.desensitisedPhone = desensitisedPhone;
        this.newPhoneNo = false;
    }

    /**
     * @param operator Defined for:
     *                 "CM" == China Mobile
     *                 "CU" == China Union
     *                 "CT" == China Telecom
     */
    private static int toOperatorCode(String operator) {
        // Matching is exact and case-sensitive, and a null name fails every equals test, so "cm"
        // and null both fall through to Other (3).
        if ("CM".equals(operator)) {
            return Mobile;
        }
        if ("CU".equals(operator)) {
            return Unicom;
        }
        if ("CT".equals(operator)) {
            return Telecom;
        }
        return Other;
    }

    public long code() {return code;}

    public int serviceType() {return serviceType;}

    public String desensitisedPhone() {
        return this.desensitisedPhone;
    }

    public boolean newPhoneNo() {
        return this.newPhoneNo;
    }

    /**
     * @return CM == 0 CU == 1 CT == 2 Other == 3
     */
    public int operatorType() {
        return operatorType;
    }

    @Override
    public String toString() {
        return "PreLoginStatus{" +
                "code=" + code +
                ", operatorType=" + operatorType +
                ", serviceType=" + serviceType +
                ", desensitisedPhone='" + desensitisedPhone + '\'' +
                ", newPhoneNo=" + newPhoneNo +
                '}';
    }

    /**
     * Service-type values, numbered 0 to 3 like the operator codes; the constructors store
     * serviceType without checking it against them.
     */
    public static final int ST_CHINA_MOBILE = 0;
    public static final int ST_CHINA_UNICOM = 1;
    public static final int ST_TIAN_YI = 2;
    public static final int ST_UNKNOWN = 3;
    /**
     * Operator code.
     */
    public static final int Mobile = 0;
    public static final int Unicom = 1;
    public static final int Telecom = 2;
    public static final int Other = 3;
}

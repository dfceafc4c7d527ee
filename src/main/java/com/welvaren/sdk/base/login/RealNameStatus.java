package com.welvaren.sdk.base.login;

/**
 * Results of the real-name check before a payment. The codes follow the real-name module's
 * states (1 allowed, 2 age limit, 3/4 the check was cancelled); callers compare boxed values, so
 * these are Integers.
 */
public class RealNameStatus {

    public static final Integer ALLOWED = 1;
    public static final Integer AGE_LIMITED = 2;
    public static final Integer CANCELLED_DENIED = 3;
    public static final Integer CANCELLED_ALLOWED = 4;
    public static final Integer AMOUNT_LIMITED = 6;
}

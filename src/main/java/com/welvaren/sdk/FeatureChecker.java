package com.welvaren.sdk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Which method names the SDK's invokeMethod accepts, and which of them the FN layer may pass
 * through with its own params and listener.
 */
public class FeatureChecker {

    private static final Set<String> FN_CUSTOM_METHODS = new HashSet<String>(Arrays.asList(
            "launchWXMiniProgram",
            "setCallbackWXMiniProgramLaunchAppOnResp",
            "4399SenselessAccountSetFunc",
            "4399SenselessGetBindInfo"));

    private static final Set<String> METHODS = new HashSet<String>(Arrays.asList(
            "setRegisterListener",
            "getAccountBindInfo",
            "showAccountSetNew",
            "giftcodeUpload",
            "setServerLogOpen",
            "submitCustomRealNameInfo",
            "cancelCustomRealName",
            "launchWXMiniProgram",
            "setCallbackWXMiniProgramLaunchAppOnResp"));

    public static boolean isSupportMethod(String method) {
        return method != null && METHODS.contains(method);
    }

    public static boolean isSupportFnCustomMethod(String method) {
        return method != null && FN_CUSTOM_METHODS.contains(method);
    }
}

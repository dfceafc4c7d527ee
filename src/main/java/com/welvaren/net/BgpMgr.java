package com.welvaren.net;

import android.content.Context;

import com.lanvelor.common.bgp.SsjjBgp;
import com.welvaren.sdk.WelvarenSDK;

/**
 * The SDK's anti-blocking routes (BGP backup hosts), looked up by name from BgpManager.
 */
public class BgpMgr {

    /** The routes are in use once they are set up for the game (at init). */
    public static boolean checkIsUseBgp2() {
        return SsjjBgp.getInstance() != null;
    }

    /** The route library for the game's context; null before the SDK is started. */
    public static SsjjBgp getSsjjBgp() {
        Context context = WelvarenSDK.getInstance().getContext();
        return context == null ? null : SsjjBgp.init(context);
    }
}

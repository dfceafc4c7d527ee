package com.welvaren.sdk.base.login.realname;

import com.lanvelor.common.realname.IRealNameCallBack;

import java.util.Map;

/**
 * Passes the real-name module's states to the game's real-name listener.
 */
class RealNameResultCallback implements IRealNameCallBack {

    @Override
    public void onCallback(int code, String msg, Map data) {
        if (RealNameHelper.lister != null) {
            RealNameHelper.lister.onRealNameCallback(code, msg, data);
        }
    }
}

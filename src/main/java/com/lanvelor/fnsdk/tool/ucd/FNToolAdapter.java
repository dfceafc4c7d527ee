/*
 * Feeds a statistics client from the SDK's configuration. init asks the SDK for config data, and
 * when its JSON holds an "sk" key it initializes UcdStatistics with that key and logs an OPEN
 * event; logLoginFinish later logs LOGIN. Apart from exit, which only writes a log line, every
 * other override does nothing or returns false.
 */
package com.lanvelor.fnsdk.tool.ucd;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.a.UcdStatistics;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.util.JsonUitls;

import org.json.JSONException;
import org.json.JSONObject;

public class FNToolAdapter extends SsjjFNAdapter {

    @Override
    public void init(final Activity activity, SsjjFNInitListener fnListener) {
        // The result arrives through the listener, not as a return value, so statistics start only
        // when the callback runs with code 0; any other code leaves them uninitialized.
        SsjjFNSDK.getInstance().invoke(activity, "getCfgData", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams params) {
                if (code == 0) {
                    JSONObject jsonObject = null;
                    try {
                        // Config is read as a JSON string under the "cfgJson" parameter; a parse
                        // failure is printed and swallowed.
                        jsonObject = new JSONObject(params.get("cfgJson"));
                        if (jsonObject.has("sk")) {
                            String analyticsKey = JsonUitls.getString(jsonObject, "sk", "");
                            // init runs before logEvent; when "sk" is absent, neither call is made
                            // and no OPEN event is logged.
                            UcdStatistics.getInstance().init(activity, analyticsKey);
                            UcdStatistics.getInstance().logEvent(UcdStatistics.Event.OPEN);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Login, user-center, payment and lifecycle hooks below are empty; this adapter contributes
     * only the config-driven statistics.
     */
    @Override
    public void login(Activity activity) {

    }

    @Override
    public void showUserCenter(Activity activity) {

    }

    @Override
    public void exit(SsjjFNExitListener exitListener) {
        // Only logs; exitListener gets no callback from here.
        LogUtil.i("tool: exit");
    }

    @Override
    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {

    }

    @Override
    public void showPlatformExitDialog(
            SsjjFNExitDialogListener ssjjFNExitDialogListener) {

    }

    @Override
    public void setOauthData(final Activity activity, String oauthData) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isSurportFunc(String funcName) {
        // Reports every function name as unsupported.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void checkAndUpdateVersion(Activity activity,
            SsjjFNUpdateListener ssjjFNUpdateListener) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void showGameCenter(Activity activity) {

    }

    @Override
    public void share(Activity activity) {

    }

    @Override
    public void showBBS(Activity activity) {

    }

    @Override
    public void hideFloatBar(Activity activity) {

    }

    @Override
    public void showFloatBar(Activity activity) {

    }

    @Override
    public void setUserListener(SsjjFNUserListener ssjjFNUserListener) {
    }

    @Override
    public boolean invoke(Activity activity, String funcName,
            SsjjFNParams params, SsjjFNListener listener) {
        // Handles no function name and never calls listener.
        return false;
    }

    /**
     * Role, server and level events are not forwarded to statistics; only login finish is.
     */
    @Override
    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId,
            String serverName) {

    }

    @Override
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {

    }

    @Override
    public void logSelectServer(String roleLevel, String userName, String serverId) {

    }

    @Override
    public void logLoginFinish(String userId){
        // userId is not passed on; the event is logged whether or not init ever reached
        // UcdStatistics.init.
        UcdStatistics.getInstance().logEvent(UcdStatistics.Event.LOGIN);
    }

    @Override
    public void logRoleLevel(String roleLevel, String serverId) {

    }

    @Override
    public void switchUser(Activity activity) {

    }
}

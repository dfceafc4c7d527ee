/*
 * Adapter that forwards framework lifecycle signals to FkManager and implements no user, payment
 * or exit features. The constructor registers one observer with FNEventManager for three event
 * names: config responses are parsed, an init event with state "3" records a start time while any
 * other init state passes the elapsed milliseconds to delayLoad, and network errors are forwarded
 * through sendEvent. init stores the activity and calls load, and the create-role and enter-game
 * hooks then send data using that stored activity. isSurportFunc reports no functions.
 */
package com.lanvelor.fnsdk.tool.fk;

import app.fk.config.FkManager;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

public class FNToolAdapter extends SsjjFNAdapter {
    private Activity mActivity;
    /**
     * Milliseconds set when an init event with state "3" arrives; it stays 0 until then, so a
     * duration measured earlier counts from the epoch.
     */
    private long initStartTime;

    public FNToolAdapter() {
        LogUtil.i("init fk toolAdapter");
        registerInitcfgData();
    }

    //注册监听
    private void registerInitcfgData() {
        // One observer serves all three names, so the callback tells them apart by the "eventName"
        // parameter.
        String[] names = new String[]{"initcfg_response", "init", "net_err"};
        FNEventManager.getInstance().addObserver(names, new SsjjFNListener() {
            @Override
            public void onCallback(int i, String s, SsjjFNParams ssjjFNParams) {
                if (ssjjFNParams != null) {
                    // A missing eventName or eventState makes .equals throw; the catch swallows
                    // any Throwable, so the callback never throws back into the event manager.
                    try {
                        String eventName = ssjjFNParams.get("eventName");
                        if (eventName.equals("initcfg_response")) {
                            String data = ssjjFNParams.get("initcfg_response_data");
                            FkManager.getInstance().parseConfig(data);
                        } else if (eventName.equals("init")) {
                            String eventState = ssjjFNParams.get("eventState");
                            if (eventState.equals("3")) {
                                initStartTime = System.currentTimeMillis();
                            } else {
                                long costTime = System.currentTimeMillis() - initStartTime;
                                // Clamps a negative duration after a clock change, e.g. start
                                // 10000 and now 9500 gives -500, which becomes 0.
                                if (costTime < 0) {
                                    costTime = 0;
                                }
                                FkManager.getInstance().delayLoad(costTime);
                            }
                        } else if (eventName.equals("net_err")) {
                            String url = ssjjFNParams.get("url");
                            String errCode = ssjjFNParams.get("errCode");
                            String errMsg = ssjjFNParams.get("errMsg");
                            FkManager.getInstance().sendEvent(url, errCode, errMsg);
                        }
                    } catch (Throwable e) {

                    }
                }
            }
        });
    }

    @Override
    public void setUserListener(SsjjFNUserListener userListener) {

    }

    @Override
    public void login(Activity activity) {

    }

    @Override
    public void logLoginFinish(String uid) {

    }

    @Override
    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener payListener) {

    }

    @Override
    public void init(final Activity activity, SsjjFNInitListener ssjjFNInitListener) {
        mActivity = activity;
        FkManager.getInstance().load(activity);
    }

    @Override
    public void exit(SsjjFNExitListener ssjjFNExitListener) {

    }


    @Override
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        // Uses the activity stored by init; before init this passes null.
        FkManager.getInstance().sendEncData(mActivity);
    }

    @Override
    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        FkManager.getInstance().sendEncData(mActivity);

    }

    @Override
    public void logSelectServer(String roleLevel, String userName, String serverId) {

    }

    @Override
    public void logRoleLevel(String roleLevel, String serverId) {

    }

    @Override
    public boolean isSurportFunc(String funcName) {
        return false;
    }


}

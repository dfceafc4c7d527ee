package com.lanvelor.fnsdk.platform;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;

/**
 * Test-only platform adapter (FNConfig.fn_platformTag "Demo"): FNAdapterFake that also writes the
 * role logs, the pay product and the invoke params it gets into FNAdapterFake.calls.
 */
public class FNAdapterDemo extends FNAdapterFake {

    @Override
    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        calls.add("logEnterGame " + roleId + "," + roleName + "," + roleLevel + "," + serverId + "," + serverName);
    }

    @Override
    public void logRoleLevel(String roleLevel, String serverId) {
        calls.add("logRoleLevel " + roleLevel + "," + serverId);
    }

    @Override
    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {
        calls.add("pay " + product.productId + "," + product.productName + "," + product.price + "," + product.roleId);
        listener.onSucceed();
    }

    @Override
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        calls.add(funcName + " " + params.stringParams());
        listener.onCallback(0, "echo", params);
        return true;
    }
}

/*
 * Handles the AuthResult from a visitor check at login. It reports status and age through the
 * manager, then hands the data, login type, context and caller's callback to handleLoginAuth. A
 * failed request stops anti-addiction and passes the error on when a callback exists.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.store.AccountStore;
import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.RealNameData;
import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.chenmi.AddictionManager;
import com.lanvelor.common.realname.util.LogUtil2;

class VisitorCheckCallback implements ResultCallback {
    final RealNameManager manager;
    final Context context;
    final int type;
    final ResultCallback callback;

    VisitorCheckCallback(RealNameManager realNameManager, Context ctx, int loginType, ResultCallback callb) {
        manager = realNameManager;
        context = ctx;
        type = loginType;
        callback = callb;
    }

    public void onVisitorResult(RealNameData.AuthResult data) {
        // For manager type 0, the stored account is cleared unless isWelvarenAvailable reports
        // true.
        if (manager.type == 0 && !manager.isWelvarenAvailable()) {
            AccountStore.getInstance().setAccount(null);
        }
        LogUtil2.log("账号为游客模式isTemp：" + RealNameManager.forceVisitor + " isRegardVisitor:" + RealNameConfig.getInstance().getData().isVisitor());

        int addictStatus = -1;
        // Status defaults to -1 and becomes 1 only when authCode is 5, so authCode 3, for example,
        // reports -1.
        if (data.authCode == 5) {
            addictStatus = 1;
        }
        manager.reportRealNameStatus(addictStatus);
        manager.sendSmztInfo(data.age);

        // handleLoginAuth runs last, after the status and age have been sent.
        manager.handleLoginAuth(context, type, data, callback);
    }

    @Override
    public void onSuccess(Object o) {
        onVisitorResult((RealNameData.AuthResult) o);
    }

    @Override
    public void onFail(String errMsg) {
        LogUtil2.log("网络请求错误，关闭防沉迷" + errMsg);
        AddictionManager.getInstance().stop();
        if (callback != null)
            callback.onFail(errMsg);
    }

    @Override
    public void onStart() {

    }
}

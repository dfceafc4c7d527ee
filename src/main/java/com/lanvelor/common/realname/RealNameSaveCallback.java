/*
 * Handles the server's reply to a real-name submission made with the stored params. Code 0 is a
 * failure, 2 means accepted and pending review, and 1 means verified; each calls
 * manager.notifyState (103, 104 or 102), and other codes do nothing. On success it chains
 * RealNameConfig.queryInfo to a RealNameSuccessCallback, which reaches these params through this
 * object.
 */
package com.lanvelor.common.realname;

import android.text.TextUtils;

import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.ProxyRealNameParams;
import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.chenmi.AddictionManager;
import com.lanvelor.common.realname.ui.event.EventTracker;
import com.lanvelor.common.realname.ui.submit.SubmitResult;
import com.lanvelor.common.realname.util.ToastUtil;

/**
 * 保存实名信息回调
 */

class RealNameSaveCallback implements ResultCallback {
    final RealNameManager manager;
    final ProxyRealNameParams params;

    RealNameSaveCallback(RealNameManager manager, ProxyRealNameParams params) {
        this.manager = manager;
        this.params = params;
    }

    public void handleSaveResult(SubmitResult saveResult) {
        if (saveResult.code == 0) { // 认证失败
            EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "实名制认证失败");
            // TextUtils.isEmpty also covers null, so a missing server message falls back to the
            // built-in text.
            String errMsg = (TextUtils.isEmpty(saveResult.msg) ? "实名制认证失败，请检查姓名或身份证是否正确，或尝试退出重登。" : saveResult.msg);
            ToastUtil.show(manager.context, errMsg);
            manager.notifyState(103, errMsg);
        } else if (saveResult.code == 2) { // 稍后认证
            EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_WAIT, "");
            String msg = "实名信息提交成功，等待系统认证\n认证结果返回之前，您可正常游戏。";
            if (!TextUtils.isEmpty(saveResult.msg)){
                msg = saveResult.msg;
            }
            manager.showAuthTipDialog(manager.context,msg);
            AddictionManager.getInstance().stop();
            manager.notifyState(104, msg);
            // In this branch from and callback may be unset; a missing callback gets no result.
            // Any other source gets no result here.
            if("chenmi".equalsIgnoreCase(params.from)){
                if(params.callback != null){
                    params.callback.onSuccess(Integer.valueOf(2));
                }
            }else if("login".equalsIgnoreCase(params.from)){
                if(params.callback != null){
                    params.callback.onSuccess(Integer.valueOf(2));
                }
            }

        } else if (saveResult.code == 1) {// 认证成功
            //发送通知
            manager.sendRealNameFinishEvent();

            EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_SUCC, "");

            // 保存成功，清空自定义实名回调
            manager.customRealNameParams = null;
            // Clearing manager.customRealNameParams just above does not touch this.params, which
            // RealNameSuccessCallback still reads once queryInfo answers.
            manager.notifyState(102, "认证成功");
            RealNameConfig.getInstance().queryInfo(manager.context, new RealNameSuccessCallback(RealNameSaveCallback.this));

            // An "assi" caller gets 1 here directly, while "pay", "chenmi" and "login" callers are
            // answered from RealNameSuccessCallback.
            if("assi".equalsIgnoreCase(params.from)){
                if(params.callback != null){
                    params.callback.onSuccess(Integer.valueOf(1));
                }
            }
        }
    }

    @Override
    public void onSuccess(Object t) {
        handleSaveResult((SubmitResult) t);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFail(String errMsg) {
        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "errMsg:" + errMsg);
        ToastUtil.show(manager.context, errMsg);

        // On a network failure, params.callback hears of it only when one is set; the toast shows
        // the raw error and notifyState gets it with a prefix.
        if(params.callback != null){
            params.callback.onFail(errMsg);
        }
        manager.notifyState(103, "网络错误：" + errMsg);
    }
}

/*
 * Handles the real-name input dialog's events for one request, keeping the source that opened it
 * ("pay", "chenmi" or "login"), a type, a code and the caller's callback. Cancelling answers the
 * callback by source, or opens a further dialog in the pay case. Submitting validates the name and
 * ID, blocks repeat taps for three seconds through manager.cacheTime, which every listener of that
 * manager shares, then calls RealNameConfig.submitRealName with an AuthResultCallback2. The other
 * methods forward switch-account, dismiss and customer-service events.
 */
package com.lanvelor.common.realname;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.chenmi.AddictionManager;
import com.lanvelor.common.realname.dialog.RealNameDialog2;
import com.lanvelor.common.realname.ui.event.EventTracker;
import com.lanvelor.common.realname.util.IdCardUtil;
import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.util.ToastUtil;

/**
 * 实名窗口回调
 */

class RealNameDialogListener implements RealNameDialog2.Callback {
    final RealNameManager manager;
    final Context context;
    final ResultCallback callback;
    final String source;
    final int type;
    final int code;

    RealNameDialogListener(RealNameManager manager, Context context, ResultCallback callback, String source, int type, int code) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.source = source;
        this.type = type;
        this.code = code;
    }

    @Override
    public void onCancel() {
        LogUtil2.logTag("chenmi", "from:" + source);
        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.LATER_CLICK, "");

        // equalsIgnoreCase on a literal returns false for null, so a null or unrecognised source
        // leaves the callback unanswered.
        if ("pay".equalsIgnoreCase(source)) {
            LogUtil2.log(type + "============1================" + RealNameConfig.getInstance().getConfig().payConfig.ageLimit);
            // This reads the pay config's ageLimit, not the top-level config ageLimit that the
            // age-limit dialog uses.
            if (type == 2 || RealNameConfig.getInstance().getConfig().payConfig.ageLimit == 1) {
                // When verification is still needed, the caller is not answered here; the callback
                // moves to another dialog. A temporary identity gets the recharge-failed dialog,
                // and any other identity gets a limit dialog titled "充值失败" with RealNameConfig's
                // text for 7.
                if (RealNameManager.needAuth(manager.context)) {
                    if (RealNameManager.getIsTemp(manager.context)) {
                        manager.showRechargeFailDialog(manager.context, type, code, "pay", callback);
                    } else {
                        String msg = RealNameConfig.getInstance().getString(7);
                        manager.showLimitDialog(context, type, code, "充值失败", msg, callback);
                    }
                } else {
                    callback.onSuccess(Integer.valueOf(RealNameManager.STATE_AGE_NOT_ALLOW_PAY));
                }
            } else {
                callback.onSuccess(Integer.valueOf(RealNameManager.STATE_ALLOW_PAY));
            }
        } else if ("chenmi".equalsIgnoreCase(source)) {
            callback.onSuccess(Integer.valueOf(RealNameManager.CHEN_MI_CANCEL_REAL_NAME));
        } else if ("login".equalsIgnoreCase(source)) {
            callback.onSuccess(Integer.valueOf(RealNameManager.LOGIN_REAL_NAME_CACEL));
        }
    }

    @Override
    public void onSubmit(final RealNameDialog2 instance, final String name, final String id) {
        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_CLICK, "");

        // The checks run in order and stop at the first failure: empty name, empty ID, name
        // format, checkIdCard's message, then isInvalidIdNumber. Each failure shows a toast,
        // focuses the field at fault and records SAVE_FAIL with a reason, and TextUtils.isEmpty
        // treats null like an empty string.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(instance.getContext().getApplicationContext(), "请输入姓名");
            instance.usernameInput.requestFocus();
            EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "输入姓名为空");
            return;
        } else if (TextUtils.isEmpty(id)) {
            ToastUtil.show(instance.getContext().getApplicationContext(), "请输入身份证号");
            EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "输入身份证为空");
            //自动获取焦点
            instance.idInput.requestFocus();
            return;
        } else {
            if (!IdCardUtil.isValidName(name)) {
                ToastUtil.show(instance.getContext().getApplicationContext(), "请输入正确格式的姓名");
                instance.usernameInput.requestFocus();
                EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "姓名格式错误");
                return;
            }

            // checkIdCard reports a problem by returning a message, which is shown as is, and an
            // empty or null result means the ID passed.
            String err = IdCardUtil.checkIdCard(id);
            if (!TextUtils.isEmpty(err)) {
                ToastUtil.show(instance.getContext().getApplicationContext(), err);
                //自动获取焦点
                instance.idInput.requestFocus();
                EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "身份证无效");
                return;
            } else {
                if (IdCardUtil.isInvalidIdNumber(id)) {
                    ToastUtil.show(instance.getContext().getApplicationContext(), "请输入正确的身份证号");
                    instance.idInput.requestFocus();
                    EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "身份证无效");
                    return;
                }
            }
        }

        // 连点实名认证按钮，拦截
        if ((manager.cacheTime > 0) && (System.currentTimeMillis() - manager.cacheTime < 3 * 1000)) {
            ToastUtil.show(instance.getContext().getApplicationContext(), "认证中，请勿频繁点击。");
            EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "频繁点击，认证取消");
            return;
        }
        // 设置点击认证时间
        manager.cacheTime = System.currentTimeMillis();
        LogUtil2.log("=========================点击提交实名信息============================");
        RealNameConfig.getInstance().submitRealName(context, name, id, new AuthResultCallback2(this, instance));
    }

    @Override
    public void onSwitchAccount() {
        manager.switchUser();
    }

    @Override
    public void onDismiss() {
        RealNameConfig.getInstance().onRealNameDialogDismiss();
    }

    @Override
    public boolean isKefuTipEnabled() {
        return RealNameConfig.getInstance().isShowKefu();
    }

    @Override
    public void onServiceClick() {
        // 由接入方打开客服页面
        if (AddictionManager.getInstance().getDataProvider() != null) {
            AddictionManager.getInstance().getDataProvider().getData(RealNameConstant.SHOW_KEFU, null, null);
        }
    }
}

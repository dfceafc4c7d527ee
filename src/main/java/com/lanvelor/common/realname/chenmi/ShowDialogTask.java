/*
 * Builds and shows the anti-addiction prompt when run, keeping every input in final fields so
 * DialogResultCallback can post an identical task again. It first closes all real-name dialogs.
 * For the BanShu build during a first check, it shows nothing and refuses play through both
 * listeners. Otherwise it tracks which prompt variant is shown, sets the mode, texts and
 * closeability, and stores the dialog on the manager so it can be dismissed later.
 */
package com.lanvelor.common.realname.chenmi;

import android.content.Context;
import android.util.Log;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.ui.event.EventTracker;
import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.dialog.MessageDialog;
import com.lanvelor.common.realname.ui.RealNameConfig;

import java.util.HashMap;
import java.util.Map;

class ShowDialogTask implements Runnable {

    final AddictionManager manager;
    final Context context;
    final boolean checkMinor;
    final String uid;
    final PlayTimeListener listener;
    final String playType;
    final String tipText;

    ShowDialogTask(AddictionManager manager, Context context, boolean checkMinor, String uid, PlayTimeListener listener, String playType, String tipText) {
        this.manager = manager;
        this.context = context;
        this.checkMinor = checkMinor;
        this.uid = uid;
        this.listener = listener;
        this.playType = playType;
        this.tipText = tipText;
    }

    @Override
    public void run() {
        // Closing existing dialogs first keeps only one prompt on screen.
        RealNameManager.getInstance().dismissAllDialog();
        Log.e("chenmi", RealNameManager.getInstance().isBanShuVer(context) + "=版署包首次检查不在弹出未成年人提示="+ checkMinor);
        if(RealNameManager.getInstance().isBanShuVer(context) && checkMinor){
            LogUtil2.info("=版署包首次检查不在弹出未成年人提示=");
            Map<String, Object> data = new HashMap<>();
            data.put("uid", uid);

            RealNameManager.getInstance().dismissAllDialog();
            if(manager.listener != null){
                manager.listener.onChenMiCallback(-13, "未成年限制，不在进行游戏", data);
            }

            if(listener != null) {
                listener.onFirstCheckCanPlay(false);
            }
        }else {
            // Right after login with a temporary account the login-time event variants are
            // tracked; in both cases chenMiType 2 selects the forced variant.
            if(RealNameManager.getInstance().isJustLogin() && RealNameManager.getIsTemp(context)){
                //强制
                if(RealNameConfig.getInstance().getConfig().chenMiType == 2){
                    EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.ADDICTION_LOGIN_FORCE);
                }else {
                    EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.ADDICTION_LOGIN_UNFORCE);
                }
            }else {
                if(RealNameConfig.getInstance().getConfig().chenMiType == 2){
                    EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.ADDICTION_FORCE);
                }else {
                    EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.ADDICTION_UNFORCE);
                }
            }

            EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SHOW, "");

            MessageDialog dialog = new AntiAddictionDialog(this, context);
            dialog.setTitle("防沉迷提醒");
            // The mode is written in up to three steps and the last write wins: card type first,
            // then guest, then the type 1 override. E.g. a guest whose getType() is 1 and who no
            // longer needs auth ends in mode 1.
            if(RealNameConfig.getInstance().getConfig().userInfo.cardType == 0){
                dialog.setMode(1);
            }else if(RealNameConfig.getInstance().getConfig().userInfo.cardType == 1){
                dialog.setMode(2);
            }else {
                dialog.setMode(1);
            }
            dialog.setConfirmText("退出登录");
            dialog.setCancelText("完善身份信息");

            // Only a guest under chenMiType 1 and tryMode 1 may close the prompt.
            if("guest".equals(playType)
                    && RealNameConfig.getInstance().getConfig().chenMiType == 1
                    && RealNameConfig.getInstance().getConfig().tryMode == 1) {
                dialog.setCloseable(true);
            }else{
                dialog.setCloseable(false);
            }

            if("guest".equals(playType)) {
                dialog.setMode(2);
                dialog.setCancelText("立即身份认证");
            }

            if(RealNameManager.getInstance().getType() == 1){
                if(RealNameConfig.getInstance().isRealNameOpen() && RealNameManager.needAuth(manager.context)){
                    dialog.setMode(2);
                    dialog.setCancelText("立即身份认证");
                }else{
                    dialog.setMode(1);
                }

            }
            // Line breaks are removed from the tip; tipText must not be null.
            dialog.setContent(tipText.replace("\n",""));
            dialog.show();
            // Kept so a successful real-name result can dismiss this prompt.
            manager.dialog = dialog;
        }
    }
}

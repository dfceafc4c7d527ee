/*
 * Static front end over the real-name library's RealNameManager: most methods forward a single
 * call to its singleton, while initRealName installs a RealNameProvider and a listener,
 * initializes the manager for the current user's accountId and runs the login check with the
 * caller's callback wrapped in a LoginCheckCallback. initRealName reads LoginManager's current
 * user, so a user must be present. State lives in the static listener fields and in a boolean
 * persisted through SpUtil.
 */
package com.welvaren.sdk.base.login.realname;

import android.content.Context;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.ui.ResultCallback;
import com.welvaren.common.utils.tool.sp.SpUtil;
import com.welvaren.net.WelvarenChenMiListener;
import com.welvaren.net.WelvarenRealNameLister;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RealNameHelper {

    static WelvarenChenMiListener chenMiListener = null;

    /**
     * Set by setRealNameLister, which also installs a fresh RealNameResultCallback on the manager.
     */
    static WelvarenRealNameLister lister;

    static final List callbackList = new ArrayList<>();

    public static void pauseRealName(){
        RealNameManager.getInstance().onPause();
    }

    public static void checkPayRealName2(int money, ResultCallback callBack){
        RealNameManager.getInstance().checkPayRealName(money,callBack);
    }

    public static void showRealNameDialog(Context context,ResultCallback callback){
        RealNameManager.getInstance().showRealNameDialogFromAccountSet(context,callback);
    }

    /**
     * Stored in store "ssjj_real_name" under key "is_chenmi_loginout"; isChenMiLoginOut reads it
     * back with false as the default.
     */
    public static void saveChenMiLoginOut(Context context,boolean loginOut){
        SpUtil.putBoolean(context, "ssjj_real_name", "is_chenmi_loginout", loginOut);
    }

    public static void initRealName(Context context,boolean showTime,ResultCallback callback){
        // The stored flag is cleared first, so it is reset even when the library check below
        // fails.
        resetChenMiLoginOut(context);
        // Without the library nothing else runs, and this method does not call the callback.
        if (isRealNameLibAvailable()) {
            // A provider bound to this context answers the library's data requests; it and the
            // listener are installed before init and the login check.
            RealNameManager.getInstance().setRealNameProvider(new RealNameProvider(context));
            registerChenMiListener(context);
            //初始化
            RealNameManager.getInstance().init(context,0, LoginManager.getInstance().getCurrentUser().accountId,showTime,"");
            //登录检证
            RealNameManager.getInstance().checkLoginRealName(new LoginCheckCallback(context,callback));
        }

    }

    public static void setChenMiListener2(WelvarenChenMiListener param){
        chenMiListener = param;
    }

    public static void setRealNameLister(WelvarenRealNameLister param){
        lister = param;
        registerRealNameCallback();
    }

    /**
     * The library's custom mode is set from isNotify before the listener is stored and the result
     * callback registered.
     */
    public static void setCustomRealNameLister(WelvarenRealNameLister param,boolean isNotify){
        Logger.log("调用了此接口吗"+isNotify);
        RealNameManager.getInstance().setCustomRealName(isNotify);
        setRealNameLister(param);
    }

    public static void submitCustomRealName(String param,String param2){
        RealNameManager.getInstance().submitCustomRealNameInfo(param,param2);
    }

    public static boolean isChenMiLoginOut(Context context){
        return SpUtil.getBoolean(context, "ssjj_real_name", "is_chenmi_loginout", false);
    }

    public static void resumeRealName(){
        RealNameManager.getInstance().onResume();
    }

    /**
     * Uses the static entry on RealNameManager rather than the singleton; startAuthentication
     * takes the same path.
     */
    public static void realNameFromAccountSet(Context context,ResultCallback callback){
        RealNameManager.realNameFormAccountSet(context,callback);
    }

    // 小助手页面完善实名信息，同账号设置页
    public static void startAuthentication(Context context,ResultCallback callback){
        realNameFromAccountSet(context,callback);
    }

    public static boolean isBanShuVersion(Context context){
        return RealNameManager.getInstance().isBanShuVer(context);
    }

    public static void cancelCustomRealName2(){
        RealNameManager.getInstance().cancelCustomRealName();
    }

    public static void sendOpenEvent2(Context context){
        RealNameManager.getInstance().sendOpenEvent(context);
    }

    public static void sendCreateRoleEvent2(){
        RealNameManager.getInstance().sendCreateRoleEvent();
    }

    private static void registerChenMiListener(Context context) {
        RealNameManager.getInstance().setChenMiListener(new RealNameListener(context));
    }

    public static void sendEnterGameEvent2(){
        RealNameManager.getInstance().sendEnterGameEvent();
    }

    private static void resetChenMiLoginOut(Context context){
        saveChenMiLoginOut(context, false);
    }

    // 检查是否集成了实名制库
    private static boolean isRealNameLibAvailable() {
        boolean available = true;
        // Returns true as soon as Class.forName finds the class; any Exception from the lookup
        // yields false plus a warning.
        try {
            Class.forName("com.lanvelor.common.realname.RealNameManager");
            return available;
        } catch (Exception e) {
            available = false;
            Logger.warn("没有加入实名制库");
        }
        return available;
    }

    private static void registerRealNameCallback() {
        RealNameManager.getInstance().setIRealNameCallBack(new RealNameResultCallback());
    }
}

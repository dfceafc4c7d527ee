/*
 * Routes string-named actions, each with an untyped parameter, to assistant, account, logging and
 * support features, and returns an untyped result. That result is mostly a Boolean, but a String
 * for getAssiMenuWebUrl. The action is trimmed first, and a null, empty or unrecognised action
 * returns false. Some names match case-insensitively and others only exactly. Each handler casts
 * the parameter to the shape it expects: a String, an Integer, a Boolean, or an Object array of a
 * method name and listeners. The only shared state is the timestamp that throttles repeated show
 * requests.
 */
package com.welvaren.sdk.base.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.ConfigStore;
import com.welvaren.sdk.FeatureChecker;
import com.welvaren.sdk.FloatLogoManager;
import com.welvaren.sdk.LogSwitch;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.SdkHandleActivity;
import com.welvaren.sdk.base.login.GiftCodeUploader;
import com.welvaren.sdk.base.login.LoginConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.realname.RealNameHelper;
import com.welvaren.sdk.base.login.third.ThirdLoginManager;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.fn.FnListenerProxy;
import com.welvaren.sdk.fn.FnParams;
import com.welvaren.sdk.support.SupportManager;
import com.welvaren.sdk.support.account.AccountBindManager;
import com.welvaren.sdk.support.assist.ui.AssiDialogManager;

public class AssistantActionHandler {

    /**
     * Time in milliseconds of the last accepted show request; 0 means none yet, so the first
     * request is never throttled.
     */
    private static long lastShowTime = 0;

    /**
     * Returns true for handled UI actions, the handler's own result for delegated ones, and false
     * otherwise; exitApp and yourAction do their work, if any, and then fall through to the final
     * false.
     */
    public static Object dispatch(Context act, String action,Object param){
        action = action != null ? action.trim() : "";
        if (!StringUtils.isEmpty(action)) {
            if (action.equalsIgnoreCase("onDestroy")) {
                return onDestroy(act,action, param);
            }else if (action.equalsIgnoreCase("showAssiContentNew")) {
                toggleAssistant(act, true);
                return true;
            }else if (action.equalsIgnoreCase("hideAssiContentNew")) {
                toggleAssistant(act, false);
                return true;
            }else if (action.equalsIgnoreCase("openDebugLog")) {
                return openDebugLog(act, action,param);
            }else if (action.equalsIgnoreCase("exitApp")) {
                WelvarenSDK.getInstance().exitApp();
            }else if (action.equalsIgnoreCase("testShowWebViewByUrl")) {
                showWebViewByUrl(act,(String)param);
                return true;
            }else {
                if ("yourAction".equalsIgnoreCase(action)) {
                    // no-op
                }else if (action.equalsIgnoreCase("invokeSupportApi")) {

                    return invokeSupportApi(act,action,param);

                }else if (action.equalsIgnoreCase("setItemListener")) {

                    return setItemListener(act,action,param);

                } else if("isHongBaoLoago".equals(action)){
                    // True only when the stored logo type is exactly the string hongbao; a missing
                    // or different value gives false.
                    String assistant_logo_type = ConfigStore.get("assistant_logo_type");
                    if (!StringUtils.isEmpty(assistant_logo_type)) {
                        if (assistant_logo_type.equals("hongbao")) {
                            return true;
                        }
                    }
                    return false;
                }else if (action.equalsIgnoreCase("showSenselessAccountSet")) {
                    return showSenselessAccountSet(act, action, param);
                }else if (action.equalsIgnoreCase("getAssiMenuWebUrl")) {
                    return getAssiMenuWebUrl(act,action,param);
                } else if ("isHideLogo".equals(action)) {
                    return FloatLogoManager.getInstance().isHideLogo();
                }else if ("invokeMethod".equals(action)) {
                    return handleLoginAction(act, param);
                }else if ("isSupportMethod".equals(action)) {

                    return isSupportMethod(param);
                }else if ("isSupportFnCustomMethod".equals(action)) {
                    return isSupportCustomMethod(param);
                }
            }
        }
        return false;
    }
    /**
     * Expects a String method name; null or empty gives false, otherwise the answer comes from
     * FeatureChecker's custom-method check.
     */
    private static Object isSupportCustomMethod(Object param) {
        if (param == null) {
            return false;
        }
        String methodName = (String) param;
        if (StringUtils.isEmpty(methodName)) {
            return false;
        }
        return FeatureChecker.isSupportFnCustomMethod(methodName);
    }

    /**
     * Same checks as isSupportCustomMethod, but asks FeatureChecker about standard methods.
     */
    private static Object isSupportMethod(Object param) {
        if (param == null) {
            return false;
        }
        String methodName = (String) param;
        if (StringUtils.isEmpty(methodName)) {
            return false;
        }
        return FeatureChecker.isSupportMethod(methodName);
    }

    /**
     * Expects an Object array whose slot 0 is the method name and slot 1 a WelvarenDialogListener;
     * later slots depend on the method, for example giftcodeUpload reads server id, role id and
     * role name from slots 2 to 4. Only branches with their own return report true; the real-name
     * and both mini program branches do their work and still end at false, as does a branch whose
     * try fails.
     */
    private static Object handleLoginAction(Context act, Object param) {
        if(param == null) {
            return false;
        }
        Object[] param_arr = (Object[]) param;
        String method = (String) param_arr[0];
        // Slot 1 is cast before the method name is checked, so the array needs at least two
        // elements even for methods that ignore the listener.
        WelvarenDialogListener listener = (WelvarenDialogListener) param_arr[1];
        if(StringUtils.isEmpty(method)) {
            return false;
        }
        if ("setRegisterListener".equals(method)) {
            try {
                LoginManager.getInstance().setRegisterListener(listener);
                return true;
            } catch (Exception exception) {}
        } else if ("getAccountBindInfo".equals(method)) {//获取绑定信息
            // 必须登录
            if (LoginManager.getInstance().isLogin()) {
                // Account binding and account settings require a logged-in user; otherwise a long
                // toast is shown and the call returns false.
                AccountBindManager.getInstance().getAccountBindInfo(act,listener);
                return true;
            } else  {
                Toast.makeText(act,"请先登录", Toast.LENGTH_LONG).show();
            }
        } else if ("showAccountSetNew".equals(method)) {
            if (LoginManager.getInstance().isLogin()) {
                // showAccountSetNew ignores slot 1 and takes its display listener from slot 2 and
                // its settings listener from slot 3.
                WelvarenDialogListener listener2 = (WelvarenDialogListener) param_arr[2];
                WelvarenDialogListener listener3 = (WelvarenDialogListener) param_arr[3];
                AccountBindManager.getInstance().showAccountSetNew(act,listener2);
                AccountBindManager.getInstance().setAccountSetListener(listener3);
                return true;
            }else {
                Toast.makeText(act,"请先登录", Toast.LENGTH_LONG).show();
            }
        } else if ("giftcodeUpload".equals(method)) {
            if (LoginManager.getInstance().isLogin()) {
                try {
                    String serverId  = (String) param_arr[2];
                    String roleId  = (String) param_arr[3];
                    String roleName  = (String) param_arr[4];
                    GiftCodeUploader.upload(act,serverId,roleId,roleName,listener);
                    return true;
                } catch (Exception exception) {}
            } else {
                // For giftcodeUpload the not-logged-in case is reported through the listener as a
                // WelvarenException rather than a toast.
                if (listener != null) {
                    listener.onWelvarenException(new WelvarenException("请先登录"));
                }
                return false;
            }

        } else if ("setServerLogOpen".equals(method)) {
            try{
                // Only "1" and "0" change LoginConfig.serverLogOpen; any other string, including
                // null, leaves it unchanged yet still returns true.
                String open = (String) param_arr[2];
                if ("1".equals(open)) {
                    LoginConfig.serverLogOpen = true;
                }else if ("0".equals(open)) {
                    LoginConfig.serverLogOpen = false;
                }
                return true;
            }catch (Exception e){
            }
        } else if("submitCustomRealNameInfo".equals(method)){
            String userName = (String) param_arr[2];
            String idCard = (String) param_arr[3];
            RealNameHelper.submitCustomRealName(userName,idCard);

        } else if("cancelCustomRealName".equals(method)){
            RealNameHelper.cancelCustomRealName2();
        } else if ("launchWXMiniProgram".equalsIgnoreCase(method)){
            // Slot 2 holds the raw params object that FnParams wraps to read the four mini program
            // fields; a null slot 2 returns false.
            if (param_arr[2] == null) {
                return false;
            }
            FnParams params = new FnParams(param_arr[2]);
            FnListenerProxy proxy = null;
            if(param_arr.length > 3 && param_arr[3] != null) {
                // Passing an Object selects FnListenerProxy's wrapping constructor, so the
                // caller's listener in slot 3 is invoked by reflection; with three or fewer slots
                // or a null slot 3 the proxy stays null.
                proxy = new FnListenerProxy(param_arr[3]);
            }
            String miniId = params.get("miniProgramId");
            String type = params.get("miniProgramType");
            String path = params.get("miniProgramPath");
            String appId = params.get("appId");
            ThirdLoginManager.getInstance().wxRequest(miniId,type,path,appId,proxy);
        } else if ("setCallbackWXMiniProgramLaunchAppOnResp".equals(method)) {
            FnListenerProxy proxy = null;
            if(param_arr.length > 3 && param_arr[3] != null) {
                proxy = new FnListenerProxy(param_arr[3]);
            }
            ThirdLoginManager.getInstance().wxLogin(proxy);
        }
        return false;
    }

    /**
     * Expects an Integer page id and returns the page content SupportManager gives for it; a null
     * parameter yields an empty string.
     */
    private static String getAssiMenuWebUrl(Context act,String action, Object param) {

        if (param == null) {
            return "";
        }

        int id = ((Integer)param).intValue();

        String menuWebUrl = SupportManager.getInstance().getPageContent(act,id);
        return menuWebUrl;
    }

    private static Object showSenselessAccountSet(Context act, String action, Object param) {
        if (param == null) {
            return false;
        }
        // The runnable is posted with runOnUiThread, so an Activity is required; true means only
        // that the work was queued, not that it ran.
        if (!(act instanceof Activity)) {
            Log.e("error","context is not a activity");
            return false;
        }else {
            ((Activity)act).runOnUiThread(new LoginCheckRunnable(act,param));
            return true;
        }
    }

    private static Object setItemListener(Context act, String action, Object param) {

        if (param == null) {
            return false;
        }
        // Expects an Object array of an Integer key in slot 0 and a Handler.Callback in slot 1; a
        // null in either slot returns false before anything is registered.
        Object[] param_arr = (Object[]) param;
        Object key = param_arr[0];
        Object callback =  param_arr[1];
        if (key == null || callback == null) {
            return false;
        }
        SupportManager.getInstance().registerCallback(((Integer)key).intValue(),(Handler.Callback)callback);
        return true;
    }

    private static Object invokeSupportApi(Context act, String action, Object param) {
        if (param == null) {
            return false;
        }
        // Same Activity requirement as showSenselessAccountSet; SupportApiRunnable receives the
        // raw parameter unchanged.
        if (!(act instanceof Activity)) {

            Log.e("error","context is not a activity");

            return false;
        }else {
            ((Activity)act).runOnUiThread(new SupportApiRunnable(act,param));
            return true;
        }
    }

    private static void showWebViewByUrl(Context act,String url) {
        SupportManager.getInstance().showUrl(act, url);
    }

    private static Object openDebugLog(Context act, String action,Object param) {
        // The parameter is unboxed, so it must be a non-null Boolean.
        LogSwitch.setDebugLogOpen((Boolean) param);

        return true;
    }

    /**
     * 设置悬浮按钮显示和隐藏
     */
    private static void toggleAssistant(Context act,boolean isShow) {
        // Worked case: after a show accepted at 10,000 ms, a request at 10,500 ms returns early,
        // while one at 10,900 ms passes and moves lastShowTime to 10,900. Rejected requests do not
        // move the timestamp, and hiding never touches it.
        if (isShow) {
            // ignore repeated show requests within 800 ms
            if(lastShowTime>0 && System.currentTimeMillis()-lastShowTime<800){
                Logger.log("assi is showing, no need show again");
                return;
            }else{
                lastShowTime=System.currentTimeMillis();
            }
            Intent intent = new Intent();
            intent.putExtra("isShow", isShow);

            // Showing goes through SdkHandleActivity with the open_assi_dialog key and an isShow
            // extra, while hiding calls AssiDialogManager directly.
            SdkHandleActivity.openSdkActivity(act,intent, "open_assi_dialog");

        } else {
            AssiDialogManager.getInstance().hide();
        }
    }

    /**
     * Forwards to WelvarenSDK.onDestroy and always reports true; context and parameter are unused.
     */
    private static Object onDestroy(Context act,String action,Object param) {
        WelvarenSDK.getInstance().onDestroy();
        return true;
    }
}

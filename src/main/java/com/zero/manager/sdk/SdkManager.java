/*
 * Bridges a Unity game to an Android platform SDK: Unity-facing methods take a JSONArray of
 * arguments and return a String, and results flow back through UnityUtils calls and Lua events.
 * start posts initSDK to the UI thread, which marks the manager initialised and runs the
 * app-version check. That check either goes through the SDK's checkUpdate function or, for three
 * platform tags, compares the local version code and shows a store dialog. The downloading flag is
 * shared state: every change goes through _changeIsDowningApk, which also tells Unity, and
 * getIsDowningApk reports it. The package-download methods first ask the SDK whether the function
 * is supported and return "false" if it is not.
 */
package com.zero.manager.sdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.sy7.ActivityUtils;
import com.sy7.UnityUtils;
import com.unity3d.player.UnityPlayer;
import com.zero.main.BaseManager;
import com.zero.tools.ZLogger;

import java.lang.reflect.Field;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager extends BaseManager {
    private SsjjFNParams heXinLoginParams;
    private boolean isInited = false;
    private boolean isCheckedVersion = false;
    private boolean isDowningApk = false;
    private boolean isNeedCallLoginAfterCheckVersion = false;
    private boolean isHeXinLogin = false;

    /**
     * Hard-wired to true, so start always initialises and the string overload always reports
     * "true".
     */
    public boolean isSDKEnabled() {
        return true;
    }

    @Override
    public void start(Bundle args) {
        // Runs on the UI thread; initSDK then posts its own runnable, so the version check runs on
        // a later pass of the UI loop, not inside this one.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSDKEnabled()) {
                    try {
                        initSDK(null);

                    } catch (Exception e) {
                        // Only exceptions thrown while posting are caught here; failures inside
                        // initSDK's runnable happen later, outside this try.
                        ActivityUtils.toast(e.getMessage());
                    }
                }
            }
        });
    }

    public String getCurrentCountry(JSONArray a_args) {
        // Returns the default locale's region code as-is, which is an empty string when that
        // locale has no region.
        String l_country = Locale.getDefault().getCountry();
        return l_country;
    }

    /**
     * Returns at once, before the posted runnable runs, so a caller cannot tell from the result
     * whether the version check has started.
     */
    public String initSDK(JSONArray a_args) throws JSONException {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set before the check so that exit, which may be reached from the check's own
                // callbacks, goes through the SDK's exit flow.
                isInited = true;

                checkAppVersion();
            }
        });

        return "";
    }

    public String isSDKEnabled(JSONArray a_args) throws JSONException {
        boolean l_bIsSDKEnabled = isSDKEnabled();
        String l_strIsSDKEnabled = l_bIsSDKEnabled ? "true" : "false";
        return l_strIsSDKEnabled;
    }

    /**
     * Mirrors the last value passed to _changeIsDowningApk as "1" or "0", the same flag values
     * sent to Unity.
     */
    public String getIsDowningApk(JSONArray a_args) throws JSONException {
        return this.isDowningApk ? "1" : "0";
    }

    public void exit() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before initSDK's runnable has run, the SDK exit flow is skipped and the app
                // closes directly; after it, the app closes only once the SDK reports completion.
                if (isInited) {
                    SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {
                        @Override
                        public void onCompleted() {
                            ActivityUtils.simpleExit();
                        }
                    });
                } else {
                    ActivityUtils.simpleExit();
                }
            }
        });
    }

    /**
     * For the three listed tags the SDK update check is bypassed and only the local version-code
     * comparison runs; for every other tag the flag is raised first and cleared later by the
     * listener.
     */
    private void checkAppVersion() {
        if ("4399hk".equals(FNInfo.getRawFNPTag()) || "4399tw".equals(FNInfo.getRawFNPTag()) || "huawei_hk".equals(FNInfo.getRawFNPTag())) {
            HaiWaiCheckUpdate(112, "版本更新", "發現新版本，請前往應用商店下載最新包進行更新，更新完成後請至郵箱內領取【共鳴點x500，新手訓練手冊x10，中樞幣x10000】，感謝指揮官理解與支持。", "前往更新", "取消");
            return;
        }

        _changeIsDowningApk(true);
        // The outcome arrives asynchronously in checkAppVersionListener, which decides whether to
        // finish, exit, retry or keep the flag raised.
        SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "checkUpdate", null, checkAppVersionListener);
    }

    // Callback codes of the SDK's update check
    private SsjjFNListener checkAppVersionListener = new SsjjFNListener() {

        // Codes 7, 1, -1 and -7 finish the check and clear the flag; 8 exits; -6 and 9 start a
        // fresh check, which raises the flag and calls the SDK again; 5 and 6 keep the flag
        // raised; 10, 3 and 4 change nothing.
        @Override
        public void onCallback(int code, String msg, SsjjFNParams ext) {
            if (code == 8) {
                exit();
            } else if (code == 7) {
                _checkAppVersionOk();
            } else if (code == 10) {
            } else if (code == 1) {
                _checkAppVersionOk();
            } else if (code == -1) {
                _checkAppVersionOk();
            } else if (code == -6) {
                checkAppVersion();
            } else if (code == 9) {
                checkAppVersion();
            } else if (code == -7) {
                _checkAppVersionOk();
            } else if (code == 3 || code == 4) {
            } else if (code == 5) {
                _changeIsDowningApk(true);
            } else if (code == 6) {
                _changeIsDowningApk(true);
            }
        }
    };

    /**
     * Treats a_nVersion as the lowest accepted version code; for example a code of "111" against
     * 112 raises the flag and shows the dialog, while "112" or higher finishes the check at once.
     */
    private void HaiWaiCheckUpdate(int a_nVersion, String a_strTitle, String a_strMessage, String a_strYesText, String a_strNoText) {
        String l_strVersion = ActivityUtils.getVersionCode();
        try {
            // A non-numeric version code throws here and lands in the catch below, which clears
            // the flag and lets the game continue as if up to date.
            int l_nVersionInt = Integer.parseInt(l_strVersion);
            if (l_nVersionInt < a_nVersion) {
                _changeIsDowningApk(true);
                ActivityUtils.showConfirm(a_strTitle, a_strMessage, a_strYesText, a_strNoText, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            try {
                                // Keep the dialog open after the button is pressed
                                Field field = dialog.getClass().getSuperclass()
                                        .getDeclaredField("mShowing");
                                // If the dialog's superclass has no such field, the exception is
                                // swallowed by the catch below and the store page is not opened.
                                field.setAccessible(true);
                                field.set(dialog, false);

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                String l_strDownloadUrl = "";
                                // The store page depends on the platform tag; every tag other than
                                // this one gets a store link built from this app's package name.
                                if ("huawei_hk".equals(FNInfo.getRawFNPTag())) {
                                    l_strDownloadUrl = "http://appgallery.huawei.com/app/C106173983?shareFrom=appmarket";
                                } else {
                                    l_strDownloadUrl = "http://play.google.com/store/apps/details?id=" + UnityPlayer.currentActivity.getPackageName();
                                }

                                intent.setData(Uri.parse(l_strDownloadUrl));

                                UnityPlayer.currentActivity.startActivity(intent);
                            } catch (Exception e) {
                            }

                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            // Declining the update closes the dialog and quits the app, so an
                            // outdated build cannot be played.
                            dialog.dismiss();
                            exit();
                        }
                    }
                });
            } else {
                _checkAppVersionOk();
            }
        } catch (Exception e) {
            // Also reached if showing the dialog throws, in which case the check is treated as
            // passed.
            _changeIsDowningApk(false);
            _checkAppVersionOk();
        }
    }


    private void _changeIsDowningApk(boolean a_bIsDowningApk) {
        isDowningApk = a_bIsDowningApk;
        String flag = a_bIsDowningApk ? "1" : "0";
        try {
            // The field is updated before Unity is told, and a failed Unity call is ignored, so
            // getIsDowningApk stays accurate even when the notification is lost.
            UnityUtils.call("NCallCheckUpdateDownload", flag);
        } catch (Exception e) {
        }
    }

    private void _checkAppVersionOk() {
        // Nothing in this class reads isCheckedVersion; clearing the downloading flag is what
        // signals the finished check to Unity.
        isCheckedVersion = true;
        _changeIsDowningApk(false);
    }

    public String setDownloadBBPkgListener(JSONArray a_args) throws JSONException {
        // Returns "false" without registering anything when the SDK lacks this function; otherwise
        // registration is posted to the UI thread and "" returned immediately.
        boolean l_bIsSurportFunc = SsjjFNSDK.getInstance().isSurportFunc("setCallbackDownloadState");
        if (!l_bIsSurportFunc) {
            ZLogger.Warning("[SDKManager] SDK setCallbackDownloadState is not Surpport");
            return "false";
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "setCallbackDownloadState", null, new SsjjFNListener() {
                    @Override
                    public void onCallback(int nCode, String strMsg, SsjjFNParams ext) {
                        // Code 0 carries a progress report in ext; any other code is forwarded to
                        // Unity as a failure with status 0 and the SDK's message.
                        if (nCode == 0) {
                            String status = ext.get("downloadState");
                            String id = ext.get("id");
                            String progress = ext.get("progress");
                            String curSize = ext.get("curSize");
                            String totalSize = ext.get("totalSize");
                            String filePath = ext.get("filePath");
                            String networkState = ext.get("networkState");

                            String l_strDownStatus = "";
                            try {
                                JSONObject l_objStatus = new JSONObject();
                                l_objStatus.put("id", id);
                                // If any numeric field fails to parse, the JSON is abandoned and
                                // the string forwarded below is still its initial empty value.
                                l_objStatus.put("status", Integer.parseInt(status));
                                l_objStatus.put("curSize", Long.parseLong(curSize));
                                l_objStatus.put("totalSize", Long.parseLong(totalSize));
                                l_objStatus.put("networkState", Integer.parseInt(networkState));
                                l_strDownStatus = l_objStatus.toString();
                            } catch (Exception e) {
                            }
                            // Statuses "1", "2" and "3" are forwarded unchanged in the same way;
                            // any other status is only logged.
                            if ("1".equals(status)) {
                                try {
                                    UnityUtils.call("NCallSetDownloadBBPkgState", l_strDownStatus);
                                } catch (Exception e) {
                                    ZLogger.Warning("[SDKManager] SDK Manager NCallSetDownloadBBPkgState parms({0}) fali:{1}",
                                            l_strDownStatus, e.toString());
                                }
                            } else if ("2".equals(status)) {
                                try {
                                    UnityUtils.call("NCallSetDownloadBBPkgState", l_strDownStatus);
                                } catch (Exception e) {
                                    ZLogger.Warning("[SDKManager] SDK Manager NCallSetDownloadBBPkgState parms({0}) fail:{1}",
                                            l_strDownStatus, e.toString());
                                }
                            } else if ("3".equals(status)) {
                                try {
                                    UnityUtils.call("NCallSetDownloadBBPkgState", l_strDownStatus);
                                } catch (Exception e) {
                                    ZLogger.Warning("[SDKManager] SDK Manager NCallSetDownloadBBPkgState parms({0}) fail:{1}",
                                            l_strDownStatus, e.toString());
                                }
                            } else {
                                ZLogger.Warning("[SDKManager] SDK Manager has not get right download status");
                            }
                        } else {
                            try {
                                JSONObject l_objFailStatus = new JSONObject();
                                // Built from ext directly, so the failure report carries the
                                // download id but none of the size or network fields.
                                l_objFailStatus.put("id", ext.get("id"));
                                l_objFailStatus.put("status", 0);
                                l_objFailStatus.put("failMsg", strMsg);
                                String l_strFailDown = l_objFailStatus.toString();

                                try {
                                    UnityUtils.call("NCallSetDownloadBBPkgState", l_strFailDown);
                                } catch (Exception e) {
                                    ZLogger.Warning("[SDKManager] SDKManager call NCallSetDownloadBBPkgState parms({0}) fail:{1}",
                                            l_strFailDown, e.toString());
                                }
                            } catch (Exception e) {
                            }
                        }

                    }
                });
            }
        });

        return "";
    }

    public String startDownloadBBPkg(JSONArray a_args) throws JSONException {
        boolean l_bIsSurportFunc = SsjjFNSDK.getInstance().isSurportFunc("startDownload");
        if (!l_bIsSurportFunc) {
            ZLogger.Warning("[SDKManager] SDK startDownload is not Surpport");
            return "false";
        }


        // Unity passes the download settings positionally; index i of a_args fills the key at
        // index i of this array.
        String[] l_arrKeyName = new String[]{
                "id", //下載標誌號
                "saveSubDir",//存儲子路徑
                "saveName", //文件名
                "downloadUrl", //下載地址
                "isAutoPauseIfNotWifi", //無網時暫停
                "isNeedNotification",  //是否需要通知欄顯示
                "isNeedNotiWhenFrontground",//app在前台時是否需要顯示通知欄
                "notiLargeIcon",//通知欄大圖標path
                "notiFailDesc",//下載失敗描述 string
                "notiDownloadingTitle",//下載中標題 string
                "notiFinishTitle",//下載完成標題 string
                "notiFinishDesc",//下載完成描述 string
                "notiFailTitle",//失敗標題 string
                "notiPauseTitle",//暫停標題 string
                "notiPauseNormalDesc",//暫停描述 string
                "notiPauseNoWifiDesc",//wifi暫停描述 string
                "notiPauseNoNetworkDesc",//網絡暫停描述 string
                "notiSpeedUnit",//下載速度單位 string
                "notiSizeUnit",//下載大小單位 string
                "clickNotiEventType"//點擊通知時的事件類型

        };

        SsjjFNParams l_objDownBBPkgParms = new SsjjFNParams();
        // Arguments beyond the twenty keys are ignored, and fewer arguments leave the later keys
        // unset; for example ["a", "", "b"] sets id to a and saveName to b and skips saveSubDir.
        for (int i = 0; i < a_args.length() && i < l_arrKeyName.length; i++) {
            String l_strValue = a_args.getString(i);
            if (l_strValue == null || l_strValue.isEmpty()) {
                continue;
            }

            l_objDownBBPkgParms.put(l_arrKeyName[i], a_args.getString(i));
        }

        // Invoked on the calling thread with no listener; progress and results arrive only through
        // the listener registered by setDownloadBBPkgListener.
        SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "startDownload",
                l_objDownBBPkgParms, null);

        return "";
    }

    public String toggleDownloadBBPkg(JSONArray args) throws JSONException {
        boolean l_bIsSurportFunc = SsjjFNSDK.getInstance().isSurportFunc("toggleDownload");
        if (!l_bIsSurportFunc) {
            ZLogger.Warning("[SDKManager] SDK toggleDownload is not Surpport");
            return "false";
        }
        // Needs at least three arguments; a missing one makes getString throw JSONException to the
        // caller before the SDK is called.
        String id = args.getString(0);
        String down_status = args.getString(1);
        String isAutoPauseIfNotWifi = args.getString(2);
        SsjjFNParams params = new SsjjFNParams();
        params.put("id", id);
        // The state and auto-pause values are passed to the SDK as strings without any checking
        // here.
        params.put("downloadState", down_status);
        params.put("isAutoPauseIfNotWifi", isAutoPauseIfNotWifi);

        SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "toggleDownload", params, null);

        return "";
    }

    public String cancelDownloadNotion(JSONArray args) throws JSONException {
        boolean l_bIsSurportFunc = SsjjFNSDK.getInstance().isSurportFunc("cancelNotification");
        if (!l_bIsSurportFunc) {
            ZLogger.Warning("[SDKManager] SDK cancelNotification is not Surpport");
            return "false";
        }
        // Only the first argument, the download id, is used to choose which notification the SDK
        // cancels.
        String id = args.getString(0);
        SsjjFNParams params = new SsjjFNParams();
        params.put("id", id);
        SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "cancelNotification", params, null);
        return "";
    }

    public String setDownloadBandWidthLimit(JSONArray args) throws JSONException {
        boolean l_bIsSurportFunc = SsjjFNSDK.getInstance().isSurportFunc("bandWidthLimit");
        if (!l_bIsSurportFunc) {
            ZLogger.Warning("[SDKManager] SDK bandWidthLimit is not Surpport");
            return "false";
        }
        String id = args.getString(0);
        // The limit is forwarded as the raw string from Unity; any unit or range is left to the
        // SDK.
        String bandWidth = args.getString(1);
        SsjjFNParams params = new SsjjFNParams();
        params.put("id", id);
        params.put("bandWidthLimit", bandWidth);
        SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "bandWidthLimit", params, null);
        return "";
    }

    //############ 特殊功能 ############
    // 商店评论引导
    public void HKStorePraiseGuild(JSONArray a_args) throws JSONException {
        // Unlike the download methods, no support check is made first, and the result reaches Lua
        // as an event: "1" for code 1 and "0" for any other code.
        SsjjFNSpecial.getInstance().invoke(UnityPlayer.currentActivity,"hw_api_storePraiseGuide",null,new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams ext) {
                if(code == 1) {
                    UnityUtils.SendLuaEvent("NativeDefine.EVENT_SDK_MANAGER_STORE_PRAISE_GUIDE","1");
                }else {
                    UnityUtils.SendLuaEvent("NativeDefine.EVENT_SDK_MANAGER_STORE_PRAISE_GUIDE","0");
                }
            }
        });
    }

    /**
     * Same special function, event name and "1"/"0" result mapping as HKStorePraiseGuild, so
     * either entry point gives the same result in Lua.
     */
    public void HWStorePraiseGuild(JSONArray a_args) throws JSONException {
        SsjjFNSpecial.getInstance().invoke(UnityPlayer.currentActivity,"hw_api_storePraiseGuide",null,new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams ext) {
                if(code == 1) {
                    UnityUtils.SendLuaEvent("NativeDefine.EVENT_SDK_MANAGER_STORE_PRAISE_GUIDE","1");
                }else {
                    UnityUtils.SendLuaEvent("NativeDefine.EVENT_SDK_MANAGER_STORE_PRAISE_GUIDE","0");
                }
            }
        });
    }
}

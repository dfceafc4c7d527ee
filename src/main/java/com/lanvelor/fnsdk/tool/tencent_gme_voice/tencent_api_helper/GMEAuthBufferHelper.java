/*
 * Holds the voice user's activity and user ID, answers read-only status queries against the voice
 * SDK context, and fetches that user's signature from the server. setGEMParams must run first,
 * because every status query resolves the SDK context from the stored activity and the signature
 * request sends the stored uid. Status values come back as strings, so callers compare text such
 * as "false". The server reply is parsed off the request and reported to the listener with 0 on
 * success or 1 on failure, and each failure is also logged as a custom event.
 */
package com.lanvelor.fnsdk.tool.tencent_gme_voice.tencent_api_helper;

import android.app.Activity;
import android.text.TextUtils;

import com.gme.TMG.ITMGContext;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.core.http.FNHttpAfterRequestListener;
import com.lanvelor.fnsdk.core.http.FNHttpResponse;
import com.lanvelor.fnsdk.tool.tencent_gme_voice.FNToolConfig;
import com.lanvelor.fnsdk.tool.tencent_gme_voice.LogCustomEventHelper;

import org.json.JSONObject;

/**
 * 实时语音SDK AuthBuffer 签名工具类
 */
public class GMEAuthBufferHelper {

    //单例对象
    private static GMEAuthBufferHelper mInstance = null;
    //屏幕上下文对象
    private Activity mActivity;
    /**
     * Starts empty rather than null, so before setGEMParams the request sends an empty uid.
     */
    private String mUid = "";
    private static final String URL_GET_USER_SIG = "https://sdk-api.example/sdk/api/tencent_voice/get_user_sig";

    private GMEAuthBufferHelper() {
    }

    /**
     * 获取单例对象
     */
    public static GMEAuthBufferHelper getInstance() {
        if (mInstance == null) {
            synchronized (GMEAuthBufferHelper.class) {
                if (mInstance == null) {
                    mInstance = new GMEAuthBufferHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否在房间 true:在房间，false:不在房间
     */
    public String isInRoom() {
        return String.valueOf(ITMGContext.GetInstance(mActivity).IsRoomEntered());
    }

    /**
     * 获取SDK版本
     */
    public String getSdkVersion() {
        return ITMGContext.GetInstance(mActivity).GetSDKVersion();
    }

    /**
     * 获取麦克风权限
     */
    public String getMicPermission() {
       return String.valueOf(ITMGContext.GetInstance(mActivity).CheckMicPermission());
    }

    /**
     * 获取麦克风音量
     */
    public String getMicVolume() {
        // Integer division halves the raw level and drops any remainder, so a raw 101 is reported
        // as "50".
        return String.valueOf(ITMGContext.GetInstance(mActivity).GetAudioCtrl().GetMicVolume() / 2);
    }

    /**
     * 获取听筒音量
     */
    public String getSpeakerVolume() {
        return String.valueOf(ITMGContext.GetInstance(mActivity).GetAudioCtrl().GetSpeakerVolume() / 2);
    }

    /**
     * 获取房间ID
     */
    public String getRoomId(){
        // isInRoom yields the text "true" or "false", so the room is only queried while entered;
        // otherwise the result is an empty string.
        return isInRoom().equals("false")?"":ITMGContext.GetInstance(mActivity).GetRoom().GetRoomID();
    }

    /**
     * 获取房间类型
     */
    public String getRoomType() {
        return isInRoom().equals("false")?"":String.valueOf(ITMGContext.GetInstance(mActivity).GetRoom().GetRoomType());
    }

    /**
     * setGEMParams 保存的屏幕上下文对象，之前为 null
     */
    public Activity getActivity() {
        return mActivity;
    }

    /**
     *  获取 UID
     */
    public String getUid() {
        return mUid;
    }

    /**
     * 判断UID是否被更新
     */
    public boolean isUidUpdated(String uid) {
        // Any difference counts as an update, a null argument included; while mUid is still empty,
        // any non-empty uid returns true.
        return mUid != null && !mUid.equals(uid);
    }

    /**
     * 判断 UID 是否是当前用户的 UID
     */
    public boolean isLocalUser(String uid) {
        return mUid != null && mUid.equals(uid);
    }
    /**
     * 设置相关参数
     *
     * @param activity activity上下文对象
     */
    public void setGEMParams(Activity activity, String uid) {
        mActivity = activity;
        mUid = uid;
    }

    /**
     * 从服务器获取
     * @param activity 屏幕上下文对象
     * @param listener 处理结果回调接口
     */
    public void getAuthBufferFromServer(Activity activity, final SsjjFNListener listener) {
        // GET with the platform id, game id and stored uid as parameters and 5000 ms timeouts; the
        // activity argument is used only to run the request.
        String url = TextUtils.isEmpty(FNToolConfig.userSigUrl) ? URL_GET_USER_SIG : FNToolConfig.userSigUrl;
        FNHttp.create().url(url).method("GET").connTimeout(5000).readTimeout(5000)
                .addParam("fnpid", SsjjFNLogManager.fnPlatId).addParam("fngid", SsjjFNLogManager.fnGameId)
                .addParam("uid", mUid).afterRequestAsync(new FNHttpAfterRequestListener() {
            @Override
            public FNHttpResponse afterRequest(FNHttpResponse response) {
                LogUtil.i("获取腾讯云实时语音功能签名返回：httpCode: " + response.httpCode);

                // A non-200 status or a missing body stops here before parsing, and the status is
                // logged.
                if (response.httpCode != 200 || response.data == null) {
                    if (listener != null) {
                        listener.onCallback(1, "获取数据失败", new SsjjFNParams());
                    }
                    LogCustomEventHelper.logYDCustomEvent("gme_get_sig_fail", "err:net_fail("+response.httpCode+")");
                    return response;
                }

                try {
                    JSONObject jsonRes = new JSONObject(response.data);
                    int code = jsonRes.optInt("code", -1);
                    // Only a body code of 300 takes the success path; a missing code defaults to
                    // -1 and counts as failure.
                    if (code == 300) {
                        JSONObject dataObj = jsonRes.optJSONObject("data");
                        if (dataObj != null) {
                            // A missing userSig field becomes an empty string, which is still
                            // passed on with result 0.
                            String userSig = dataObj.optString("userSig", "");

                            LogUtil.i("腾讯语音SDK createAuthBuffer userSig length = " + userSig.length());

                            if (listener != null) {
                                SsjjFNParams params = new SsjjFNParams();
                                params.put("userSig", userSig);
                                listener.onCallback(0, "获取实时语音签名成功", params);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onCallback(1, "获取实时语音签名失败", new SsjjFNParams());
                        }
                        LogCustomEventHelper.logYDCustomEvent("gme_get_sig_fail", "err:response_exception("+jsonRes+")");
                    }
                } catch (Exception e) {
                    // Malformed JSON lands here and is reported with code 1, like the other
                    // failures.
                    e.printStackTrace();

                    if (listener != null) {
                        listener.onCallback(1, "获取实时语音签名失败", new SsjjFNParams());
                    }
                    LogCustomEventHelper.logYDCustomEvent("gme_get_sig_fail", "err:code_exception("+e.getMessage()+")");
                }

                // The response is returned unchanged on every path.
                return response;
            }
        }).exec(activity);
    }
}

/*
 * Exposes the GME voice engine's microphone, capture-device, upstream-send and volume controls as
 * callback-style calls that take SsjjFNParams and answer through SsjjFNListener. Every public
 * method hands its work to the activity's UI thread, reads string fields from the params, calls
 * the audio control object of ITMGContext, and replies with code 0 on success or 1 on bad input or
 * an exception, putting any result into the reply as a string. Turning on the microphone or the
 * capture device first goes through checkAudioPermission, which asks FNSDK to request
 * RECORD_AUDIO; the engine is switched on only after that check reports success. Volume is kept at
 * 0-100 for callers and doubled or halved to match the engine's 0-200 scale.
 */
package com.lanvelor.fnsdk.tool.tencent_gme_voice.tencent_api_helper;

import android.app.Activity;

import com.gme.TMG.ITMGContext;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnsdk.tool.tencent_gme_voice.LogCustomEventHelper;

/**
 * 语音通话音频相关接口
 */
public class AudioCaptureHelper {
    
    public static final String FUNC_GME_ENABLE_MIC = "gmeEnableMic";
    public static final String FUNC_GME_IS_MIC_ENABLED = "gmeIsMicEnabled";
    public static final String FUNC_GME_ENABLE_AUDIO_CAPTURE_DEVICE = "gmeEnableAudioCaptureDevice";
    public static final String FUNC_GME_IS_AUDIO_CAPTURE_DEVICE_ENABLED = "gmeIsAudioCaptureDeviceEnabled";
    public static final String FUNC_GME_ENABLE_AUDIO_SEND = "gmeEnableAudioSend";
    public static final String FUNC_GME_IS_AUDIO_SEND_ENABLED = "gmeIsAudioSendEnabled";
    public static final String FUNC_GME_GET_MIC_LEVEL = "gmeGetMicLevel";
    public static final String FUNC_GME_GET_SEND_STREAM_LEVEL = "gmeGetSendStreamLevel";
    public static final String FUNC_GME_SET_MIC_VOLUME = "gmeSetMicVolume";
    public static final String FUNC_GME_GET_MIC_VOLUME = "gmeGetMicVolume";
    
    /**
     * Created lazily by getInstance; the class holds no other state, so every call works through
     * the ITMGContext obtained from the activity it is given.
     */
    private static AudioCaptureHelper mInstance;
    
    private AudioCaptureHelper(){}
    
    /**
     * The first null test skips locking once the instance exists. The second test, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AudioCaptureHelper getInstance(){
        if(mInstance == null){
            synchronized (AudioCaptureHelper.class){
                if(mInstance == null){
                    mInstance = new AudioCaptureHelper();
                }
            }
        }
        return mInstance;
    }
    
    /**
     * 开启/关闭麦克风
     * 
     * 注意：开启麦克风需要录音权限
     */
    public void enableMic(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener){
        // runOnUiThread runs the Runnable at once when already on the UI thread and otherwise
        // posts it. The listener may therefore be called after enableMic has returned, and it is
        // called on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String enableStr = params.get("enable", "");
                    // A missing or empty "enable" field is rejected with code 1 before the engine
                    // is touched.
                    if("".equals(enableStr)){
                        if(listener != null) listener.onCallback(1, "enable字段为空", new SsjjFNParams());
                        return;
                    }
                    
                    // Only the exact string "true" turns the microphone on. Any other non-empty
                    // value, such as "TRUE" or "1", is read as false and turns it off.
                    boolean enable = "true".equals(enableStr);
                    if(enable){
                        // 开启麦克风需要检查录音权限
                        checkAudioPermission(activity, new SsjjFNListener() {
                            @Override
                            public void onCallback(int retCode, String msg, SsjjFNParams params) {
                                // checkAudioPermission has already turned FNSDK's grant code into
                                // 0, so 0 here means RECORD_AUDIO was granted.
                                if(retCode == 0){
                                    ITMGContext.GetInstance(activity).GetAudioCtrl().EnableMic(true);
                                    if(listener != null) listener.onCallback(0, "开启麦克风成功", new SsjjFNParams());
                                }else{
                                    if(listener != null) listener.onCallback(1, "录音权限申请失败，无法开启麦克风", new SsjjFNParams());
                                }
                            }
                        });
                    }else{
                        // Turning the microphone off needs no permission, so the engine is called
                        // directly.
                        ITMGContext.GetInstance(activity).GetAudioCtrl().EnableMic(false);
                        if(listener != null) listener.onCallback(0, "关闭麦克风成功", new SsjjFNParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(listener != null) listener.onCallback(1, "设置麦克风状态失败", new SsjjFNParams());
                }
            }
        });
    }
    
    /**
     * 获取麦克风状态
     */
    public void getMicState(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The state is read as an int, and only the value 1 is reported as "true". Any
                    // other value, including codes other than 0 and 1, is reported as "false".
                    int micState = ITMGContext.GetInstance(activity).GetAudioCtrl().GetMicState();
                    if(listener != null){
                        SsjjFNParams ret = new SsjjFNParams();
                        ret.put("enabled", micState == 1 ? "true" : "false");
                        listener.onCallback(0, "获取麦克风状态成功", ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(listener != null) listener.onCallback(1, "获取麦克风状态失败", new SsjjFNParams());
                }
            }
        });
    }
    
    /**
     * 开启/关闭语音采集设备
     * 
     * 注意：开启采集设备需要录音权限
     */
    public void enableAudioCaptureDevice(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The "enable" field follows the same rules as in enableMic. An empty value
                    // gets code 1, and any value other than exactly "true" means off.
                    String enableStr = params.get("enable", "");
                    if("".equals(enableStr)){
                        if(listener != null) listener.onCallback(1, "enable字段为空", new SsjjFNParams());
                        return;
                    }
                    
                    boolean enable = "true".equals(enableStr);
                    if(enable){
                        // 开启采集设备需要检查录音权限
                        checkAudioPermission(activity, new SsjjFNListener() {
                            @Override
                            public void onCallback(int retCode, String msg, SsjjFNParams params) {
                                if(retCode == 0){
                                    ITMGContext.GetInstance(activity).GetAudioCtrl().EnableAudioCaptureDevice(true);
                                    if(listener != null) listener.onCallback(0, "开启采集设备成功", new SsjjFNParams());
                                }else{
                                    if(listener != null) listener.onCallback(1, "录音权限申请失败，无法开启采集设备", new SsjjFNParams());
                                }
                            }
                        });
                    }else{
                        ITMGContext.GetInstance(activity).GetAudioCtrl().EnableAudioCaptureDevice(false);
                        if(listener != null) listener.onCallback(0, "关闭采集设备成功", new SsjjFNParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(listener != null) listener.onCallback(1, "设置采集设备状态失败", new SsjjFNParams());
                }
            }
        });
    }
    
    /**
     * 获取语音采集设备是否开启
     */
    public void isAudioCaptureDeviceEnabled(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The engine returns a boolean here, so unlike getMicState no code has to be
                    // mapped.
                    boolean enabled = ITMGContext.GetInstance(activity).GetAudioCtrl().IsAudioCaptureDeviceEnabled();
                    if(listener != null){
                        SsjjFNParams ret = new SsjjFNParams();
                        ret.put("enabled", enabled ? "true" : "false");
                        listener.onCallback(0, "获取采集设备状态成功", ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(listener != null) listener.onCallback(1, "获取采集设备状态失败", new SsjjFNParams());
                }
            }
        });
    }
    
    /**
     * 开启/关闭语音上行
     */
    public void enableAudioSend(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String enableStr = params.get("enable", "");
                    if("".equals(enableStr)){
                        if(listener != null) listener.onCallback(1, "enable字段为空", new SsjjFNParams());
                        return;
                    }
                    
                    // Upstream send is switched in either direction without a permission check,
                    // unlike the microphone and capture device.
                    boolean enable = "true".equals(enableStr);
                    ITMGContext.GetInstance(activity).GetAudioCtrl().EnableAudioSend(enable);
                    if(listener != null) listener.onCallback(0, "设置音频上行状态成功", new SsjjFNParams());
                } catch (Exception e) {
                    e.printStackTrace();
                    if(listener != null) listener.onCallback(1, "设置音频上行状态失败", new SsjjFNParams());
                }
            }
        });
    }
    
    /**
     * 获取语音上行是否开启
     */
    public void isAudioSendEnabled(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean enabled = ITMGContext.GetInstance(activity).GetAudioCtrl().IsAudioSendEnabled();
                    if(listener != null){
                        SsjjFNParams ret = new SsjjFNParams();
                        ret.put("enabled", enabled ? "true" : "false");
                        listener.onCallback(0, "获取音频上行状态成功", ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(listener != null) listener.onCallback(1, "获取音频上行状态失败", new SsjjFNParams());
                }
            }
        });
    }
    
    /**
     * 获取麦克风实时音量
     */
    public void getMicLevel(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The level is passed on as reported by the engine, with no scaling, which
                    // differs from getMicVolume.
                    int micLevel = ITMGContext.GetInstance(activity).GetAudioCtrl().GetMicLevel();
                    if(listener != null){
                        SsjjFNParams ret = new SsjjFNParams();
                        // The result goes under the key "micLevel" as a decimal string, for
                        // example "35".
                        ret.put("micLevel", String.valueOf(micLevel));
                        listener.onCallback(0, "获取麦克风音量成功", ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(listener != null) listener.onCallback(1, "获取麦克风音量失败", new SsjjFNParams());
                }
            }
        });
    }
    
    /**
     * 获取发送音频流音量
     */
    public void getSendStreamLevel(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int streamLevel = ITMGContext.GetInstance(activity).GetAudioCtrl().GetSendStreamLevel();
                    if(listener != null){
                        SsjjFNParams ret = new SsjjFNParams();
                        // The result goes under the key "streamLevel", not "micLevel", so callers
                        // must read a different key from the one getMicLevel uses.
                        ret.put("streamLevel", String.valueOf(streamLevel));
                        listener.onCallback(0, "获取发送音频流音量成功", ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(listener != null) listener.onCallback(1, "获取发送音频流音量失败", new SsjjFNParams());
                }
            }
        });
    }
    
    /**
     * 设置麦克风音量
     * 
     * 取值[0 - 100]
     */
    public void setMicVolume(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String volumeStr = params.get("volume", "");
                    if("".equals(volumeStr)){
                        if(listener != null) listener.onCallback(1, "volume字段为空", new SsjjFNParams());
                        return;
                    }
                    
                    // A value that is not a plain integer, such as "50.5" or " 50", makes parseInt
                    // throw NumberFormatException. The catch below then reports the generic
                    // failure message instead of the range message.
                    int volume = Integer.parseInt(volumeStr);
                    // The range is checked before doubling. For example, 100 passes and becomes
                    // 200, while 101 or -1 is rejected with code 1.
                    if(volume < 0 || volume > 100){
                        if(listener != null) listener.onCallback(1, "volume字段取值范围0~100", new SsjjFNParams());
                        return;
                    }
                    
                    // 将[0 - 100]映射到SDK的[0 - 200]
                    volume = volume * 2;
                    // For example, a caller value of 37 is sent to the engine as 74.
                    ITMGContext.GetInstance(activity).GetAudioCtrl().SetMicVolume(volume);
                    if(listener != null) listener.onCallback(0, "设置麦克风音量成功", new SsjjFNParams());
                } catch (Exception e) {
                    e.printStackTrace();
                    if(listener != null) listener.onCallback(1, "设置麦克风音量失败", new SsjjFNParams());
                }
            }
        });
    }
    
    /**
     * 获取麦克风音量
     * 
     * 取值[0 - 100]
     */
    public void getMicVolume(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int volume = ITMGContext.GetInstance(activity).GetAudioCtrl().GetMicVolume();
                    // 将SDK的[0 - 200]映射回[0 - 100]
                    volume /= 2;
                    if(listener != null){
                        SsjjFNParams ret = new SsjjFNParams();
                        ret.put("volume", String.valueOf(volume));
                        listener.onCallback(0, "获取麦克风音量成功", ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(listener != null) listener.onCallback(1, "获取麦克风音量失败", new SsjjFNParams());
                }
            }
        });
    }
    
    /**
     * 检测录音权限
     */
    private void checkAudioPermission(final Activity activity, final SsjjFNListener listener){
        // This method is only called from inside the UI-thread Runnables above, so the permission
        // request starts on the UI thread.
        FNParam param = new FNParam();
        // 是否展示自定义权限说明提示框
        param.put("needShowCustomExplainDialog", "true");
        // 权限申请提示框-标题
        param.put("explainTitle", "权限申请");
        // 权限申请提示框-内容
        param.put("explainMsg", "游戏需要获取录音权限，用于实时语音聊天功能");
        // 权限申请提示框-拒绝按钮文案
        param.put("explainNegativeBtnText", "拒绝");
        // 权限申请提示框-同意按钮文案
        param.put("explainPositiveBtnText", "同意");
        // 需要申请的权限
        param.put("permissions", "android.permission.RECORD_AUDIO");
        // 全局权限申请
        FNSDK.invoke("checkPermissions", param, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam param) {
                // FNSDK reports a grant as code 1. It is turned into this class's code 0 for the
                // listener, and every other code becomes 1.
                if(code == 1){
                    if(listener != null) listener.onCallback(0, "权限申请成功", new SsjjFNParams());
                    // The listener is called before the custom event is logged, so the caller's
                    // reaction does not wait on logging.
                    LogCustomEventHelper.logYDCustomEvent("gme_request_audio_permission", "");
                }else{
                    // 未通过的权限列表
                    String permissions = param == null ? "" : param.get("permissions");
                    // The listener receives empty params. FNSDK's failure message goes only into
                    // the logged event, prefixed with "err:".
                    if(listener != null) listener.onCallback(1, "权限申请失败", new SsjjFNParams());
                    LogCustomEventHelper.logYDCustomEvent("gme_request_audio_permission_fail", "err:" + msg);
                }
            }
        });
    }
}

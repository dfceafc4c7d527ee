/*
 * Bridges voice-playback requests from a string-keyed parameter bag to the GME audio controller,
 * covering speaker on/off, playback device, audio receive, levels, volumes and volume tracking.
 * Every public method has the same shape: it posts a Runnable to the Activity's UI thread, reads
 * and checks its string arguments, calls ITMGContext.GetInstance(activity).GetAudioCtrl(), and
 * then reports through the listener with code 0 on success or 1 on any failure. Results go back as
 * strings in a fresh SsjjFNParams under the keys "enabled", "level" or "volume". The single shared
 * instance holds no state of its own, so calls are independent and may come in any order.
 */
package com.lanvelor.fnsdk.tool.tencent_gme_voice.tencent_api_helper;

import android.app.Activity;

import com.gme.TMG.ITMGContext;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * 音频播放设备,接收音频,扬声器相关操作
 */
public class AudioPlayHelper {

    /**
     * Lazily created shared instance; the helper keeps no other fields, so every call depends only
     * on its own arguments.
     */
    private static AudioPlayHelper mInstance;

    /**
     * Private so that getInstance is the only way to obtain the helper.
     */
    private AudioPlayHelper() {
    }

    /**
     * Double-checked lookup: the lock is taken only while mInstance is still null, and the second
     * null test inside it stops two racing first callers from each building an instance.
     */
    public static AudioPlayHelper getInstance() {
        if (mInstance == null) {
            synchronized (AudioPlayHelper.class) {
                if (mInstance == null) {
                    mInstance = new AudioPlayHelper();
                }
            }
        }
        return mInstance;
    }

    // 设置扬声器播放状态
    public static final String FUNC_GME_ENABLE_SPEAKER = "gmeEnableSpeaker";
    /**
     * Turns the speaker on or off from the "enable" argument. Because the work runs via
     * runOnUiThread, this method returns before the listener is called unless the caller is
     * already on the UI thread, in which case Android runs it at once. A null activity throws here
     * in the caller, outside the try block.
     */
    public void enableSpeaker(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing key yields the default "", so absent and empty are treated alike
                    // and rejected with code 1 before the SDK is touched; a null params throws
                    // inside the try and also ends in the code 1 failure callback.
                    String isEnable = params.get("enable","");
                    if("".equalsIgnoreCase(isEnable)){
                        if (listener != null) {
                            listener.onCallback(1, "enable字段为空", new SsjjFNParams());
                        }
                        return;
                    }
                    // Only the exact, case-sensitive string "true" enables; "TRUE", "1" or "yes"
                    // all pass the empty check above and then disable the speaker.
                    ITMGContext.GetInstance(activity).GetAudioCtrl().EnableSpeaker("true".equals(isEnable));
                    // A null listener is tolerated throughout this class: the SDK call still
                    // happens, but nothing is reported.
                    if (listener != null) {
                        listener.onCallback(0, "设置扬声器状态成功", new SsjjFNParams());
                    }
                } catch (Exception e) {
                    // Any runtime failure, including a null params, a bad number or an SDK
                    // exception, lands here; the stack trace is printed and the listener gets code
                    // 1 with an empty result bag.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "设置扬声器状态失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    // 获取扬声器状态
    public static final String FUNC_GME_IS_SPEAKER_ENABLED = "gmeIsSpeakerEnabled";
    /**
     * Reads the speaker state; params is never consulted, so callers may pass an empty bag.
     */
    public void getSpeakerState(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // GetSpeakerState returns an int rather than a boolean, so it is mapped to
                    // text below.
                    int ret = ITMGContext.GetInstance(activity).GetAudioCtrl().GetSpeakerState();
                    if (listener != null) {
                        SsjjFNParams ret_params = new SsjjFNParams();
                        // Only a returned value of exactly 1 counts as enabled; 0 or any other
                        // number is reported as "false".
                        boolean isEnable = ret == 1;

                        ret_params.put("enabled", isEnable ? "true" : "false");
                        listener.onCallback(0, "获取扬声器状态成功", ret_params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "获取扬声器状态失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    public static final String FUNC_GME_ENABLE_AUDIO_PLAY_DEVICE = "gmeEnableAudioPlayDevice";
    /**
     * Same flow as enableSpeaker, but toggles the audio play device; the enable value follows the
     * same exact "true" rule and an empty value fails with code 1.
     */
    public void enableAudioPlayDevice(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String isEnable = params.get("enable","");
                    if("".equalsIgnoreCase(isEnable)){
                        if (listener != null) {
                            listener.onCallback(1, "enable字段为空", new SsjjFNParams());
                        }
                        return;
                    }
                    ITMGContext.GetInstance(activity).GetAudioCtrl().EnableAudioPlayDevice("true".equals(isEnable));
                    if (listener != null) {
                        listener.onCallback(0, "设置播放设备状态成功", new SsjjFNParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "设置播放设备状态失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    public static final String FUNC_GME_IS_AUDIO_PLAY_DEVICE_ENABLED = "gmeIsAudioPlayDeviceEnabled";
    /**
     * Reports the SDK's boolean as the string "true" or "false" under "enabled"; params is unused.
     */
    public void isAudioPlayDeviceEnabled(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean enabled = ITMGContext.GetInstance(activity).GetAudioCtrl().IsAudioPlayDeviceEnabled();
                    if (listener != null) {
                        SsjjFNParams ret_params = new SsjjFNParams();
                        ret_params.put("enabled", enabled ? "true" : "false");
                        listener.onCallback(0, "获取是否开启播放设备成功", ret_params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "获取是否开启播放设备失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    public static final String FUNC_GME_ENABLE_AUDIO_RECV = "gmeEnableAudioRecv";
    /**
     * Toggles receiving of remote audio, with the same empty check and exact "true" match as the
     * other enable methods.
     */
    public void enableAudioRecv(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String isEnable = params.get("enable","");
                    if("".equalsIgnoreCase(isEnable)){
                        if (listener != null) {
                            listener.onCallback(1, "enable字段为空", new SsjjFNParams());
                        }
                        return;
                    }
                    ITMGContext.GetInstance(activity).GetAudioCtrl().EnableAudioRecv("true".equals(isEnable));
                    if (listener != null) {
                        listener.onCallback(0, "设置接收音频状态成功", new SsjjFNParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "设置接收音频状态失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    public static final String FUNC_GME_IS_AUDIO_RECV_ENABLED = "gmeIsAudioRecvEnabled";
    /**
     * Mirror of isAudioPlayDeviceEnabled for the audio receive switch; the boolean is turned into
     * "true" or "false" text under "enabled".
     */
    public void isAudioRecvEnabled(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean enabled = ITMGContext.GetInstance(activity).GetAudioCtrl().IsAudioRecvEnabled();
                    if (listener != null) {
                        SsjjFNParams ret_params = new SsjjFNParams();
                        ret_params.put("enabled", enabled ? "true" : "false");
                        listener.onCallback(0, "获取是否开启接收音频成功", ret_params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "获取是否开启接收音频失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    public static final String FUNC_GME_GET_SPEAKER_LEVEL = "gmeGetSpeakerLevel";
    /**
     * Passes the SDK's integer speaker level through unchanged as decimal text under "level"; no
     * halving is applied here, unlike getSpeakerVolume.
     */
    public void getSpeakerLevel(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int level = ITMGContext.GetInstance(activity).GetAudioCtrl().GetSpeakerLevel();
                    if (listener != null) {
                        SsjjFNParams ret_params = new SsjjFNParams();
                        ret_params.put("level", String.valueOf(level));
                        listener.onCallback(0, "获取扬声器音量成功", ret_params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "获取扬声器音量失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    public static final String FUNC_GME_GET_RECV_STREAM_LEVEL = "gmeGetRecvStreamLevel";
    /**
     * Returns the received-stream level for one user, identified by the "uid" argument, as
     * unscaled decimal text under "level".
     */
    public void getRecvStreamLevel(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String uid = params.get("uid","");
                    // An empty or missing uid is rejected with code 1 without querying the SDK.
                    if("".equalsIgnoreCase(uid)){
                        if (listener != null) {
                            listener.onCallback(1, "uid字段为空", new SsjjFNParams());
                        }
                        return;
                    }
                    int level = ITMGContext.GetInstance(activity).GetAudioCtrl().GetRecvStreamLevel(uid);
                    if (listener != null) {
                        SsjjFNParams ret_params = new SsjjFNParams();
                        ret_params.put("level", String.valueOf(level));
                        listener.onCallback(0, "获取接收音频音量成功", ret_params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "获取接收音频音量失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    public static final String FUNC_GME_SET_SPEAKER_VOLUME_BY_USERID = "gmeSetSpeakerVolumeByUserID";
    /**
     * Sets the playback volume for one user. Both uid and volume must be non-empty; uid is checked
     * first, so when both are missing the caller only hears about uid.
     */
    public void setSpeakerVolumeByOpenID(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String uid = params.get("uid","");
                    String volume = params.get("volume","");
                    if("".equalsIgnoreCase(uid)){
                        if (listener != null) {
                            listener.onCallback(1, "uid或为空", new SsjjFNParams());
                        }
                        return;
                    }
                    if("".equalsIgnoreCase(volume)){
                        if (listener != null) {
                            listener.onCallback(1, "volume字段为空", new SsjjFNParams());
                        }
                        return;
                    }
                    // A non-numeric value such as "abc" or "50.5" makes parseInt throw
                    // NumberFormatException, which the catch turns into the code 1 failure
                    // callback. The parsed number goes to the SDK as is, with no 0 to 100 check
                    // and no doubling.
                    int setVolume = Integer.parseInt(volume);
                    ITMGContext.GetInstance(activity).GetAudioCtrl().SetSpeakerVolumeByUserID(uid, setVolume);
                    if (listener != null) {
                        listener.onCallback(0, "设置指定用户扬声器音量成功", new SsjjFNParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "设置指定用户扬声器音量失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    public static final String FUNC_GME_GET_SPEAKER_VOLUME_BY_USERID = "gmeGetSpeakerVolumeByUserID";
    /**
     * Reads one user's volume and returns the SDK integer unchanged as text under "volume"; an
     * empty uid fails with code 1 before the SDK is queried.
     */
    public void getSpeakerVolumeByOpenID(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String uid = params.get("uid","");
                    if("".equalsIgnoreCase(uid)){
                        if (listener != null) {
                            listener.onCallback(1, "uid字段为空", new SsjjFNParams());
                        }
                        return ;
                    }
                    int volume = ITMGContext.GetInstance(activity).GetAudioCtrl().GetSpeakerVolumeByUserID(uid);
                    if (listener != null) {
                        SsjjFNParams ret_params = new SsjjFNParams();
                        ret_params.put("volume", String.valueOf(volume));
                        listener.onCallback(0, "获取指定用户扬声器音量成功", ret_params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "获取指定用户扬声器音量失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    public static final String FUNC_GME_SET_SPEAKER_VOLUME = "gmeSetSpeakerVolume";
    /**
     * Sets the overall speaker volume from a caller value on a 0 to 100 scale; an empty volume
     * fails with code 1 and a non-numeric one fails through the catch.
     */
    public void setSpeakerVolume(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String volume = params.get("volume","");
                    if("".equalsIgnoreCase(volume)){
                        if (listener != null) {
                            listener.onCallback(1, "volume字段为空", new SsjjFNParams());
                        }
                        return;
                    }
                    int setVolume = Integer.parseInt(volume);
                    // Out-of-range values are rejected before the SDK call; the bounds are
                    // inclusive, so 0 and 100 are accepted. The accepted value is then doubled
                    // before reaching SetSpeakerVolume, so 50 becomes 100 and 100 becomes 200;
                    // getSpeakerVolume undoes this by halving.
                    if(setVolume<0 || setVolume>100){
                        if (listener != null) {
                            listener.onCallback(1, "volume字段取值范围0~100", new SsjjFNParams());
                        }
                        return;
                    }
                    // 设置扬声器音量
                    ITMGContext.GetInstance(activity).GetAudioCtrl().SetSpeakerVolume(setVolume * 2);
                    if (listener != null) {
                        listener.onCallback(0, "设置扬声器音量成功", new SsjjFNParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "设置扬声器音量失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    public static final String FUNC_GME_GET_SPEAKER_VOLUME = "gmeGetSpeakerVolume";
    /**
     * Reports the speaker volume on the same 0 to 100 scale that setSpeakerVolume accepts; params
     * is unused.
     */
    public void getSpeakerVolume(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int speakerVolume = ITMGContext.GetInstance(activity).GetAudioCtrl().GetSpeakerVolume();
                    // Halves the SDK value to undo the doubling in setSpeakerVolume; integer
                    // division drops any remainder, so 200 reads back as 100 and an odd 101 as 50.
                    // A value set as 37 is stored as 74 and reads back as 37.
                    speakerVolume /= 2;
                    if (listener != null) {
                        SsjjFNParams ret_params = new SsjjFNParams();
                        ret_params.put("volume", String.valueOf(speakerVolume));
                        listener.onCallback(0, "获取扬声器音量成功", ret_params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "获取扬声器音量失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    public static final String FUNC_GME_TRACKING_VOLUME_LEVEL = "gmeTrackingVolumeLevel";
    /**
     * Starts volume tracking for users in the room, with the interval taken from the
     * "trackingTime" argument; an empty value fails with code 1.
     */
    public void trackingVolumeLevel(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String _time = params.get("trackingTime","");
                    if("".equalsIgnoreCase(_time)){
                        if (listener != null) {
                            listener.onCallback(1, "trackingTime字段为空", new SsjjFNParams());
                        }
                        return;
                    }
                    // Float.parseFloat accepts forms like "0.5" or "2"; a non-numeric string
                    // throws and produces the code 1 failure callback. The parsed value is passed
                    // to TrackingVolume unchanged.
                    float time = Float.parseFloat(_time);
                    ITMGContext.GetInstance(activity).GetAudioCtrl().TrackingVolume(time);
                    // Success is reported as soon as TrackingVolume returns without throwing; no
                    // return value is checked.
                    if (listener != null) {
                        listener.onCallback(0, "开始监听房间内用户的音量变化成功", new SsjjFNParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "开始监听房间内用户的音量变化失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    public static final String FUNC_GME_STOP_TRACKING_VOLUME = "gmeStopTrackingVolume";
    /**
     * Stops the tracking started by trackingVolumeLevel; it needs no arguments and reports success
     * whenever StopTrackingVolume returns without throwing.
     */
    public void stopTrackingVolume(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ITMGContext.GetInstance(activity).GetAudioCtrl().StopTrackingVolume();
                    if (listener != null) {
                        listener.onCallback(0, "停止监听房间内用户的音量变化成功", new SsjjFNParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "停止监听房间内用户的音量变化失败", new SsjjFNParams());
                    }
                }
            }
        });
    }


}

/*
 * Wraps voice recording, audio playback and speech-to-text behind methods that report to an
 * SsjjFNListener, mostly with code 0 for success and 1 for failure. Each call that takes a file
 * path first converts it, then goes through checkSoundFuncAvailable. That asks the SDK's
 * "checkPermissions" for whatever the path and action need, and the real work runs only when the
 * answer is code 0. Recording and playback state lives in the AudioRecordMgr and AudioPlayer
 * singletons. This class keeps only the recording event listener and an amplitude-polling timer.
 * Start, completion, failure and similar events (codes 10 to 16) reach the caller only through
 * listeners installed by setRecordVoiceListener and setPlayVoiceListener.
 */
package com.lanvelor.fnsdk.tool.fnsound.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.util.Ut;
import com.lanvelor.fnsdk.core.util.common.file.FNFilePathUtils;
import com.lanvelor.fnsdk.tool.fnsound.FNToolConfig;
import com.lanvelor.fnsdk.tool.fnsound.utils.FilePathUtil;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SoundMgr {

    /**
     * Bound to the main looper so that amplitude ticks from the Timer thread reach
     * recordVoiceListener on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Event codes sent through the record and play listeners. CODE_ON_START, CODE_ON_COMPLETION
     * and CODE_ON_FAIL are shared by both kinds of event.
     */
    private static final int CODE_ON_START = 10;        // 开始
    private static final int CODE_ON_RECORDING = 11;        // 正在录音
    private static final int CODE_ON_COMPLETION = 12;        // 正常结束
    private static final int CODE_ON_FAIL = 13;        // 失败
    private static final int CODE_ON_CANCEL = 14;        // 取消录音
    private static final int CODE_ON_TIMEOUT = 15;        // 录音超时
    private static final int CODE_ON_STOP = 16;     // 停止播放回调

    /**
     * SpeechToText is a process-wide singleton, so each new SoundMgr calls init again on that same
     * shared instance with its own credentials.
     */
    public SoundMgr(String appId, String appKey) {
        SpeechToText.getInstance().init(appId, appKey);
    }

    //=================================SOUND TO TEXT START===============================================

    /**
     * 将语音转换为文字（百度接口）
     */
    public void baiduSpeechToText(final Context context, SsjjFNParams param, final SsjjFNListener listener) {
        String voicePath = param.get("voicePath", "");
        // The path is converted before the permission check, so the private-or-public decision is
        // made on the converted path and not the raw one.
        final String path = FilePathUtil.convertUnifiedRootPath(context, voicePath); // 统一根目录参数
        // The cast requires context to be an Activity. With TYPE_SD_CARD, a private path is
        // answered with code 0 at once and no request is made.
        checkSoundFuncAvailable((Activity) context, param, PermissionType.TYPE_SD_CARD, path, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 0) {
                    // Defaults are format "amr" and a rate of 8000, which match the two-argument
                    // SpeechToText overload.
                    String format = param.get("format", "amr");
                    int rate = param.get("rate", 8000);
                    // The legal form of the path is computed only after permission is granted, and
                    // it is what the recognizer receives.
                    String to = FNFilePathUtils.transformPathToLegal(context, path);
                    SpeechToText.getInstance().speechToText(to, format, rate, new SsjjFNListener() {
                        @Override
                        public void onCallback(int code, String msg, SsjjFNParams param) {
                            // This param is the recognizer's result and shadows the request param.
                            // On failure it has no "result" key, so the text falls back to "".
                            String sText = param.get("result");
                            SsjjFNParams params = new SsjjFNParams();
                            sText = sText == null ? "" : sText.trim();

                            // 去掉末尾的逗号
                            if (sText.length() > 1) {
                                // Only one trailing comma, full-width or ASCII, is removed. For
                                // example "你好，" (length 3) becomes "你好". A lone "," is kept,
                                // because length must exceed 1.
                                char last_text = sText.charAt(sText.length() - 1);
                                sText = (last_text == '，' || last_text == ',') ? sText.substring(0, sText.length() - 1) : sText;
                            }
                            params.put("text", sText);
                            if (listener != null) {
                                // The recognizer's own code and message pass through unchanged, so
                                // a failure arrives as code 1 with "text" set to "".
                                listener.onCallback(code, msg, params);
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        // Any non-zero permission result is reported as code 1 with a fixed
                        // message. The permission module's own code and message are dropped.
                        listener.onCallback(1, "user no agree permission", new SsjjFNParams());
                    }
                }
            }
        });
    }

    //=================================SOUND TO TEXT END===============================================


    //=================================RECORD VOICE START===============================================

    /**
     * 开始录音
     */
    public void startRecordVoice(final Context context, final SsjjFNParams param, final SsjjFNListener listener) {
        String categorySavePath = param.get("savePath", "");
        // A missing or empty savePath fails at once with null data, before any permission request.
        if (categorySavePath == null || categorySavePath.isEmpty()) {
            if (listener != null) {
                listener.onCallback(1, "savePath参数为空", null);
            }
            return;
        }

        final String path = FilePathUtil.convertUnifiedRootPath(context, categorySavePath); // 统一根目录参数
        // Recording always asks for the microphone. Storage permissions are added only when the
        // converted path is not private.
        checkSoundFuncAvailable((Activity) context, param, PermissionType.TYPE_RECORD_AND_SD_CARD, path, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 0) {
                    // Defaults are a 30000 ms timeout, a sample rate of 8000, brate 64, formatType
                    // "1" and 1 channel. They are passed to AudioRecordMgr unchanged.
                    int timeOutMs = param.get("timeOutMs", 30 * 1000);
                    int sampleRate = param.get("sampleRate", 8000);
                    int brate = param.get("brate", 64);
                    String formatType = param.get("formatType", "1");
                    int channel = param.get("channel", 1);
                    String to = FNFilePathUtils.transformPathToLegal(context, path);
                    // The format implementation is chosen before record is called, so the
                    // requested formatType applies to this recording.
                    AudioRecordMgr.getInstance().createAudioImpl(formatType);
                    AudioRecordMgr.getInstance().record(to, timeOutMs, sampleRate, brate, channel);

                    // Both default to -1. Any period of zero or less turns polling off, and a
                    // level of -1 is passed through to getAmplitudeParams as is.
                    int getAmplitudePeriod = param.get("getAmplitudePeriod", -1);  // 获取振幅的间隔时间
                    final int amplitudeMaxLevel = param.get("amplitudeMaxLevel", -1);  // 振幅分几个等级
                    if (getAmplitudePeriod > 0) {
                        // A previous poll timer is cancelled before the new one replaces it.
                        cancelTimer();
                        timerForGetAmplitude = new Timer();
                        // The first tick comes after 30 ms and then every period ms. For example,
                        // a period of 200 gives ticks at 30, 230, 430 ms and so on, until
                        // cancelTimer runs.
                        timerForGetAmplitude.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Ticks arriving after stop, or before a listener is set,
                                        // are skipped silently. The timer itself keeps running
                                        // until cancelTimer runs.
                                        if (recordVoiceListener == null)
                                            return;
                                        if (!AudioRecordMgr.getInstance().isRecording())
                                            return;
                                        // The amplitude is read on the main thread, at the moment
                                        // the posted runnable runs, not when the timer fired.
                                        SsjjFNParams outParams = AudioRecordMgr.getInstance().getAmplitudeParams(amplitudeMaxLevel);
                                        recordVoiceListener.onCallback(CODE_ON_RECORDING, "onRecording", outParams);
                                    }
                                });
                            }
                        }, 30, getAmplitudePeriod);
                    }

                    if (listener != null) {
                        // Code 0 here only means that record was called. Start, completion,
                        // failure and timeout are reported separately through recordVoiceListener.
                        listener.onCallback(0, "succ", null);
                    }
                } else {
                    if (listener != null) {
                        listener.onCallback(1, "user no agree permission", new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 停止录音
     *
     * @param param    不用
     * @param listener 不用
     */
    public void stopRecordVoice(SsjjFNParams param, SsjjFNListener listener) {
        // The poll timer is cancelled here as well as when the recorder fires onSucc,
        // onFail, onCancel or onTimeOut.
        cancelTimer();
        AudioRecordMgr.getInstance().stop();
        if (listener != null) {
            listener.onCallback(0, "succ", null);
        }
    }

    /**
     * 结束录音
     */
    public void finishRecordVoice(SsjjFNParams param, SsjjFNListener listener) {
        // Like stopRecordVoice, this always reports code 0 to the listener, whatever the recorder
        // does.
        cancelTimer();
        AudioRecordMgr.getInstance().finish();
        if (listener != null) {
            listener.onCallback(0, "succ", null);
        }
    }

    /**
     * 取消录音
     */
    public void cancelRecordVoice(SsjjFNParams param, SsjjFNListener listener) {
        // The CODE_ON_CANCEL event, if the recorder raises one, goes to recordVoiceListener and
        // not to this listener.
        cancelTimer();
        AudioRecordMgr.getInstance().cancel();
        if (listener != null) {
            listener.onCallback(0, "succ", null);
        }
    }

    /**
     * 获取录音的振幅
     *
     * @return 录音的振幅
     */
    public String getRecordVoiceAmplitude(SsjjFNParams param, SsjjFNListener listener) {
        if (listener != null) {
            // The listener receives the params built with level -1, while the return value is the
            // raw amplitude as a string. These are two separate reads of the recorder.
            SsjjFNParams outParams = AudioRecordMgr.getInstance().getAmplitudeParams(-1);
            listener.onCallback(0, "succ", outParams);
        }
        return AudioRecordMgr.getInstance().getAmplitude() + "";
    }

    /**
     * 是否在录音
     */
    public String isRecordingVoice(SsjjFNParams param, SsjjFNListener listener) {
        boolean flag = AudioRecordMgr.getInstance().isRecording();
        if (listener != null) {
            // Code 0 means recording and 1 means not recording. The return value is "true" or
            // "false".
            listener.onCallback(flag ? 0 : 1, "", null);
        }
        return flag + "";
    }

    /**
     * 获取当前录音的存放路径
     */
    public String getRecordingSavePath(SsjjFNParams param, SsjjFNListener listener) {
        if (listener != null) {
            listener.onCallback(0, "succ", null);
        }
        // The listener always gets code 0 with null data; only the return value carries the path.
        return AudioRecordMgr.getInstance().getSavePath();
    }

    /**
     * Read each time an event or amplitude tick arrives, so reassigning it takes effect for the
     * next event. While it is null, those events are dropped.
     */
    public SsjjFNListener recordVoiceListener;
    /**
     * Non-null only while a polling task is scheduled; cancelTimer resets it to null.
     */
    private Timer timerForGetAmplitude;  // 获取音量的定时器

    public void setRecordVoiceListener(SsjjFNParams param, SsjjFNListener listener) {
        this.recordVoiceListener = listener;
        // Each call installs a new adapter on AudioRecordMgr. The adapter reads the
        // recordVoiceListener field, not the captured parameter.
        AudioRecordMgr.getInstance().setListener(new AudioRecorderListener() {
            @Override
            public void onTimeOut(String savePath, long fileTimeMilliSecond, int timeOutSecond) {
                checkListener(recordVoiceListener);
                cancelTimer();
                System.out.println("fnsdktimeout");
                if (recordVoiceListener != null) {
                    SsjjFNParams ssjjFNParams = new SsjjFNParams();
                    ssjjFNParams.put("savePath", savePath);
                    ssjjFNParams.put("duration", fileTimeMilliSecond + "");
                    ssjjFNParams.put("maxTime", timeOutSecond + "");
                    recordVoiceListener.onCallback(CODE_ON_TIMEOUT, "onTimeOut", ssjjFNParams);
                }
            }

            @Override
            public void onSucc(String savePath, long fileTimeMilliSecond) {
                checkListener(recordVoiceListener);
                cancelTimer();
                System.out.println("fnsdksucc");
                if (recordVoiceListener != null) {
                    System.out.println("fnsdknull");
                    SsjjFNParams ssjjFNParams = new SsjjFNParams();
                    ssjjFNParams.put("savePath", savePath);
                    ssjjFNParams.put("duration", fileTimeMilliSecond + "");
                    recordVoiceListener.onCallback(CODE_ON_COMPLETION, "onCompletion", ssjjFNParams);
                }
            }

            @Override
            public void onStart(String savePath) {
                checkListener(recordVoiceListener);
                if (recordVoiceListener != null) {
                    SsjjFNParams ssjjFNParams = new SsjjFNParams();
                    ssjjFNParams.put("savePath", savePath);
                    recordVoiceListener.onCallback(CODE_ON_START, "onStart", ssjjFNParams);
                }
            }

            @Override
            public void onFail(String savePath) {
                checkListener(recordVoiceListener);
                cancelTimer();
                if (recordVoiceListener != null) {
                    SsjjFNParams ssjjFNParams = new SsjjFNParams();
                    ssjjFNParams.put("savePath", savePath);
                    recordVoiceListener.onCallback(CODE_ON_FAIL, "onFail", ssjjFNParams);
                }
            }

            @Override
            public void onCancel(String savePath) {
                checkListener(recordVoiceListener);
                cancelTimer();
                if (recordVoiceListener != null) {
                    SsjjFNParams ssjjFNParams = new SsjjFNParams();
                    ssjjFNParams.put("savePath", savePath);
                    recordVoiceListener.onCallback(CODE_ON_CANCEL, "onCancel", ssjjFNParams);
                }
            }
        });
    }

    /**
     * Safe to call repeatedly. The field is nulled because a cancelled java.util.Timer cannot
     * schedule again, so each start needs a new Timer.
     */
    private void cancelTimer() {
        if (timerForGetAmplitude != null) {
            timerForGetAmplitude.cancel();
            timerForGetAmplitude = null;
        }
    }

    //=================================RECORD VOICE END===============================================


    //=================================PLAY VOICE START===============================================

    /**
     * 开始播放音频
     */
    public void startPlayVoice(final Context context, SsjjFNParams param, final SsjjFNListener listener) {
        String voicePath = param.get("voicePath", "");
        // An empty voicePath fails with null data before any path conversion or permission check.
        if (voicePath == null || voicePath.isEmpty()) {
            if (listener != null) {
                listener.onCallback(1, "voicePath参数为空", null);
            }
            return;
        }

        final String path = FilePathUtil.convertUnifiedRootPath(context, voicePath); // 统一根目录参数

        checkSoundFuncAvailable((Activity) context, param, PermissionType.TYPE_SD_CARD, path, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 0) {
                    String realPath = FNFilePathUtils.transformPathToLegal(context, path);
                    // Existence is checked on the converted path, and that converted path is what
                    // the error message shows.
                    boolean exists = (new File(realPath)).exists();
                    if (!exists) {
                        if (listener != null) {
                            listener.onCallback(1, "文件不存在：" + realPath, null);
                        }
                        return;
                    }

                    // Code 0 follows right after play is called. Playback events arrive only
                    // through the listener set by setPlayVoiceListener.
                    AudioPlayer.getInstance().play(realPath);
                    if (listener != null) {
                        listener.onCallback(0, "succ", null);
                    }
                } else {
                    if (listener != null) {
                        listener.onCallback(1, "user no agree permission", new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 停止播放音频
     *
     * @param param    无用
     * @param listener 无用
     */
    public void stopPlayVoice(SsjjFNParams param, SsjjFNListener listener) {
        AudioPlayer.getInstance().stop();
        if (listener != null) {
            listener.onCallback(0, "succ", null);
        }
    }

    /**
     * 获取当前播放音频文件的路径
     */
    public String getPlayingVoicePath(SsjjFNParams param, SsjjFNListener listener) {
        String playingVoicePath = AudioPlayer.getInstance().getAudioFile();
        // A null path from AudioPlayer is turned into "" for both the listener and the return
        // value.
        playingVoicePath = playingVoicePath == null ? "" : playingVoicePath;

        if (listener != null) {
            SsjjFNParams params = new SsjjFNParams();
            params.put("playingVoicePath", playingVoicePath);
            listener.onCallback(0, "", params);
        }

        return playingVoicePath;
    }

    /**
     * 是否在播放音频
     */
    public String isPlayingVoice(SsjjFNParams param, SsjjFNListener listener) {
        final boolean playFlag = AudioPlayer.getInstance().isPlaying();
        if (listener != null) {
            // Code 0 means playing and 1 means not playing. The return value is "true" or "false".
            listener.onCallback(playFlag ? 0 : 1, "", null);
        }
        return playFlag + "";
    }

    public void setPlayVoiceListener(SsjjFNParams param, final SsjjFNListener callback) {
        // This replaces any previous AudioPlayer listener. Each event reads the file path from
        // AudioPlayer at the moment the event fires.
        AudioPlayer.getInstance().setListener(new AudioPlayer.AudioPlayerListener() {
            @Override
            public void onStop() {
                checkListener(callback);
                if (callback != null) {
                    SsjjFNParams params = new SsjjFNParams();
                    params.put("voicePath", AudioPlayer.getInstance().getAudioFile());
                    callback.onCallback(CODE_ON_STOP, "onStop", params);
                }
            }

            @Override
            public void onCompletion() {
                checkListener(callback);
                if (callback != null) {
                    SsjjFNParams params = new SsjjFNParams();
                    params.put("voicePath", AudioPlayer.getInstance().getAudioFile());
                    callback.onCallback(CODE_ON_COMPLETION, "onCompletion", params);
                }
            }

            @Override
            public void onFail() {
                checkListener(callback);
                if (callback != null) {
                    SsjjFNParams params = new SsjjFNParams();
                    params.put("voicePath", AudioPlayer.getInstance().getAudioFile());
                    callback.onCallback(CODE_ON_FAIL, "onFail", params);
                }
            }

            @Override
            public void onStart() {
                checkListener(callback);
                if (callback != null) {
                    SsjjFNParams params = new SsjjFNParams();
                    params.put("voicePath", AudioPlayer.getInstance().getAudioFile());
                    callback.onCallback(CODE_ON_START, "onStart", params);
                }
            }
        });
    }

    //=================================PLAY VOICE END===============================================

    private static void checkListener(SsjjFNListener listener) {
        // Only logs the listener and the current thread. It never rejects or changes anything.
        LogUtil.i("check listener is " + listener + ", onThread: " + Thread.currentThread());
    }

    //=================================PERMISSION START===============================================

    private enum PermissionType {
        TYPE_RECORD_AND_SD_CARD, TYPE_SD_CARD
    }

    /**
     * 检测语音权限（录音权限和sd卡权限）
     */
    private void checkSoundFuncAvailable(final android.app.Activity context, SsjjFNParams param, PermissionType type, String path, final SsjjFNListener callback) {
        // The app label is inserted into each permission message through formatString.
        String appName = getAppName(context);

        SsjjFNParams params = new SsjjFNParams();
        String lang = param.get("lang", "");

        // The explain-dialog keys are added only when FNToolConfig enables them. The rationale
        // texts below are always added.
        if (FNToolConfig.isShowPermissionExplainDialog) {
            params.put("needShowCustomExplainDialog", "true"); // 需要弹出说明对话框
            params.put("explainTitle", getString(context, "permission_dialog_explain_title", lang));
            params.put("explainNegativeBtnText", getString(context, "permission_dialog_explain_cancel_btn", lang));
            params.put("explainPositiveBtnText", getString(context, "permission_dialog_explain_confirm_btn", lang));
        }

        params.put("title", getString(context, "permission_dialog_rational_title", lang));
        params.put("btnCancelTxt", getString(context, "permission_dialog_rational_cancel_btn", lang));
        params.put("btnOkTxt", getString(context, "permission_dialog_rational_confirm_btn", lang));

        if (type == PermissionType.TYPE_RECORD_AND_SD_CARD) {
            // A private path needs no storage permission, so recording there asks only for
            // RECORD_AUDIO.
            if (FNFilePathUtils.isPrivatePath(context, path)) {
                // private path
                if (FNToolConfig.isShowPermissionExplainDialog) {
                    params.put("explainMsg", formatString(context, "permission_dialog_explain_microphone_permission", lang, appName));
                }
                params.put("msg", formatString(context, "permission_dialog_rational_microphone_permission", lang, appName));
                params.put("permissions", Manifest.permission.RECORD_AUDIO);
            } else {
                // public path
                if (FNToolConfig.isShowPermissionExplainDialog) {
                    params.put("explainMsg", formatString(context, "permission_dialog_explain_microphone_and_sdcard_permission", lang, appName));
                }
                params.put("msg", formatString(context, "permission_dialog_rational_microphone_and_sdcard_permission", lang, appName));
                // Permissions are joined with "|" into one string for the permission module.
                params.put("permissions", Manifest.permission.WRITE_EXTERNAL_STORAGE + "|" + Manifest.permission.READ_EXTERNAL_STORAGE + "|" + Manifest.permission.RECORD_AUDIO);
            }
        } else if (type == PermissionType.TYPE_SD_CARD) {
            // A private path returns code 0 straight away and never reaches the SDK invoke.
            if (FNFilePathUtils.isPrivatePath(context, path)) {
                // private path
                if (callback != null) {
                    callback.onCallback(0, "do not need permission", new SsjjFNParams());
                }
                return;
            } else {
                // public path
                if (FNToolConfig.isShowPermissionExplainDialog) {
                    params.put("explainMsg", formatString(context, "permission_dialog_explain_sdcard_permission", lang, appName));
                }
                params.put("msg", formatString(context, "permission_dialog_rational_sdcard_permission", lang, appName));
                // Only when both the target SDK and the running OS are at TIRAMISU (API 33) or
                // above is READ_EXTERNAL_STORAGE replaced by READ_MEDIA_AUDIO.
                if (Ut.getTargetVersion(context) >= Build.VERSION_CODES.TIRAMISU && Ut.getOsVersion() >= Build.VERSION_CODES.TIRAMISU) {
                    params.put("permissions", Manifest.permission.WRITE_EXTERNAL_STORAGE + "|" + Manifest.permission.READ_MEDIA_AUDIO);
                } else {
                    params.put("permissions", Manifest.permission.WRITE_EXTERNAL_STORAGE + "|" + Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        }

        // The system request dialog is always asked for, whichever path or type applies.
        params.put("needShowCustomRequestDialog", "true"); // 需要弹出请求系统对话框

        // The permission module's code, message and data are forwarded unchanged. The callers
        // treat code 0 as granted.
        SsjjFNSDK.getInstance().invoke(context, "checkPermissions", params, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (callback != null) {
                    callback.onCallback(code, msg, data);
                }
            }
        });
    }

    /**
     * 格式化字符串
     *
     * @param key    如#strings.xml中的hello_world
     * @param lang   指定语言（如果为空或为null,则采用系统当前语言）
     * @param format 内容参数
     */
    public static String formatString(Context con, String key, String lang, String format) {
        // The resource text is the format pattern and the value is its argument. An unknown key
        // gives an empty pattern, so the result is "".
        return String.format(getString(con, key, lang), format);
    }

    /**
     * 自定义多语言支持
     * 会获取strings.xml中对应名字的字符
     *
     * @param key  如#strings.xml中的hello_world
     * @param lang 指定语言（如果为空或为null,则采用系统当前语言）
     */
    public static String getString(Context con, String key, String lang) {
        // Returns "" for a null context or a missing resource, and never throws.
        if (con == null) {
            return "";
        }
        int id = Ut.getResourceIdentifier(con, "string", key);
        if (id <= 0) {
            return "";
        }
        if (Ut.isStringEmpty(lang)) {
            // An empty or null lang uses the context's current configuration.
            return con.getResources().getString(id);
        } else {
            try {
                String lan = lang;
                String country = "";
                // "zh-CN" gives "zh" and "CN", "en_US" gives "en" and "US", and "en" gives "en"
                // with no country. "a-b-c" splits into three parts, which clears both and yields
                // the root locale.
                if (lang.contains("-")) {
                    String[] lanArr = lang.split("-");
                    if (lanArr.length == 2) {
                        lan = lanArr[0];
                        country = lanArr[1];
                    } else {
                        lan = "";
                    }
                } else if (lang.contains("_")) {
                    String[] lanArr = lang.split("_");
                    if (lanArr.length == 2) {
                        lan = lanArr[0];
                        country = lanArr[1];
                    } else {
                        lan = "";
                    }
                }

                // The configuration is copied, so the context's own configuration stays as it was.
                // Only the derived context uses the requested locale.
                Configuration config = new Configuration(con.getResources().getConfiguration());
                Locale locale = new Locale(lan, country);
                config.setLocale(locale);
                Context tightContext = con.createConfigurationContext(config);
                String res = tightContext.getResources().getString(id);
                return res;
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Returns the application label, or "" if the package lookup throws NameNotFoundException.
     */
    private String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String appName;

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            CharSequence charSequence = packageManager.getApplicationLabel(packageInfo.applicationInfo);
            appName = charSequence.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appName = "";
        }
        return appName;
    }

    //=================================PERMISSION END===============================================
}

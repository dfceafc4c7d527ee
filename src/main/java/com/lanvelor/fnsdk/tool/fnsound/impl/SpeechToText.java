/*
 * Exposes an eagerly created singleton that passes credentials and recognition requests on to
 * BDSpeechRecognition. Its success or failure is turned into an SsjjFNListener callback: code 0
 * with the text under "result", or code 1 with the failure message and empty params.
 */
package com.lanvelor.fnsdk.tool.fnsound.impl;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

public class SpeechToText {
    private static SpeechToText instance;

    static {
        instance = new SpeechToText();
    }

    public static SpeechToText getInstance() {
        return instance;
    }

    private SpeechToText() {
    }

    public void init(String appId, String appKey) {
        BDSpeechRecognition.getInstance().init(appId, appKey);
    }

    /**
     * Uses the defaults "amr" at 8000.
     */
    public void speechToText(String voiceFile, SsjjFNListener listener) {
        speechToText(voiceFile, "amr", 8000, listener);
    }

    /**
     * 语音转文字
     *
     * @param voiceFile 音频文件路径
     * @param format    音频格式
     */
    public void speechToText(String voiceFile, String format, int sampleRate, SsjjFNListener listener) {
        // The format and sample rate are passed unchanged. A null listener means the result is
        // ignored.
        BDSpeechRecognition.getInstance().recognize(voiceFile, format, sampleRate, new BDSpeechRecognition.BDSpeechRecognitionListener() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    SsjjFNParams param = new SsjjFNParams();
                    param.put("result", result);
                    listener.onCallback(0, "转换成功", param);
                }
            }

            @Override
            public void onFail(String msg) {
                if (listener != null) {
                    listener.onCallback(1, msg, new SsjjFNParams());
                }
            }
        });
    }
}

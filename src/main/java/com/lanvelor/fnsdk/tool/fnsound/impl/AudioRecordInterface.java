package com.lanvelor.fnsdk.tool.fnsound.impl;

/**
 * 录音实现（AMR 或 WAV/PCM）
 */
public interface AudioRecordInterface {

    String getSavePath();

    void record(String savePath);

    void record(String savePath, int timeOutMs, int sampleRate, int brate, int channel);

    void stop();

    void cancel();

    void finish();

    boolean isRecording();

    int getAmplitude();

    void setListener(AudioRecorderListener recorderListener);
}

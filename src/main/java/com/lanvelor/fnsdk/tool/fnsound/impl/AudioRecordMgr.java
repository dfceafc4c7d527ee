/*
 * Fronts one recorder implementation chosen at runtime: createAudioImpl picks a WAV or AMR
 * recorder by type code. Every AudioRecordInterface call is passed to that recorder, or returns a
 * default when none exists yet. The listener is kept here so it carries over to each newly created
 * implementation. getAmplitudeParams turns the current amplitude into a level on a scale the
 * caller chooses.
 */
package com.lanvelor.fnsdk.tool.fnsound.impl;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNParams;

public class AudioRecordMgr implements AudioRecordInterface {
	
	private static AudioRecordMgr mInstance = new AudioRecordMgr();
	private AudioRecordInterface audioRecordImpl = null;
	private AudioRecorderListener mAudioRecorderListener = null;
	private SsjjFNParams amplitudeParams;

	public static AudioRecordMgr getInstance(){
		return mInstance;
	}

	public void createAudioImpl(String type) {
		// Asking for the kind already in use keeps the existing instance; switching kinds cancels
		// a running take first.
		if ("2".equals(type) || "3".equals(type)) {
			LogUtil.i("wav 格式录制");
			if (null != audioRecordImpl && audioRecordImpl instanceof AudioRecordWav) {
				return;
			}
			if (null != audioRecordImpl && audioRecordImpl.isRecording())
				audioRecordImpl.cancel();
			audioRecordImpl = new AudioRecordWav(type);
		}else {
			LogUtil.i("arm 格式录制");
			if (null != audioRecordImpl && audioRecordImpl instanceof AudioRecordAmr) {
				return;
			}
			if (null != audioRecordImpl && audioRecordImpl.isRecording())
				audioRecordImpl.cancel();
			audioRecordImpl = new AudioRecordAmr();
		}
		audioRecordImpl.setListener(mAudioRecorderListener);
	}

	@Override
	public String getSavePath() {
		if (audioRecordImpl != null)
			return audioRecordImpl.getSavePath();
		return null;
	}

	@Override
	public void record(String savePath) {
		if (audioRecordImpl != null)
			audioRecordImpl.record(savePath);
	}

	@Override
	public void record(String savePath, int timeOutMs, int sampleRate, int brate, int channel) {
		if (audioRecordImpl != null)
			audioRecordImpl.record(savePath, timeOutMs, sampleRate, brate, channel);

	}

	@Override
	public void stop() {
		if (audioRecordImpl != null)
			audioRecordImpl.stop();
	}

	@Override
	public void cancel() {
		if (audioRecordImpl != null)
			audioRecordImpl.cancel();

	}

	@Override
	public void finish() {
		if (audioRecordImpl != null)
			audioRecordImpl.finish();

	}

	@Override
	public boolean isRecording() {
		if (audioRecordImpl != null)
			return audioRecordImpl.isRecording();
		return false;
	}

	@Override
	public int getAmplitude() {
		if (audioRecordImpl != null)
			return audioRecordImpl.getAmplitude();
		return 0;
	}

	/**
	 * The same SsjjFNParams object is updated and returned on every call, so a held reference sees
	 * later values; a negative level count skips the level entry.
	 */
	public SsjjFNParams getAmplitudeParams(int amplitudeLevelCount) {

		int amplitude = getAmplitude();
		if (null == amplitudeParams) {
			amplitudeParams = new SsjjFNParams();
		}
		amplitudeParams.putObj("amplitude", amplitude);

		if (audioRecordImpl instanceof AudioRecordAmr) {
			//-1 表示只返回原始音量大小, 否则按给定等级数换算音量等级
			if (amplitudeLevelCount != -1 && amplitudeLevelCount >= 0) {
				// AMR uses the recorder's 0..32767 peak range: amplitude 16384 with 10 levels
				// gives 163840 / 32767 = 5.
				int amplitudeLevel = amplitude * amplitudeLevelCount / 32767;

				amplitudeParams.putObj("amplitudeLevel", amplitudeLevel);
			}
			LogUtil.i("AudioRecordAmr amplitude:" + amplitude + "   " + amplitude * amplitudeLevelCount / 32767);
		}else {
			if (amplitudeLevelCount != -1 && amplitudeLevelCount >= 0) {
				// Scaled by 90, shifted down by one, then clamped to 0..amplitudeLevelCount:
				// amplitude 45 with 10 levels gives 450 / 90 - 1 = 4, and amplitude 0 gives -1,
				// clamped to 0.
				int amplitudeLevel = amplitude * amplitudeLevelCount / 90 -1;
				amplitudeLevel = amplitudeLevel <= amplitudeLevelCount ? amplitudeLevel : amplitudeLevelCount;
				amplitudeLevel = amplitudeLevel < 0 ? 0: amplitudeLevel;

				amplitudeParams.putObj("amplitudeLevel", amplitudeLevel);
				LogUtil.i("AudioRecordWav amplitude:" + amplitude + "   " + amplitudeLevel);
			}
		}

		return amplitudeParams;
	}

	@Override
	public void setListener(AudioRecorderListener recorderListener) {
		// Stored even before an implementation exists, so createAudioImpl can attach it later.
		mAudioRecorderListener = recorderListener;
		if (audioRecordImpl != null)
			audioRecordImpl.setListener(mAudioRecorderListener);
	}


}

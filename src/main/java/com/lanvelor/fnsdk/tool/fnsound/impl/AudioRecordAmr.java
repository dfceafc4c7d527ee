/*
 * Records microphone audio to a raw AMR-NB file with MediaRecorder and reports the outcome to one
 * AudioRecorderListener. record cancels any previous take, stops playback, creates the target file
 * and starts the recorder. finish reports the file and its duration, cancel deletes it, and an
 * optional maximum duration ends the take through onTimeOut. stop is the teardown step the others
 * share, and finish and cancel send listener events only for a take that was still running.
 */
package com.lanvelor.fnsdk.tool.fnsound.impl;

import android.media.MediaRecorder;

import com.lanvelor.fnsdk.core.LogUtil;

import java.io.File;

public class AudioRecordAmr implements AudioRecordInterface {
	
	/**
	 * Only the max-duration event is acted on; the recorder sends it only after setMaxDuration was
	 * set below.
	 */
	private MediaRecorder.OnInfoListener mInfoListener = new MediaRecorder.OnInfoListener() {
		
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
				onTimeOut();
			}
		}
	};
	
	private AudioRecorderListener mRecorderListener = null;
	
	private int mTimeOutMs = -1;
	private String mSavePath = null;
	private volatile boolean mIsRecording = false;
	private MediaRecorder mRecorder = null;
	private File mSaveFile = null;
	private long mStartTime = 0;
	private long mDuration = 0;
	private int mSampleRate = 8000;
	private int mBrate = 64;
	
	public AudioRecordAmr() {
	}

	@Override
	public String getSavePath() {
		return mSavePath;
	}

	@Override
	public void record(String savePath) {
		this.record(savePath, -1, 8000, 64, 1);
	}
	
	@Override
	public void record(String savePath, int timeOutMs, int sampleRate, int brate, int channel) {
		// Cancelling first releases any running recorder and deletes the previous take's file
		// before the fields are overwritten.
		cancel();
		
		AudioPlayer.getInstance().stop();
		
		mTimeOutMs = timeOutMs;
		mSavePath = savePath;
		mSaveFile = new File(savePath);
		
		mSampleRate = sampleRate;
		mBrate = brate;

		if (!mSaveFile.exists()) {
			if (mSaveFile.getParentFile() != null && !mSaveFile.getParentFile().exists()) {
				mSaveFile.getParentFile().mkdirs();
			}
			
			try {
				mSaveFile.createNewFile();
				
				LogUtil.i("****save path:" + mSaveFile.getAbsolutePath());
			} catch (Exception e) {
				LogUtil.e("****create file error");
				e.printStackTrace();
			}
		}

		if (mSampleRate < 8000) {
			mSampleRate = 8000;
		}

		if (mBrate < 1) {
			mBrate = 1;
		}

		mRecorder = new MediaRecorder();
		
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setAudioChannels(channel);
			mRecorder.setAudioSamplingRate(mSampleRate);
			mRecorder.setAudioEncodingBitRate(mBrate);
			mRecorder.setOutputFile(mSaveFile.getAbsolutePath());
			// Timeouts of 100 ms or less, including the default -1, mean no time limit and no info
			// listener.
			if (mTimeOutMs > 100) {
				mRecorder.setMaxDuration(mTimeOutMs);
				mRecorder.setOnInfoListener(mInfoListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			mRecorder.prepare();
			mRecorder.start();
			
			mStartTime = System.currentTimeMillis();
			mIsRecording = true;
			
			if(mRecorderListener != null) {
				mRecorderListener.onStart(savePath);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			mIsRecording = false;
			if(mRecorderListener != null) {
				mRecorderListener.onFail(savePath);
			}
		}
	}
	
	@Override
	public void stop() {
		mIsRecording = false;
		
		if(mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// release is in finally because MediaRecorder.stop can throw, for example right
				// after start, and the recorder must still be freed.
				mRecorder.release();
			}
			// Duration is whole seconds, truncated: a 2900 ms take gives 2.
			mDuration = (int)((System.currentTimeMillis() - mStartTime) / 1000);
		} else {
			mDuration = 0;
		}
		
		mRecorder = null;
		
	}
	
	@Override
	public void cancel() {
		boolean isRecording = mIsRecording;
		
		stop();
		
		if (mSaveFile != null && mSaveFile.exists() && !mSaveFile.isDirectory()) {
			LogUtil.i("****delete path:" + mSaveFile.getAbsolutePath());
			mSaveFile.delete();
		}
		
		mSaveFile = null;
		mDuration = 0;
		
		// onCancel fires only if a take was running; cancelling an idle recorder still deletes any
		// leftover file.
		if (isRecording && mRecorderListener != null) {
			mRecorderListener.onCancel(mSavePath);
		}
	}
	
	@Override
	public void finish() {
		boolean isRecording = mIsRecording;
		
		stop();
		
		String path = "";
		int duration = 0;
		// If the file is missing, onSucc gets an empty path and a duration of 0.
		if(mSaveFile != null && mSaveFile.exists()) {
			path = mSaveFile.getAbsolutePath();
			duration = (int) mDuration;
			
			mSaveFile = null;
		}
		
		if (isRecording && mRecorderListener != null) {
			mRecorderListener.onSucc(path, duration);
		}
	}
	
	/**
	 * Called from the recorder's info callback. mSaveFile is kept, so a later finish still clears
	 * it and a later cancel or record deletes it; neither fires a listener event, since stop has
	 * already cleared mIsRecording.
	 */
	private void onTimeOut() {
		stop();
		
		String path = "";
		int duration = 0;
		if(mSaveFile != null && mSaveFile.exists()) {
			path = mSaveFile.getAbsolutePath();
			duration = (int) mDuration;
		}
		
		if (mRecorderListener != null) {
			mRecorderListener.onTimeOut(path, duration, mTimeOutMs);
		}
	}

	@Override
	public boolean isRecording() {
		return mIsRecording;
	}
	
	@Override
	public int getAmplitude() {
		if(mIsRecording && mRecorder != null) {
			try {
				return mRecorder.getMaxAmplitude();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return 0;
	}
	
	@Override
	public void setListener(AudioRecorderListener recorderListener) {
		mRecorderListener = recorderListener;
	}
	
	public AudioRecorderListener getListener() {
		return mRecorderListener;
	}

}

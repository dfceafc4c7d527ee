package com.lanvelor.fnsdk.tool.fnsound.impl;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.LogUtil;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 16 位 PCM 录音（AudioRecord）。type "2" 写成 WAV（带 RIFF 头），"3" 写裸 PCM。
 * 事件与 AudioRecordAmr 相同：取消删除文件，结束回调 onSucc，超过 timeOutMs（大于 100 时）回调 onTimeOut；
 * 时长按秒计。
 */
public class AudioRecordWav implements AudioRecordInterface {

    private static final int WAV_HEADER_SIZE = 44;

    private final boolean mWavHeader;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private AudioRecorderListener mRecorderListener = null;
    private String mSavePath = null;
    private File mSaveFile = null;
    private volatile boolean mIsRecording = false;
    private AudioRecord mRecorder = null;
    private Thread mThread = null;
    private int mTimeOutMs = -1;
    private int mSampleRate = 8000;
    private int mChannel = 1;
    private long mStartTime = 0;
    private long mDuration = 0;
    private volatile int mAmplitude = 0;

    public AudioRecordWav(String type) {
        mWavHeader = "2".equals(type);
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
        cancel();
        AudioPlayer.getInstance().stop();
        mTimeOutMs = timeOutMs;
        mSavePath = savePath;
        mSaveFile = new File(savePath);
        mSampleRate = sampleRate < 8000 ? 8000 : sampleRate;
        mChannel = channel == 2 ? 2 : 1;
        mAmplitude = 0;
        try {
            File parent = mSaveFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            int channelConfig = mChannel == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
            int minBuf = AudioRecord.getMinBufferSize(mSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            final int bufSize = Math.max(minBuf, mSampleRate * mChannel * 2 / 10);
            mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufSize);
            final RandomAccessFile out = new RandomAccessFile(mSaveFile, "rw");
            out.setLength(0);
            if (mWavHeader) {
                out.write(new byte[WAV_HEADER_SIZE]);
            }
            mRecorder.startRecording();
            mStartTime = System.currentTimeMillis();
            mIsRecording = true;
            final AudioRecord recorder = mRecorder;
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    writeLoop(recorder, out, bufSize);
                }
            }, "fnsound-wav");
            mThread.start();
            if (mRecorderListener != null) {
                mRecorderListener.onStart(savePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mIsRecording = false;
            releaseRecorder();
            if (mRecorderListener != null) {
                mRecorderListener.onFail(savePath);
            }
        }
    }

    private void writeLoop(AudioRecord recorder, RandomAccessFile out, int bufSize) {
        byte[] buf = new byte[bufSize];
        try {
            while (mIsRecording) {
                int n = recorder.read(buf, 0, buf.length);
                if (n <= 0) {
                    continue;
                }
                out.write(buf, 0, n);
                mAmplitude = decibel(buf, n);
                if (mTimeOutMs > 100 && System.currentTimeMillis() - mStartTime >= mTimeOutMs) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTimeOut();
                        }
                    });
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.e("wav record: " + e);
        } finally {
            try {
                if (mWavHeader) {
                    writeWavHeader(out, mSampleRate, mChannel);
                }
                out.close();
            } catch (Exception e) {
                LogUtil.e("wav close: " + e);
            }
        }
    }

    /** 最近一段的音量：10*log10(均方)，约 0 到 90 */
    private static int decibel(byte[] buf, int len) {
        double sum = 0;
        int samples = len / 2;
        for (int i = 0; i + 1 < len; i += 2) {
            int s = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8));
            sum += (double) s * s;
        }
        if (samples == 0 || sum <= 0) {
            return 0;
        }
        return (int) (10 * Math.log10(sum / samples));
    }

    private static void writeWavHeader(RandomAccessFile out, int sampleRate, int channels) throws Exception {
        long dataLen = out.length() - WAV_HEADER_SIZE;
        int byteRate = sampleRate * channels * 2;
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes((int) (dataLen + 36)));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) channels));
        out.writeInt(Integer.reverseBytes(sampleRate));
        out.writeInt(Integer.reverseBytes(byteRate));
        out.writeShort(Short.reverseBytes((short) (channels * 2)));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataLen));
    }

    @Override
    public void stop() {
        boolean wasRecording = mRecorder != null;
        mIsRecording = false;
        Thread thread = mThread;
        mThread = null;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(2000);
            } catch (InterruptedException ignored) {
                // 录音线程会自己结束
            }
        }
        releaseRecorder();
        mDuration = wasRecording ? (System.currentTimeMillis() - mStartTime) / 1000 : 0;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (Exception ignored) {
                // 没有开始录音
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public void cancel() {
        boolean isRecording = mIsRecording;
        stop();
        if (mSaveFile != null && mSaveFile.exists() && !mSaveFile.isDirectory()) {
            mSaveFile.delete();
        }
        mSaveFile = null;
        mDuration = 0;
        if (isRecording && mRecorderListener != null) {
            mRecorderListener.onCancel(mSavePath);
        }
    }

    @Override
    public void finish() {
        boolean isRecording = mIsRecording;
        stop();
        String path = "";
        long duration = 0;
        if (mSaveFile != null && mSaveFile.exists()) {
            path = mSaveFile.getAbsolutePath();
            duration = mDuration;
            mSaveFile = null;
        }
        if (isRecording && mRecorderListener != null) {
            mRecorderListener.onSucc(path, duration);
        }
    }

    private void onTimeOut() {
        if (mRecorder == null) {
            return;
        }
        stop();
        String path = "";
        long duration = 0;
        if (mSaveFile != null && mSaveFile.exists()) {
            path = mSaveFile.getAbsolutePath();
            duration = mDuration;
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
        return mIsRecording ? mAmplitude : 0;
    }

    @Override
    public void setListener(AudioRecorderListener recorderListener) {
        mRecorderListener = recorderListener;
    }
}

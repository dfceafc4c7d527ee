package com.lanvelor.fnsdk.tool.tencent_gme_voice.tencent_api_helper;

import android.os.Handler;
import android.os.Looper;

import com.gme.TMG.ITMGContext;

/**
 * 语音引擎的驱动：在主线程每 33ms 调一次 Poll()，引擎的房间事件在 Poll 里回调。
 * 暂停与恢复跟随 Activity 的 onPause/onResume；创建之前调用它们什么也不做。
 */
public class EnginePollHelper {

    private static final int POLL_DELAY_MS = 33;

    private static EnginePollHelper sHelper;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mRunning;

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            ITMGContext.GetInstance(GMEAuthBufferHelper.getInstance().getActivity()).Poll();
            mHandler.postDelayed(this, POLL_DELAY_MS);
        }
    };

    public static synchronized void createEnginePollHelper() {
        if (sHelper == null) {
            sHelper = new EnginePollHelper();
        }
        sHelper.start();
    }

    public static synchronized void pauseEnginePollHelper() {
        if (sHelper != null) {
            sHelper.stop();
        }
    }

    public static synchronized void resumeEnginePollHelper() {
        if (sHelper != null) {
            sHelper.start();
        }
    }

    private void start() {
        mRunning = true;
        mHandler.removeCallbacks(mPoll);
        mHandler.post(mPoll);
    }

    private void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mPoll);
    }
}

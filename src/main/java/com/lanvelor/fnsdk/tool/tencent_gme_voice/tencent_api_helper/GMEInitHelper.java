/*
 * Starts the voice SDK on the UI thread for a given user and routes the SDK's room events to the
 * room helpers. Each init call first uninitialises the context, then installs the event delegate
 * before calling Init, so the new session's events reach it. Only a zero result stores the
 * activity and user ID in GMEAuthBufferHelper and creates the engine poll driver; other results
 * are only logged.
 */
package com.lanvelor.fnsdk.tool.tencent_gme_voice.tencent_api_helper;

import android.app.Activity;
import android.content.Intent;

import com.gme.TMG.ITMGContext;
import com.gme.TMG.ITMGType;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.tool.tencent_gme_voice.FNToolConfig;
import com.lanvelor.fnsdk.tool.tencent_gme_voice.LogCustomEventHelper;

/**
 * 语音SDK 初始化
 */
public class GMEInitHelper {

    //单例对象
    private static GMEInitHelper mInstance;
    //屏幕上下文对象
    private Activity mActivity;

    private GMEInitHelper() {
    }

    /**
     * 获取单例对象
     */
    public static GMEInitHelper getInstance() {
        if (mInstance == null) {
            synchronized (GMEInitHelper.class) {
                if (mInstance == null) {
                    mInstance = new GMEInitHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化
     */
    public void init(Activity activity, String openid) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set before unInit, because unInit and the delegate both resolve the SDK context
                // from this field.
                mActivity = activity;

                unInit();

                //获取 Context
                ITMGContext context = ITMGContext.GetInstance(mActivity);

                //设置回调
                context.SetTMGDelegate(itmgDelegate);

                //初始化
                int iResult = context.Init(FNToolConfig.appId, openid);
                if (iResult == 0) {
                    LogUtil.i("腾讯语音SDK初始化成功，appId = " + FNToolConfig.appId + ", uid = " + openid);

                    //保存必要参数
                    GMEAuthBufferHelper.getInstance().setGEMParams(mActivity, openid);

                    //创建驱动器
                    EnginePollHelper.createEnginePollHelper();

                    LogCustomEventHelper.logYDCustomEvent("gme_init_voice_sdk_succ", "");
                } else if (iResult == 1003) {//SDK已经初始化过，不要重复初始化
                    LogUtil.i("腾讯语音SDK已经初始化过了，无需重复初始化");

                    LogCustomEventHelper.logYDCustomEvent("gme_init_voice_sdk_inited", "");
                } else {
                    // Any result other than 0 or 1003 ends here, and its code becomes the event
                    // detail.
                    LogUtil.e("腾讯语音SDK初始化失败，错误码：" + iResult);

                    LogCustomEventHelper.logYDCustomEvent("gme_init_voice_sdk_fail", "err:" + iResult);
                }
            }
        });
    }

    private void unInit() {
        // Runs on every init, including the first, always before Init.
        ITMGContext.GetInstance(mActivity).Uninit();

        LogUtil.i("腾讯语音SDK反初始化成功");
    }

    //通知回调：
    private final ITMGContext.ITMGDelegate itmgDelegate = new ITMGContext.ITMGDelegate() {
        // Dispatches on event type with the most recently stored activity; event types not listed
        // here are ignored.
        @Override
        public void OnEvent(ITMGType.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
            if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM == eventType) {
                RoomManageHelper.getInstance().handleEnterRoomCallback(mActivity, data);
            } else if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM == eventType) {
                RoomManageHelper.getInstance().handleExitRoomCallback(mActivity, data);
            } else if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_USER_UPDATE == eventType) {
                RoomStateHelper.getInstance().handleRoomUserUpdate(mActivity, data);
            } else if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_USER_VOLUMES == eventType) {
                RoomStateHelper.getInstance().handleUserVolumeUpdate(mActivity, data);
            }
        }
    };
}

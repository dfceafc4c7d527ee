/*
 * Bridges the host SDK's string-tagged function calls to the voice helpers, and passes login, role
 * and lifecycle events on to them. isSurportFunc reports which tags exist. invoke routes each tag,
 * with its activity, params and listener, to a singleton helper for rooms, room state, capture or
 * playback. init or login stores the activity that logLoginFinish later uses to start the engine
 * on the UI thread with the logged-in uid, so one of them must run first. onResume and onPause
 * pause and resume the engine poll helper, and the other platform hooks do nothing here.
 */
package com.lanvelor.fnsdk.tool.tencent_gme_voice;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.tool.tencent_gme_voice.tencent_api_helper.AudioCaptureHelper;
import com.lanvelor.fnsdk.tool.tencent_gme_voice.tencent_api_helper.AudioPlayHelper;
import com.lanvelor.fnsdk.tool.tencent_gme_voice.tencent_api_helper.EnginePollHelper;
import com.lanvelor.fnsdk.tool.tencent_gme_voice.tencent_api_helper.GMEInitHelper;
import com.lanvelor.fnsdk.tool.tencent_gme_voice.tencent_api_helper.RoomManageHelper;
import com.lanvelor.fnsdk.tool.tencent_gme_voice.tencent_api_helper.RoomStateHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FNToolAdapter extends SsjjFNAdapter
{
    //语音--设置房间状态回调
    public static final String FUNC_GME_SET_CALLBACK_ROOM_STATE = "setCallbackGmeRoomState";

    /**
     * Activity saved by init or login; logLoginFinish dereferences it, so it stays null until one
     * of those has run.
     */
    private Activity mActivity = null;

    /**
     * Player and role values copied from the host's log callbacks and OAuth data; each starts
     * empty and keeps the last value written.
     */
    private String mUid = ""; // uid
    private String mUsername = "";
    private String mServerId = "";
    private String mRoleId = "";
    private String mRoleName = "";
    private String mRoleLevel = "";

    /**
     * Reports, ignoring case, whether invoke has a branch for the tag: "GMEENTERROOM" gives true
     * and an unknown tag gives false. This list must match invoke's branches, or the host is told
     * a tag works that invoke then rejects with false.
     */
    public boolean isSurportFunc(String funcTag)
    {
        // Checked on its own because it is the only tag kept as a named constant.
        if(FUNC_GME_SET_CALLBACK_ROOM_STATE.equalsIgnoreCase(funcTag)){
            return true;
        }

        // The remaining tags, grouped as room control, capture (microphone and send) and playback
        // (speaker and receive), in the same order as invoke.
        return "gmeEnterRoom".equalsIgnoreCase(funcTag)
                || "gmeExitRoom".equalsIgnoreCase(funcTag)
                || "gmeIsRoomEntered".equalsIgnoreCase(funcTag)
                || "gmeStartRoomSharing".equalsIgnoreCase(funcTag)
                || "gmeStopRoomSharing".equalsIgnoreCase(funcTag)
                || "gmeAddAudioBlackList".equalsIgnoreCase(funcTag)
                || "gmeRemoveAudioBlackList".equalsIgnoreCase(funcTag)
                || "gmeMuteRemoteAudio".equalsIgnoreCase(funcTag)
                || "gmeGetPlayerList".equalsIgnoreCase(funcTag)

                || "gmeEnableMic".equalsIgnoreCase(funcTag)
                || "gmeIsMicEnabled".equalsIgnoreCase(funcTag)
                || "gmeEnableAudioCaptureDevice".equalsIgnoreCase(funcTag)
                || "gmeIsAudioCaptureDeviceEnabled".equalsIgnoreCase(funcTag)
                || "gmeEnableAudioSend".equalsIgnoreCase(funcTag)
                || "gmeIsAudioSendEnabled".equalsIgnoreCase(funcTag)
                || "gmeGetMicLevel".equalsIgnoreCase(funcTag)
                || "gmeGetSendStreamLevel".equalsIgnoreCase(funcTag)
                || "gmeSetMicVolume".equalsIgnoreCase(funcTag)
                || "gmeGetMicVolume".equalsIgnoreCase(funcTag)

                || "gmeEnableSpeaker".equalsIgnoreCase(funcTag)
                || "gmeIsSpeakerEnabled".equalsIgnoreCase(funcTag)
                || "gmeEnableAudioPlayDevice".equalsIgnoreCase(funcTag)
                || "gmeIsAudioPlayDeviceEnabled".equalsIgnoreCase(funcTag)
                || "gmeEnableAudioRecv".equalsIgnoreCase(funcTag)
                || "gmeIsAudioRecvEnabled".equalsIgnoreCase(funcTag)
                || "gmeGetSpeakerLevel".equalsIgnoreCase(funcTag)
                || "gmeGetRecvStreamLevel".equalsIgnoreCase(funcTag)
                || "gmeSetSpeakerVolumeByUserID".equalsIgnoreCase(funcTag)
                || "gmeGetSpeakerVolumeByUserID".equalsIgnoreCase(funcTag)
                || "gmeSetSpeakerVolume".equalsIgnoreCase(funcTag)
                || "gmeGetSpeakerVolume".equalsIgnoreCase(funcTag)
                || "gmeTrackingVolumeLevel".equalsIgnoreCase(funcTag)
                || "gmeStopTrackingVolume".equalsIgnoreCase(funcTag)
                ;

    }

    /**
     * Routes a tag to exactly one helper method and passes the activity, params and listener
     * through unchanged. The return value only says whether the tag was recognized: it is true
     * once dispatched, whatever the helper then does, and false for any tag not in isSurportFunc's
     * list.
     */
    public boolean invoke(Activity activity, String funcTag, SsjjFNParams params, SsjjFNListener listener)
    {
        // Logs every call, recognized or not, using the params' string form.
        LogUtil.i("tool: invoke -> " + funcTag + ", params: " + params);

        if(FUNC_GME_SET_CALLBACK_ROOM_STATE.equalsIgnoreCase(funcTag)){
            // The same listener is handed to both helpers so each can report through it; calling
            // this tag again passes the new listener to both.
            RoomManageHelper.getInstance().gmeSetRoomStateCallback(activity, params, listener);
            RoomStateHelper.getInstance().gmeSetRoomStateCallback(activity, params, listener);
            return true;
        }
        // 进入房间
        else if("gmeEnterRoom".equalsIgnoreCase(funcTag)){
            // Room control tags, up to gmeStopRoomSharing, go to the RoomManageHelper singleton.
            RoomManageHelper.getInstance().enterRoom(activity, params, listener);
            return true;
        }
        // 退出房间
        else if("gmeExitRoom".equalsIgnoreCase(funcTag)){
            RoomManageHelper.getInstance().exitRoom(activity, params, listener);
            return true;
        }
        // 是否处于房间中
        else if("gmeIsRoomEntered".equalsIgnoreCase(funcTag)){
            RoomManageHelper.getInstance().isRoomEntered(activity, params, listener);
            return true;
        }
        // 开始房间共享
        else if("gmeStartRoomSharing".equalsIgnoreCase(funcTag)){
            RoomManageHelper.getInstance().startRoomSharing(activity, params, listener);
            return true;
        }
        // 停止共享
        else if("gmeStopRoomSharing".equalsIgnoreCase(funcTag)) {
            RoomManageHelper.getInstance().stopRoomSharing(activity, params, listener);
            return true;
        }
        //房间事件回调 - 添加接收方黑名单
        else if("gmeAddAudioBlackList".equalsIgnoreCase(funcTag)) {
            // Blacklist, mute and player-list tags go to the room-state helper rather than the
            // room manager.
            RoomStateHelper.getInstance().addAudioBlackList(activity, params, listener);
            return true;
        }
        //房间事件回调 - 移除接收方黑名单
        else if("gmeRemoveAudioBlackList".equalsIgnoreCase(funcTag)) {
            RoomStateHelper.getInstance().removeAudioBlackList(activity, params, listener);
            return true;
        }
        //房间事件回调 - 屏蔽远程音频数据接收
        else if("gmeMuteRemoteAudio".equalsIgnoreCase(funcTag)) {
            RoomStateHelper.getInstance().muteRemoteAudio(activity, params, listener);
            return true;
        }
        //房间事件回调 - 获取玩家列表
        else if("gmeGetPlayerList".equalsIgnoreCase(funcTag)) {
            RoomStateHelper.getInstance().getPlayerList(activity, params, listener);
            return true;
        }
        //开启关闭麦克风
        else if("gmeEnableMic".equalsIgnoreCase(funcTag)) {
            // Capture tags, from gmeEnableMic to gmeGetMicVolume, all go to AudioCaptureHelper;
            // gmeIsMicEnabled maps to getMicState.
            AudioCaptureHelper.getInstance().enableMic(activity, params, listener);
            return true;
        }
        //获取麦克风开启状态
        else if("gmeIsMicEnabled".equalsIgnoreCase(funcTag)) {
            AudioCaptureHelper.getInstance().getMicState(activity, params, listener);
            return true;
        }
        //开启关闭麦克风设备
        else if("gmeEnableAudioCaptureDevice".equalsIgnoreCase(funcTag)) {
            AudioCaptureHelper.getInstance().enableAudioCaptureDevice(activity, params, listener);
            return true;
        }
        //获取麦克风设备开启状态
        else if("gmeIsAudioCaptureDeviceEnabled".equalsIgnoreCase(funcTag)) {
            AudioCaptureHelper.getInstance().isAudioCaptureDeviceEnabled(activity, params, listener);
            return true;
        }
        //开启关闭音频上行
        else if("gmeEnableAudioSend".equalsIgnoreCase(funcTag)) {
            AudioCaptureHelper.getInstance().enableAudioSend(activity, params, listener);
            return true;
        }
        //获取音频上行开启状态
        else if("gmeIsAudioSendEnabled".equalsIgnoreCase(funcTag)) {
            AudioCaptureHelper.getInstance().isAudioSendEnabled(activity, params, listener);
            return true;
        }
        //获取麦克风音量信息
        else if("gmeGetMicLevel".equalsIgnoreCase(funcTag)) {
            AudioCaptureHelper.getInstance().getMicLevel(activity, params, listener);
            return true;
        }
        //获取音频上行音量信息
        else if("gmeGetSendStreamLevel".equalsIgnoreCase(funcTag)) {
            AudioCaptureHelper.getInstance().getSendStreamLevel(activity, params, listener);
            return true;
        }
        //设置麦克风音量
        else if("gmeSetMicVolume".equalsIgnoreCase(funcTag)) {
        AudioCaptureHelper.getInstance().setMicVolume(activity, params, listener);
        return true;
        }
        //获取麦克风音量
        else if("gmeGetMicVolume".equalsIgnoreCase(funcTag)) {
            AudioCaptureHelper.getInstance().getMicVolume(activity, params, listener);
            return true;
        }
        //开启关闭扬声器
        else if("gmeEnableSpeaker".equalsIgnoreCase(funcTag)) {
            // Playback tags go to AudioPlayHelper; the ByUserID tags call the ByOpenID methods,
            // and gmeIsSpeakerEnabled calls getSpeakerState.
            AudioPlayHelper.getInstance().enableSpeaker(activity, params, listener);
            return true;
        }
        //获取扬声器开启状态
        else if("gmeIsSpeakerEnabled".equalsIgnoreCase(funcTag)) {
            AudioPlayHelper.getInstance().getSpeakerState(activity, params, listener);
            return true;
        }
        //开启关闭扬声器设备
        else if("gmeEnableAudioPlayDevice".equalsIgnoreCase(funcTag)) {
            AudioPlayHelper.getInstance().enableAudioPlayDevice(activity, params, listener);
            return true;
        }
        //获取扬声器设备开启状态
        else if("gmeIsAudioPlayDeviceEnabled".equalsIgnoreCase(funcTag)) {
            AudioPlayHelper.getInstance().isAudioPlayDeviceEnabled(activity, params, listener);
            return true;
        }
        //开启关闭音频下行
        else if("gmeEnableAudioRecv".equalsIgnoreCase(funcTag)) {
            AudioPlayHelper.getInstance().enableAudioRecv(activity, params, listener);
            return true;
        }
        //获取音频下行状态
        else if("gmeIsAudioRecvEnabled".equalsIgnoreCase(funcTag)) {
            AudioPlayHelper.getInstance().isAudioRecvEnabled(activity, params, listener);
            return true;
        }
        //获取扬声器音量信息
        else if("gmeGetSpeakerLevel".equalsIgnoreCase(funcTag)) {
            AudioPlayHelper.getInstance().getSpeakerLevel(activity, params, listener);
            return true;
        }
        //获取音频下行音量信息
        else if("gmeGetRecvStreamLevel".equalsIgnoreCase(funcTag)) {
            AudioPlayHelper.getInstance().getRecvStreamLevel(activity, params, listener);
            return true;
        }
        //设置OpenID扬声器音量
        else if("gmeSetSpeakerVolumeByUserID".equalsIgnoreCase(funcTag)) {
        AudioPlayHelper.getInstance().setSpeakerVolumeByOpenID(activity, params, listener);
        return true;
        }
        //获取OpenID扬声器音量
        else if("gmeGetSpeakerVolumeByUserID".equalsIgnoreCase(funcTag)) {
            AudioPlayHelper.getInstance().getSpeakerVolumeByOpenID(activity, params, listener);
            return true;
        }
        //设置扬声器音量
        else if("gmeSetSpeakerVolume".equalsIgnoreCase(funcTag)) {
            AudioPlayHelper.getInstance().setSpeakerVolume(activity, params, listener);
            return true;
        }
        //获取扬声器音量
        else if("gmeGetSpeakerVolume".equalsIgnoreCase(funcTag)) {
            AudioPlayHelper.getInstance().getSpeakerVolume(activity, params, listener);
            return true;
        }
        //获取音量数据
        else if("gmeTrackingVolumeLevel".equalsIgnoreCase(funcTag)) {
            // Starting and stopping volume tracking are separate tags, both handled by
            // AudioPlayHelper.
            AudioPlayHelper.getInstance().trackingVolumeLevel(activity, params, listener);
            return true;
        }
        //停止获取音量数据
        else if("gmeStopTrackingVolume".equalsIgnoreCase(funcTag)) {
            AudioPlayHelper.getInstance().stopTrackingVolume(activity, params, listener);
            return true;
        }
        // Unmatched tags, including null, fall through to false, because equalsIgnoreCase on a
        // literal returns false for null instead of throwing.
        return false;
    }

	/**
	 * Only records the activity for logLoginFinish; engine setup waits until a uid is known.
	 */
	@Override
	public void init(final Activity activity,SsjjFNInitListener listener) {

        LogUtil.i("tool: init -> " + FNToolConfig.fn_pluginTag);

        mActivity = activity;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
	}

    @Override
    public void exit(SsjjFNExitListener listener) {

        // Only logs; the engine and its helpers are left as they are.
        LogUtil.i("tool: exit");
    }

    //开始相关业务时调用（如框架中的登录业务）
    @Override
    public void logLoginFinish(String uid) {
        // Stores the uid, then initializes the voice engine with it on the UI thread. This needs
        // mActivity from init or login, because runOnUiThread is called on it.
        mUid = uid;

        LogUtil.i("tool: logLoginFinish(" + uid + ")");

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    //初始化腾讯接口
                    GMEInitHelper.getInstance().init(mActivity, uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //开始相关业务时调用（如框架中的登录业务）
    @Override
    public void login(Activity activity) {
        // Replaces the saved activity, so later logLoginFinish calls run on this one.
        mActivity = activity;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    //取得相关业务返回的参数
    public void setOauthData(Activity activity, String oauthData) {

        // Parses the OAuth reply and updates uid and name only when code is 1 and content is
        // present; for example {"code":1,"content":{"uid":"42","name":"ann"}} sets mUid to 42 and
        // mUsername to ann.
        try {
            JSONObject object = new JSONObject(oauthData);
            if (object.getInt("code") == 1) {
                if (object.has("content")) {

                    JSONObject jsonObject = object.getJSONObject("content");
                    mUid = jsonObject.getString("uid");
                    mUsername = jsonObject.getString("name");

                }
            }
        } catch (JSONException e) {
            // Bad JSON, a missing code, or a missing uid or name all land here. Because uid is
            // assigned first, content that has a uid but no name still updates mUid and leaves
            // mUsername unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        // Keeps the new role's id, name and server; serverName is not stored.
        mRoleId = roleId;
        mRoleName = roleName;
        mServerId = serverId;
    }

    @Override
    public void logSelectServer(String roleLevel, String userName, String serverId) {
        mRoleLevel = roleLevel;
        mUsername = userName;
        mServerId = serverId;
    }


    public void logRoleLevel(String roleLevel, String serverId) {
        // Updates only level and server, and keeps role id and name from earlier calls.
        mRoleLevel = roleLevel;
        mServerId = serverId;
    }

    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        // Entering the game overwrites every role field at once, replacing values set earlier by
        // logCreateRole or logRoleLevel.
        mRoleId = roleId;
        mRoleName = roleName;
        mRoleLevel = roleLevel;
        mServerId = serverId;
    }


    //-----------------------生命周期函数----------------------------
    public void onStart() {
    }

    public void onNewIntent(Intent intent)
    {
    }

    public void onResume() {
        // Resumes the engine poll helper each time the host activity resumes; paired with onPause
        // below.
        EnginePollHelper.resumeEnginePollHelper();
    }

    public void onPause () {
        // Pauses the engine poll helper while the activity is in the background; onResume restarts
        // it.
        EnginePollHelper.pauseEnginePollHelper();
    }

    public void onRestart()
    {
    }

    public void onStop()
    {
    }

    public void onDestroy()
    {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

	/**
	 * Overrides of the base adapter's platform hooks that do nothing for this plugin, so update,
	 * pay, share, user-center and similar calls return at once.
	 */
	@Override
	public void checkAndUpdateVersion(Activity activity,
			SsjjFNUpdateListener updateCallback) {

	}

	@Override
	public void showBBS(Activity activity) {

	}

	@Override
	public void showFloatBar(Activity activity) {

	}

	@Override
	public void hideFloatBar(Activity activity) {

	}

	@Override
	public void pay(Activity activity, SsjjFNProduct product,
			SsjjFNPayListener listener) {

	}

	@Override
	public void setUserListener(SsjjFNUserListener listener) {

	}

	@Override
	public void share(Activity activity) {

	}

	@Override
	public void showGameCenter(Activity activity) {

	}

	@Override
	public void showPlatformExitDialog(SsjjFNExitDialogListener callback) {

	}

	@Override
	public void showUserCenter(Activity activity) {

	}

	@Override
	public void switchUser(Activity activity) {

	}
	@Override
	public void logout(Activity activity) {

	}
}

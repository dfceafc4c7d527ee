/*
 * Wraps the voice SDK's room operations (enter, exit, query, cross-room sharing) in a singleton
 * the game calls with a params object and a listener. Every public entry runs its work on the
 * activity's UI thread, so the listener fields are written there. Entering checks the input, may
 * re-initialize for a new uid, and fetches a signature before calling EnterRoom. The later join or
 * leave outcome arrives through handleEnterRoomCallback and handleExitRoomCallback. Those send
 * success to the room-state listener and failure to the listener stored by the latest enterRoom or
 * exitRoom call.
 */
package com.lanvelor.fnsdk.tool.tencent_gme_voice.tencent_api_helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.gme.TMG.ITMGContext;
import com.gme.TMG.ITMGType;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.tool.tencent_gme_voice.LogCustomEventHelper;

import org.json.JSONObject;

public class RoomManageHelper {

    public static final String FUNC_GME_ENTER_ROOM = "gmeEnterRoom";
    public static final String FUNC_GME_EXIT_ROOM = "gmeExitRoom";
    public static final String FUNC_GME_IS_ROOM_ENTERED = "gmeIsRoomEntered";
    public static final String FUNC_GME_START_ROOM_SHARING = "gmeStartRoomSharing";
    public static final String FUNC_GME_STOP_ROOM_SHARING = "gmeStopRoomSharing";

    /**
     * Values sent as the "event" field to the room-state listener after a successful join or
     * leave.
     */
    private static final String EVENT_ENTER_ROOM = "LOCAL_JOIN";
    private static final String EVENT_EXIT_ROOM = "LOCAL_LEAVE";

    private static RoomManageHelper mInstance;

    private RoomManageHelper() {}

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public  static RoomManageHelper getInstance(){
        if(mInstance == null){
            synchronized (RoomManageHelper.class) {
                if(mInstance == null){
                    mInstance = new RoomManageHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Set by gmeSetRoomStateCallback and read by callbackToGame; while it is null, room events are
     * silently dropped.
     */
    private SsjjFNListener mRoomStateListener = null;
    /**
     * Listener of the most recent enterRoom call, kept so the later join failure can be reported
     * to it; each enterRoom call replaces it.
     */
    private SsjjFNListener mEnterRoomListener = null;
    /**
     * Listener of the most recent exitRoom call, kept so the later leave failure can be reported
     * to it.
     */
    private SsjjFNListener mExitRoomListener = null;

    //设置房间事件回调函数
    public void gmeSetRoomStateCallback(final Activity activity, SsjjFNParams ssjjFNParams, final SsjjFNListener listener){
        // Assigning on the UI thread orders this write with callbackToGame, whose reads are also
        // posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    mRoomStateListener = listener;
                }catch (Exception e){
                    e.printStackTrace();
                    if(listener != null){
                        listener.onCallback(1,"设置房间状态回调失败",new SsjjFNParams());
                    }
                }
            }
        });
    }

    //房间变化回调游戏内
    public void callbackToGame(Activity activity,final String event, final String value){
        // The listener is read when the posted runnable runs, not when this method is called, so
        // whichever listener is set at that moment receives the event.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mRoomStateListener != null){
                    SsjjFNParams ssjjFNParams = new SsjjFNParams();
                    ssjjFNParams.put("event",event);
                    ssjjFNParams.put("value",value);
                    // Status is always 0 here; both handlers pass the event name and "{}" from an
                    // empty JSONObject as the value.
                    mRoomStateListener.onCallback(0,"房间状态发生变化",ssjjFNParams);
                }
            }
        });
    }

    //进房间回调
    public void handleEnterRoomCallback(Activity activity, Intent data){
        // A missing "result" extra defaults to -1, so an intent without it takes the failure
        // branch.
        int result = data.getIntExtra("result", -1);
        String errMsg = data.getStringExtra("error_info");
        if (result == 0) {
            LogUtil.i("腾讯语音SDK 进房成功，可以操作设备");
            // Room state is refreshed before the game is told, so the game sees an updated state
            // when it reacts.
            RoomStateHelper.getInstance().onRoomChanged();
            // Success goes only to the room-state listener, not mEnterRoomListener, because
            // enterRoom already reported status 0 to that listener when it issued the call.
            callbackToGame(activity,EVENT_ENTER_ROOM,new JSONObject().toString());
            LogCustomEventHelper.logYDCustomEvent("gme_enter_room","");
            // 开启扬声器
            ITMGContext.GetInstance(activity).GetAudioCtrl().EnableSpeaker(true);
            // 音量渐变
            ITMGContext.GetInstance(activity).GetAudioCtrl().TrackingVolume(1.0f);
        } else {
            LogUtil.i("腾讯语音SDK 进房失败，错误码："+ result + "，错误信息：" + errMsg);
            LogCustomEventHelper.logYDCustomEvent("gme_enter_room_fail","errCode:"+result+"|errMsg:"+errMsg);
            // 停止音量渐变
            ITMGContext.GetInstance(activity).GetAudioCtrl().StopTrackingVolume();
            // A null error_info is concatenated as the text "null" in the message.
            if(mEnterRoomListener != null) {
                mEnterRoomListener.onCallback(1,"进入房间失败，错误码："+ result + "，错误信息：" + errMsg,new SsjjFNParams());
            }
        }
    }

    //退房间回调
    public void handleExitRoomCallback(Activity activity,Intent data){
        // As with entering, an intent without "result" counts as a failed exit.
        int result = data.getIntExtra("result", -1);
        String errMsg = data.getStringExtra("error_info");
        if (result == 0) {
            LogUtil.i("退房成功");
            RoomStateHelper.getInstance().onRoomChanged();
            // A successful leave reaches the game as a LOCAL_LEAVE room event rather than through
            // the exit listener.
            callbackToGame(activity,EVENT_EXIT_ROOM,new JSONObject().toString());
            LogCustomEventHelper.logYDCustomEvent("gme_exit_room","");
        } else {
            LogUtil.i("退房失败，错误码："+ result + "，错误信息：" + errMsg);
            LogCustomEventHelper.logYDCustomEvent("gme_exit_room_fail","errCode:"+result+"|errMsg:"+errMsg);
            if(mExitRoomListener != null) {
                mExitRoomListener.onCallback(1,"退出房间失败，错误码："+ result + "，错误信息：" + errMsg,new SsjjFNParams());
            }
        }
    }

    //进入房间
    public void enterRoom(final Activity activity,final SsjjFNParams ssjjFNParams,final SsjjFNListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored before validation, so even a call rejected below replaces the listener
                // that a later join failure will use.
                mEnterRoomListener = listener;
                try{
                    // 房间号
                    final String roomId = ssjjFNParams.get("roomID","");
                    // 房间类型，1|流畅音质 2|标准音质 3|高音质，其他值按1处理，默认1
                    final String roomTypeStr = ssjjFNParams.get("roomType","1");
                    //uid
                    final String uid = ssjjFNParams.get("uid","");
                    // An empty or missing room id is rejected before any SDK or network call.
                    if(TextUtils.isEmpty(roomId)){
                        if(listener != null){
                            listener.onCallback(1,"roomID不能为空",new SsjjFNParams()   );
                        }
                        return;
                    }
                    //已经在房间内
                    if(ITMGContext.GetInstance(activity).IsRoomEntered()){
                        if(listener != null){
                            listener.onCallback(1,"已经在房间内，请勿重复进房",new SsjjFNParams());
                        }
                        return;
                    }
                    //检测uid是否变化，如有变化，重新初始化腾讯语音
                    if(!TextUtils.isEmpty(uid) && GMEAuthBufferHelper.getInstance().isUidUpdated(uid)){
                        // Re-initialization runs only when a non-empty uid is reported as changed;
                        // an empty uid keeps the saved one, as the else branch logs.
                        LogUtil.i("腾讯语音SDK 检测到uid变化，重新初始化，uid = " + uid);
                        GMEInitHelper.getInstance().init(activity,uid);
                    }else{
                        LogUtil.i("腾讯语音SDK 研发未传入uid或uid未变化，继续使用当前已保存的uid，uid = " + GMEAuthBufferHelper.getInstance().getUid());
                    }
                    // 获取签名
                    GMEAuthBufferHelper.getInstance().getAuthBufferFromServer(activity, new SsjjFNListener() {
                        @Override
                        public void onCallback(int status, String msg, SsjjFNParams params) {
                            // Only status 0 from the signature fetch leads to EnterRoom; any other
                            // status ends with a signature failure.
                            if(status == 0){
                                // The signature string is turned into bytes with the platform
                                // default charset.
                                byte[] authBuffer =  params.get("userSig","").getBytes();
                                int roomType = 0;
                                // Examples: "abc" fails to parse and becomes 1 (fluency); "5"
                                // parses but matches no case below and also falls to fluency; "3"
                                // selects high quality.
                                try{
                                    roomType = Integer.parseInt(roomTypeStr);
                                }catch (NumberFormatException e){
                                    LogUtil.i("腾讯语音SDK 研发传入的roomType不是数字，使用默认值1");
                                    roomType = 1;
                                }

                                ITMGType.ITMG_ROOM_TYPE ittRoomType;
                                if (roomType == 1) {
                                    ittRoomType = ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_FLUENCY;
                                } else if (roomType == 2) {
                                    ittRoomType = ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_STANDARD;
                                } else if (roomType == 3) {
                                    ittRoomType = ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_HIGHQUALITY;
                                } else {
                                    ittRoomType = ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_FLUENCY;
                                }
                                // 进入房间
                                ITMGContext.GetInstance(activity).EnterRoom(roomId, ittRoomType, authBuffer);
                                LogUtil.i("腾讯语音SDK 调用进房接口，roomId = " + roomId + " roomType = " + roomType);
                                // Status 0 means only that EnterRoom was called; whether the room
                                // was joined is reported later through handleEnterRoomCallback.
                                if(listener != null){
                                    listener.onCallback(0,"调用进房接口成功",new SsjjFNParams());
                                }
                            }else{
                                if(listener != null){
                                    listener.onCallback(1,"获取实时语音签名失败",new SsjjFNParams());
                                }
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    // Catches exceptions thrown while validating, re-initializing or starting the
                    // signature request on this thread.
                    if(listener != null){
                        listener.onCallback(1,"进入房间失败",new SsjjFNParams());
                    }
                }
            }
        });
    }

    //退出房间
    public void exitRoom(final Activity activity,SsjjFNParams ssjjFNParams,final SsjjFNListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored before ExitRoom so a failure reported later to handleExitRoomCallback
                // reaches this caller.
                mExitRoomListener = listener;
                try{
                    ITMGContext.GetInstance(activity).ExitRoom();
                    if(listener != null){
                        // Status 0 means the exit request was issued; the actual leave is reported
                        // through handleExitRoomCallback.
                        listener.onCallback(0,"调用退房接口成功",new SsjjFNParams());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(listener != null){
                        listener.onCallback(1,"退出房间失败",new SsjjFNParams());
                    }
                }
            }
        });
    }

    //是否在房间内
    public void isRoomEntered(final Activity activity,SsjjFNParams ssjjFNParams,final SsjjFNListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isRoomEntered = ITMGContext.GetInstance(activity).IsRoomEntered();
                    if(listener != null){
                        SsjjFNParams params = new SsjjFNParams();
                        // The flag is passed to the game as the string "true" or "false".
                        params.put("isInRoom",isRoomEntered ? "true" : "false");
                        listener.onCallback(0,"获取是否在房间内成功",params);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(listener != null){
                        listener.onCallback(1,"获取是否在房间内失败",new SsjjFNParams());
                    }
                }
            }
        });
    }

    //开始跨房间语音
    public void startRoomSharing(final Activity activity,final SsjjFNParams ssjjFNParams,final SsjjFNListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Cross-room sharing needs both roomID and uid; unlike enterRoom, a missing
                    // uid is an error here.
                    final String roomId = ssjjFNParams.get("roomID","");
                    if(TextUtils.isEmpty(roomId)){
                        if(listener != null){
                            listener.onCallback(1,"roomID不能为空",new SsjjFNParams());
                        }
                        return;
                    }
                    final String uid = ssjjFNParams.get("uid","");
                    if(TextUtils.isEmpty(uid)){
                        if(listener != null){
                            listener.onCallback(1,"uid不能为空",new SsjjFNParams());
                        }
                        return;
                    }

                    // 获取签名
                    GMEAuthBufferHelper.getInstance().getAuthBufferFromServer(activity, new SsjjFNListener() {
                        @Override
                        public void onCallback(int status, String msg, SsjjFNParams params) {
                            // A fresh signature is fetched for every sharing request, just as for
                            // entering a room.
                            if(status == 0){
                                byte[] authBuffer =  params.get("userSig","").getBytes();
                                // StartRoomSharing returns a code right away, so success or
                                // failure is decided here and no listener is stored for a later
                                // callback.
                                int ret = ITMGContext.GetInstance(activity).GetRoom().StartRoomSharing(roomId,uid,authBuffer);
                                if(ret != 0){
                                    LogUtil.i("开始跨房间语音失败，错误码："+ret);
                                    if(listener != null){
                                        listener.onCallback(1,"开始跨房间语音失败，错误码："+ret,new SsjjFNParams());
                                    }
                                }else{
                                    if(listener != null){
                                        listener.onCallback(0,"开始跨房间语音成功",new SsjjFNParams());
                                    }
                                }
                            }else{
                                if(listener != null){
                                    listener.onCallback(1,"获取实时语音签名失败",new SsjjFNParams());
                                }
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    if(listener != null){
                        listener.onCallback(1,"开始跨房间语音失败",new SsjjFNParams());
                    }
                }
            }
        });
    }

    //结束跨房间连麦
    public void stopRoomSharing(final Activity activity,SsjjFNParams ssjjFNParams,final SsjjFNListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Stopping needs no parameters or signature; the returned code alone decides
                    // the status, and non-zero codes are included in the failure message.
                    int ret = ITMGContext.GetInstance(activity).GetRoom().StopRoomSharing();
                    if(ret != 0){
                        LogUtil.i("停止跨房间语音失败，错误码："+ret);
                        if(listener != null){
                            listener.onCallback(1,"结束跨房连麦失败，错误码："+ret,new SsjjFNParams());
                        }
                    }else{
                        if(listener != null){
                            listener.onCallback(0,"结束跨房连麦成功",new SsjjFNParams());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(listener != null){
                        listener.onCallback(1,"结束跨房连麦失败",new SsjjFNParams());
                    }
                }
            }
        });
    }
}

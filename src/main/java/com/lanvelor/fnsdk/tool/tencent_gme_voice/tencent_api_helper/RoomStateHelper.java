/*
 * Keeps its own list of the remote users in the current voice room and turns room events into
 * callbacks to the game. User events arrive as Intents in handleRoomUserUpdate and
 * handleUserVolumeUpdate. These skip the local user through GMEAuthBufferHelper, add to or remove
 * from the list on join and exit, and pass an event name plus a JSON value through callbackToGame
 * to the single listener stored by gmeSetRoomStateCallback. Game calls can read the list, or add
 * and remove users on the receive-audio blacklist of the ITMGContext audio control. onRoomChanged
 * must run on a room switch so that users from the old room are not reported again.
 */
package com.lanvelor.fnsdk.tool.tencent_gme_voice.tencent_api_helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gme.TMG.ITMGContext;
import com.gme.TMG.ITMGType;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间状态相关，自行维护远程用户列表，并把房间状态变化回调给游戏
 */
public class RoomStateHelper {
    /**
     * Single shared instance, created lazily by getInstance and kept for the life of the process.
     */
    private static RoomStateHelper mInstance = null;
    /**
     * Remote user IDs in join order. The local user is never added, a join adds an ID only once,
     * an exit removes it, and onRoomChanged empties it. getPlayerList and every room callback read
     * it.
     */
    private final List<String> mRemoteUserList = new LinkedList<>();
    /**
     * Only one listener is kept, so a later gmeSetRoomStateCallback replaces the earlier one.
     * Until one is set, room events are dropped.
     */
    private SsjjFNListener mRoomStateListener = null; // 保存游戏设置的回调

    // 房间状态回调
    // 有远程用户成员加入
    private static final String EVENT_REMOTE_USER_JOIN = "REMOTE_USER_JOIN";
    // 有远程用户成员退出
    private static final String EVENT_REMOTE_USER_EXIT = "REMOTE_USER_EXIT";
    // 用户有麦
    private static final String EVENT_REMOTE_AUDIO_ADD = "REMOTE_AUDIO_ADD";
    // 用户无麦
    private static final String EVENT_REMOTE_AUDIO_REMOVE = "REMOTE_AUDIO_REMOVE ";
    // 用户音量变化
    private static final String EVENT_REMOTE_AUDIO_VOLUME_UPDATE = "REMOTE_USER_VOLUME_UPDATE";

    public static final String FUNC_GME_MUTE_REMOTE_AUDIO = "gmeMuteRemoteAudio"; // 对指定远端用户静音/恢复
    public static final String FUNC_GME_GET_PLAYER_LIST = "gmeGetPlayerList"; // 获取房间其他成员列表
    public static final String FUNC_GME_ADD_AUDIO_BLACK_LIST = "gmeAddAudioBlackList"; // 添加用户到接收语音黑名单
    public static final String FUNC_GME_REMOVE_AUDIO_BLACK_LIST = "gmeRemoveAudioBlackList"; // 从接收语音黑名单移除用户

    public static RoomStateHelper getInstance() {
        // The outer null test skips the class lock once the instance exists. The inner test stops
        // two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (RoomStateHelper.class) {
                if (mInstance == null) {
                    mInstance = new RoomStateHelper();
                }
            }
        }

        return mInstance;
    }

    private RoomStateHelper() {

    }

    public void onRoomChanged() {
        // Emptying the list lets join events in the new room start fresh and keeps getPlayerList
        // from returning players of the previous room.
        mRemoteUserList.clear();
    }

    /**
     * The listener is stored on the UI thread, which is the thread callbackToGame reads it on.
     * params is not used, and the listener is not called when the store succeeds.
     */
    public void gmeSetRoomStateCallback(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mRoomStateListener = listener;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "设置房间状态回调失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 回调给游戏
     */
    public void callbackToGame(Activity activity, final String event, final String value) {
        // The value string is built by the caller before this post, so it captures the user list
        // as it was at event time. The game receives the callback later, on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no listener set, the event is discarded rather than queued for a listener
                // set later.
                if (mRoomStateListener != null) {
                    SsjjFNParams resultParams = new SsjjFNParams();
                    resultParams.put("event", event);
                    resultParams.put("value", value);
                    // Code 0 marks a state event. The game reads "event" to tell the kind of
                    // change and "value" for its JSON payload.
                    mRoomStateListener.onCallback(0, "房间状态回调", resultParams);
                }
            }
        });
    }

    /**
     * 处理room内部的事件通知
     */
    public void handleRoomUserUpdate(Activity activity, Intent intent) {
        // A missing event_id reads as 0. An ID that matches none of the four native event values
        // below leaves the list unchanged and sends nothing.
        int event_id = intent.getIntExtra("event_id", 0);
        if (ITMGType.ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_ENTER.getNativeValue() == event_id) {
            // 服务端通知有用户加入音视频房间
            String[] user_list = intent
                    .getStringArrayExtra("user_list");
            if (user_list != null) {
                for (String user_id : user_list) {
                    LogUtil.i("用户ID：" + user_id);
                    // The local user is skipped so that the list and the callbacks only ever
                    // concern other players.
                    if (GMEAuthBufferHelper.getInstance().isLocalUser(user_id)) {
                        // 本地用户无需处理
                    } else {
                        // 远程成员
                        if (!mRemoteUserList.contains(user_id)) {
                            mRemoteUserList.add(user_id);
                            // The payload holds the joining uid and the whole list after the add.
                            // For example, with "a" present and "b" joining it is
                            // {"uid":"b","userList":[{"uid":"a"},{"uid":"b"}]}.
                            callbackToGame(activity, EVENT_REMOTE_USER_JOIN, createCallbackJson(user_id, mRemoteUserList).toString());
                        }
                    }
                }
            }
        } else if (ITMGType.ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_EXIT.getNativeValue() == event_id) {
            // 服务端通知有用户退出音视频房间
            String[] user_list = intent
                    .getStringArrayExtra("user_list");
            LogUtil.i("收到用户退房通知，用户列表如下：");
            if (user_list != null && user_list.length > 0) {
                for (String user_id : user_list) {
                    LogUtil.i("用户ID：" + user_id);
                    if (GMEAuthBufferHelper.getInstance().isLocalUser(user_id)) {
                        // 本地用户无需处理
                    } else {
                        // 远程成员退房，通知游戏
                        mRemoteUserList.remove(user_id);
                        // For example, with list [a,b] and "b" exiting, the value is
                        // {"uid":"b","userList":[{"uid":"a"}]}.
                        callbackToGame(activity, EVENT_REMOTE_USER_EXIT, createCallbackJson(user_id, mRemoteUserList).toString());
                    }
                }
            }
        } else if (ITMGType.ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_HAS_AUDIO.getNativeValue() == event_id) {
            // 通知游戏远程用户有语音
            String[] user_list = intent
                    .getStringArrayExtra("user_list");
            if (user_list != null && user_list.length > 0) {
                for (String user_id : user_list) {
                    if (GMEAuthBufferHelper.getInstance().isLocalUser(user_id)) {
                        // 本地用户无需处理
                    } else {
                        // Audio events do not change the list. If no join was seen for this uid,
                        // it is reported here but will not appear in userList.
                        callbackToGame(activity, EVENT_REMOTE_AUDIO_ADD, createCallbackJson(user_id, mRemoteUserList).toString());
                    }
                }
            }
        } else if (ITMGType.ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_NO_AUDIO.getNativeValue() == event_id) {
            // 通知游戏远程用户无语音
            String[] user_list = intent
                    .getStringArrayExtra("user_list");
            if (user_list != null && user_list.length > 0) {
                for (String user_id : user_list) {
                    if (GMEAuthBufferHelper.getInstance().isLocalUser(user_id)) {
                        // 本地用户无需处理
                    } else {
                        callbackToGame(activity, EVENT_REMOTE_AUDIO_REMOVE, createCallbackJson(user_id, mRemoteUserList).toString());
                    }
                }
            }
        }
    }

    /**
     * 用户房间的音量，extras 中键为用户ID，值为音量
     */
    public void handleUserVolumeUpdate(Activity activity, Intent intent) {
        try {
            // Every extra key is treated as a user ID and its value as that user's volume.
            Bundle bundle = intent.getExtras();
            if (bundle != null && !bundle.isEmpty()) {
                for (String key : bundle.keySet()) {
                    if (GMEAuthBufferHelper.getInstance().isLocalUser(key)) {
                        // 不要本地玩家的音量
                        continue;
                    }
                    // The default of 0 means a key whose value is not an int is reported as volume
                    // 0.
                    int volume = bundle.getInt(key, 0);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", key);
                    // The volume goes out as a string, not a number. Each remote user gets its own
                    // callback, so a bundle with three remote users gives three
                    // REMOTE_USER_VOLUME_UPDATE events.
                    jsonObject.put("volume", String.valueOf(volume));
                    callbackToGame(activity, EVENT_REMOTE_AUDIO_VOLUME_UPDATE, jsonObject.toString());
                }
            }
        } catch (Exception e) {
            // An exception here stops the loop, so the keys after the failing one get no callback.
            e.printStackTrace();
        }
    }


    // -------------------------------------------------------------------------------------------------------

    public void muteRemoteAudio(Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The empty default lets a missing uid fall into the isEmpty check below with
                    // error code 1.
                    String uid = params.get("uid", ""); // 指定远端用户的用户名
                    // When "mute" is absent it defaults to false, so the call restores the user's
                    // audio.
                    boolean mute = params.get("mute", Boolean.valueOf(false)).booleanValue();
                    if (TextUtils.isEmpty(uid)) {
                        if (listener != null) {
                            listener.onCallback(1, "uid不能为空", new SsjjFNParams());
                        }
                        return;
                    }

                    // Muting is done through the receive-audio blacklist. Adding the uid stops the
                    // local player hearing that user and removing it restores them, the same calls
                    // addAudioBlackList and removeAudioBlackList make.
                    if (mute) {
                        ITMGContext.GetInstance(activity).GetAudioCtrl().AddAudioBlackList(uid);
                        if (listener != null) {
                            listener.onCallback(0, "对指定远端用户静音成功", new SsjjFNParams());
                        }
                    } else {
                        ITMGContext.GetInstance(activity).GetAudioCtrl().RemoveAudioBlackList(uid);
                        if (listener != null) {
                            listener.onCallback(0, "对指定远端用户恢复成功", new SsjjFNParams());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "对指定远端用户静音或恢复失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    public void getPlayerList(Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // IDs are joined with "|", so [a,b] gives "a|b" and an empty list gives an
                    // empty string.
                    String rs = String.join("|", mRemoteUserList);

                    SsjjFNParams resultParams = new SsjjFNParams();
                    resultParams.put("players", rs);
                    if (listener != null) {
                        listener.onCallback(0, "获取房间其它成员列表成功", resultParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "获取房间其它成员列表失败", new SsjjFNParams());
                    }
                }
            }
        });

    }

    public void addAudioBlackList(Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The listener is called only when uid is empty or the blacklist call throws.
                    String uid = params.get("uid", "");
                    if (TextUtils.isEmpty(uid)) {
                        if (listener != null) {
                            listener.onCallback(1, "uid不能为空", new SsjjFNParams());
                        }
                        return;
                    } else {
                        ITMGContext.GetInstance(activity).GetAudioCtrl().AddAudioBlackList(uid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "添加用户到语音黑名单失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    public void removeAudioBlackList(Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same uid check as addAudioBlackList, and the listener is likewise called
                    // only on an empty uid or an exception.
                    String uid = params.get("uid", "");
                    if (TextUtils.isEmpty(uid)) {
                        if (listener != null) {
                            listener.onCallback(1, "uid不能为空", new SsjjFNParams());
                        }
                        return;
                    } else {
                        ITMGContext.GetInstance(activity).GetAudioCtrl().RemoveAudioBlackList(uid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCallback(1, "从语音黑名单移除用户失败", new SsjjFNParams());
                    }
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------------------

    private JSONObject createCallbackJson(String curUid, List<String> remoteUserList) {
        // Builds {"uid":curUid,"userList":[{"uid":...},...]} in list order. On a JSON exception it
        // returns whatever was put before the failure, possibly an empty object.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int index = 0; index < remoteUserList.size(); index++) {
                JSONObject itemJson = new JSONObject();
                itemJson.put("uid", remoteUserList.get(index));
                jsonArray.put(itemJson);
            }

            jsonObject.put("uid", curUid);
            jsonObject.put("userList", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

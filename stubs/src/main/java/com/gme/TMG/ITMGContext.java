/*
 * Stand-in for the Tencent GME real-time voice engine, which cannot be had here (a native engine
 * and its servers). One in-process engine: Init/EnterRoom/ExitRoom keep the room state, and the
 * room events (enter, exit, the local user's join and leave) are queued and handed to the
 * delegate on Poll(), as the engine does. No audio is captured or played; levels read 0.
 */
package com.gme.TMG;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class ITMGContext {

    /** Init: already initialised. */
    public static final int ERR_HAS_INIT = 1003;
    /** Init: bad app id or open id. */
    public static final int ERR_INVALID_PARAM = 1004;
    /** EnterRoom: not initialised. */
    public static final int ERR_NOT_INIT = 1101;
    /** EnterRoom: empty or unusable auth buffer. */
    public static final int ERR_AUTH = 7015;
    /** ExitRoom: not in a room. */
    public static final int ERR_NOT_IN_ROOM = 1201;

    private static ITMGContext sInstance;

    public abstract static class ITMGDelegate {
        public abstract void OnEvent(ITMGType.ITMG_MAIN_EVENT_TYPE type, Intent data);
    }

    private final Context mContext;
    private final ITMGAudioCtrl mAudioCtrl = new ITMGAudioCtrl();
    private final ITMGRoom mRoom = new ITMGRoom();
    private final List<Object[]> mEvents = new ArrayList<Object[]>();
    private ITMGDelegate mDelegate;
    private String mOpenId;
    private boolean mInRoom;

    private ITMGContext(Context context) {
        mContext = context;
    }

    public static synchronized ITMGContext GetInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ITMGContext(context == null ? null : context.getApplicationContext());
        }
        return sInstance;
    }

    public void SetTMGDelegate(ITMGDelegate delegate) {
        mDelegate = delegate;
    }

    public synchronized int Init(String appId, String openId) {
        if (mOpenId != null) {
            return ERR_HAS_INIT;
        }
        if (appId == null || appId.length() == 0 || openId == null || openId.length() == 0) {
            return ERR_INVALID_PARAM;
        }
        mOpenId = openId;
        return 0;
    }

    public synchronized int Uninit() {
        if (mInRoom) {
            leave();
        }
        mOpenId = null;
        mEvents.clear();
        return 0;
    }

    public synchronized boolean IsRoomEntered() {
        return mInRoom;
    }

    public String GetSDKVersion() {
        return "stand-in";
    }

    public int CheckMicPermission() {
        return mContext != null && mContext.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED ? 0 : 1;
    }

    public ITMGAudioCtrl GetAudioCtrl() {
        return mAudioCtrl;
    }

    public ITMGRoom GetRoom() {
        return mRoom;
    }

    public synchronized int EnterRoom(String roomId, ITMGType.ITMG_ROOM_TYPE roomType, byte[] authBuffer) {
        if (mOpenId == null) {
            queue(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, result(ERR_NOT_INIT, "not initialised"));
            return ERR_NOT_INIT;
        }
        if (authBuffer == null || authBuffer.length == 0) {
            queue(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, result(ERR_AUTH, "auth buffer is empty"));
            return ERR_AUTH;
        }
        mInRoom = true;
        mRoom.enter(roomId, roomType);
        queue(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, result(0, ""));
        queue(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_USER_UPDATE,
                userUpdate(ITMGType.ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_ENTER));
        return 0;
    }

    public synchronized int ExitRoom() {
        if (!mInRoom) {
            queue(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM, result(ERR_NOT_IN_ROOM, "not in a room"));
            return ERR_NOT_IN_ROOM;
        }
        leave();
        return 0;
    }

    private void leave() {
        queue(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_USER_UPDATE,
                userUpdate(ITMGType.ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_EXIT));
        mInRoom = false;
        mRoom.exit();
        queue(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM, result(0, ""));
    }

    /** Hands the queued events to the delegate, in order. */
    public void Poll() {
        List<Object[]> events;
        ITMGDelegate delegate;
        synchronized (this) {
            events = new ArrayList<Object[]>(mEvents);
            mEvents.clear();
            delegate = mDelegate;
        }
        if (delegate == null) {
            return;
        }
        for (Object[] e : events) {
            delegate.OnEvent((ITMGType.ITMG_MAIN_EVENT_TYPE) e[0], (Intent) e[1]);
        }
    }

    private void queue(ITMGType.ITMG_MAIN_EVENT_TYPE type, Intent data) {
        mEvents.add(new Object[]{type, data});
    }

    private static Intent result(int code, String msg) {
        Intent intent = new Intent();
        intent.putExtra("result", code);
        intent.putExtra("error_info", msg);
        return intent;
    }

    private Intent userUpdate(ITMGType.ITMG_EVENT_ID_USER_UPDATE event) {
        Intent intent = new Intent();
        intent.putExtra("event_id", event.getNativeValue());
        intent.putExtra("user_list", new String[]{mOpenId});
        return intent;
    }
}

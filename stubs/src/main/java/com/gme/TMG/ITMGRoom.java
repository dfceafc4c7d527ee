/*
 * Stand-in for the Tencent GME real-time voice engine, which cannot be had here (a native engine
 * and its servers). One in-process engine: Init/EnterRoom/ExitRoom keep the room state, and the
 * room events (enter, exit, the local user's join and leave) are queued and handed to the
 * delegate on Poll(), as the engine does. No audio is captured or played; levels read 0.
 */
package com.gme.TMG;

public class ITMGRoom {

    private String mRoomId = "";
    private ITMGType.ITMG_ROOM_TYPE mRoomType;
    private String mSharingRoomId;

    void enter(String roomId, ITMGType.ITMG_ROOM_TYPE roomType) {
        mRoomId = roomId;
        mRoomType = roomType;
    }

    void exit() {
        mRoomId = "";
        mRoomType = null;
        mSharingRoomId = null;
    }

    public String GetRoomID() {
        return mRoomId;
    }

    public ITMGType.ITMG_ROOM_TYPE GetRoomType() {
        return mRoomType;
    }

    /** Links this room with another one; needs a room entered and a non-empty auth buffer. */
    public int StartRoomSharing(String roomId, String openId, byte[] authBuffer) {
        if (mRoomType == null) {
            return ITMGContext.ERR_NOT_IN_ROOM;
        }
        if (authBuffer == null || authBuffer.length == 0) {
            return ITMGContext.ERR_AUTH;
        }
        mSharingRoomId = roomId;
        return 0;
    }

    public int StopRoomSharing() {
        if (mSharingRoomId == null) {
            return ITMGContext.ERR_NOT_IN_ROOM;
        }
        mSharingRoomId = null;
        return 0;
    }
}

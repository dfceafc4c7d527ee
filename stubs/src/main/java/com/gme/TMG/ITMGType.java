/*
 * Stand-in for the Tencent GME real-time voice engine, which cannot be had here (a native engine
 * and its servers). One in-process engine: Init/EnterRoom/ExitRoom keep the room state, and the
 * room events (enter, exit, the local user's join and leave) are queued and handed to the
 * delegate on Poll(), as the engine does. No audio is captured or played; levels read 0.
 */
package com.gme.TMG;

public class ITMGType {

    public enum ITMG_MAIN_EVENT_TYPE {
        ITMG_MAIN_EVENT_TYPE_ENTER_ROOM,
        ITMG_MAIN_EVENT_TYPE_EXIT_ROOM,
        ITMG_MAIN_EVENT_TYPE_USER_UPDATE,
        ITMG_MAIN_EVENT_TYPE_USER_VOLUMES
    }

    public enum ITMG_ROOM_TYPE {
        ITMG_ROOM_TYPE_FLUENCY,
        ITMG_ROOM_TYPE_STANDARD,
        ITMG_ROOM_TYPE_HIGHQUALITY
    }

    public enum ITMG_EVENT_ID_USER_UPDATE {
        ITMG_EVENT_ID_USER_ENTER(1),
        ITMG_EVENT_ID_USER_EXIT(2),
        ITMG_EVENT_ID_USER_HAS_AUDIO(5),
        ITMG_EVENT_ID_USER_NO_AUDIO(6);

        private final int mValue;

        ITMG_EVENT_ID_USER_UPDATE(int value) {
            mValue = value;
        }

        public int getNativeValue() {
            return mValue;
        }
    }
}

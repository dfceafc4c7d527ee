// Stand-in for the Unity engine's player (the game engine can't be had here).
// currentActivity is the game's activity, set by UnityPlayerActivity.onCreate. UnitySendMessage
// delivers nothing: it records each message the game's scripts would receive (game object, method,
// text) in `messages`, in order, and logs it under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /** every message sent so far, each as {gameObject, methodName, message} */
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        synchronized (messages) {
            messages.add(new String[]{gameObject, methodName, message});
        }
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}

// Stand-in for the Unity engine's host activity (the game engine can't be had here): a plain
// Activity that makes itself UnityPlayer.currentActivity when it is created. It renders nothing;
// the lifecycle methods stay protected, as in android.app.Activity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}

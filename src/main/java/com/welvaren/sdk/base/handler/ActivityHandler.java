package com.welvaren.sdk.base.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * One screen of the SDK hosted by an activity: the activity forwards its life-cycle calls here.
 */
public class ActivityHandler {

    private final Activity activity;

    public ActivityHandler(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** True when the handler used the back key; otherwise the activity handles it. */
    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
    }
}

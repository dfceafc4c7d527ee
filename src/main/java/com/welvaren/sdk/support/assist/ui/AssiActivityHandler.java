/*
 * Activity handler that shows the assistant dialog for its activity as soon as the activity is
 * created. It passes each activity result unchanged to the static handler of
 * FrameWebView.ChoosePhotoWebChromeClient.
 */
package com.welvaren.sdk.support.assist.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvaren.sdk.base.handler.ActivityHandler;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.FrameWebView;
import com.welvaren.sdk.support.SupportManager;

public class AssiActivityHandler extends ActivityHandler {
    public AssiActivityHandler(Activity activity) {
        super(activity);
    }

    private void openAssistantPage() {
        SupportManager.getInstance().showAssistDialog(getActivity());
    }

    @Override
    public void onActivityResult(int reqeustCode, int resultCode, Intent data) {
        // Nothing else handles results here, so every request code goes to that handler.
        FrameWebView.ChoosePhotoWebChromeClient.onActivityResult(reqeustCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log("assi onCreate");
        openAssistantPage();
    }
}

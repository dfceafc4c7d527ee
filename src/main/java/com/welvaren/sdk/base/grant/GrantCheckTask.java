/*
 * Starts a permission check for an activity by one of two routes. If
 * GrantDelegate.canRequestPermissions allows it, the permissions are queued in the delegate's
 * pending set and passed to GrantManager with the caller's callback. Otherwise the app's system
 * settings page is opened, and the delegate is parked in the static pendingResumeDelegates list
 * for ResumeGrantTask to recheck.
 */
package com.welvaren.sdk.base.grant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvaren.sdk.base.ui.UiTask;
import com.welvaren.sdk.grant.GrantCallback;
import com.welvaren.sdk.grant.GrantManager;

import java.util.ArrayList;

class GrantCheckTask extends UiTask {

    final GrantDelegate delegate;
    final Activity activity;
    final ArrayList permissions;
    final GrantCallback callback;

    GrantCheckTask(GrantDelegate delegate, Context c, Activity activity, ArrayList permissions, GrantCallback callback) {
        super(c);
        this.delegate = delegate;
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
    }

    /**
     * Finishing the task reports failure to the delegate, with no condition checked here.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        delegate.notifyFailure();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (GrantDelegate.canRequestPermissions(delegate, activity, permissions)) {
            // 1、 先动态检测
            String[] perArray = (String[]) permissions.toArray(new String[0]);
            // Queued before the check so that each per-permission result has an entry to remove
            // from the pending set.
            delegate.pendingPermissions.addAll(permissions);
            GrantManager.getInstance().checkPermissions(activity, perArray, callback);
        } else {
            // 2、 需要对该权限单独进行设置
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                delegate.settingsPermissions.addAll(permissions);
                delegate.pendingActivity = activity;
                // Created on the first settings redirect and shared by all delegates waiting to be
                // rechecked.
                if (GrantDelegate.pendingResumeDelegates == null) {
                    GrantDelegate.pendingResumeDelegates = new ArrayList<GrantDelegate>();
                }
                GrantDelegate.pendingResumeDelegates.add(delegate);

            } catch (Exception e) {
                e.printStackTrace();
                delegate.notifyFailure();
            }
        }
    }
}

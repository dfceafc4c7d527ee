/*
 * Counts down per-permission results from a runtime request using the delegate's
 * pendingPermissions and deniedPermissions. Every result removes its permission from pending; a
 * denial also adds it to denied, and a grant removes it from denied. An unsupported permission is
 * dropped without being counted as denied. When pending becomes empty, no denials means success;
 * otherwise requestDenied is called with the denied set and this same callback, so a follow-up
 * round reports back here.
 */
package com.welvaren.sdk.base.grant;

import android.app.Activity;

class PermissionCallback extends GrantDelegate.MyGrantCallback {

    final GrantDelegate delegate;
    final Activity activity;

    PermissionCallback(GrantDelegate delegate, Activity gameActivity, Activity activity) {
        // MyGrantCallback is an inner class of GrantDelegate, so its constructor needs the
        // delegate as its enclosing instance.
        delegate.super(gameActivity);
        this.delegate = delegate;
        this.activity = activity;
    }

    @Override
    public void onGrantDeny(String permission) {
        delegate.deniedPermissions.add(permission);
        delegate.pendingPermissions.remove(permission);
        //  判断申请权限是否都已经处理
        if (delegate.pendingPermissions.size() == 0) {
            if (delegate.deniedPermissions.size() == 0) {
                delegate.notifySuccess();
            } else {
                GrantDelegate.requestDenied(delegate, activity, delegate.deniedPermissions, this);
            }
        }
    }

    @Override
    public void onGrantNoSupport(String permission) {
        delegate.pendingPermissions.remove(permission);
        //  判断申请权限是否都已经处理
        if (delegate.pendingPermissions.size() == 0) {
            if (delegate.deniedPermissions.size() == 0) {
                delegate.notifySuccess();
            } else {
                GrantDelegate.requestDenied(delegate, activity, delegate.deniedPermissions, this);
            }
        }
    }

    @Override
    public void onGranted(String permission) {
        delegate.pendingPermissions.remove(permission);
        delegate.deniedPermissions.remove(permission);
        //  判断申请权限是否都已经处理
        if (delegate.pendingPermissions.size() == 0) {
            if (delegate.deniedPermissions.size() == 0) {
                delegate.notifySuccess();
            } else {
                GrantDelegate.requestDenied(delegate, activity, delegate.deniedPermissions, this);
            }
        }
    }
}

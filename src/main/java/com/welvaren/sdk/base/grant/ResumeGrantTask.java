/*
 * Rechecks every delegate queued after a settings-page redirect, then empties the shared list so
 * each one is rechecked once; a null list does nothing.
 */
package com.welvaren.sdk.base.grant;

/**
 * 对跳转到设置页的权限请求重新进行检测
 */

final class ResumeGrantTask implements Runnable {

    @Override
    public void run() {
        if (GrantDelegate.pendingResumeDelegates != null) {
            for (GrantDelegate grantDelegate : GrantDelegate.pendingResumeDelegates) {
                grantDelegate.resumeCheck();
            }
            GrantDelegate.pendingResumeDelegates.clear();
        }
    }
}

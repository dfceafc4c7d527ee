/*
 * Observer of assi_notify events that updates the assistant dialog according to the sender. An
 * AssiNotice with isShow() true records a pending notice, and an AssiNotifyBean forwards an item's
 * show flag and title to the dialog. The two checks run in separate try blocks, so a failure in
 * one is printed and the other still runs.
 */
package com.welvaren.sdk.support.assist.ui;

import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.assist.ui.model.AssiNotice;
import com.welvaren.sdk.support.assist.ui.model.AssiNotifyBean;
import com.welvaren.sdk.support.events.EventObserver;

class AssiEventListener implements EventObserver {
    final AssiDialogManager manager;

    AssiEventListener(AssiDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(int eventId, String eventName, Object eventSender) {
        try {
            if (eventSender != null && (eventSender instanceof AssiNotice)) {
                AssiNotice notice = (AssiNotice) eventSender;
                if (notice.isShow()) {
                    Logger.log("显示小红点:" + manager.isShowing());
                    // While the dialog is showing, the notice is dropped; otherwise its count is
                    // stored in noticeId for show() to replay.
                    if (!manager.isShowing()) {
                        manager.hasNotice = true;
                        manager.noticeId = notice.getCount();
                        if (manager.dialog != null) {
                            manager.dialog.showLoading(notice.getCount());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (eventSender != null && (eventSender instanceof AssiNotifyBean)) {
                AssiNotifyBean b = (AssiNotifyBean) eventSender;
                Logger.log("标题栏显示:" + b.title + " show:" + b.show + " id:" + b.item.id);
                // With no dialog, the bean is discarded, not kept for later.
                if (manager.dialog != null) {
                    manager.dialog.onItemLoaded(b.show, b.title, b.item);
                }
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }
}

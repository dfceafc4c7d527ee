/*
 * MessageDialog bound to a RealNameManager whose cancel handling only defers to MessageDialog; the
 * stored manager is not used here.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.dialog.MessageDialog;

class RealNameGuideDialog extends MessageDialog {
    final RealNameManager manager;

    RealNameGuideDialog(RealNameManager realNameManager, Context context) {
        super(context);
        manager = realNameManager;
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }
}

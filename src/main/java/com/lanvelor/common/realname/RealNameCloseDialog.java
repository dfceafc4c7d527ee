/*
 * RealNameDialog2 that, on release, clears the manager's realNameDialog reference and reports
 * process state 6. A later check, such as AuthCountDownTimer's, then sees no dialog and can open a
 * new one.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.dialog.RealNameDialog2;

class RealNameCloseDialog extends RealNameDialog2 {
    final RealNameManager manager;

    RealNameCloseDialog(RealNameManager realNameManager, Context context, Callback callb) {
        super(context, callb);
        manager = realNameManager;
    }

    @Override
    protected void release() {
        super.release();
        manager.realNameDialog = null;
        manager.reportProcessState(6);
    }
}

/*
 * Click handler that empties a single EditText in the real-name dialog, so one tap on the attached
 * view wipes everything typed there.
 */
package com.lanvelor.common.realname.dialog;

import android.view.View;
import android.widget.EditText;

class ClearInputListener implements View.OnClickListener {
    final RealNameDialog2 owner;
    final EditText input;

    ClearInputListener(RealNameDialog2 realNameDialog2, EditText editText) {
        owner = realNameDialog2;
        input = editText;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        input.setText("");
    }
}

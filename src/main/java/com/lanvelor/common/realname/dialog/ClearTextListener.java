/*
 * Click handler that resets one EditText to empty text, discarding the user's input in that field
 * when the attached view is tapped.
 */
package com.lanvelor.common.realname.dialog;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements View.OnClickListener {
    final RealNameDialog2 owner;
    final EditText input;

    ClearTextListener(RealNameDialog2 realNameDialog2, EditText editText) {
        owner = realNameDialog2;
        input = editText;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        input.setText("");
    }
}

package com.lanvelor.fnsdk.demo.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.fnsdk.demo.GlobalEnv;

/**
 * 一行输入：标签、输入框，和一个可选的按钮（标签之后、输入框之前的顺序与面板一致）
 */
public class InputLine extends LinearLayout {

    public EditText edt;
    private final String mLabel;

    InputLine(Context context, String label, String btnText, View.OnClickListener onClick) {
        super(context);
        mLabel = label;
        setOrientation(HORIZONTAL);

        TextView tvLabel = new TextView(context);
        tvLabel.setText(label);
        addView(tvLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        edt = new EditText(context);
        addView(edt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        if (btnText != null && btnText.length() > 0) {
            Button btn = new Button(context);
            btn.setText(btnText);
            btn.setTag(this);
            btn.setOnClickListener(onClick);
            addView(btn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public InputLine setDefaultText(String text) {
        edt.setText(text);
        return this;
    }

    public InputLine setInput(String text) {
        edt.setText(text);
        return this;
    }

    public InputLine setInputHint(String hint) {
        edt.setHint(hint);
        return this;
    }

    public String getInput() {
        return edt.getText().toString();
    }

    /**
     * 以标签为 key 绑定
     */
    public InputLine bindVar(GlobalEnv.VarHolder holder) {
        return bindVar(holder, mLabel);
    }

    public InputLine bindVar(GlobalEnv.VarHolder holder, String key) {
        holder.bind(key, this);
        return this;
    }

    public InputLine bindGlobalVar(String key) {
        GlobalEnv.bind(key, this);
        return this;
    }
}

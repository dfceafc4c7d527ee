package com.welvaren.sdk.support.account;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;

/**
 * 账号页面的表单：账号行（ACCOUNT）或手机号输入（PHONE）、验证码输入与“获取验证码”按钮、
 * 提交按钮和一行附加链接。按钮交给页面的 onSecondaryAction / onSubmit。
 */
public class AccountForm {

    /** 一个输入框。 */
    public static class Field {
        final EditText input;

        Field(EditText input) {
            this.input = input;
        }

        public void setValue(String value) {
            input.setText(value == null ? "" : value);
        }
    }

    private final LinearLayout root;
    private final LinearLayout accountRow;
    private final TextView label;
    private final TextView accountText;
    public final EditText phoneInput;
    private final Field phoneField;
    private final LinearLayout codeRow;
    private final EditText codeInput;
    private final Button codeButton;
    private final Button submitButton;
    private final TextView extraLink;
    private LoginTab tab = LoginTab.PHONE;

    AccountForm(final AccountBaseView page, Context context) {
        int pad = DisplayUtil.dip2px(16);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        accountRow = new LinearLayout(context);
        accountRow.setOrientation(LinearLayout.HORIZONTAL);
        label = text(context, 0xFF666666);
        accountText = text(context, 0xFF222222);
        accountText.setPadding(DisplayUtil.dip2px(8), 0, 0, 0);
        accountRow.addView(label);
        accountRow.addView(accountText);
        root.addView(accountRow, rowParams());

        phoneInput = input(context, "请输入手机号", InputType.TYPE_CLASS_PHONE);
        phoneField = new Field(phoneInput);
        root.addView(phoneInput, rowParams());

        codeRow = new LinearLayout(context);
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        codeInput = input(context, "请输入验证码", InputType.TYPE_CLASS_NUMBER);
        codeRow.addView(codeInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        codeButton = new Button(context);
        codeButton.setText("获取验证码");
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.onSecondaryAction();
            }
        });
        codeRow.addView(codeButton);
        root.addView(codeRow, rowParams());

        submitButton = new Button(context);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setBackgroundColor(0xFF2D8CF0);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page.buttonEnabled) {
                    page.onSubmit();
                }
            }
        });
        root.addView(submitButton, rowParams());

        extraLink = text(context, 0xFF2D8CF0);
        extraLink.setGravity(Gravity.CENTER);
        extraLink.setVisibility(View.GONE);
        root.addView(extraLink, rowParams());

        setTab(LoginTab.PHONE);
    }

    private static TextView text(Context context, int color) {
        TextView view = new TextView(context);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return view;
    }

    private static EditText input(Context context, String hint, int type) {
        EditText edit = new EditText(context);
        edit.setHint(hint);
        edit.setInputType(type);
        edit.setSingleLine(true);
        edit.setTextColor(0xFF222222);
        return edit;
    }

    private static LinearLayout.LayoutParams rowParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtil.dip2px(8);
        return params;
    }

    public View getContentView() {
        return root;
    }

    public void setTab(LoginTab tab) {
        this.tab = tab;
        accountRow.setVisibility(tab == LoginTab.ACCOUNT ? View.VISIBLE : View.GONE);
        phoneInput.setVisibility(tab == LoginTab.PHONE ? View.VISIBLE : View.GONE);
    }

    public LoginTab getTab() {
        return tab;
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setAccountText(String text) {
        accountText.setText(text);
    }

    public String getAccountText() {
        return accountText.getText().toString().trim();
    }

    public Field getPhoneField() {
        return phoneField;
    }

    public String getPhoneText() {
        return phoneInput.getText().toString().trim();
    }

    /** 验证码输入框的内容。 */
    public String getInputText() {
        return codeInput.getText().toString().trim();
    }

    public void setButtonText(String text) {
        submitButton.setText(text);
    }

    public TextView getExtraLink() {
        return extraLink;
    }

    /** 短信倒计时：剩余秒数大于 0 时按钮不可点并显示秒数，否则恢复“获取验证码”。 */
    void showCountdown(long seconds) {
        codeButton.setEnabled(seconds <= 0);
        codeButton.setText(seconds > 0 ? seconds + "秒后重发" : "获取验证码");
    }

    void clearInput() {
        codeInput.setText("");
    }
}

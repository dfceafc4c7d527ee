package com.welvaren.sdk.support.account;

import android.content.Context;
import android.widget.RelativeLayout;

import com.welvaren.sdk.support.OverlayPanel;
import com.welvaren.sdk.support.ViewCallback;

/**
 * 账号对话框（{@link AccountDialog}）中的一页：表单 views，按需建立的 presenter，
 * 以及对话框在显示、隐藏、关闭该页时调用的 onShow / onHide / onClosed。
 */
public abstract class AccountBaseView extends OverlayPanel {

    protected AccountForm views;
    /** 页面配置好后才响应提交按钮。 */
    protected boolean buttonEnabled;

    public AccountBaseView(Context context) {
        super(context);
        views = new AccountForm(this, context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(views.getContentView(), params);
    }

    public ViewCallback getPresenter() {
        if (callback == null) {
            setCallback(buildPresenter());
            callback.attach(asRenderer());
        }
        return callback;
    }

    public abstract ViewCallback buildPresenter();

    public void onSubmit() {
    }

    /** “获取验证码”：向表单中的手机号发送验证码。 */
    public void onSecondaryAction() {
        ViewCallback presenter = getPresenter();
        if (presenter instanceof AccountPresenter) {
            ((AccountPresenter) presenter).sendCode(context, views.getPhoneText());
        }
    }

    /** 页面被关闭（出栈或对话框关闭）。 */
    public void onClosed() {
        hideLoading();
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    public void refresh() {
        reload();
    }
}

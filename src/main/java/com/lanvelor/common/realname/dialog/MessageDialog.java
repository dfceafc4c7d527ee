/*
 * Message dialog with a title, content, note and confirm, cancel and extra buttons, all drawn by a
 * MessageDialogView. Setters forward to that view and return this for chaining; each button click
 * reaches onConfirm (close button), onCancel (confirm-text button, then the confirm() hook) or
 * onExtra (cancel-text button, then the cancel() hook); all of them dismiss first.
 */
package com.lanvelor.common.realname.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class MessageDialog extends BaseDialog {
    private final int DEFAULT_WIDTH = 289;
    private final int DEFAULT_HEIGHT = 340;
    private ContentView content;

    public MessageDialog(Context context) {
        super(context);
    }

    /**
     * content is set only inside createContentView, so the setters guard against null rather than
     * assume the view exists.
     */
    public MessageDialog setTitle(int resId) {
        if (this.content != null) {
            this.content.setTitle(resId);
        }
        return this;
    }

    public MessageDialog setTitle(String title) {
        if (this.content != null) {
            this.content.setTitle(title);
        }
        return this;
    }

    public void onConfirm() {
        dismiss();
    }

    public void setCloseable(boolean flag) {
        this.content.setCloseable(flag);
    }

    public MessageDialog setContent(String text) {
        if (this.content != null) {
            this.content.setContent(text);
        }
        return this;
    }

    public void onCancel() {
        dismiss();
        confirm();
    }

    /**
     * Hook for the button labelled by setConfirmText.
     */
    public void confirm() {
    }

    /**
     * Hook for the button labelled by setCancelText.
     */
    public void cancel() {
    }

    public void setTitleType(int titleType) {
        if (this.content != null) {
            this.content.setTitleType(titleType);
        }
    }

    /**
     * 1 optional, 2 forced; a forced dialog gets the warning title.
     */
    public void setMode(int mode) {
        setTitleType(mode);
    }

    /**
     * 1 is a one-button alert.
     */
    public void setStyle(int style) {
        if (this.content != null) {
            this.content.setStyle(style);
        }
    }

    public MessageDialog setConfirmText(String text) {
        if (this.content != null) {
            this.content.setConfirmText(text);
        }
        return this;
    }

    public void onExtra() {
        dismiss();
        cancel();
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The width is a fixed 289 dp, the height wraps its content, and the view is centred in
        // the container.
        layoutParams.width = UiResources.dpToPx(289.0f);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public MessageDialog setCancelText(String text) {
        if (this.content != null) {
            this.content.setCancelText(text);
        }
        return this;
    }

    @Override
    protected View createContentView() {
        // Back presses and outside touches cannot close it, so it closes through the button
        // handlers or an explicit dismiss call.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.content = new MessageDialogView(this, this.context);
        return this.content.getView();
    }

    public void setNote(String note) {
        if (this.content != null) {
            this.content.setNote(note);
        }
    }

    @Override
    protected void onShown() {
    }

    @Override
    protected void release() {
        // Drops the view reference before the base class clears the context.
        if (this.content != null) {
            this.content = null;
        }
        super.release();
    }
}

/*
 * Message dialog with a title, content, note and confirm, cancel and extra buttons, all drawn by a
 * MessageDialogView. Setters forward to that view and return this for chaining; each button click
 * reaches onConfirm, onCancel or onExtra, which by default only dismiss.
 */
package com.lanvelor.common.realname.dialog;

import android.content.Context;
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
    public MessageDialog setTitle(int i) {
        if (this.content != null) {
            this.content.setTitle(i);
        }
        return this;
    }

    public MessageDialog setTitle(String str) {
        if (this.content != null) {
            this.content.setTitle(str);
        }
        return this;
    }

    public void onConfirm() {
        dismiss();
    }

    public void setCloseable(boolean flag) {
        this.content.setCloseable(flag);
    }

    public MessageDialog setContent(String str) {
        if (this.content != null) {
            this.content.setContent(str);
        }
        return this;
    }

    public void onCancel() {
        dismiss();
    }

    public MessageDialog setConfirmText(String str) {
        if (this.content != null) {
            this.content.setConfirmText(str);
        }
        return this;
    }

    public void onExtra() {
        dismiss();
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // The width is a fixed 289 dp, the height wraps its content, and the view is centred in
        // the container.
        layoutParams.width = UiResources.dpToPx(289.0f);
        layoutParams.gravity = 17;
        return layoutParams;
    }

    public MessageDialog setCancelText(String str) {
        if (this.content != null) {
            this.content.setCancelText(str);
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

    public void setNote(String str) {
        if (this.content != null) {
            this.content.setNote(str);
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

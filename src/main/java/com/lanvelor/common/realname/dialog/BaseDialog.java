/*
 * Base for dialogs that host one subclass-built view inside a FrameLayout. The constructor builds
 * the platform Dialog at once, wraps the view from createContentView in the params from
 * createLayoutParams and installs it; show, dismiss and isShowing then act on that Dialog.
 */
package com.lanvelor.common.realname.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BaseDialog {
    private View contentView;
    protected Dialog dialog;
    protected FrameLayout container;
    protected Context context;

    public BaseDialog(Context context) {
        this.context = context;
        // This runs createContentView and createLayoutParams before any subclass constructor body
        // or field initializer, so those methods must not rely on subclass state, and a field they
        // assign must have no initializer or it will be overwritten.
        buildDialog();
    }

    private void buildDialog() {
        this.dialog = DialogFactory.create(this.context, new DialogEventListener(this));
        this.dialog.setOnDismissListener(new DialogDismissListener(this));
        this.dialog.getWindow().setWindowAnimations(0);
        WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= 28) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The window sizes itself to the container's content.
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.dialog.getWindow().setAttributes(attributes);
        this.container = new FrameLayout(this.context);
        // This is called after the Dialog exists, because subclasses such as MessageDialog
        // configure this.dialog inside createContentView.
        this.contentView = createContentView();
        if (this.contentView != null) {
            this.container.addView(this.contentView, createLayoutParams());
        }
        if (Build.VERSION.SDK_INT >= 11) {
            this.dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        this.dialog.setContentView(this.container);
    }

    protected abstract FrameLayout.LayoutParams createLayoutParams();

    protected abstract View createContentView();

    protected abstract void onShown();

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // The Dialog is dropped after dismissal, so show does nothing afterwards and the instance
        // cannot be reopened.
        this.dialog = null;
    }

    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    protected void release() {
        this.context = null;
    }
}

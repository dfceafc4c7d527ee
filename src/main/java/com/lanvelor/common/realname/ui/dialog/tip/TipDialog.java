/*
 * Full-screen tip dialog for a play-time notice, assembled by its Builder: build creates the
 * Dialog, copies the texts and timeout in, then calls setupLayout to build the card with message,
 * countdown label and confirm button. show opens the dialog and schedules message 1 on a
 * main-thread Handler after timeoutMillis, for TipHandlerCallback to receive. cancelTimer, called
 * by dismiss, drops the Dialog and clears pending messages, so an instance is shown once.
 */
package com.lanvelor.common.realname.ui.dialog.tip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.dialog.DialogFactory;
import com.lanvelor.common.realname.dialog.UiResources;
import com.lanvelor.common.realname.ui.UiStyleManager;

public class TipDialog {
    TextView confirmButton;
    /**
     * Default texts for the confirm label, body and countdown label; Builder.build overwrites all
     * three and falls back to the same texts when a builder value is empty.
     */
    String confirmText = "知道了。";
    String contentText = "根据国家相关政策规定，未成年人（未满18岁）在晚22：00至早8：00之间无法进行游戏，请您合理安排游戏时间。";
    String countdownText = "还有10分钟即将下线。";
    private Dialog dialog;
    /**
     * The Handler is bound to the main looper, so the delayed message is handled on the UI thread
     * whichever thread calls show.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new TipHandlerCallback(this));
    /**
     * Builder.build replaces this with the builder's timeout, which is 0 when setTimeout is never
     * called, so the message is then sent with no delay.
     */
    private int timeoutMillis = 5000;
    private View.OnClickListener clickListener = new TipConfirmClickListener(this);

    public TipDialog(Context context) {
        // UiResources is initialised with the context before setupLayout does any dp conversion or
        // orientation check.
        UiResources.init(context);
        this.dialog = createDialog(context);
    }

    private Dialog createDialog(Context context) {
        Dialog dialog2 = DialogFactory.create(context);
        // DialogFactory may return null; then the window setup is skipped, and show, setupLayout
        // and dismiss all see a null dialog and do nothing.
        if (dialog2 != null) {
            Window window = dialog2.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The window fills the screen, anchored at the top, with a transparent background
            // behind the card.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP;
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.alpha = 1.0f;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog2.onWindowAttributesChanged(params);
            dialog2.setCancelable(false);
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.setOnDismissListener(new TipDismissListener(this));
        }
        return dialog2;
    }

    /**
     * Clearing the Dialog reference makes later show calls no-ops, and removing all callbacks and
     * messages cancels the pending timeout.
     */
    final void cancelTimer() {
        this.dialog = null;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    public void show() {
        // Only a dialog that is not already showing is opened; any earlier timeout message is
        // removed first, so the delay counts from this show.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1, (long) timeoutMillis);
            }
        }
    }

    /**
     * This must run after the text fields are final: it reads contentText, countdownText and
     * confirmText once, so later changes to them do not reach the views.
     */
    public void setupLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);

        LinearLayout cardLayout = new LinearLayout(context);
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardLayout.setBackgroundDrawable(UiStyleManager.getInstance().getDrawable("base_realname_tip_bg.png"));
        cardLayout.getBackground().setAlpha(240);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Landscape gets 50 dp side padding and portrait 24 dp; the vertical padding is 8 dp
        // either way.
        if (UiResources.isLandscape()) {
            cardLayout.setPadding(UiResources.dpToPx(50.0f), UiResources.dpToPx(8.0f), UiResources.dpToPx(50.0f), UiResources.dpToPx(8.0f));
        } else {
            cardLayout.setPadding(UiResources.dpToPx(24.0f), UiResources.dpToPx(8.0f), UiResources.dpToPx(24.0f), UiResources.dpToPx(8.0f));
        }
        cardLayout.setLayoutParams(cardParams);

        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TextView messageText = new TextView(context);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The content is parsed as HTML, so markup in the content text is rendered rather than
        // shown literally.
        messageText.setText(Html.fromHtml(contentText));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) UiResources.dpToPx(14.0f));
        messageText.setTextColor(UiStyleManager.getInstance().getValue("rn_flot_content_text_color"));
        messageText.setLayoutParams(messageParams);
        innerLayout.addView(messageText);

        RelativeLayout buttonLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Only the bottom margin differs: 5 dp in landscape, 13 dp in portrait.
        if (UiResources.isLandscape()) {
            buttonParams.topMargin = UiResources.dpToPx(5.0f);
            buttonParams.bottomMargin = UiResources.dpToPx(5.0f);
        } else {
            buttonParams.topMargin = UiResources.dpToPx(5.0f);
            buttonParams.bottomMargin = UiResources.dpToPx(13.0f);
        }
        buttonLayout.setLayoutParams(buttonParams);

        TextView countdownView = new TextView(context);
        RelativeLayout.LayoutParams countdownParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The countdown text is pinned to the left and the 80 dp confirm button to the right
        // within the same row.
        countdownParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        countdownView.setText(countdownText);
        countdownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) UiResources.dpToPx(14.0f));
        countdownView.setTextColor(UiStyleManager.getInstance().getValue("rn_flot_time_text_color"));
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setLayoutParams(countdownParams);

        TextView confirmView = new TextView(context);
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(UiResources.dpToPx(80.0f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        confirmView.setText(confirmText);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) UiResources.dpToPx(14.0f));
        confirmView.setTextColor(UiStyleManager.getInstance().getValue("rn_flot_btn_text_color"));
        Drawable btnDrawable = UiStyleManager.getInstance().getDrawable("rn_flot_btn_bg.png", null);
        // The button background is optional; without the style drawable the label is drawn with no
        // background.
        if (btnDrawable != null) {
            confirmView.setBackgroundDrawable(btnDrawable);
        }
        confirmView.setLayoutParams(confirmParams);
        confirmView.setOnClickListener(clickListener);
        this.confirmButton = confirmView;

        buttonLayout.addView(countdownView);
        buttonLayout.addView(confirmView);
        cardLayout.addView(innerLayout);
        cardLayout.addView(buttonLayout);
        layout.addView(cardLayout);

        if (this.dialog != null) {
            this.dialog.setContentView(layout);
        }
    }

    /**
     * cancelTimer runs only if the dialog was showing; dismissing a dialog that was never shown
     * keeps the Dialog and any pending message.
     */
    public void dismiss() {
        LogUtil2.log("关闭防沉迷提示弹窗");
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            cancelTimer();
        }
    }

    public static class Builder {
        String confirmText;
        Context context;
        String content;
        String countdownText;
        int timeout;

        public Builder setTimeout(int timeoutMillis) {
            this.timeout = timeoutMillis;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Order matters here: the TipDialog is created with its defaults, its fields are
         * overwritten, and only then does setupLayout read them into the views.
         */
        public TipDialog build() {
            // A null context is rejected before anything is built.
            if (this.context == null) {
                throw new IllegalStateException("MainHost is empty or invalid");
            }
            TipDialog tipDialog = new TipDialog(this.context);
            // Null or empty builder texts fall back to the built-in defaults, so the views never
            // get empty labels.
            if (TextUtils.isEmpty(this.content)) {
                this.content = "根据国家相关政策规定，未成年人（未满18岁）在晚22：00至早8：00之间无法进行游戏，请您合理安排游戏时间。";
            }
            if (TextUtils.isEmpty(this.countdownText)) {
                this.countdownText = "还有10分钟即将下线。";
            }
            if (TextUtils.isEmpty(this.confirmText)) {
                this.confirmText = "知道了。";
            }
            tipDialog.confirmText = this.confirmText;
            tipDialog.countdownText = this.countdownText;
            tipDialog.contentText = this.content;
            tipDialog.timeoutMillis = this.timeout;
            tipDialog.setupLayout(this.context);
            return tipDialog;
        }

        public Builder setCountdownText(String countdownText) {
            this.countdownText = countdownText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }
    }
}

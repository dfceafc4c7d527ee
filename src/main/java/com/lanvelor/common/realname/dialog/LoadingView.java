/*
 * Loading overlay built entirely in code: a root sized by screen orientation, with a rounded 150
 * dp box at its centre holding a spinner, an image and a bottom-aligned message. It starts hidden;
 * show sets the text and starts an endless spinner rotation, and hide stops the rotation and hides
 * the root again.
 */
package com.lanvelor.common.realname.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class LoadingView extends OverlayHolder {
    final ViewGroup container;
    private String iconPath;
    final View divider;
    final ProgressBar spinner;
    final TextView messageView;

    public LoadingView(Context context) {
        super(context);

        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rootParams.gravity = Gravity.CENTER;
        // The screen counts as landscape when it is wider than tall; the root then takes the
        // DialogDimens size for that orientation, converted from dp to pixels.
        if (UiResources.screenWidth > UiResources.screenHeight) {
            rootParams.width = UiResources.dpToPx(DialogDimens.LANDSCAPE_WIDTH);
            rootParams.height = UiResources.dpToPx(DialogDimens.LANDSCAPE_HEIGHT);
        } else {
            rootParams.width = UiResources.dpToPx(DialogDimens.PORTRAIT_WIDTH);
            rootParams.height = UiResources.dpToPx(DialogDimens.PORTRAIT_HEIGHT);
            // In portrait the width is capped at the screen width minus 20 dp; e.g. a 600 px
            // screen at density 2 wants 680 px, but the cap is 600 - 40 = 560, so the width
            // becomes 560.
            if (rootParams.width > UiResources.screenWidth - UiResources.dpToPx(20.0f)) {
                rootParams.width = UiResources.screenWidth - UiResources.dpToPx(20.0f);
            }
        }
        this.root.setLayoutParams(rootParams);
        // The root gets a TouchBlocker touch listener.
        this.root.setOnTouchListener(new TouchBlocker(this));

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        // The centred content box is a fixed 150 by 150 dp with 5 dp rounded corners, whatever
        // size the root has.
        containerParams.width = UiResources.dpToPx(150.0f);
        containerParams.height = UiResources.dpToPx(150.0f);
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(containerParams);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1090519040, -1090519040});
        drawable.setCornerRadius((float) UiResources.dpToPx(5.0f));
        container.setBackgroundDrawable(drawable);
        this.container = container;
        this.root.addView(this.container);

        FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        spinnerParams.gravity = Gravity.CENTER;
        spinnerParams.width = UiResources.dpToPx(80.0f);
        spinnerParams.height = UiResources.dpToPx(80.0f);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setLayoutParams(spinnerParams);
        spinner.setIndeterminate(true);
        // An empty iconPath falls back to the built-in loading circle image.
        spinner.setIndeterminateDrawable(TextUtils.isEmpty(iconPath) ? UiResources.loadDrawableByName("base_login_loading_circle.png") : UiResources.loadDrawableByName(iconPath));
        this.spinner = spinner;
        this.container.addView(this.spinner);

        // A second image, named by ImageConfig, is added after the spinner, so it is drawn centred
        // on top of it; its size comes from UiResources.createLayoutParams with 50 dp.
        Drawable divDrawable = UiResources.loadDrawableByName(ImageConfig.getInstance().getLoadingImageName());
        View divider = new View(context);
        FrameLayout.LayoutParams dividerParams = UiResources.createLayoutParams(divDrawable, 50.0f);
        dividerParams.gravity = Gravity.CENTER;
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundDrawable(divDrawable);
        this.divider = divider;
        this.container.addView(this.divider);

        FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The message sits at the bottom, centred horizontally, and the box's 15 dp bottom padding
        // keeps it off the edge.
        messageParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        TextView messageView = new TextView(context);
        messageView.setPadding(0, 0, 0, UiResources.dpToPx(0.0f));
        messageView.setLayoutParams(messageParams);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(14.0f));
        messageView.setTextColor(Color.LTGRAY);
        // If the bundled font asset is missing or unreadable, the error is only printed and the
        // message keeps the default typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/shenglvehao.ttf");
            messageView.setTypeface(typeface);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        this.messageView = messageView;
        this.container.addView(messageView);

        this.container.setPadding(0, 0, 0, UiResources.dpToPx(15.0f));
        this.root.setVisibility(View.GONE);
    }

    public void hide() {
        this.root.setVisibility(View.GONE);
        // Clearing the animation stops the endless rotation started by show.
        this.spinner.clearAnimation();
    }

    /**
     * A null message is shown as empty text. The animation starts only when the root is not yet
     * visible, so repeated show calls while visible change the text without restarting the spin.
     */
    public void show(String message) {
        this.messageView.setText(message == null ? "" : message);
        if (this.root.getVisibility() != View.VISIBLE) {
            // One full turn about the spinner's own centre (relative 0.5, 0.5), repeated forever
            // at one second per turn with a linear speed.
            RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            this.spinner.clearAnimation();
            this.spinner.startAnimation(animation);
            this.root.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewGroup getRoot() {
        return super.getRoot();
    }
}

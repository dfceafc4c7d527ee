package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;

/**
 * A spinner with a line of text on a dark rounded box, hidden until {@link #show(String)}.
 */
public class LoadingView {

    private final LinearLayout root;
    private final TextView messageView;

    public LoadingView(Context context) {
        DisplayUtil.init(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = DisplayUtil.dip2px(16);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DisplayUtil.dip2px(8));
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);
        root.setVisibility(View.GONE);
    }

    /** Back to the hidden state with no text. */
    public void init() {
        messageView.setText("");
        root.setVisibility(View.GONE);
    }

    public void show(String message) {
        messageView.setText(message);
        root.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        root.setVisibility(View.GONE);
    }

    public View getView() {
        return root;
    }
}

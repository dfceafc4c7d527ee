package com.welvaren.sdk.support;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;

/**
 * The body of a policy dialog: the current page's title above the frame that holds the pages.
 */
public class TitleBarView {

    /** Hears the title bar; the frame sets it through {@link DialogConfig#setTitleBarListener}. */
    public interface Listener {
    }

    private LinearLayout contentView;
    private TextView titleView;
    private FrameLayout pageFrame;
    private Listener listener;

    public TitleBarView(Context context) {
        DisplayUtil.init(context);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(0xFFFFFFFF);

        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(15);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        contentView.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(30)));

        pageFrame = new FrameLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        contentView.addView(pageFrame, params);
    }

    public View getContentView() {
        return contentView;
    }

    /** The frame the pages are stacked in. */
    public FrameLayout getPageFrame() {
        return pageFrame;
    }

    /** Shows the title; an empty one hides the line. */
    public void setTitle(String title) {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onDestroy() {
        listener = null;
        if (pageFrame != null) {
            pageFrame.removeAllViews();
        }
        titleView = null;
        pageFrame = null;
    }
}

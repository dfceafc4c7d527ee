package com.welvaren.sdk.support;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 无文字的转圈进度，show 之前隐藏。
 */
public class ProgressView {

    private final ProgressBar progressBar;

    public ProgressView(Context context) {
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
    }

    public View getContentView() {
        return progressBar;
    }

    public void show() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        progressBar.setVisibility(View.GONE);
    }
}

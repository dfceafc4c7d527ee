/*
 * Base panel that stacks transient feedback over a container view: a centred loading indicator and
 * a centred progress indicator, each paired with a full-size mask, plus a top-aligned toast strip
 * for success and error messages. Each overlay is built lazily on first use and added to the
 * container. The hide calls remove and null the loading or progress pair, so the next show
 * rebuilds it. A ViewHelper is created and initialised in the constructor and released in
 * onDestroy.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.login.LoadingView;
import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.base.util.ViewAnimUtils;

/**
 * OverlayPanel中有一个文本提示框，一个LoadingView，和一个LoadingMask。
 * LoadingMask会挡住下层控件与用户接触，所以只有在显示LoadingView的时候，LoadingMask才需要添加，
 * 其他时候需要移除掉。
 */
public abstract class OverlayPanel extends BaseView implements LoadingContract, RenderTarget {
    public static int fadeInDuration = 750;
    public static int holdDuration = 1500;
    public static int fadeOutDuration = 500;
    /**
     * Computed once when the class initialises, 750 + 1500 + 500 = 2750 ms; assigning new values
     * to the three durations later does not update it.
     */
    public static int totalDuration =
            fadeInDuration + holdDuration + fadeOutDuration;

    protected ViewHelper helper;
    protected ViewCallback callback;

    private LoadingView loadingView = null;
    private boolean loadingShown = false;
    private OverlayView loadingMask = null;

    private ProgressView progressView;
    private boolean progressShown;
    private OverlayView progressMask;

    private TextView toastView;
    /**
     * ARGB colours with alpha 0xE5, so the toast background is slightly translucent; each show
     * call replaces the opaque default set in createToastView.
     */
    private int successColor = 0xE5008F69;
    private int errorColor = 0xE5FF415C;

    public OverlayPanel(Context context) {
        super(context);
        // getHelper creates the helper on demand, so it already exists and is initialised before a
        // subclass constructor body runs.
        initHelper();
    }

    private void hideKeyboard(Context ctx, View v) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void initHelper() {
        getHelper().init();
    }

    private void addLoadingViews() {
        loadingView = new LoadingView(context);
        loadingView.init();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        container.addView(loadingView.getView(), params);

        loadingMask = new OverlayView(context);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The mask is added after the indicator, so as the later child it is drawn over the
        // indicator as well as over the views beneath.
        container.addView(loadingMask.getContentView(), params);
    }

    private void addProgressViews(){
        progressView = new ProgressView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        container.addView(progressView.getContentView(), params);

        progressMask = new OverlayView(context);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The progress pair follows the same order as the loading pair: indicator first, then a
        // full-size mask added over it.
        container.addView(progressMask.getContentView(), params);
    }

    private void createToastView() {
        toastView = new TextView(context);
        toastView.setBackgroundColor(0xFF008F69);
        toastView.setGravity(Gravity.CENTER);
        toastView.setText("您的反馈已经提交成功");
        toastView.setTextColor(0xFFFFFFFF);
        // The text size is given in raw pixels converted from 16 dp, so it ignores the user's font
        // scale.
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(16));
        toastView.setPadding(0, DisplayUtil.dip2px(8), 0, DisplayUtil.dip2px(8));
        // The toast starts hidden and is only made visible through the fade sequence in
        // showSuccess or showError.
        toastView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        container.addView(toastView, params);
    }

    @Override
    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    public void showLoading(String message) {
        hideKeyboard(context, container);
        if (StringUtils.isEmpty(message)) {
            message = "请稍候……";
        }
        if (loadingView == null) {
            addLoadingViews();
        }
        // The flag makes a second call while loading is visible a no-op, so a new message is not
        // applied until hideLoading has reset it.
        if (! loadingShown) {
            loadingView.show(message);
            loadingShown = true;
        }
    }

    /**
     * 显示成功提示
     */
    public void showSuccess(String message) {
        // The toast view is built on first use even for an empty message, but nothing is shown in
        // that case.
        if (toastView == null) {
            createToastView();
        }
        if (!StringUtils.isEmpty(message)) {
            toastView.setText(message);
            toastView.setBackgroundColor(successColor);
            // Passes the three phase durations, 750, 1500 and 500 ms by default.
            ViewAnimUtils.playFadeSequence(toastView,
                    fadeInDuration, holdDuration, fadeOutDuration);
        }
    }

    @Override
    public ViewCallback getCallback() {
        return this.callback;
    }

    /**
     * 显示失败提示
     */
    public void showError(String message) {
        // Same flow as showSuccess; only the background colour differs.
        if (toastView == null) {
            createToastView();
        }
        if (!StringUtils.isEmpty(message)) {
            toastView.setText(message);
            toastView.setBackgroundColor(errorColor);
            ViewAnimUtils.playFadeSequence(toastView,
                    fadeInDuration, holdDuration, fadeOutDuration);
        }
    }

    @Override
    public void onDestroy() {
        // The loading view is dismissed and dropped before the base class tears down, and the
        // helper is released last.
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
        super.onDestroy();
        getHelper().release();
    }

    @Override
    public RenderTarget asRenderer() {
        return this;
    }

    protected ViewHelper getHelper() {
        // Lazy creation lets the constructor's initHelper call and later callers share one
        // instance.
        if (helper == null) {
            helper = new ViewHelper(this);
        }
        return helper;
    }

    public void hideLoading() {
        // loadingView and loadingMask are created together in addLoadingViews and cleared together
        // here, so a non-null loadingView implies a non-null mask.
        if (loadingView != null) {
            loadingView.dismiss();
            loadingMask.onDestroy();
            container.removeView(loadingView.getView());
            container.removeView(loadingMask.getContentView());
            loadingShown = false;
            loadingView = null;
            // With both nulled, the next showLoading builds and adds a fresh pair.
            loadingMask = null;
        }
    }

    /**
     * Same lazy pattern as showLoading but without a message; progressShown blocks repeated shows
     * until hideProgress resets it.
     */
    public void showProgress() {
        hideKeyboard(context,container);
        if (progressView == null){
            addProgressViews();
        }
        if (!progressShown){
            progressView.show();
            progressShown = true;
        }
    }

    public void hideProgress() {
        // progressView and progressMask are created and cleared as a pair, just like the loading
        // pair.
        if (progressView != null) {
            progressView.dismiss();
            progressMask.onDestroy();
            container.removeView(progressView.getContentView());
            container.removeView(progressMask.getContentView());
            progressShown = false;
            progressView = null;
            progressMask = null;
        }
    }
}

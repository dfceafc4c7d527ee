package com.welvaren.sdk.support;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.welvaren.sdk.base.ui.DialogFactory;

import java.util.ArrayList;

/**
 * A stack of pages shown in one dialog frame. The back key goes back in the top page's history,
 * then to the page below, then closes the panel. Closing releases the pages.
 */
public class SupportPanel {
    protected Context context;
    protected DialogConfig dialog;
    private final DialogInterface.OnDismissListener dismissListener;
    private final ArrayList<BaseView> pages = new ArrayList<BaseView>();
    private boolean released = false;

    public SupportPanel(Context context, DialogConfig dialog, DialogInterface.OnDismissListener dismissListener) {
        this.context = context;
        this.dialog = dialog;
        this.dismissListener = dismissListener;
        dialog.setListener(new DialogFactory.DialogListener() {
            @Override
            public boolean onBack() {
                return goBack();
            }

            @Override
            public void onDismiss() {
            }
        });
        // A panel released before its dialog closes (it was replaced) tells nobody.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                boolean tell = !released;
                release();
                if (tell && SupportPanel.this.dismissListener != null) {
                    SupportPanel.this.dismissListener.onDismiss(d);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void close() {
        dialog.dismiss();
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        for (BaseView page : pages) {
            page.release();
        }
        pages.clear();
        dialog.release();
    }

    /** Loads the top page again. */
    public void refresh() {
        BaseView top = top();
        if (top != null) {
            top.reload();
        }
    }

    /** Shows the page above the others, sliding in from the right when anim is set. */
    public void pushPage(BaseView page, boolean anim) {
        FrameLayout frame = frame();
        if (frame == null) {
            return;
        }
        BaseView below = top();
        if (below != null) {
            below.getContentView().setVisibility(View.GONE);
        }
        pages.add(page);
        frame.addView(page.getContentView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (anim) {
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            in.setDuration(200);
            page.getContentView().startAnimation(in);
        }
        dialog.getTitleBar().setTitle(page.getTitle());
    }

    public void setTitle(String title) {
        BaseView top = top();
        if (top != null) {
            top.setTitle(title);
        }
        if (dialog.getTitleBar() != null) {
            dialog.getTitleBar().setTitle(title);
        }
    }

    public String getTitle() {
        BaseView top = top();
        return top != null ? top.getTitle() : dialog.getTitle();
    }

    /** The page's WebView finished loading url: the frame's toolbar now drives it. */
    public void loadWebPage(WebView webView, String url) {
        dialog.attachWebView(webView, url);
    }

    private boolean goBack() {
        BaseView top = top();
        if (top instanceof FrameWebView && ((FrameWebView) top).hasBackHistory()) {
            ((FrameWebView) top).goBack();
        } else if (pages.size() > 1) {
            pages.remove(pages.size() - 1);
            top.release();
            BaseView below = top();
            below.getContentView().setVisibility(View.VISIBLE);
            dialog.getTitleBar().setTitle(below.getTitle());
        } else {
            close();
        }
        return true;
    }

    private BaseView top() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    private FrameLayout frame() {
        TitleBarView titleBar = dialog.getTitleBar();
        return titleBar != null ? titleBar.getPageFrame() : null;
    }
}

/*
 * Builds the payment popup: a dialog from DialogFactory whose content is a full-window frame
 * holding a centred rounded panel with a web view that loads the payment page. open must run
 * before show, since show does nothing until open has created the dialog. Page events reach the
 * QrCodePayListener given to the constructor through QrCodePayWebClient. The dialog and webView
 * fields are package-visible so the frame layout and the dismiss listener can reach them.
 */
package com.lanvelor.common.fromfn.web.qrcode.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanvelor.common.fromfn.web.base.ui.DialogFactory;
import com.lanvelor.common.fromfn.web.base.ui.FNWebView;
import com.lanvelor.common.fromfn.web.base.ui.UiResources;
import com.lanvelor.common.fromfn.web.qrcode.FuncQrCodePay;

public class QrCodePayDialog {

    Dialog dialog;
    FNWebView webView;

    private FuncQrCodePay.QrCodePayListener listener;

    public QrCodePayDialog(FuncQrCodePay.QrCodePayListener listener) {
        this.listener = listener;
    }

    private void createDialog(Context context) {
        // Registering the dismiss listener here ties web view cleanup to every way the dialog can
        // close.
        dialog = DialogFactory.create(context);
        dialog.setOnDismissListener(new QrCodeDismissListener(this));
    }

    private void buildLayout(Context context, String url) {
        // Initialized before dpToPx and the screen sizes are read below.
        UiResources.init(context);

        FrameLayout content = new DialogFrameLayout(this, context);
        dialog.setContentView(content);

        RelativeLayout view = new DialogBodyLayout(this, context);

        FrameLayout.LayoutParams rlParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rlParam.gravity = Gravity.CENTER;
        // The panel is 280 by 402 dp, clamped to the screen in pixels; for example, a width of 840
        // pixels on a 720-pixel-wide screen becomes 720.
        rlParam.width = UiResources.dpToPx(280.0F);
        rlParam.height = UiResources.dpToPx(402.0F);
        int screenWidth = UiResources.screenWidth;
        int screenHeight = UiResources.screenHeight;
        if (rlParam.width > screenWidth) {
            rlParam.width = screenWidth;
        }
        if (rlParam.height > screenHeight) {
            rlParam.height = screenHeight;
        }

        int rectRadius = UiResources.dpToPx(13.0F);
        // A two-stop gradient of one colour gives a solid white fill that can take the 13 dp
        // corner radius.
        GradientDrawable bg = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
        bg.setCornerRadius(rectRadius);
        view.setBackgroundDrawable(bg);

        view.setLayoutParams(rlParam);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setPadding(
                UiResources.dpToPx(13),
                UiResources.dpToPx(0.0F),
                UiResources.dpToPx(13),
                UiResources.dpToPx(0.0F));
        content.addView(view);

        FNWebView webView = new FNWebView(context);
        WebSettings ws = webView.getSettings();
        // No cache, so each open fetches the page afresh; below, file access is turned off and the
        // page's JavaScript may open new windows.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setSupportMultipleWindows(true);
        ws.setSavePassword(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setAllowFileAccess(false);

        // The client is attached before loadUrl below, so page start, errors and bridge setup for
        // this load all go through it with the constructor's listener.
        QrCodePayWebClient qrCodePayWebClient = new QrCodePayWebClient(webView);
        qrCodePayWebClient.setFuncQrCodePayListener(listener);
        webView.setWebViewClient(qrCodePayWebClient);

        webView.setBackgroundDrawable(null);
        RelativeLayout.LayoutParams rlWebParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.addView(webView, rlWebParam);

        webView.loadUrl(url);

        // Kept so QrCodeDismissListener can release it when the dialog closes.
        this.webView = webView;

    }

    /**
     * 显示
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 打开
     */
    public void open(Context context, String url) {
        createDialog(context);
        buildLayout(context, url);
    }

    /**
     * 关闭
     */
    public void dismiss() {
        // Clearing the field makes a second dismiss, or a later show, do nothing; the web view is
        // released by the dismiss listener.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}

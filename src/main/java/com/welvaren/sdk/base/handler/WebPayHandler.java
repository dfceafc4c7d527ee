package com.welvaren.sdk.base.handler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.base.pay2.LoadingDialog;
import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.ydlog.YDEventLog;
import com.welvaren.sdk.fn.FnSdkBridge;

import java.lang.reflect.Method;

public class WebPayHandler extends ActivityHandler
{
  private LinearLayout layout;
  /**
   * Package-private and set to null in onDestroy; it stays null when the constructor exits early,
   * and onBackPressed and onDestroy both check for that.
   */
  WebView webView;
  private PayWebViewClient client;

  public WebPayHandler(Activity activity)
  {
    super(activity);
    Intent intent = activity.getIntent();
    String urlString = intent.getStringExtra("url");
    // A missing or empty url finishes the activity and returns before layout, webView and client
    // are set.
    if (TextUtils.isEmpty(urlString)) {
      getActivity().finish();
      return;
    }

    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    this.layout = new LinearLayout(getActivity());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.layout.setOrientation(LinearLayout.VERTICAL);
    getActivity().setContentView(this.layout, 
      params);

    String title = intent.getStringExtra("title");
    if (!TextUtils.isEmpty(title)) {
      // The title bar is added before createWebView so it sits above the WebView in the vertical
      // layout.
      addTitleBar(title);
    }
    boolean useOrderShow = intent.getBooleanExtra("useOrderShow", true);

    String url = urlString + "&tr=" + System.currentTimeMillis() + 
      QueryBuilder.build(7);
    Logger.log(new StringBuilder().append(useOrderShow).append("=======webView打开的URL：=======").append(url).toString());

    YDEventLog.getInstance().logEvent(
      YDEventLog.Event.SY_PAY, 
      YDEventLog.EventSub.PAY_WEB, 
      "", 
      YDEventLog.EventStat.START, 
      YDEventLog.formatParam("url", url));
    this.webView = createWebView(url);
    this.client = new WebPayHandlerClient(this, 
      getActivity(), useOrderShow);

    this.webView.setWebViewClient(this.client);
  }

  private void addTitleBar(String title)
  {
    RelativeLayout titleBar = new RelativeLayout(getActivity());
    titleBar.setBackgroundColor(Color.WHITE);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.layout.addView(titleBar, params);

    ImageView backBtn = new ImageView(getActivity());
    backBtn.setImageDrawable(DisplayUtil.getDrawable("support_arrow_left.png"));
    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
      DisplayUtil.dpToPx(50.0F), DisplayUtil.dpToPx(50.0F));
    rp.addRule(RelativeLayout.CENTER_VERTICAL);
    rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    titleBar.addView(backBtn, rp);
    backBtn.setOnClickListener(new BackClickListener(this));

    TextView titleView = new TextView(getActivity());
    titleView.setText(title);
    titleView.setTextColor(Color.BLACK);
    // The size is converted to pixels first and set in PX units, so it follows screen density but
    // not the user's font scale.
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(18.0F));
    RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    rp2.addRule(RelativeLayout.CENTER_IN_PARENT);
    titleBar.addView(titleView, rp2);
  }

  @TargetApi(11)
  private WebView createWebView(String url) {
    WebView webView = new WebView(getActivity());
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Weight 1 lets the WebView fill whatever height the title bar leaves.
    lp.weight = 1.0F;

    webView.setVisibility(View.VISIBLE);
    this.layout.addView(webView, lp);

    android.webkit.WebSettings webSettings = webView.getSettings();
    webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    webSettings.setSupportMultipleWindows(true);
    webSettings.setJavaScriptEnabled(true);
    // Adds a suffix to the default user agent so the loaded pages can recognise this WebView.
    webSettings.setUserAgentString(webSettings.getUserAgentString() + 
      " -sy -fnwebview");
    webSettings.setSavePassword(false);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setAllowFileAccess(false);
    webView.setVerticalScrollbarOverlay(true);
    webView.setDownloadListener(new PayDownloadListener(this));

    // setDomStorageEnabled is called through reflection; any failure is swallowed, and DOM storage
    // keeps its default.
    if (Build.VERSION.SDK_INT >= 7)
    {
      try
      {
        Method postUrl = webView.getSettings().getClass()
          .getMethod("setDomStorageEnabled", new Class[] { Boolean.TYPE });

        if (postUrl != null)
          postUrl.invoke(webView.getSettings(), new Object[] { Boolean.valueOf(true) });
      }
      catch (Exception e) {
      }
    }
    // Remove the built-in JavaScript bridges; fall back to reflection if the direct call fails.
    try {
      webView.removeJavascriptInterface("searchBoxJavaBridge_");
      webView.removeJavascriptInterface("accessibility");
      webView.removeJavascriptInterface("accessibilityTraversal");
    } catch (Throwable tr) {
      try {
        Method removeJavascriptInterface = webView.getClass().getMethod("removeJavascriptInterface");
        if (removeJavascriptInterface != null) {
          removeJavascriptInterface.invoke(webView, new Object[] { "searchBoxJavaBridge_" });
          removeJavascriptInterface.invoke(webView, new Object[] { "accessibility" });
          removeJavascriptInterface.invoke(webView, new Object[] { "accessibilityTraversal" });
        }
      } catch (Throwable e) {
      }
    }
    webView.loadUrl(url);

    return webView;
  }

  @Override
  public boolean onBackPressed() {
    // Back first steps through the web history; only on the first page does it finish with result
    // code 1001 and an empty orderId. It always returns true, so the press is consumed either way.
    if ((this.webView != null) && (this.webView.canGoBack()))
      this.webView.goBack();
    else {
      Intent intent = new Intent();
      intent.putExtra("orderId", "");
      getActivity().setResult(1001, intent);
      getActivity().finish();
    }
    return true;
  }

  @Override
  public void onDestroy() {
    if (this.webView != null) {
      if (this.client != null) {
        // The client is detached before release clears its handler and activity, so no later
        // WebView callback reaches it in that state.
        this.webView.setWebViewClient(null);
        this.client.release();
      }
      this.webView.removeAllViews();
      try {
        this.webView.destroy();
      } catch (Throwable e) {
      }
      this.webView = null;
    }
  }

  /**
   * Base client that holds the loading and order state; the four abstract hooks come from
   * subclasses such as WebPayHandlerClient.
   */
  static abstract class PayWebViewClient extends WebViewClient
  {
    private LoadingDialog loadingDialog;
    private boolean useOrderShow;
    /**
     * Filled once, from the first pay URL that carries a non-empty order_id, and kept after that.
     */
    private String orderId;
    private Handler handler;
    boolean loadFailed = false;
    Activity activity;
    /**
     * Timeout action that is posted on every page start and removed when a page finishes.
     */
    private Runnable timeoutTask = new LoadingTimeoutRunnable(this);

    public PayWebViewClient(Activity activity, boolean useOrderShow)
    {
      this.activity = activity;
      // Bound to the main looper so the timeout task runs on the UI thread.
      this.handler = new Handler(activity.getMainLooper());
      this.useOrderShow = useOrderShow;
    }

    protected abstract void onFinish();

    protected abstract void showOrder(String orderId);

    protected abstract void onClosePay();

    protected abstract void onClose();

    private void recordOrderId(String url)
    {
      if (TextUtils.isEmpty(this.orderId))
        try {
          int start = url.indexOf("order_id=");
          String temp = url.substring(start);
          int end = temp.indexOf("&");
          if (end < 0)
            end = temp.length();
          String orderIdTemp = temp.substring("order_id=".length(), end);
          if (!TextUtils.isEmpty(orderIdTemp))
            this.orderId = orderIdTemp;
        }
        catch (Throwable tr)
        {
          tr.printStackTrace();
        }
    }

    private void showLoading()
    {
      if (this.loadingDialog == null)
        this.loadingDialog = new LoadingDialog(this.activity, "正在加载");
      // The dialog is reused if one exists, but every call posts another 30000 ms timeout.
      this.loadingDialog.show();
      this.handler.postDelayed(this.timeoutTask, 30000L);
    }

    final void dismissLoading() {
      if (this.loadingDialog != null) {
        this.loadingDialog.dismiss();
        this.loadingDialog.destroy();
      }
      this.loadingDialog = null;
    }

    public void release() {
      dismissLoading();
      // Must come after the client is detached from the WebView, because onPageFinished uses the
      // handler.
      this.handler = null;
      this.activity = null;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
      dismissLoading();
      YDEventLog.getInstance().logEvent(
        YDEventLog.Event.SY_PAY, 
        YDEventLog.EventSub.PAY_WEB, 
        "", 
        YDEventLog.EventStat.OPENSUCC, 
        YDEventLog.formatParam("url", url));
      // removeCallbacks drops every pending posting of timeoutTask, including the extra ones from
      // repeated page starts such as redirects.
      this.handler.removeCallbacks(this.timeoutTask);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      showLoading();
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      this.loadFailed = true;
      YDEventLog.getInstance().logEvent(
        YDEventLog.Event.SY_PAY, 
        YDEventLog.EventSub.PAY_WEB, 
        "", 
        YDEventLog.EventStat.FAIL, 
        YDEventLog.joinParams(new String[] { 
        YDEventLog.formatParam("errorCode:", errorCode + ""), 
        YDEventLog.formatParam("description:", description), 
        YDEventLog.formatParam("failingUrl:", failingUrl) }));
      super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
      super.onReceivedSslError(view, handler, error);
      // SslError.getUrl needs API 14, so the event is logged only from that level up.
      if (Build.VERSION.SDK_INT >= 14)
        YDEventLog.getInstance().logEvent(
          YDEventLog.Event.SY_PAY, 
          YDEventLog.EventSub.PAY_WEB, 
          "", 
          YDEventLog.EventStat.FAIL, 
          YDEventLog.joinParams(new String[] { 
          YDEventLog.formatParam("msg:", 
          "证书错误"), 
          YDEventLog.formatParam("url:", error.getUrl()) }));
      // The SslErrorHandler is passed to SslErrorRunnable, which runs on the UI thread after super
      // has been called.
      this.activity.runOnUiThread(new SslErrorRunnable(this, handler));
    }

    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
    {
      // isForMainFrame needs API 21; only main-frame requests are logged, and nothing is
      // intercepted.
      if ((Build.VERSION.SDK_INT >= 21) && 
        (request.isForMainFrame())) {
        Logger.logWithTag("alih5", new StringBuilder().append("CZH5WebViewClient shouldInterceptRequest: ").append(request.getUrl()).toString());
      }

      return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      boolean canOverride = true;

      Logger.logWithTag("alih5", new StringBuilder().append("CZH5WebViewClient shouldOverrideUrlLoading: ").append(url).toString());

      Context context = view.getContext();

      if (url.startsWith("welvaren://close_pay")) {
        onClosePay();
      } else if (url.startsWith("welvaren://close")) {
        onClose();
      } else if ((url.contains("/pay/order/show")) && (!this.useOrderShow))
      {
        showOrder(this.orderId);
      } else {
        if (url.contains("/pay/order/pay")) {
          // The order id is recorded before the bridge is notified. The bridge is told on each pay
          // URL, with whatever id is held at that moment.
          recordOrderId(url);
          FnSdkBridge.getInstance().notifyCreateOrder(this.orderId);
        }

        // Non-web schemes are handed to whichever app can open them from a browser.
        if ((!url.startsWith("http")) && (!url.startsWith("https"))) {
          try {
            Intent e = new Intent("android.intent.action.VIEW", 
              Uri.parse(url));
            e.addCategory(Intent.CATEGORY_BROWSABLE);
            e.setComponent(null);
            context.startActivity(e);
          } catch (Exception e) {
            Logger.logWithTag("alih5", "WebViewClient open activity failed!");
          }
        }
        else if (url.contains("wappaygw.alipay.com/h5Continue.htm")) {
          // Both branches return false, which lets the WebView load the http(s) page itself. A
          // true return means the URL was consumed here, and that includes failed external
          // launches.
          canOverride = false;
        }
        else {
          canOverride = false;
        }
      }
      return canOverride;
    }
  }
}

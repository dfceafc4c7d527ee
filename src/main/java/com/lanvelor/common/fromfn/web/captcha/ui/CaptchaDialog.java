/*
 * Builds a full-screen dialog with a centered white card holding a title, close and refresh
 * buttons and a WebView that loads a captcha URL, and reports the user's touches to a
 * CaptchaListener. open runs the steps in a fixed order: createDialog builds the window,
 * createLayout builds the card and sets webContainer, initWebView fills that container, and a
 * LoadingTimer starts; showDialog then displays it. Touches on the window and on the WebView both
 * pass through dispatchTouch, which converts them to card coordinates and reports down, throttled
 * move and up events. Dismissal cancels the timer, releases the WebView and drops the listener.
 */
package com.lanvelor.common.fromfn.web.captcha.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lanvelor.common.fromfn.web.base.ui.DialogFactory;
import com.lanvelor.common.fromfn.web.base.ui.FNWebView;
import com.lanvelor.common.fromfn.web.base.ui.UiResources;

public class CaptchaDialog {
   /**
    * Inner card margin in dp: the title, the container and, less 12, the buttons are spaced from
    * it. With the default 18 the buttons sit 6 dp in, and any value below 12 gives them negative
    * margins.
    */
   public int contentMarginDp = 18;
   private Dialog dialog;
   private TextView titleText;
   public ImageButton closeButton;
   public ImageButton refreshButton;
   public RelativeLayout webContainer;
   FNWebView webView;
   /**
    * Full length of the LoadingTimer countdown, overwritten by open.
    */
   public long timeoutMillis = 9000L;
   public CountDownTimer timer;
   public TextView loadingText;
   /**
    * Left and top of the web container inside the card, refreshed by ContentLayout on every layout
    * and added to WebView touch coordinates.
    */
   int offsetX;
   int offsetY;
   /**
    * Screen position of the card, first computed as centered by createLayout and then re-measured
    * on every ACTION_DOWN.
    */
   private int dialogX;
   private int dialogY;
   /**
    * Card size in pixels after clamping to the screen, also the bounds for the isOutside test.
    */
   private int dialogWidth;
   private int dialogHeight;
   /**
    * Set only by recordStartTime; dispatchTouch reports elapsed time in whole seconds from it.
    */
   private long startTime;
   /**
    * Count of ACTION_DOWN events since createLayout reset it; move and up events carry the count
    * of their gesture.
    */
   private int touchCount;
   /**
    * Time of the last reported down or move, used to throttle move reports.
    */
   private long lastTouchTime;
   CaptchaListener listener;
   /**
    * Static and public, so a change affects every dialog built afterwards; createLayout still
    * clamps the size to the screen.
    */
   public static int DIALOG_WIDTH_DP = 289;
   public static int DIALOG_HEIGHT_DP = 260;
   // 按钮基准尺寸（dp），布局时 +24 使用
   public static int BUTTON_BASE_SIZE_DP = 18;

   public View.OnClickListener clickListener = new ButtonClickListener(this);

    /**
     * Requires createLayout to have set webContainer first. The WebView and then a hidden,
     * centered loading text are added to it.
     */
    private void initWebView(Context context, String url) {
      FNWebView webView = new FNWebView(context);
      WebSettings settings = webView.getSettings();
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
      settings.setSupportMultipleWindows(true);
      settings.setSavePassword(false);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
      settings.setAllowFileAccess(false);
      webView.setWebViewClient(new CaptchaWebClient(webView));
      LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      webView.setBackgroundColor(Color.TRANSPARENT);
      this.webContainer.addView(webView, layoutParams);
      webView.loadUrl(url);
      this.webView = webView;
      TextView loadingText = new TextView(context);
      loadingText.setText("努力加载中，请稍等……");
      loadingText.setVisibility(View.GONE);
      LayoutParams loadingLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      loadingText.setLayoutParams(loadingLayoutParams);
      // Added after the WebView so the RelativeLayout draws the loading text on top of the page.
      this.webContainer.addView(loadingText);
      this.loadingText = loadingText;
      webView.setOnTouchListener(new WebTouchListener(this));
   }

    /**
     * offsetX and offsetY shift event coordinates into the card's frame: a WebView touch at x=10
     * with offsetX=54 counts as x=64. isOutside is true when the point falls outside
     * 0..dialogWidth by 0..dialogHeight.
     */
    void dispatchTouch(MotionEvent event, int offsetX, int offsetY) {
      float x = event.getX() + (float)offsetX;
      float y = event.getY() + (float)offsetY;
      boolean isOutside = false;
      if (x < 0.0F || y < 0.0F || x > (float)this.dialogWidth || y > (float)this.dialogHeight) {
         isOutside = true;
      }

      // Reported divided by 1000, so fractions are truncated: 2999 ms becomes 2.
      long eventInterval = System.currentTimeMillis() - this.startTime;
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         // Raw minus local gives the touched view's screen origin, and subtracting the offset
         // gives the card's. For example, rawX 300, x 40 and offsetX 54 give dialogX 206.
         this.dialogX = (int)(event.getRawX() - event.getX()) - offsetX;
         this.dialogY = (int)(event.getRawY() - event.getY()) - offsetY;
         ++this.touchCount;
         this.lastTouchTime = System.currentTimeMillis();
         if (this.listener != null) {
            // Action codes passed to the listener: 1 for down, 2 for move, 3 for up.
            this.listener.onTouchAction(eventInterval / 1000L, this.touchCount, 1, isOutside, (long)event.getRawX(), (long)event.getRawY());
            this.listener.onBoundsChanged(this.dialogWidth, this.dialogHeight, (long)this.dialogX, (long)this.dialogY);
         }
      } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
         // Moves are reported at most once per 185 ms. Because a down also sets lastTouchTime, the
         // first move is only reported more than 185 ms after the down.
         if (System.currentTimeMillis() - this.lastTouchTime > 185L) {
            this.lastTouchTime = System.currentTimeMillis();
            if (this.listener != null) {
               this.listener.onTouchAction(eventInterval / 1000L, this.touchCount, 2, isOutside, (long)event.getRawX(), (long)event.getRawY());
            }
         }
      } else if (MotionEvent.ACTION_UP == event.getAction() && this.listener != null) {
         this.listener.onTouchAction(eventInterval / 1000L, this.touchCount, 3, isOutside, (long)event.getRawX(), (long)event.getRawY());
      }
   }

   private void createDialog(Context context) {
      this.dialog = DialogFactory.createDialog(context);
      this.dialog.setOnDismissListener(new DialogDismissListener(this));
      // Zero turns off the window's enter and exit animations.
      this.dialog.getWindow().setWindowAnimations(0);
      if (Build.VERSION.SDK_INT >= 11) {
         this.dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      }

      WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
      // On API 28 and later, the window may extend into a short-edge display cutout.
      if (Build.VERSION.SDK_INT >= 28) {
         lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      }

      // The window fills the screen, so the root FrameLayout spans it and its gravity centers the
      // card.
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.MATCH_PARENT;
      this.dialog.getWindow().setAttributes(lp);
   }

   /**
    * Nulling after cancel makes repeated calls no-ops; both hideLoadingText and the dismiss
    * listener call this.
    */
   final void cancelTimer() {
      if (this.timer != null) {
         this.timer.cancel();
         this.timer = null;
      }
   }

   public void showDialog() {
      // Does nothing before open or after dismiss, since dismiss nulls the dialog.
      if (this.dialog != null) {
         this.dialog.show();
      }
   }

   /**
    * Needs the dialog from createDialog. The title, buttons and container are placed inside a
    * fixed-size RelativeLayout card, and webContainer is set last.
    */
   public void createLayout(Context context) {
      UiResources.init(context);
      this.touchCount = 0;
      FrameLayout rootLayout = new FrameLayout(context);
      this.dialog.setContentView(rootLayout);
      this.dialog.getWindow().getDecorView().setOnTouchListener(new RootTouchListener(this));
      RelativeLayout dialogLayout = new RelativeLayout(context);
      android.widget.FrameLayout.LayoutParams dialogLayoutParams = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      dialogLayoutParams.gravity = Gravity.CENTER;
      dialogLayoutParams.width = UiResources.dpToPx(DIALOG_WIDTH_DP);
      dialogLayoutParams.height = UiResources.dpToPx(DIALOG_HEIGHT_DP);
      // The card keeps a margin of dpToPx(10) on each side. If dpToPx(289) is 867, the screen is
      // 1080 wide and dpToPx(10) is 30, then maxWidth is 1020, the width stays 867 and dialogX is
      // (1080-867)/2 = 106.
      int maxWidth = UiResources.screenWidth - 2 * UiResources.dpToPx(10.0F);
      int maxHeight = UiResources.screenHeight - 2 * UiResources.dpToPx(10.0F);
      if (dialogLayoutParams.width > maxWidth) {
         dialogLayoutParams.width = maxWidth;
      }

      if (dialogLayoutParams.height > maxHeight) {
         dialogLayoutParams.height = maxHeight;
      }

      this.dialogX = (UiResources.screenWidth - dialogLayoutParams.width) / 2;

      this.dialogY = (UiResources.screenHeight - dialogLayoutParams.height) / 2;
      this.dialogWidth = dialogLayoutParams.width;
      this.dialogHeight = dialogLayoutParams.height;
      // Only a listener set before open receives these initial bounds.
      if (this.listener != null) {
         this.listener.onBoundsChanged(this.dialogWidth, this.dialogHeight, (long)this.dialogX, (long)this.dialogY);
      }

      dialogLayout.setLayoutParams(dialogLayoutParams);
      dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);
      int radius = UiResources.dpToPx(5.0F);
      // Two equal colors make a solid white fill, shown with 5 dp rounded corners.
      int[] colors = new int[]{Color.WHITE, Color.WHITE};
      GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
      drawable.setCornerRadius((float)radius);
      dialogLayout.setBackgroundDrawable(drawable);
      rootLayout.addView(dialogLayout);
      
      ImageButton closeButton = new ImageButton(context);
      closeButton.setImageDrawable(UiResources.loadDrawable("exit_dlg_btn_close.png"));
      int padding = UiResources.dpToPx(12);
      closeButton.setPadding(padding, padding, padding, padding);
      RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
      // With the default base of 18, each button is 42 dp square, and 12 dp of padding on every
      // side leaves an 18 dp image.
      int btnSize = UiResources.dpToPx(BUTTON_BASE_SIZE_DP + 24);
      closeButtonLayoutParams.width = btnSize;
      closeButtonLayoutParams.height = btnSize;
      closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      closeButtonLayoutParams.topMargin = UiResources.dpToPx(this.contentMarginDp - 12);
      closeButtonLayoutParams.rightMargin = UiResources.dpToPx(this.contentMarginDp - 12);
      closeButton.setLayoutParams(closeButtonLayoutParams);
      closeButton.setBackgroundDrawable(null);
      closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
      closeButton.setOnClickListener(this.clickListener);
      // This id anchors the refresh button to the left of the close button.
      closeButton.setId(83922945);
      this.closeButton = closeButton;
      dialogLayout.addView(this.closeButton);
      ImageButton refreshButton = new ImageButton(context);
      refreshButton.setImageDrawable(UiResources.loadDrawable("base_login_btn_refresh_red.png"));
      refreshButton.setPadding(padding, padding, padding, padding);
      RelativeLayout.LayoutParams refreshLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
      refreshLayoutParams.width = btnSize;
      refreshLayoutParams.height = btnSize;
      refreshLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      refreshLayoutParams.addRule(RelativeLayout.LEFT_OF, 83922945);
      refreshLayoutParams.topMargin = UiResources.dpToPx(this.contentMarginDp - 12);
      refreshButton.setLayoutParams(refreshLayoutParams);
      refreshButton.setBackgroundDrawable(null);
      refreshButton.setScaleType(ImageView.ScaleType.FIT_XY);
      refreshButton.setOnClickListener(this.clickListener);
      this.refreshButton = refreshButton;
      dialogLayout.addView(this.refreshButton);
      this.refreshButton.setVisibility(View.GONE);
      TextView titleText = new TextView(context);
      titleText.setText("");
      RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      titleLayoutParams.topMargin = UiResources.dpToPx(this.contentMarginDp - 3);
      titleLayoutParams.leftMargin = UiResources.dpToPx(this.contentMarginDp);
      titleText.setLayoutParams(titleLayoutParams);
      titleText.getPaint().setFakeBoldText(true);
      titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(20.0F));
      titleText.setTextColor(-2050428);
      titleText.setText("安全校验");
      // This id places the web container below the title.
      titleText.setId(83922946);
      dialogLayout.addView(titleText);
      this.titleText = titleText;
       // ContentLayout writes its own left and top into offsetX and offsetY after each layout
       // pass.
       RelativeLayout containerLayout = new ContentLayout(this, context);
      RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      containerLayoutParams.addRule(RelativeLayout.BELOW, 83922946);
      containerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      containerLayoutParams.setMargins(UiResources.dpToPx(this.contentMarginDp),
                                       UiResources.dpToPx(0.0F),
                                       UiResources.dpToPx(this.contentMarginDp),
                                       UiResources.dpToPx(this.contentMarginDp));
      containerLayout.setLayoutParams(containerLayoutParams);
      dialogLayout.addView(containerLayout);
      // Assigned last; initWebView and reloadWebView both depend on it being set.
      this.webContainer = containerLayout;
   }

   /**
    * The order is required, because each step uses what the previous one built. The dialog is not
    * shown here; call showDialog afterwards.
    */
   public void open(Context context, String url, long timeoutMillis) {
      this.timeoutMillis = timeoutMillis;
      createDialog(context);
      createLayout(context);
      initWebView(context, url);
      startTimer();
   }

   public void setListener(CaptchaListener listener) {
      this.listener = listener;
   }

   /**
    * Can only hide the button: true is ignored, and before createLayout the call does nothing.
    */
   public void setCloseButtonVisible(boolean visible) {
      if (!visible && null != this.closeButton) {
         this.closeButton.setVisibility(View.GONE);
      }

   }

   /**
    * Nulling the dialog makes a second call a no-op. Cleanup of the timer, WebView and listener
    * runs in DialogDismissListener.
    */
   public void dismiss() {
      if (this.dialog != null) {
         this.dialog.dismiss();
         this.dialog = null;
      }

   }

   /**
    * Skipped when the WebView has been released or the layout was never built; otherwise the
    * reload is posted to the container's message queue.
    */
   public void reloadWebView() {
      if (this.webView != null && this.webContainer != null) {
         this.webContainer.post(new ReloadRunnable(this));
      }

   }

   public void recordStartTime() {
      this.startTime = System.currentTimeMillis();
   }

   public void hideLoadingText() {
      // Cancelling first stops a later onTick from making the text visible again after it is
      // hidden.
      cancelTimer();
      if (this.loadingText != null) {
         this.loadingText.post(new HideLoadingRunnable(this));
      }

   }

   public void startTimer() {
      // Ticks once per second for timeoutMillis.
      this.timer = new LoadingTimer(this, this.timeoutMillis, 1000L);
      this.timer.start();
   }

   /**
    * eventInterval is in whole seconds since recordStartTime, action is 1, 2 or 3 for down, move
    * or up, and bounds are in pixels.
    */
   public interface CaptchaListener {
       void onClose();

       void onBoundsChanged(int width, int height, long x, long y);

       void onTouchAction(long eventInterval, int touchCount, int action, boolean isOutside, long rawX, long rawY);

       void onDismissed();
   }
}

/*
 * Builds and runs a full-screen dialog that holds a fixed-size rounded card: a column or row of
 * menu item buttons, a toolbar with back, forward, refresh and close buttons, and a container that
 * shows one WebView for the selected item. The constructor creates the window, then rebuildLayout
 * builds the card for the chosen orientation, and buildItems turns config.menus into item views
 * and selects one. onItemSelected leads to loadItem, which puts a cached or new WebView into
 * webContainer or hands the item to AssiUtils.openItem. Item 4002 instead flips landscape and
 * rebuilds everything, keeping currentItem so the same item is selected again. enabledMap, updated
 * through onItemLoaded, decides whether the toolbar shows for an item, and callback receives
 * clicks, show and close events and supplies cached WebViews.
 */
package com.welvaren.sdk.support.assist.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.FrameWebView;
import com.welvaren.sdk.support.SupportManager;
import com.welvaren.sdk.support.assist.AssiUtils;
import com.welvaren.sdk.support.config.AssiItem;
import com.welvaren.sdk.support.config.FloatConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AssiDialog {

    /**
     * Cast to Activity by setOrientation, so it must be one whenever an orientation change is
     * requested; it is also the Context for every view and WebView built here.
     */
    private Context context;
    private FloatConfig config;
    /**
     * Created once in initDialog; rebuildLayout replaces its content view, and clear sets it to
     * null so later show and dismiss calls no longer reach the window.
     */
    private Dialog dialog;
    /**
     * 正在使用的
     */
    private AssiItemView activeItemView = null;
    /**
     * Item whose content is loaded; it survives rebuildLayout so buildItems can reselect it after
     * a rotation, and goBack, goForward and reload find their WebView through it.
     */
    private AssiItem currentItem = null;

    /**
     *  切换横竖屏的标签
     */
    boolean landscape;

    /**
     * Package-private because AssiDialogWindow, ItemClickHandler and WebPageHandler read it; every
     * use is null-checked, so the dialog also runs without one, only without cached WebViews or
     * event reports.
     */
    AssiCallback callback;

    /**
     * Raw map from Integer item id to Boolean; an id with no entry counts as enabled in
     * isItemEnabled.
     */
    private HashMap enabledMap;

    /**
     * Content view of the dialog, replaced by a new FrameLayout on every rebuildLayout; it holds
     * the card rootLayout.
     */
    private FrameLayout dialogContainer;
    private LinearLayout rootLayout;
    private View titleBar;
    FrameLayout webContainer;
    private LinearLayout buttonBar;
    /**
     * View of item 2003 in the current layout, reassigned by each buildItems; showLoading puts its
     * badge on it.
     */
    private AssiItemView webItemView;

    private int titleColor = 0xff333333;
    private int titleSize = 15;

    /**
     * Reset to 0 whenever a new KeyboardLayoutListener is registered; package-private like
     * containerParams and getVisibleHeight, so other classes in this package can use them.
     */
    int lastVisibleHeight;
    /**
     * The layout params of webContainer, captured at registration; the cast holds because
     * webContainer is a child of a LinearLayout in both layouts.
     */
    LinearLayout.LayoutParams containerParams;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * One listener shared by all item views; it clears the tapped view's badge and calls
     * onItemSelected with isFirstLoad true.
     */
    private AssiItemView.ItemClickListener itemClickHandler = new ItemClickHandler(this);

    /**
     * wantedLandscape is the wanted orientation and currentLandscape the current one; the activity is only
     * asked to rotate when they differ.
     */
    public AssiDialog(Context context, FloatConfig config, boolean wantedLandscape, boolean currentLandscape, AssiCallback callback) {
        this.context = context;
        this.callback = callback;
        DisplayUtil.init(context);

        this.landscape = wantedLandscape;

        // The Activity is asked to rotate only when wanted and current orientation differ, but the
        // layout is built for the wanted orientation right away either way.
        if(wantedLandscape != currentLandscape){
            setOrientation(wantedLandscape);
        }

        this.config = config;
        // Order matters: enabledMap must exist before the first item is loaded, the dialog must
        // exist because rebuildLayout calls setContentView on it, and isFirstLoad false lets a
        // cached WebView load its page URL again.
        initItemStates();
        initDialog();
        rebuildLayout(this.landscape, false);
    }

    /**
     * Makes an AssiDialogWindow with theme id 0 and no title, flagged fullscreen and matching the
     * parent in both dimensions with no margins, and gives its decor view a transparent background
     * and zero padding so dialogContainer spans the whole window.
     */
    private Dialog createDialog(Context context) {
        DisplayUtil.init(context);
        AssiDialogWindow assiDialog = new AssiDialogWindow(this, context, 0, context);
        Window window = assiDialog.getWindow();

        // requestWindowFeature has to come before any content view is set, which happens later in
        // rebuildLayout.
        assiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams layoutparams = window.getAttributes();
        layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutparams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutparams.gravity = Gravity.CENTER;
        layoutparams.horizontalMargin = 0.0F;
        layoutparams.verticalMargin = 0.0F;
        layoutparams.horizontalWeight = 0.0F;
        layoutparams.verticalWeight = 0.0F;
        layoutparams.alpha = 1.0F;
        window.setAttributes(layoutparams);
        window.setBackgroundDrawable(null);
        // Soft input mode 18 here; initDialog replaces it with 32, and AssiDialogWindow sets 18
        // again whenever window focus changes.
        window.setSoftInputMode(18);
        assiDialog.onWindowAttributesChanged(layoutparams);
        // Touches outside the card do not cancel the dialog; closing is left to the close button
        // and the back key.
        assiDialog.setCanceledOnTouchOutside(false);

        View v = window.getDecorView();
        v.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        v.setPadding(0, 0, 0, 0);

        return assiDialog;
    }

    /**
     * Handles both user clicks and the automatic selection made by buildItems; the callback hears
     * about every item first, including the orientation item.
     */
    void onItemSelected(AssiItemView itemView, AssiItem item, boolean isFirstLoad) {
        if (callback != null) {
            callback.onItemClick(item);
        }

        // Item 4002 loads no content: it flips landscape, asks the Activity to rotate, empties
        // webContainer so the shown WebView is detached, and rebuilds the layout; currentItem
        // stays as it was, so buildItems selects the same item in the new layout.
        if (item.id == 4002) {
            landscape = !landscape;
            setOrientation(landscape);
            webContainer.removeAllViews();
            rebuildLayout(landscape, true);
        } else {
            // The previous view is deactivated before the new one is tracked; the caller marks the
            // new view active.
            if (activeItemView != null) {
                activeItemView.setActive(false);
            }
            activeItemView = itemView;
            currentItem = item;
            loadItem(item, isFirstLoad);
        }
    }

    /**
     * Does nothing for a null item or after clear has set the map to null.
     */
    private void setItemEnabled(AssiItem item, boolean enabled) {
        if (item != null && enabledMap != null) {
            enabledMap.put(Integer.valueOf(item.id), Boolean.valueOf(enabled));
        }
    }

    /**
     * Splits config.menus into the scrolling list and two pinned items, creates an AssiItemView
     * for each and picks the one to select. It adds to buttonBar, so it must run after
     * initLandscapeLayout or initPortraitLayout.
     */
    private void buildItems(FloatConfig config, boolean isFirstLoad) {
        AssiItem backItem = null;
        AssiItem orientationItem = null;
        AssiItem ocsItem = null;
        // Collects every menu entry except 4001 and 4002, in config order.
        ArrayList items = new ArrayList();

        /**
         *  初始化menus
         */
        if(config != null && config.menus != null && config.menus.size() > 0){
            // Unchecked cast: menus must hold only AssiItem objects, or the loop throws
            // ClassCastException.
            for(AssiItem item : (ArrayList<AssiItem>) config.menus){

                // 拆分出不放入滚动列表的config
                if(item.id == 4001){
                    backItem = item;
                    continue;
                } else if( item.id == 4002){
                    orientationItem = item;
                    continue;
                }

                items.add(item);

                // 记录OCS菜单项
                if(item.id == 2003){
                    ocsItem = item;
                }
            }
        }

        LinearLayout.LayoutParams layoutparams;
        // Ends up as the first list item unless a later item has the id of currentItem; e.g. with
        // ids 10, 20, 30 and currentItem 20 the loop takes 10, then replaces it with 20. If
        // currentItem is null or absent, the first item is kept.
        AssiItemView selectedView = null;
        FrameLayout scrollLayout;

        /**
         * 适配横屏
         */
        if(landscape){
            // A vertical ScrollView takes the height left in the 69dp-wide column (height 0,
            // weight 1), leaving room below it for the pinned items.
            scrollLayout = new ScrollView(context);
            LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutparams1.height = 0;
            layoutparams1.weight = 1.0F;
            buttonBar.addView(scrollLayout, layoutparams1);

            /**
             *  包装Items 的LinearLayout
             */
            LinearLayout linearlayout = new LinearLayout(context);
            linearlayout.setOrientation(LinearLayout.VERTICAL);
            scrollLayout.addView(linearlayout);

            if(items.size() > 0){
                int count = 0;
                for(Iterator iterator = items.iterator(); iterator.hasNext();){
                    AssiItem item = (AssiItem)iterator.next();
                    AssiItemView itemView = new AssiItemView(context, item, landscape, itemClickHandler);

                    // The first item gets no top margin and later ones 8dp, so gaps fall only
                    // between items.
                    if(count == 0){
                        layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutparams.topMargin = DisplayUtil.dip2px(0.0F);
                        selectedView = itemView;
                    }else{
                        layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutparams.topMargin = DisplayUtil.dip2px(8.0F);
                        if(currentItem != null && item.id == currentItem.id){
                            selectedView = itemView;
                        }
                    }
                    linearlayout.addView(itemView.getView(), layoutparams);

                    // Kept so showLoading can badge this item; if several entries have id 2003,
                    // the last one is kept.
                    if(item.id == 2003){
                        webItemView = itemView;
                    }
                    ++count;
                }
            }else{
                // With an empty list nothing is selected, so no WebView is loaded until an item is
                // tapped.
                selectedView = null;
            }

            // Added to buttonBar after the ScrollView, below the scrolling list; its title is
            // overwritten with the fixed label shown.
            if (orientationItem != null) {
                AssiItemView itemView1 = new AssiItemView(context, orientationItem, landscape, itemClickHandler);
                itemView1.setTitle("竖屏");
                LinearLayout.LayoutParams layoutparams5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutparams5.topMargin = DisplayUtil.dip2px(8.0F);
                buttonBar.addView(itemView1.getView(), layoutparams5);
            }

            if (backItem != null) {
                AssiItemView itemView1 = new AssiItemView(context, backItem, landscape, itemClickHandler);
                View view = itemView1.getView();
                LinearLayout.LayoutParams layoutparams5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutparams5.topMargin = DisplayUtil.dip2px(8.0F);
                buttonBar.addView(view, layoutparams5);
            }
        } else {

            /**
             *  竖屏
             */
            scrollLayout = new HorizontalScrollView(context);
            scrollLayout.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutparams2.width = 0;
            layoutparams2.weight = 1.0F;
            buttonBar.addView(scrollLayout, layoutparams2);
            LinearLayout linearlayout = new LinearLayout(context);
            linearlayout.setPadding(0, 0, 0, 0);
            linearlayout.setOrientation(LinearLayout.HORIZONTAL);
            scrollLayout.addView(linearlayout);
            if(items.size() > 0){
                int count = 0;
                // count advances in the loop header here, with the same effect as the increment
                // inside the landscape loop.
                for(Iterator iterator1 = items.iterator(); iterator1.hasNext(); ++count){
                    AssiItem item = (AssiItem)iterator1.next();
                    AssiItemView itemView = new AssiItemView(context, item, landscape, itemClickHandler);
                    // Gaps of 20dp go between items only; the first gets 0.
                    if(count == 0){
                        layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutparams.leftMargin = DisplayUtil.dip2px(0.0F);
                        selectedView = itemView;
                    }else{
                        layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutparams.leftMargin = DisplayUtil.dip2px(20.0F);
                        if(currentItem != null && item.id == currentItem.id){
                            selectedView = itemView;
                        }
                    }
                    linearlayout.addView(itemView.getView(), layoutparams);
                    if(item.id == 2003){
                        webItemView = itemView;
                    }

                }

            }else{
                selectedView = null;
            }
            // Pinned at the right end of the row, after the scroll view.
            if (orientationItem != null) {
                AssiItemView itemView1 = new AssiItemView(context, orientationItem, landscape, itemClickHandler);
                itemView1.setTitle("横屏");
                LinearLayout.LayoutParams layoutparams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutparams4.leftMargin = DisplayUtil.dip2px(20.0F);
                buttonBar.addView(itemView1.getView(), layoutparams4);
            }
            if (backItem != null) {
                AssiItemView itemView1 = new AssiItemView(context, backItem, landscape, itemClickHandler);
                View view = itemView1.getView();
                LinearLayout.LayoutParams layoutparams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutparams4.leftMargin = DisplayUtil.dip2px(20.0F);
                buttonBar.addView(view, layoutparams4);
            }
        }

        // Scroll bars are hidden for both scroll view types.
        scrollLayout.setVerticalScrollBarEnabled(false);
        scrollLayout.setHorizontalScrollBarEnabled(false);

        // setActive(true) follows onItemSelected, which has just deactivated the previously active
        // view and recorded this one.
        if(selectedView != null){
            onItemSelected(selectedView, selectedView.getItem(), isFirstLoad );
            selectedView.setActive(true);
        }

        // While another item is shown, the page of item 2003 is still built in the background: a
        // newly built view is passed to callback.bindWebView, and the returned view is not added
        // to webContainer here.
        if (currentItem != null && currentItem.id != 2003 && ocsItem != null) {
            Logger.log("init ocs webview on begin");
            createWebView(ocsItem, isFirstLoad);
        }
    }

    private void setTitle(String title) {

    }

    /**
     * Casts context to Activity, so any other Context throws ClassCastException here.
     */
    private void setOrientation(boolean landscape) {
        if(landscape){
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            return;
        }else{
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
    }

    /**
     * 重构布局
     */
    private void rebuildLayout(boolean landscape, boolean isFirstLoad) {
        if(dialogContainer != null){
            dialogContainer.removeAllViews();
        }

        dialogContainer = new FrameLayout(context);
        dialog.setContentView(dialogContainer);

        // 切换为横屏或竖屏
        if(landscape){
            initLandscapeLayout();
        }else{
            initPortraitLayout();
        }

        buildItems(config, isFirstLoad);

        registerLayoutListener();
    }

    /**
     * Returns true for a null item, after clear, or for any id not in the map; e.g. item 7001 is
     * false from the start until onItemLoaded stores true for it.
     */
    private boolean isItemEnabled(AssiItem item) {
        boolean enabled;
        if(item != null && enabledMap != null && enabledMap.containsKey(Integer.valueOf(item.id))){
            enabled = ((Boolean)enabledMap.get(Integer.valueOf(item.id))).booleanValue();
        }else{
            enabled = true;
        }

        return enabled;
    }

    /**
     * 创建工具栏
     */
    private View createToolbar(int totalWidth){

        RelativeLayout toolbar = new RelativeLayout(context);

        ImageButton closeBtn = new ImageButton(context);
        Drawable closeDrawable = DisplayUtil.getDrawable("assi_btn_close.png");
        closeBtn.setImageDrawable(closeDrawable);
        closeBtn.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.width = DisplayUtil.dip2px(22);
        layoutparams.height = DisplayUtil.dip2px(22);
        layoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutparams.rightMargin = DisplayUtil.dip2px(20);
        closeBtn.setLayoutParams(layoutparams);
        closeBtn.setBackgroundDrawable(null);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Close hides through AssiDialogManager rather than dismissing this dialog
                // directly.
                AssiDialogManager.getInstance().hide();
            }
        });
        closeBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);

        toolbar.addView(closeBtn);

        ImageButton backBtn = new ImageButton(context);
        Drawable backDrawable = DisplayUtil.getDrawable("assi_btn_back.png");
        backBtn.setImageDrawable(backDrawable);
        backBtn.setPadding(0, 0, 0, 0);

        layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.width = DisplayUtil.dip2px(22);
        layoutparams.height = DisplayUtil.dip2px(22);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutparams.leftMargin = DisplayUtil.dip2px(20);
        backBtn.setLayoutParams(layoutparams);
        backBtn.setBackgroundDrawable(null);
        backBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Back, forward and refresh act on callback.getWebView(currentItem), not on whatever view
        // sits in webContainer.
        backBtn.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                AssiDialog.this.goBack();
            }
        });
        toolbar.addView(backBtn);

        // Width left after four 22dp buttons and two 20dp outer margins, split into three equal
        // gaps. At a density where dip2px returns its dp value, landscape's 578 gives (578 - 88 -
        // 40) / 3 = 150, so forward starts 20 + 22 + 150 = 192 from the left, refresh ends 192
        // from the right and the row sums to 578; portrait's 330 gives 202 / 3 = 67 after integer
        // division.
        int btn_width = (totalWidth - DisplayUtil.dip2px(22) * 4 - DisplayUtil.dip2px(20) * 2) / 3;
        ImageButton forwardBtn = new ImageButton(context);
        Drawable forwardDrawable = DisplayUtil.getDrawable("assi_btn_forward.png");
        forwardBtn.setPadding(0, 0, 0, 0);
        forwardBtn.setImageDrawable(forwardDrawable);
        layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.width = DisplayUtil.dip2px(22);
        layoutparams.height = DisplayUtil.dip2px(22);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutparams.leftMargin = DisplayUtil.dip2px(20) + DisplayUtil.dip2px(22) + btn_width;
        forwardBtn.setLayoutParams(layoutparams);
        forwardBtn.setBackgroundDrawable(null);
        forwardBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        forwardBtn.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                AssiDialog.this.goForward();
            }
        });
        toolbar.addView(forwardBtn);

        ImageButton refreshBtn = new ImageButton(context);
        Drawable refreshDrawable = DisplayUtil.getDrawable("assi_btn_refresh.png");
        refreshBtn.setPadding(0, 0, 0, 0);
        refreshBtn.setImageDrawable(refreshDrawable);
        layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.width = DisplayUtil.dip2px(22);
        layoutparams.height = DisplayUtil.dip2px(22);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutparams.rightMargin = DisplayUtil.dip2px(20) + DisplayUtil.dip2px(22) + btn_width;
        refreshBtn.setLayoutParams(layoutparams);
        refreshBtn.setBackgroundDrawable(null);
        refreshBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        refreshBtn.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                AssiDialog.this.reload();
            }
        });
        toolbar.addView(refreshBtn);

        View line = new View(context);
        line.setBackgroundColor(0xffe7e7e7);
        layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams.height = 1;
        // A 1px divider under the toolbar.
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        toolbar.addView(line, layoutparams);

        return toolbar;
    }

    /**
     * Shows or hides the toolbar according to isItemEnabled, then replaces the content of
     * webContainer. If createWebView returns null, which happens when no usable cached view exists
     * and the page content is empty, the item is opened through AssiUtils.openItem instead.
     */
    private void loadItem(AssiItem item, boolean isFirstLoad) {
        setTitle(AssiUtils.getTitle(item));

        if(isItemEnabled(item)){
            showTitleBar();
        } else{
            hideTitleBar();
        }
        // Removing the old view first detaches it, so createWebView can reuse a cached view for
        // the same item; cached views that still have a parent are rejected.
        webContainer.removeAllViews();
        WebView webView = createWebView(item, isFirstLoad);
        if(webView != null){
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webContainer.addView(webView, layoutparams);
        }else{
            AssiUtils.openItem(context, item);
        }
    }

    /**
     *  创建webView
     */
    private WebView createWebView(AssiItem item, boolean isFirstLoad) {
        WebView webView;
        // Fetched before the cache check because a reused view may need to load it too.
        String pageUrl = SupportManager.getInstance().getPageContent(context, item.id);
        webView = null;
        if(callback != null){
            webView = callback.getWebView(item);
            if(webView != null){
                if(webView.getParent() == null){
                    if(!isFirstLoad){
                        webView.loadUrl(pageUrl);
                        Logger.log("cache webView reloadUrl");
                    }else{
                        Logger.log("cache webView");
                    }
                    // A reused view gets a new ChoosePhotoWebChromeClient for this context but
                    // keeps its earlier WebViewClient, and is not passed to bindWebView again.
                    webView.setWebChromeClient(new FrameWebView.ChoosePhotoWebChromeClient(context));
                    return webView;
                }else{
                    Logger.log("cache webView has parent");
                    webView = null;
                }
            }
        }
        if(TextUtils.isEmpty(pageUrl)){
            return webView;
        }
        webView = new WebView(context);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setNeedInitialFocus(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends two markers to the default user agent, e.g. "UA" becomes "UA -sy -fnwebview".
        webView.getSettings().setUserAgentString((new StringBuilder()).append(userAgent).append(" ").append("-sy").append(" ").append("-fnwebview").toString());
        webView.setWebChromeClient(new FrameWebView.ChoosePhotoWebChromeClient(context));
        // AssiWebClient reports page events to a WebPageHandler, which forwards finished loads to
        // the callback and lets a page close the dialog.
        webView.setWebViewClient(new AssiWebClient(webView, item, new WebPageHandler(this)));
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        webView.loadUrl(pageUrl);
        // Only newly built views are passed to bindWebView.
        if(callback != null){
            callback.bindWebView(item, webView);
        }
        return webView;
    }

    /**
     * Starts the map with item 7001 disabled, so its toolbar stays hidden until onItemLoaded
     * reports it enabled.
     */
    private void initItemStates() {
        enabledMap = new HashMap();
        enabledMap.put(Integer.valueOf(7001), Boolean.valueOf(false));
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        // dimAmount is written into the window's attributes object, and soft input mode 32
        // replaces the 18 set in createDialog.
        dialog = createDialog(context);
        dialog.getWindow().getAttributes().dimAmount = 0.3F;
        dialog.getWindow().setSoftInputMode(32);
    }

    /**
     * 初始化横屏布局
     */
    private void initLandscapeLayout() {
        // 横屏 横向布局
        LinearLayout linearlayout = new LinearLayout(context);
        // Landscape card, 650 by 330dp, white with 5dp corners: left to right a 69dp vertical
        // buttonBar, a 3dp shaded line, and a column of weight 1 (650 - 69 - 3 = 578dp, the width
        // passed to createToolbar) holding the 45dp toolbar above webContainer, which takes the
        // remaining height.
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams.width = DisplayUtil.dip2px(650F);
        layoutparams.height = DisplayUtil.dip2px(330F);
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable gradientdrawable = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                android.graphics.Color.WHITE, android.graphics.Color.WHITE
        });
        gradientdrawable.setCornerRadius(DisplayUtil.dip2px(5F));
        linearlayout.setBackgroundDrawable(gradientdrawable);
        dialogContainer.addView(linearlayout, layoutparams);
        // rootLayout is reassigned on every rebuild; the linearlayout values created below are its
        // children.
        rootLayout = linearlayout;

        linearlayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams1.width = DisplayUtil.dip2px(69);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        linearlayout.setPadding(0, DisplayUtil.dip2px(12.5F), 0, DisplayUtil.dip2px(12.5F));
        linearlayout.setLayoutParams(layoutparams1);
        rootLayout.addView(linearlayout);
        buttonBar = linearlayout;

        View line = new View(context);
        layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams1.width = DisplayUtil.dip2px(3F);
        (line).setBackgroundDrawable(new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0xffe7e7e7, 0xffffffff}));
        rootLayout.addView(line, layoutparams1);
        linearlayout = new LinearLayout(context);
        layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams1.width = 0;
        layoutparams1.weight = 1.0F;
        linearlayout.setLayoutParams(layoutparams1);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(linearlayout);
        View toolbar = createToolbar(DisplayUtil.dip2px(578F));
        layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams1.height = DisplayUtil.dip2px(45F);
        linearlayout.addView(toolbar, layoutparams1);
        titleBar = toolbar;

        FrameLayout frameLayout = new FrameLayout(context);
        layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams1.height = 0;
        layoutparams1.weight = 1.0F;
        linearlayout.addView(frameLayout, layoutparams1);
        webContainer = frameLayout;

    }

    private void initPortraitLayout() {
        // 竖屏 纵向布局
        LinearLayout linearlayout = new LinearLayout(context);
        // Portrait card, 330 by 650dp, stacked top to bottom: a 578dp column with the 45dp toolbar
        // over webContainer, a 3dp shaded line, and the 69dp horizontal buttonBar with 20dp side
        // padding; 578 + 3 + 69 = 650.
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams.width = DisplayUtil.dip2px(330F);
        layoutparams.height = DisplayUtil.dip2px(650F);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable gradientdrawable = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                android.graphics.Color.WHITE, android.graphics.Color.WHITE
        });
        gradientdrawable.setCornerRadius(DisplayUtil.dip2px(5F));
        linearlayout.setBackgroundDrawable(gradientdrawable);
        dialogContainer.addView(linearlayout, layoutparams);
        rootLayout = linearlayout;

        linearlayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams1.height = DisplayUtil.dip2px(578);
        linearlayout.setLayoutParams(layoutparams1);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(linearlayout);
        View toolbar = createToolbar(DisplayUtil.dip2px(330F));
        layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams1.height = DisplayUtil.dip2px(45F);
        linearlayout.addView(toolbar, layoutparams1);
        titleBar = toolbar;

        FrameLayout frameLayout = new FrameLayout(context);
        layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams1.height = 0;
        layoutparams1.weight = 1.0F;
        linearlayout.addView(frameLayout, layoutparams1);
        webContainer = frameLayout;

        // 竖屏 底部按钮布局
        View line = new View(context);
        layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams1.height = DisplayUtil.dip2px(3F);
        (line).setBackgroundDrawable(new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xffffffff, 0xffe7e7e7}));
        rootLayout.addView(line, layoutparams1);

        linearlayout = new LinearLayout(context);
        layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams1.height = DisplayUtil.dip2px(69F);
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        linearlayout.setPadding(DisplayUtil.dip2px(20F), 0, DisplayUtil.dip2px(20F), 0);
        linearlayout.setLayoutParams(layoutparams1);
        rootLayout.addView(linearlayout);

        buttonBar = linearlayout;
    }

    /**
     * Besides showing the toolbar, sets the padding of webContainer: 5dp at the bottom in
     * landscape, none in portrait.
     */
    private void showTitleBar(){
        if(titleBar != null){
            titleBar.setVisibility(View.VISIBLE);
        }
        if(webContainer != null){
            if(landscape){
                webContainer.setPadding(0, 0, 0, DisplayUtil.dip2px(5));
            } else {
                webContainer.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Hides the toolbar with GONE so webContainer takes its 45dp, and adds 5dp top padding in both
     * orientations; clearAnimation stops any running animation on the toolbar first.
     */
    private void hideTitleBar(){
        Logger.log("标题栏显示1:");
        if(titleBar != null){
            Logger.log("标题栏显示2:");
            titleBar.clearAnimation();
            titleBar.setVisibility(View.GONE);
        }
        if(webContainer != null){
            if(landscape){
                webContainer.setPadding(0, DisplayUtil.dip2px(5), 0, DisplayUtil.dip2px(5));
            } else {
                webContainer.setPadding(0, DisplayUtil.dip2px(5), 0, 0);
            }
        }
    }

    /**
     * 注册布局改变监听器
     */
    private void registerLayoutListener() {
        // Runs at the end of every rebuildLayout. A previous listener is dropped
        // (removeOnGlobalLayoutListener exists only from API 16) and lastVisibleHeight restarts at
        // 0, then a new KeyboardLayoutListener is added to the current webContainer's
        // ViewTreeObserver.
        if(layoutListener != null){
            if(Build.VERSION.SDK_INT >= 16 && webContainer != null){
                webContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            lastVisibleHeight = 0;
            layoutListener = null;
        }
        layoutListener = new KeyboardLayoutListener(this);
        containerParams = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
        webContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }


    /**
     * Height of the window's visible display frame, which leaves out areas covered by system bars
     * or the soft keyboard; e.g. top 0 and bottom 1200 give 1200.
     */
    final int getVisibleHeight(){
        Rect rect = new Rect();
        webContainer.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    /**
     * Navigates only when the current item's view has back history; a null view and an empty
     * history both just log the same message.
     */
    final void goBack(){
        WebView view = getCurrentWebView();
        if(view != null && view.canGoBack()){
            view.goBack();
            return;
        } else {
            Logger.log("cur web is null");
            return;
        }
    }

    /**
     * Asks the callback rather than reading webContainer, so it returns null with no callback or
     * no current item.
     */
    private WebView getCurrentWebView() {
        WebView v = null;
        if(currentItem != null && callback != null){
            v = callback.getWebView(currentItem);
        }

        return v;
    }

    /**
     * Mirrors goBack, using forward history instead.
     */
    final void goForward(){
        WebView view = getCurrentWebView();
        if(view != null && view.canGoForward()){
            view.goForward();
            return;
        } else {
            Logger.log("cur web is null");
            return;
        }
    }

    /**
     * AssiDialogWindow overrides dismiss to also report onClose to the callback; after clear the
     * field is null and only a log line is written.
     */
    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
            return;
        } else {
            Logger.log("mDialog is null");
            return;
        }
    }

    /**
     * Reloads the current item's view from the callback; with none, only logs.
     */
    public void reload() {
        WebView view = getCurrentWebView();
        if(view != null){
            view.reload();
            return;
        } else {
            Logger.log("cur web is null");
            return;
        }
    }

    /**
     * True only while the window is visible and item 2003 is the selected item; any other
     * selection reports false even with the dialog on screen.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing() && currentItem != null && currentItem.id == 2003;
    }

    /***
     *  显示Dialog
     */
    public void show(){
        // callback.onShow still runs when dialog is null, e.g. after clear.
        if(dialog != null){
            dialog.show();
        }

        if(callback != null){
            callback.onShow();
        }
    }

    /**
     * Badges the item 2003 view with the loading count only while another item is selected;
     * ItemClickHandler removes the badge when that view is tapped. Reads currentItem.id, so an
     * item must already be selected.
     */
    public void showLoading(int loading){
        if(webItemView != null){
            if(currentItem.id != 2003){
                webItemView.setBadge(true, loading);
            }
        }
    }

    /**
     * Stores the enabled flag for any item but changes the toolbar only when it is the selected
     * one; other items get their stored flag applied on their next loadItem.
     */
    public void onItemLoaded(boolean enable, String pageTitle, AssiItem assiItem) {
        setItemEnabled(assiItem, enable);
        if(currentItem != null && currentItem.id == assiItem.id){
            if(enable){
                showTitleBar();
            } else {
                hideTitleBar();
            }
            if(!TextUtils.isEmpty(pageTitle)){
                setTitle(pageTitle);
            }
        }
    }

    /**
     * Removes the web views and the layout listener and drops the dialog reference, the selection
     * and the enabled flags, without calling dismiss. Afterwards isItemEnabled returns true for
     * every item and setItemEnabled does nothing.
     */
    public void clear() {
        Logger.log("clear assi dialog");
        if(webContainer != null){
            webContainer.removeAllViews();
        }
        if(layoutListener != null){
            if(Build.VERSION.SDK_INT >= 16 && webContainer != null){
                webContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
        layoutListener = null;
        dialog = null;
        activeItemView = null;
        currentItem = null;
        if(enabledMap != null){
            enabledMap.clear();
            enabledMap = null;
        }

    }
}

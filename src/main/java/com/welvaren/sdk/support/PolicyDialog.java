/*
 * Builds and shows a dialog whose content panel has a toolbar of close, back, forward and refresh
 * buttons for an attached WebView, a title bar, optional bottom strips and a loading indicator
 * shown until a WebView is attached. The constructor creates the dialog, then the view tree, then
 * the loading overlay, and finally sets the root frame as the dialog content. The panel either
 * fills the screen or is a fixed dp box centred by margins. When edit texts are watched, a focus
 * listener and a global layout listener shift the panel up while the soft keyboard covers the
 * focused field, and restore fresh params when it closes. Package-private fields are shared with
 * those listeners and with the toolbar click listener.
 */
package com.welvaren.sdk.support;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.login.LoadingView;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.DisplayUtil;

import java.util.ArrayList;

public class PolicyDialog implements DialogConfig{
    Context context = null;
    Dialog dialog = null;
    DialogFactory.DialogListener listener;

    private String title = "";
    WebView webView;
    private boolean fullScreen = false;
    private boolean showBottomBar = false;

    FrameLayout rootLayout;
    RelativeLayout contentLayout;
    private TitleBarView titleBar;
    ImageButton backButton;
    ImageButton forwardButton;
    ImageButton refreshButton;
    ImageButton closeButton;
    private LoadingView loadingView;
    private InputHelper inputHelper;

    private int contentWidth;

    public final int idContainer = 100002;
    /**
     * Set on the toolbar strip; the title bar is laid out BELOW it.
     */
    public final int idHeader = 100003;

    public final int idFooter = 100005;
    public final int idBody = 100006;
    /**
     * Set on the 5 dp bottom strip; the title bar and the boxed-mode bottom strip are laid out
     * ABOVE it.
     */
    public final int idProgress = 100004;

    public final int idRoot = 100001;

    /**
     * Box sizes in dp for each orientation, chosen by comparing screen width with height and
     * converted to pixels through DisplayUtil.dip2px.
     */
    private final int landscapeWidth = 420;
    private final int landscapeHeight = 280;
    private final int portraitWidth = 320;
    private final int portraitHeight = 420;

    private View.OnClickListener buttonListener = new ToolbarClickListener(this);

    /**
     * Focused view used to compute the keyboard shift; while it is null the panel is not moved.
     */
    View currentView;
    /**
     * Raw list of the watched EditText fields, appended by watchEditTexts and iterated by
     * LayoutChangeListener, which tags each field with its measured height and Y.
     */
    ArrayList editTexts = new ArrayList();
    private View.OnFocusChangeListener focusListener = new FocusListener(this);
    /**
     * True while the keyboard is treated as open; LayoutChangeListener flips it so the panel is
     * shifted once on opening and restored once on closing.
     */
    boolean keyboardShown = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new LayoutChangeListener(this);
    /**
     * Bottom of the window decor's visible rect from the latest layout pass, compared against the
     * root's visible bottom.
     */
    int lastBottom;

    public PolicyDialog(Context context, String title, boolean fullScreen, boolean showBottomBar) {
        this.context = context;
        this.title = title;
        this.fullScreen = fullScreen;
        this.showBottomBar = showBottomBar;

        // createViews must run before addLoadingView, which adds to rootLayout. The loading view,
        // added last, is the top child of the frame, so it covers the content.
        createDialog();
        createViews();
        addLoadingView();
        dialog.setContentView(rootLayout);
    }

    // 根据输入框位置计算键盘弹出后内容的上边距
    private int adjustTopForKeyboard(int top, int visibleBottom, View focusedView) {
        // Without a focused view the result is 0, not the current top.
        if (focusedView == null) {
            return 0;
        }

        int currentY;
        int height;
        int spacing;

        // A tag from LayoutChangeListener gives the field's height and Y before any shift, with
        // the height reused as spacing; an untagged field is measured now and gets a fixed 50 dp
        // spacing.
        Object[] data = (Object[]) focusedView.getTag();
        if (data != null) {
            height = (Integer) data[0];
            currentY = (Integer) data[1];
            spacing = height;
        } else {
            height = focusedView.getHeight();

            int[] pos = new int[2];
            focusedView.getLocationOnScreen(pos);
            currentY = pos[1];
            spacing = DisplayUtil.dip2px(50);
        }

        // Example with a tag of {40, 900} and visibleBottom 800: newTop = 800 - 40 - 40 = 720,
        // which is less than 900, so the top moves up by 900 - 720 = 180 px. Had newTop exceeded
        // 900, top would be returned unchanged.
        int newTop = visibleBottom - height - spacing;
        if (newTop > currentY) {
            return top;
        }
        return top - (currentY - newTop);
    }

    void adjustLayoutForKeyboard(FrameLayout.LayoutParams params, int visibleBottom) {
        // Screen width converted to dp (px * 160 / dpi). For example, 1080 px at 480 dpi gives 360
        // dp, so a 320 dp portrait box gets a 20 dp left margin.
        int retinaWidth = DisplayUtil.screenWidth * 160 / DisplayUtil.densityDpi;
        // The keyboard shift only changes the top margin. The left margin is recomputed to keep
        // the box centred, and the right and bottom margins become 0. With currentView null,
        // params are left as they were.
        if (DisplayUtil.screenWidth > DisplayUtil.screenHeight) {
            if (currentView != null) {
                int top = adjustTopForKeyboard(params.topMargin, visibleBottom, currentView);
                params.setMargins(
                        DisplayUtil.dip2px((retinaWidth - landscapeWidth) / 2), top, 0, 0);
            }
        } else {
            if (currentView != null) {
                int top = adjustTopForKeyboard(params.topMargin, visibleBottom, currentView);
                params.setMargins(
                        DisplayUtil.dip2px((retinaWidth - portraitWidth) / 2), top, 0, 0);
            }
        }
    }

    private void addLoadingView() {
        // Shown at once and kept until attachWebView or dismissLoading calls dismiss on it.
        LoadingView loadingView = new LoadingView(context);
        loadingView.show("加载中……");
        this.loadingView = loadingView;
        rootLayout.addView(loadingView.getView());
    }

    private void createDialog() {
        // Dismisses any showing dialog and clears the reference before DialogFactory builds a new
        // one with a DialogCallback bound to this instance.
        dismiss();
        dialog = DialogFactory.create(context, new DialogCallback(this));
    }

    private void createViews() {
        rootLayout = new DialogFrame(this,this.context);
        contentLayout = new RelativeLayout(this.context);
        // addContentLayout must run before addToolbarButtons, because buildLayoutParams sets
        // contentWidth, which the toolbar uses to space its inner buttons.
        addContentLayout();
        addToolbarButtons();
        addTitleBar();
        addBottomBars();
    }

    private void addContentLayout() {
        FrameLayout.LayoutParams params = buildLayoutParams();
        rootLayout.addView(contentLayout, params);
    }

    /**
     * Builds fresh params on each call and updates contentWidth as a side effect;
     * LayoutChangeListener calls it to restore the unshifted layout when the keyboard closes.
     */
    final FrameLayout.LayoutParams buildLayoutParams() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

        if (fullScreen) {
            // Full screen uses no margins, and contentWidth becomes the screen width in pixels.
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            contentWidth = DisplayUtil.screenWidth;
        } else {
            // Example in landscape: 1920 x 1080 px at 480 dpi gives 640 x 360 dp, so the 420 x 280
            // dp box gets margins of (640 - 420) / 2 = 110 dp on the left and (360 - 280) / 2 = 40
            // dp on top.
            int retinaWidth = DisplayUtil.screenWidth * 160/ DisplayUtil.densityDpi;
            int retinaHeight = DisplayUtil.screenHeight * 160 / DisplayUtil.densityDpi;
            if (DisplayUtil.screenWidth > DisplayUtil.screenHeight) {
                params.width = DisplayUtil.dip2px(landscapeWidth);
                params.height = DisplayUtil.dip2px(landscapeHeight);
                params.setMargins(
                        DisplayUtil.dip2px((retinaWidth - landscapeWidth) / 2),
                        DisplayUtil.dip2px((retinaHeight - landscapeHeight) / 2),
                        0, 0);
            } else {
                params.width = DisplayUtil.dip2px(portraitWidth);
                params.height = DisplayUtil.dip2px(portraitHeight);
                params.setMargins(
                        DisplayUtil.dip2px((retinaWidth - portraitWidth) / 2),
                        DisplayUtil.dip2px((retinaHeight - portraitHeight) / 2),
                        0, 0);
            }
            // Stored in pixels, the same unit as the full-screen branch.
            contentWidth = params.width;
        }
        return params;
    }

    private void addToolbarButtons() {
        RelativeLayout topBar = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The toolbar strip is 35 dp tall, and its ID lets the title bar be placed below it.
        params.height = DisplayUtil.dip2px(35);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        GradientDrawable topColors =
                new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{0xFFE0B684, 0xFFFEECA0});
        topBar.setId(idHeader);
        topBar.setBackgroundDrawable( topColors );
        contentLayout.addView(topBar, params);

        ImageButton button = new ImageButton(this.context);
        Drawable icon = DisplayUtil.getDrawable("fn_policy_dlg_btn_close.png");
        button.setImageDrawable(icon);
        // Each icon button is 31 x 31 dp with 8 dp padding on every side, and its background is
        // removed so only the icon shows.
        int buttonPadding = DisplayUtil.dip2px(8);
        button.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        int buttonWidth = DisplayUtil.dip2px(31);
        int buttonHeight = DisplayUtil.dip2px(31);
        params =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = buttonWidth;
        params.height = buttonHeight;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = DisplayUtil.dip2px(12);
        button.setLayoutParams(params);
        button.setBackgroundDrawable(null);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setOnClickListener(this.buttonListener);
        closeButton = button;
        topBar.addView(button);

        button = new ImageButton(this.context);
        icon = DisplayUtil.getDrawable("fn_policy_dlg_btn_back.png");
        button.setImageDrawable(icon);
        button.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        params =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = buttonWidth;
        params.height = buttonHeight;
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = DisplayUtil.dip2px(12);
        button.setLayoutParams(params);
        button.setBackgroundDrawable(null);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setOnClickListener(this.buttonListener);
        backButton = button;
        topBar.addView(button);

        // Gap between each outer and inner button, in pixels. Example: contentWidth 960 px at
        // density 3 gives (960 - 4*45 - 2*105) / 3 = 190, so the forward button's left margin is
        // 60 + 45 + 190 - 24 = 271 px.
        int margin = (contentWidth - DisplayUtil.dip2px(15) * 4 - DisplayUtil.dip2px(35) * 2) / 3;

        button = new ImageButton(this.context);
        icon = DisplayUtil.getDrawable("fn_policy_dlg_btn_forward.png");
        button.setImageDrawable(icon);
        button.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        params =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = buttonWidth;
        params.height = buttonHeight;
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Measured from the left edge, mirroring the refresh button's right margin so the two
        // inner buttons sit symmetrically.
        params.leftMargin = DisplayUtil.dip2px(20) + DisplayUtil.dip2px(15) + margin - buttonPadding;
        button.setLayoutParams(params);
        button.setBackgroundDrawable(null);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setOnClickListener(this.buttonListener);
        forwardButton = button;
        topBar.addView(button);

        button = new ImageButton(this.context);
        icon = DisplayUtil.getDrawable("fn_policy_dlg_btn_refresh.png");
        button.setImageDrawable(icon);
        button.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        params =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = buttonWidth;
        params.height = buttonHeight;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = DisplayUtil.dip2px(20) + DisplayUtil.dip2px(15) + margin - buttonPadding;
        button.setLayoutParams(params);
        button.setBackgroundDrawable(null);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setOnClickListener(this.buttonListener);
        refreshButton = button;
        topBar.addView( button);
    }

    private void addTitleBar() {
        TextView top = new TextView(this.context);
        int radius = DisplayUtil.dip2px(2.5f);
        GradientDrawable titleColors =
                new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[] {Color.WHITE, Color.WHITE});
        // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the bottom
        // corners are rounded, by 2.5 dp.
        titleColors.setCornerRadii(new float[]{
                0, 0, 0, 0,
                radius, radius, radius, radius});
        top.setBackgroundDrawable(titleColors);
        top.setId(idProgress);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dip2px(5));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The 5 dp strip is added only in boxed mode, while the title bar's ABOVE rule names its
        // ID in both modes.
        if (! fullScreen) {
            contentLayout.addView(top, params);
        }

        titleBar = new TitleBarView(this.context);
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The title bar fills the space between the toolbar strip and the bottom strip.
        params.addRule(RelativeLayout.BELOW, idHeader);
        params.addRule(RelativeLayout.ABOVE, idProgress);
        contentLayout.addView(titleBar.getContentView(),params);
    }

    @SuppressLint("ResourceType")
    private void addBottomBars() {
        TextView top = new TextView(this.context);
        GradientDrawable titleItemColors =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {Color.WHITE, Color.WHITE});
        titleItemColors.setCornerRadii(new float[]{
                0, 0, 0, 0,
                0, 0, 0, 0});
        top.setBackgroundDrawable(titleItemColors);
        // Fixed ID so the fade view can be placed ABOVE this strip.
        top.setId(101001);

        TextView bottom = new TextView(this.context);
        GradientDrawable colors =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {0x00FFFFFF, Color.WHITE});
        bottom.setBackgroundDrawable(colors);

        RelativeLayout.LayoutParams params = null;

        // Nothing is added when showBottomBar is false. In full screen the 8 dp strip sits at the
        // parent's bottom; in boxed mode it sits above the 5 dp strip. In both cases the 20 dp
        // fade sits directly above it.
        if (this.showBottomBar) {
            if (this.fullScreen) {
                params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dip2px(8f));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contentLayout.addView(top, params);

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dip2px(20f));
                params.addRule(RelativeLayout.ABOVE, 101001);
                contentLayout.addView(bottom, params);
            } else {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dip2px(8f));
                params.addRule(RelativeLayout.ABOVE, idProgress);
                contentLayout.addView(top, params);

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dip2px(20f));
                params.addRule(RelativeLayout.ABOVE, 101001);
                contentLayout.addView(bottom, params);
            }
        }
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public TitleBarView getTitleBar(){
        return this.titleBar;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener multipleLis) {
        // Ignored after dismiss, which nulls the dialog.
        if ( this.dialog != null ) this.dialog.setOnDismissListener(multipleLis);
    }

    @Override
    public void attachWebView(WebView wv, String url ) {
        this.webView = wv;
        // Only the WebView reference is kept; attaching it hides the loading indicator.
        dismissLoading();
    }

    @Override
    public void setListener(DialogFactory.DialogListener listener ) {
        this.listener = listener;
    }

    @Override
    public void setTitleBarListener( TitleBarView.Listener listener ) {
        // This setter and the input setters below do nothing once release has nulled the title bar
        // or input helper.
        if ( this.titleBar != null ) {
            this.titleBar.setListener(listener);
        }
    }

    @Override
    public void setInputListener( InputHelper.Listener listener ) {
        if ( this.inputHelper != null ) {
            this.inputHelper.setListener( listener);
        }
    }

    @Override
    public void setInputText( String text ) {
        if ( this.inputHelper != null ) {
            inputHelper.setText(text);
        }
    }

    @Override
    public void watchEditTexts(ArrayList list ) {
        if ( list != null && list.size() > 0 ) {
            // The list is appended, not replaced. Each added field gets the focus listener, and
            // the layout listener is registered at most once however many calls are made.
            editTexts.addAll(list);
            for ( EditText edit : (ArrayList<EditText>) list ) {
                edit.setOnFocusChangeListener(this.focusListener);
            }
            contentLayout.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this.layoutListener);
            contentLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(this.layoutListener);
        }
    }

    @Override
    public void setInputEnabled( boolean enabled ) {
        if ( this.inputHelper != null ) {
            this.inputHelper.setEnabled(enabled);
        }
    }

    @Override
    public void release() {
        // Clears the watched fields and drops the helpers, listener and context; the title bar and
        // input helper are destroyed before being nulled.
        this.editTexts.clear();
        this.currentView = null;
        if ( this.inputHelper != null ) {
            this.inputHelper.onDestroy();
            this.inputHelper = null;
        }
        if ( this.titleBar != null ) {
            this.titleBar.onDestroy();
            this.titleBar = null;
        }
        this.listener = null;
        this.context = null;
    }

    @Override
    public String getInputText() {
        // Returns an empty string rather than null when there is no input helper.
        return this.inputHelper != null ? this.inputHelper.getText() : "";
    }

    @Override
    public Object getView(){
        return getCurrentView();
    }

    @Override
    public void show() {
        // Guarded so repeated calls do not reshow. After dismiss the dialog is null, so show does
        // nothing, because only the constructor creates a dialog.
        if ( dialog != null && ! dialog.isShowing() ) {
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        if ( dialog != null && dialog.isShowing() ) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing.
        this.dialog = null;
    }

    @Override
    public void unwatchEditTexts() {
        // Detaches the focus listener from every watched field before clearing the list, then
        // removes the layout listener so keyboard tracking stops.
        for ( EditText edit : (ArrayList<EditText>) this.editTexts ) {
            edit.setOnFocusChangeListener(null);
        }
        this.editTexts.clear();
        contentLayout.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this.layoutListener);
    }

    public void dismissLoading() {
        if ( this.loadingView != null ) {
            // The indicator stays a child of rootLayout; only dismiss is called on it.
            this.loadingView.dismiss();
        }
    }

    public View getCurrentView() {
        return this.currentView;
    }
}

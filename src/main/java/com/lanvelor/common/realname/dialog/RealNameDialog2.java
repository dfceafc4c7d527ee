/*
 * Builds a real-name verification dialog entirely in code: a title bar, a tips line, name and ID
 * inputs, and a submit area are stacked in a scrolling RelativeLayout, with a loading view drawn
 * on top. The constructor builds the whole view tree once through initDialog. The listener objects
 * it creates take this dialog as their owner and relay clicks and cancels to its package-private
 * methods, which forward them to the Callback. Callers then adjust behaviour with setMode,
 * setSwitchVisible and setSource, call show, and bracket a submission with showVerifying and
 * hideVerifying. release drops the callback, dialog and context, after which show, dismiss and the
 * click and cancel relays do nothing.
 */
package com.lanvelor.common.realname.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.UiStyleManager;

public class RealNameDialog2 {
    private FrameLayout rootLayout;
    private RelativeLayout contentLayout;
    private TextView idFormatView; // 身份证格式文本，作为提交区域的定位锚点

    Context context;
    /**
     * Set to null by release(). Every relay method and CancelListener checks it first, but
     * buildSubmitArea calls it without a check while the view is being built.
     */
    Callback callback;
    /**
     * Created once in initDialog and null only after release; show, dismiss and isShowing all test
     * for that.
     */
    private Dialog dialog;
    /**
     * onSubmit passes this dialog along, which gives the implementer access to showVerifying,
     * hideVerifying and dismiss. isKefuTipEnabled is queried only once, during construction, and
     * only when RealNameManager.getType() returns 1.
     */
    public static interface Callback {
        public void onSwitchAccount();
        public void onCancel();
        public void onDismiss();
        public void onSubmit(RealNameDialog2 dialog, String username, String id);
        public boolean isKefuTipEnabled();
        public void onServiceClick();
    }
    
    public RealNameDialog2(Context context, Callback callback) {
        this.callback = callback;
        this.context = context;
        // This runs after the field initializer has set titleText to its default and before
        // initDialog. The order matters because buildTitleBar copies titleText into the title
        // view; a later change would not alter the displayed title.
        if(RealNameManager.getInstance().isBanShuVer(context)){
        	titleText = "实名注册";
        }
        initDialog();
    }
    
    /**
     * StateListDrawable uses the first entry whose states match. The focused entry is therefore
     * listed first, and the negative-focused entry catches every other state.
     */
    private Drawable createStateDrawable(Drawable focusedDrawable, Drawable defaultDrawable) {
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        stateDrawable.addState(new int[]{-android.R.attr.state_focused}, defaultDrawable);
        return stateDrawable;
    }
    
    /**
     * 构建输入字段背景（支持焦点状态切换）
     */
    final Drawable createInputBackground(boolean focused) {
    	// Both branches fill with getFocusedBackgroundColor(); only the stroke color key changes
    	// with focus. A new drawable is built on every call, so no two rows share one drawable
    	// instance.
    	GradientDrawable drawable = null;
    	if (focused) {
    		drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{getFocusedBackgroundColor(),getFocusedBackgroundColor()});
    		drawable.setStroke(UiResources.dpToPx(1), UiStyleManager.getInstance().getValue("rn_input_bar_focused_stroke_bg")); 
    		drawable.setCornerRadius(UiStyleManager.getInstance().getValue("rn_input_bar_corner_radius")); 
		} else {
			drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{getFocusedBackgroundColor(),getFocusedBackgroundColor()}); 
			drawable.setStroke(UiResources.dpToPx(1), UiStyleManager.getInstance().getValue("rn_input_bar_un_focused_stroke_bg")); 
			drawable.setCornerRadius(UiStyleManager.getInstance().getValue("rn_input_bar_corner_radius")); 
		}
		return drawable;
	}
    
    
    /**
     * Width in dp of the scroll container, and therefore of the visible card, because the window
     * wraps its content.
     */
    private final int dialogWidth  = 289;// 对话框宽度
 
    
    /**
     * IDs used by RelativeLayout BELOW rules. In contentLayout the tips row sits below titleBarId
     * and the form below tipsRowId. Inside the form, the ID row sits below usernameRowId, the
     * format hint below idRowId, and the submit area below idFormatId. Siblings in one
     * RelativeLayout need distinct IDs for these rules to resolve.
     */
    private final int titleId = 9997, titleBarId = 9998, submitId = 9999, usernameRowId = 10000, idRowId = 10001, formId = 10003, tipsRowId = 10004, idFormatId = 1003,switchTextId = 1004;
    
    private void initDialog() {
    	
    	
        
         // The factory receives a ready listener that holds this object, so DialogReadyListener
         // can read the submitting flag later.
         dialog = DialogFactory.create(context, new DialogReadyListener(this));

        // 防穿透
        dialog.setCancelable(false);
        // The dialog starts non-cancelable even though the mode field defaults to 1. Only
        // setMode(1) lets back presses and outside touches cancel it.
        dialog.setCanceledOnTouchOutside(false);
        
        // 禁用窗口动画
        dialog.getWindow().setWindowAnimations(0);
        // The edits below take effect only when they are passed back through setAttributes.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // layoutInDisplayCutoutMode exists only from API 28, hence the guard. SHORT_EDGES lets the
        // window extend into a display cutout along the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // WRAP_CONTENT in both directions sizes the window to rootLayout, whose width comes from
        // the 289dp scroll container.
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        // setSystemUiVisibility exists from API 11, which is what this check guards.
        // LAYOUT_FULLSCREEN lays the decor out as though the status bar were absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // initViews has to run before setContentView because it creates rootLayout. The listener
        // fields attached below were already set by field initializers before the constructor body
        // ran.
        initViews();

        dialog.setContentView(rootLayout);
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(dismissListener);
    }
    
    
    /**
     * The container is built first because it puts contentLayout inside the scroll view; the other
     * builders then add children to contentLayout. RelativeLayout draws later children on top, so
     * the loading view, added last, overlays the form.
     */
    private void initViews() {
        // 根布局
        rootLayout = new FrameLayout(context);
        // 对话框内容布局
        contentLayout = new RelativeLayout(context);
        
        // 初始化容器
        initContainer();
        
        reserveSpace();
        
        // 创建标题栏
        buildTitleBar();
        
        // 创建提示行
        buildTipsRow();
        
        // 创建表单
        buildForm();
        
        // 创建加载视图
        buildLoadingView();
    }
    
    /**
     * contentLayout sits inside a ScrollView so the card can scroll when the window is shorter
     * than the form, for example while the soft keyboard is up. The card background goes on
     * rootLayout, not on contentLayout.
     */
    private void initContainer(){
    	// 创建滚动容器
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, 
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centered inside the root. Because the window wraps its content, the root hugs this
        // 289dp-wide view plus its 5dp top margin.
        scrollParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        scrollParams.width = UiResources.dpToPx(dialogWidth);
        scrollParams.topMargin = UiResources.dpToPx(5);
        
        ScrollView scrollView = new ScrollView(context);
        rootLayout.addView(scrollView, scrollParams);
        scrollView.addView(contentLayout);
        
        // 设置背景样式
        int cornerRadius = UiResources.dpToPx(5);
        // A white card with all four corners rounded at 5dp, handed to getDrawable together with
        // the image name as its default.
        Drawable defaultBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFFFFFFFF, 0xFFFFFFFF}); // 白色背景
        // 设置4个角都为圆角
        ((GradientDrawable)defaultBg).setCornerRadius(cornerRadius);
        
        Drawable dr = UiStyleManager.getInstance().getDrawable("base_main_view_bg.png", defaultBg);
        rootLayout.setBackgroundDrawable(dr);
    }
    
    private void reserveSpace() {
    }
    
    /**
     * The title is centered at the top, the back (skip) button is pinned right and the
     * switch-account button pinned left, each with a 19dp side margin.
     */
    private void buildTitleBar() {
    	// 创建标题栏容器
        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setId(titleBarId);
        // The second argument is null here, unlike the card background, so no built-in drawable is
        // supplied for the title bar.
        titleBar.setBackgroundDrawable(UiStyleManager.getInstance().getDrawable("rn_title_bg.png", null)); // 设置标题栏背景
    
        // 标题文本
        TextView titleText = new TextView(context);
        titleText.setId(titleId);
        titleText.setTextColor(UiStyleManager.getInstance().getValue("rn_title_text_color")); 
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(17));
        // this.titleText is the String field, not the local TextView of the same name. It may
        // already hold the constructor's isBanShuVer replacement.
        titleText.setText(this.titleText); 
        titleText.setGravity(Gravity.CENTER);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextParams.setMargins(UiResources.dpToPx(0), UiResources.dpToPx(17), UiResources.dpToPx(0), UiResources.dpToPx(0));
        titleTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE); // 水平居中
        titleBar.addView(titleText, titleTextParams);
    
        // 跳过按钮（关闭对话框）
        backButtonLayout = new LinearLayout(context);
        backButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        backButtonLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Shares clickListener with the submit and switch-account views.
        backButtonLayout.setOnClickListener(clickListener);
        
        // A TextView with only a background drawable serves as the 16x20dp icon.
        TextView backButtonText = new TextView(context);
        LinearLayout.LayoutParams backButtonImgParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        backButtonImgParams.width = UiResources.dpToPx(16);
        backButtonImgParams.height = UiResources.dpToPx(20);
        backButtonText.setLayoutParams(backButtonImgParams);
        backButtonText.setBackgroundDrawable(UiResources.loadDrawableByName("real_name_shao_hou_ic_bg.png")); // 添加图标
        backButtonLayout.addView(backButtonText);
        
        TextView backButtonTextView = new TextView(context);
        backButtonTextView.setTextColor(UiStyleManager.getInstance().getValue("rn_switch_account_text_color")); 
        backButtonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(10));
        // The label comes from config string 0 and is parsed as HTML, so any markup in it is
        // rendered rather than shown as text.
        backButtonTextView.setText(Html.fromHtml(RealNameConfig.getInstance().getString(0))); 
        backButtonTextView.setGravity(Gravity.CENTER);
        backButtonTextView.setId(switchTextId);
        LinearLayout.LayoutParams backButtonTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        backButtonTextParams.leftMargin = UiResources.dpToPx(4);
        backButtonTextView.setLayoutParams(backButtonTextParams);
        backButtonLayout.addView(backButtonTextView);
        
        RelativeLayout.LayoutParams layerlistParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layerlistParams.setMargins(UiResources.dpToPx(0), UiResources.dpToPx(10), UiResources.dpToPx(19), 0);
        layerlistParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE); // 靠右边缘对齐
        titleBar.addView(backButtonLayout, layerlistParams);
        
        // 切换账号按钮
        switchAccountLayout = new LinearLayout(context);
        switchAccountLayout.setOrientation(LinearLayout.HORIZONTAL);
        switchAccountLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Same shared listener; ClickListener matches this view against the switchAccountLayout
        // field.
        switchAccountLayout.setOnClickListener(clickListener);
        
        TextView switchImage = new TextView(context);
        LinearLayout.LayoutParams switchImageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        switchImageParams.width = UiResources.dpToPx(20);
        switchImageParams.height = UiResources.dpToPx(20);
        switchImage.setLayoutParams(switchImageParams);
        switchImage.setBackgroundDrawable(UiResources.loadDrawableByName("real_name_switch_ic_bg.png")); // 添加图标
        switchAccountLayout.addView(switchImage);
        
        TextView switchTextView = new TextView(context);
        switchTextView.setTextColor(UiStyleManager.getInstance().getValue("rn_switch_account_text_color")); 
        switchTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(10));
        switchTextView.setText("切换账号"); 
        switchTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams switchTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        switchTextParams.leftMargin = UiResources.dpToPx(4);
        switchTextView.setLayoutParams(switchTextParams);
        switchAccountLayout.addView(switchTextView);
        
        RelativeLayout.LayoutParams switchLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        switchLayoutParams.setMargins(UiResources.dpToPx(19), UiResources.dpToPx(10), 0, 0);
        switchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE); // 靠左边缘对齐
        titleBar.addView(switchAccountLayout, switchLayoutParams);
        
        // Starts GONE. Only setSwitchVisible, when mode is 2, makes it visible.
        switchAccountLayout.setVisibility(View.GONE);

        // 添加标题栏到布局
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(titleBar, titleBarParams);
    }
    
    /**
     * formLayout is assigned first because the three row builders add into it. The 20dp side
     * margins inset every row, and BELOW tipsRowId places the form under the tips row.
     */
    private void buildForm() {
    	// 创建表单容器
        formLayout = new RelativeLayout(context);
        formLayout.setId(formId);
        RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        formParams.addRule(RelativeLayout.BELOW, tipsRowId); // 放在提示行下方
        formParams.topMargin = UiResources.dpToPx(9);
        formParams.leftMargin = UiResources.dpToPx(20);
        formParams.rightMargin = UiResources.dpToPx(20);
        contentLayout.addView(formLayout, formParams);
        
        buildUsernameRow();
        buildIdRow();
        // 添加提交按钮
        buildSubmitArea();
    }
    
    /**
     * The icon is added but set to GONE, so the text starts at the row's left edge. The local
     * TextView tipText shadows the field.
     */
    private void buildTipsRow() {
    	// 创建提示行容器
        LinearLayout tipsRowContainer = new LinearLayout(context);
        tipsRowContainer.setId(tipsRowId);
        tipsRowContainer.setOrientation(LinearLayout.HORIZONTAL);
        
        // 创建提示图标
        ImageView tipIcon = new ImageView(context);
        Drawable iconDrawable = UiStyleManager.getInstance().getDrawable("pay_real_name_notice.png"); 
        tipIcon.setImageDrawable(iconDrawable);
        tipIcon.setPadding(UiResources.dpToPx(3), UiResources.dpToPx(3), UiResources.dpToPx(3), UiResources.dpToPx(3));
        
     // 设置图标尺寸和位置
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.width = UiResources.dpToPx(25);  // dp转px
        iconParams.height = UiResources.dpToPx(25); // dp转px
        iconParams.rightMargin = UiResources.dpToPx(6); // 图标右边距
        // 隐藏 icon，但保留文本布局
        tipIcon.setVisibility(View.GONE);
        
        tipsRowContainer.addView(tipIcon, iconParams);
        
        // 创建提示文本
        TextView tipText = new TextView(context);
        tipText.setTextColor(UiStyleManager.getInstance().getValue("rn_tips_content_text_color")); 
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(10));
        // The field's default sentence is overwritten with config string 1 before anything is
        // displayed, so the default is never shown.
        this.tipText =RealNameConfig.getInstance().getString(1);
        tipText.setText(this.tipText);
        tipText.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tipTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tipsRowContainer.addView(tipText, tipTextParams);
        
        // 放在标题栏下方
        RelativeLayout.LayoutParams tipsRowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipsRowParams.setMargins(UiResources.dpToPx(19), UiResources.dpToPx(5), UiResources.dpToPx(18), UiResources.dpToPx(0));
        tipsRowParams.addRule(RelativeLayout.BELOW, titleBarId); 
        contentLayout.addView(tipsRowContainer, tipsRowParams);
    }
    
    /**
     * ResourceType is suppressed because setId receives plain int constants instead of generated
     * resource IDs.
     */
    @SuppressLint("ResourceType")
    private void buildUsernameRow() {
    	// 创建用户名行容器
        LinearLayout usernameRowContainer = new LinearLayout(context);
        usernameRowContainer.setId(usernameRowId);
        
        // This StateListDrawable only sets the initial look; FocusBackgroundListener replaces it
        // with createInputBackground's drawable on every focus change.
        usernameRowContainer.setBackgroundDrawable(buildInputBackground()); // 设置背景
        usernameRowContainer.setOrientation(LinearLayout.HORIZONTAL);
        usernameRowContainer.setGravity(Gravity.CENTER_VERTICAL);
        // 创建用户名图标
        ImageView usernameIcon = new ImageView(context);
        Drawable usernameIconDrawable = UiStyleManager.getInstance().getDrawable("pay_real_name_username.png"); 
        usernameIcon.setImageDrawable(usernameIconDrawable);
        
        // 设置图标尺寸和位置
        LinearLayout.LayoutParams usernameIconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        usernameIconParams.width = UiResources.dpToPx(21);  
        usernameIconParams.height = UiResources.dpToPx(21); 
        usernameIconParams.setMargins(UiResources.dpToPx(8), UiResources.dpToPx(0), UiResources.dpToPx(0), UiResources.dpToPx(0));
        usernameRowContainer.addView(usernameIcon, usernameIconParams);
        
        // 添加输入框
        this.usernameInput = new EditText(context);
        usernameInput.setTextColor(UiStyleManager.getInstance().getValue("rn_input_bar_text_color"));
        usernameInput.setHintTextColor(UiStyleManager.getInstance().getValue("rn_input_bar_hint_text_color")); 
        // 文字大小为 11dp 换算后的 px
        usernameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(11));
        usernameInput.setHint("请输入真实姓名"); 
        // The same fill as the row's default state and as both createInputBackground variants, so
        // the input and its container read as one surface.
        usernameInput.setBackgroundColor(getFocusedBackgroundColor());
        usernameInput.setSingleLine(true);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening its full-screen editor in
        // landscape, which keeps the dialog in view while typing.
        usernameInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // 文字居左、垂直居中
        usernameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        
        // 添加焦点监听器以更新背景颜色
        usernameInput.setOnFocusChangeListener(new FocusBackgroundListener(this, usernameRowContainer));
        
        // A width of zero plus weight 1 gives the input all the horizontal space left over after
        // the icon and the clear button.
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                0, 
                LinearLayout.LayoutParams.MATCH_PARENT);
        inputParams.weight = 1.0f;
        // The input paints an opaque fill over its container. These 1.5dp top and bottom margins
        // leave the container's 1dp stroke uncovered above and below it.
        inputParams.setMargins(0,UiResources.dpToPx(1.5f),0, UiResources.dpToPx(1.5f));
        usernameRowContainer.addView(usernameInput, inputParams);
        
        // 创建清空按钮
        final ImageView clearButton = new ImageView(context);
        // INVISIBLE rather than GONE keeps the button's 14dp slot reserved, so the input's width
        // stays the same when the button appears.
        clearButton.setVisibility(View.INVISIBLE); // 设置初始状态为隐藏
        
        // 添加文本变化监听器来控制清空按钮的显示/隐藏
        usernameInput.addTextChangedListener(new UsernameTextWatcher(this, clearButton));
        
        Drawable clearIconDrawable = UiStyleManager.getInstance().getDrawable("pay_real_name_reset.png"); 
        clearButton.setImageDrawable(clearIconDrawable);
        // The listener receives the input it belongs to; the ID row builds its own pair with its
        // own classes.
        clearButton.setOnClickListener(new ClearInputListener(this, usernameInput));
        
        // 设置清空按钮尺寸和位置
        LinearLayout.LayoutParams clearButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        clearButtonParams.width = UiResources.dpToPx(14);  // dp转px
        clearButtonParams.height = UiResources.dpToPx(14); // dp转px
        // 12dp above and below the 14dp icon add up to 12 + 14 + 12 = 38dp, the row height set
        // below.
        clearButtonParams.setMargins(UiResources.dpToPx(0), UiResources.dpToPx(12), UiResources.dpToPx(18), UiResources.dpToPx(12)); // 右边距18dp
        usernameRowContainer.addView(clearButton, clearButtonParams);
        
        // 添加用户名行到表单
        RelativeLayout.LayoutParams usernameRowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A fixed 38dp height; the ID row uses the same value so both bars line up.
        usernameRowParams.height = UiResources.dpToPx(38);
        formLayout.addView(usernameRowContainer, usernameRowParams);
    }  
    
    /**
     * Assigned in buildForm. buildUsernameRow, buildIdRow and buildSubmitArea add into it, so it
     * must exist before they run.
     */
    private RelativeLayout formLayout;
    /**
     * Read from UiStyleManager on every call rather than cached, so each drawable picks up the
     * current style value.
     */
    private int getFocusedBackgroundColor() {
        return UiStyleManager.getInstance().getValue("rn_input_bar_focused_bg"); 
    }
    
    private int getUnfocusedBackgroundColor() {
        return UiStyleManager.getInstance().getValue("rn_input_bar_unfocused_bg");
    }
    
    
    /**
     * Mirrors buildUsernameRow with its own listener classes, then adds the format hint under the
     * row.
     */
    @SuppressLint("ResourceType")
    private void buildIdRow() {
    	// 创建身份证行容器
        LinearLayout idRowContainer = new LinearLayout(context);
        idRowContainer.setId(idRowId);
        idRowContainer.setBackgroundDrawable(buildInputBackground()); // 设置背景
        idRowContainer.setOrientation(LinearLayout.HORIZONTAL);
        idRowContainer.setGravity(Gravity.CENTER);
        
        // 创建身份证图标
        ImageView idIcon = new ImageView(context);
        Drawable idIconDrawable = UiStyleManager.getInstance().getDrawable("pay_real_name_shengfen.png"); 
        idIcon.setImageDrawable(idIconDrawable);
        
        // 设置图标尺寸和位置
        LinearLayout.LayoutParams idIconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        idIconParams.width = UiResources.dpToPx(21);  
        idIconParams.height = UiResources.dpToPx(21); 
        idIconParams.setMargins(UiResources.dpToPx(8), UiResources.dpToPx(0), UiResources.dpToPx(0), UiResources.dpToPx(0));
        idRowContainer.addView(idIcon, idIconParams);
        
        // 添加输入框
        this.idInput = new EditText(context);
        idInput.setTextColor(UiStyleManager.getInstance().getValue("rn_input_bar_text_color")); 
        idInput.setHintTextColor(UiStyleManager.getInstance().getValue("rn_input_bar_hint_text_color")); 
        // 文字大小为 11dp 换算后的 px
        idInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(11));
        idInput.setHint("请输入身份证号码"); 
        idInput.setBackgroundColor(getFocusedBackgroundColor());
        idInput.setSingleLine(true);
        idInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // 文字居左、垂直居中
        idInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        
        // 添加焦点监听器以更新背景颜色
        idInput.setOnFocusChangeListener(new FocusBackgroundListener2(this, idRowContainer));
        
        
        LinearLayout.LayoutParams idInputParams = new LinearLayout.LayoutParams(
                0, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The username input fills its row with 1.5dp margins. This one instead wraps its height,
        // with 4dp above and 2dp below, and the row's CENTER gravity positions it.
        idInputParams.setMargins(0,UiResources.dpToPx(4),0, UiResources.dpToPx(2));
        idInputParams.weight = 1.0f;
        idRowContainer.addView(idInput, idInputParams);
        
        // 创建清空按钮
        ImageView idClearButton = new ImageView(context);
        idClearButton.setVisibility(View.INVISIBLE); // 设置初始状态为隐藏
        
        // 添加文本变化监听器来控制清空按钮的显示/隐藏
        idInput.addTextChangedListener(new IdTextWatcher(this, idClearButton));
        
        Drawable idClearIconDrawable = UiStyleManager.getInstance().getDrawable("pay_real_name_reset.png"); 
        idClearButton.setImageDrawable(idClearIconDrawable);
        idClearButton.setOnClickListener(new ClearTextListener(this, idInput));
        
        // 设置清空按钮尺寸和位置
        LinearLayout.LayoutParams idClearButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        idClearButtonParams.width = UiResources.dpToPx(14);  // dp转px
        idClearButtonParams.height = UiResources.dpToPx(14); // dp转px
        idClearButtonParams.setMargins(UiResources.dpToPx(0), UiResources.dpToPx(12), UiResources.dpToPx(18), UiResources.dpToPx(12)); // 右边距18dp
        idRowContainer.addView(idClearButton, idClearButtonParams);
        
        // 添加身份证行到表单
        RelativeLayout.LayoutParams idRowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        idRowParams.height = UiResources.dpToPx(38);  // 与usernameRow相同的高度
        // The 10dp top margin is the gap between the two input bars.
        idRowParams.setMargins(UiResources.dpToPx(0), UiResources.dpToPx(10), UiResources.dpToPx(0), UiResources.dpToPx(0));
        idRowParams.addRule(RelativeLayout.BELOW, usernameRowId);
        formLayout.addView(idRowContainer, idRowParams);
        
        // 创建身份证号码格式文本
        idFormatView = new TextView(context);
        idFormatView.setId(idFormatId);
        idFormatView.setTextColor(UiStyleManager.getInstance().getValue("rn_demo_real_name_number_text_color")); 
        idFormatView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(9));
        // The sample number comes from the page config's idFormat text and is prefixed with a
        // fixed label.
        String format = "身份证格式如："+RealNameConfig.getInstance().getPageConfig().idFormat.text;
        idFormatView.setText(format); 
        idFormatView.setOnClickListener(new CopyIdListener(this));
        RelativeLayout.LayoutParams idFormatParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        idFormatParams.setMargins(UiResources.dpToPx(0), UiResources.dpToPx(5), UiResources.dpToPx(0), UiResources.dpToPx(0));
        idFormatParams.addRule(RelativeLayout.BELOW, idRowId); 
        formLayout.addView(idFormatView, idFormatParams);
        
        // 根据条件决定是否显示身份证号码格式文本
        if(RealNameConfig.getInstance().getPageConfig().visibility.mode!=1){
            // Any page-config visibility mode other than 1 hides the hint. Because it stays laid
            // out, the submit area anchored BELOW idFormatId keeps the same position either way.
            idFormatView.setVisibility(View.INVISIBLE); // 隐藏但保持空间
        }

    }
    
    /**
     * Default title. The constructor may replace it before buildTitleBar reads it.
     */
    private String titleText = "实名认证";
    /**
     * Default only; buildTipsRow overwrites it with config string 1 before the tip is displayed.
     */
    private String tipText = "根据国家相关政策规定，需要完善你的身份信息，否则将影响正常游戏。";
    /**
     * Assigned in the row builders; onSubmit reads and trims both when the submit button is
     * clicked.
     */
    public EditText usernameInput = null;
    public EditText idInput = null;
    /**
     * Set from buildSubmitArea's local button. ClickListener recognises submit clicks by comparing
     * against this field, and the verifying methods toggle its enabled state.
     */
    Button submitButton = null;
    /**
     * Both are assigned in buildTitleBar and matched by identity in ClickListener. setMode sets
     * the back button's visibility, the verifying methods its enabled state, and setSwitchVisible
     * the switch entry's visibility.
     */
    LinearLayout backButtonLayout, switchAccountLayout;

    private LoadingView loadingView = null;
    /**
     * True between showVerifying and hideVerifying. Each of them checks it, so a repeated call is
     * ignored; DialogReadyListener also reads it.
     */
    boolean submitting = false;
    
    /**
     * A vertical column holding the optional award tip, the 36dp submit button and the
     * customer-service line, placed under the ID format hint.
     */
    private void buildSubmitArea() {
        // 创建容器用于放置提示文字和按钮
        LinearLayout warningContainer = new LinearLayout(context);
        warningContainer.setOrientation(LinearLayout.VERTICAL);
        warningContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        // 获取奖励提示内容
        TextView warningText = new TextView(context);
        // The same color as the first stop of the button gradient below.
        warningText.setTextColor(0xFFE0B684);
        warningText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(10));
        warningText.setText(RealNameConfig.getInstance().getPageConfig().awardTip.text);
        warningText.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams warningTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        warningTextParams.bottomMargin = UiResources.dpToPx(5); // 底部边距5dp
        warningContainer.addView(warningText, warningTextParams);
        // CENTER replaces the CENTER_HORIZONTAL set above; both center the children horizontally
        // in this vertical column.
        warningContainer.setGravity(Gravity.CENTER);
        
        // 根据条件决定是否显示奖励提示内容
        warningText.setVisibility(View.GONE);

        // The award tip starts GONE and takes no space; it is shown only when isShowAwardTips
        // returns true.
        if(RealNameManager.getInstance().isShowAwardTips()){
        	warningText.setVisibility(View.VISIBLE);
        }


        // 创建提交按钮
        Button submitButton = new Button(context);
        submitButton.setId(submitId);
        submitButton.setTextColor(UiStyleManager.getInstance().getValue("rn_submit_btn_text_color"));
        submitButton.setText("保存"); 
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(14)); // 14dp 换算为 px 设置字体大小
        // 设置按钮背景样式
        GradientDrawable buttonBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0xFFE0B684, 0xFFFEECA0}); // 渐变背景
        // The radius is half the 36dp button height, so the ends become full semicircles. Integer
        // division drops half a pixel when the pixel height is odd: 99 gives 49.
        buttonBg.setCornerRadius( UiResources.dpToPx(36)/2 ); // 圆角
        // 创建状态选择器drawable
        Drawable stateDrawable = UiStyleManager.getInstance().getBlendedDrawable( "rn_btn_save_submit_bg.png", "rn_btn_save_submit_bg_press.png", buttonBg);
        submitButton.setBackgroundDrawable(stateDrawable);
        
        // The local Button shadows this field. The field has to be set before any click arrives,
        // because ClickListener matches submit clicks against it.
        this.submitButton = submitButton;
        submitButton.setOnClickListener(clickListener);
        // 设置按钮布局参数
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 
            LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.height = UiResources.dpToPx(36);
        warningContainer.addView(submitButton, buttonParams);

        // 创建海外玩家和客服提示布局
        TextView overseasTipsLayout = new TextView(context);
        // A transparent highlight hides the background LinkMovementMethod would otherwise draw on
        // the tapped span.
        overseasTipsLayout.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        overseasTipsLayout.setTextColor(UiStyleManager.getInstance().getValue("rn_dialog_kefu_tips_text_color"));
        String content = "海外玩家，无法认证等问题请联系客服";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // The 17-character sentence has the span from index 13 to its end, which covers only the
        // last four characters, 联系客服.
        builder.setSpan(new ServiceLinkSpan(this),  13,builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the text to clickable spans inside it; without it,
        // taps on the span have no effect.
        overseasTipsLayout.setMovementMethod(LinkMovementMethod.getInstance());
        overseasTipsLayout.setHintTextColor(Color.TRANSPARENT);
        overseasTipsLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(11)); // 文字大小为11dp 换算后的 px
        overseasTipsLayout.setText(builder);

        overseasTipsLayout.setPadding(0, UiResources.dpToPx(5), 0, UiResources.dpToPx(5)); // 添加内边距

        // 将海外玩家提示内容添加到布局中
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        tipsParams.topMargin = UiResources.dpToPx(4);
        warningContainer.addView(overseasTipsLayout, tipsParams);

        // 根据 RealNameManager.getType() 的返回值决定是否显示
        int type = RealNameManager.getInstance().getType();
        // For type 1 the line stays visible only when the callback enables it, so the callback
        // must be non-null at construction. For any other type it is hidden whenever isBanShuVer
        // is true.
        if (type == 1) {
            if (!callback.isKefuTipEnabled()) {
                overseasTipsLayout.setVisibility(View.GONE);
            }
        } else {
            if(RealNameManager.getInstance().isBanShuVer(context)){
            	 overseasTipsLayout.setVisibility(View.GONE);
            }
        }

        // 设置warningContainer布局参数并应用约束
        RelativeLayout.LayoutParams warningContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        warningContainerParams.setMargins(UiResources.dpToPx(0), UiResources.dpToPx(8), UiResources.dpToPx(0), UiResources.dpToPx(15));
        warningContainerParams.addRule(RelativeLayout.BELOW, idFormatId); // 将容器放在身份证格式文本下方
        formLayout.addView(warningContainer, warningContainerParams);
    }
    
    /**
     * Centered in contentLayout and added after every other child, so it draws above the form.
     */
    private void buildLoadingView() {
        // 创建加载视图
        loadingView = new LoadingView(context);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        loadingParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        contentLayout.addView(loadingView.getRoot(), loadingParams);
    }
    
    /**
     * The initial row background: the focused state gets the unfocused fill with the focused
     * stroke, and every other state gets the focused fill with the unfocused stroke.
     * FocusBackgroundListener swaps it out on the first focus change.
     */
    private Drawable buildInputBackground() {
    	// 创建焦点状态与默认状态的背景
        GradientDrawable defaultBgL1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{getUnfocusedBackgroundColor(), getUnfocusedBackgroundColor()});
        GradientDrawable defaultBgL2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{getFocusedBackgroundColor(), getFocusedBackgroundColor()});

        defaultBgL1.setStroke( UiResources.dpToPx(1), UiStyleManager.getInstance().getValue("rn_input_bar_focused_stroke_bg"));
        defaultBgL1.setCornerRadius(UiStyleManager.getInstance().getValue("rn_input_bar_corner_radius"));

        defaultBgL2.setStroke( UiResources.dpToPx(1), UiStyleManager.getInstance().getValue("rn_input_bar_un_focused_stroke_bg"));
        defaultBgL2.setCornerRadius(UiStyleManager.getInstance().getValue("rn_input_bar_corner_radius"));
        
        return createStateDrawable(defaultBgL1,defaultBgL2);
	}
    
    /**
     * 1 lets the dialog be skipped and 2 does not. setMode accepts only these two values, and
     * setSwitchVisible reads the field.
     */
    private int mode = 1;

    /**
     * Defaults to "login"; setSource replaces it only with one of four accepted names.
     */
    private String source = "login";

    final void onSwitchAccount() {
        if (callback != null) {
            callback.onSwitchAccount();
        }
    }
    
    final void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }
    
    /**
     * Both fields are trimmed, so surrounding spaces never reach the callback. Nothing is
     * validated here: empty inputs arrive as empty strings.
     */
    final void onSubmit() {
        if (callback != null) {
          callback.onSubmit(this, usernameInput.getText().toString().trim(), idInput.getText().toString().trim());
        }
    }
    
    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * initDialog and the builders attach them, even though they are declared further down.
     */
    private DialogInterface.OnCancelListener cancelListener = new CancelListener(this);
    private DialogInterface.OnDismissListener dismissListener = new DismissListener(this);
    
    private View.OnClickListener clickListener = new ClickListener(this);
    
    /**
     * Afterwards show returns early, dismiss and isShowing find no dialog, and the relays skip the
     * null callback. The window itself is not dismissed here, so a showing dialog must be
     * dismissed before release; after it, this class can no longer close the window.
     */
    protected void release() {
        if (loadingView != null) {
            loadingView.hide();
            loadingView = null;
        }
        
        callback = null;
        dialog = null;
        context = null;
        
    }
    
    // 设置对话框模式（1：可跳过，2：不可跳过）
    public void setMode(final int mode) {
        // A value other than 1 or 2 changes nothing, neither the field nor the window flags.
        if (mode == 1 || mode == 2) {
            this.mode = mode;
        }
        if (mode == 1) {
            // After release there is no dialog, so only the field changes and the back button is
            // left as it was.
            if (dialog != null) {
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                backButtonLayout.setVisibility(View.VISIBLE);
            }
        } else if (mode == 2) {
            if (dialog != null) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // An INVISIBLE view receives no touches, so the skip button can no longer be
                // clicked.
                backButtonLayout.setVisibility(View.INVISIBLE);
            }
        }

    }

    // 设置来源
    public void setSource(String source) {
        // The comparison is case-sensitive, so setSource("PAY") leaves source unchanged; null and
        // empty strings are ignored as well.
        if (!TextUtils.isEmpty(source)) {
            if ("assi".equals(source) || "login".equals(source) || "pay".equals(source) || "accountset".equals(source)) {
                this.source = source;
            }
        }
    }

    // 根据模式设置切换账号入口是否显示
    public void setSwitchVisible(boolean visible) {
        // The stored mode decides the visibility: mode 2, which cannot be skipped, shows switch
        // account, and mode 1 hides it. setMode has to be called first, because the result depends
        // on the mode at the time of this call.
        if (mode == 2) {
            switchAccountLayout.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            switchAccountLayout.setVisibility(View.GONE);
        }
    }

    public void show() {
        // rootLayout is set during construction and never cleared, so the dialog check is what
        // stops a call after release.
        if (dialog == null || rootLayout == null) return;
        dialog.show();
     
    }
    
    public void dismiss() {
        // Skips the call when the dialog is null or not showing, so a second dismiss does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Context getContext() {
        return context;
    }
    
    public boolean isShowing() {
        // Reports false after release instead of throwing.
        return dialog != null ? dialog.isShowing() : false;
    }
 
    // 显示验证中状态
    public void showVerifying() {
        // 显示验证状态
        if (loadingView != null && !submitting) {
            // Reached only when loadingView is non-null, which release clears, and no verification
            // is already showing, so a second call is ignored.
            loadingView.show("验证中……"); 
            
            // Disabling back and submit blocks a skip or a further submission for as long as the
            // verifying state lasts.
            backButtonLayout.setEnabled(false);
            submitButton.setEnabled(false);
            submitting = true;
        }
    }
    
    public void hideVerifying() {
        // The mirror of showVerifying: it acts only while submitting is true, so a hide without a
        // matching show does nothing.
        if (loadingView != null && submitting) {
            loadingView.hide();
           
            backButtonLayout.setEnabled(true);
            submitButton.setEnabled(true);
            submitting = false;
        }
    }
 
    
}

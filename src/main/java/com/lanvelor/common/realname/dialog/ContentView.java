package com.lanvelor.common.realname.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.common.realname.ui.UiStyleManager;

/**
 * 提示弹框的内容：标题、关闭按钮、正文（支持 html）、倒计时说明和两个按钮，全部由代码构建。
 * 关闭按钮回调 onConfirmClick，setConfirmText 设置的按钮回调 onCancelClick，
 * setCancelText 设置的按钮回调 onExtraClick（设置文字后才显示）。
 */
public abstract class ContentView extends BaseHolder {
    private final LinearLayout root;
    private final TextView titleView;
    private final TextView closeView;
    private final TextView contentView;
    private final TextView noteView;
    private final Button confirmButton;
    private final Button extraButton;
    private int style;

    public ContentView(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(UiResources.dpToPx(20), UiResources.dpToPx(12), UiResources.dpToPx(20), UiResources.dpToPx(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(UiResources.dpToPx(5));
        root.setBackgroundDrawable(bg);

        FrameLayout titleBar = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(17));
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextColor(UiStyleManager.getInstance().getValue("rn_title_text_color"));
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        titleBar.addView(titleView, titleParams);
        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(20));
        closeView.setTextColor(UiStyleManager.getInstance().getValue("rn_dialog_content_text_color"));
        closeView.setPadding(UiResources.dpToPx(8), 0, 0, 0);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        titleBar.addView(closeView, closeParams);
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(13));
        contentView.setTextColor(UiStyleManager.getInstance().getValue("rn_dialog_content_text_color"));
        contentView.setLineSpacing(UiResources.dpToPx(3), 1.0f);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = UiResources.dpToPx(12);
        root.addView(contentView, contentParams);

        noteView = new TextView(context);
        noteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(11));
        noteView.setTextColor(UiStyleManager.getInstance().getValue("rn_demo_real_name_number_text_color"));
        noteView.setGravity(Gravity.CENTER);
        noteView.setVisibility(View.GONE);
        root.addView(noteView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        confirmButton = createButton(context, 0xFFFFFFFF, UiStyleManager.getInstance().getValue("rn_confirm_btn_text_color"));
        confirmButton.setText("确定");
        extraButton = createButton(context, 0xFFE0B684, UiStyleManager.getInstance().getValue("rn_submit_btn_text_color"));
        extraButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0, UiResources.dpToPx(36), 1.0f);
        LinearLayout.LayoutParams extraParams = new LinearLayout.LayoutParams(0, UiResources.dpToPx(36), 1.0f);
        extraParams.leftMargin = UiResources.dpToPx(12);
        buttons.addView(confirmButton, confirmParams);
        buttons.addView(extraButton, extraParams);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = UiResources.dpToPx(16);
        root.addView(buttons, buttonsParams);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == closeView) {
                    onConfirmClick();
                } else if (v == confirmButton) {
                    onCancelClick();
                } else if (v == extraButton) {
                    onExtraClick();
                }
            }
        };
        closeView.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
        extraButton.setOnClickListener(listener);
    }

    private Button createButton(Context context, int color, int textColor) {
        Button button = new Button(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setStroke(UiResources.dpToPx(1), 0xFFE0B684);
        bg.setCornerRadius(UiResources.dpToPx(18));
        button.setBackgroundDrawable(bg);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(14));
        button.setPadding(0, 0, 0, 0);
        return button;
    }

    public View getView() {
        return root;
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 1 普通标题，2 警示标题（红色）
     */
    public void setTitleType(int titleType) {
        titleView.setTextColor(titleType == 2 ? 0xFFE64340 : UiStyleManager.getInstance().getValue("rn_title_text_color"));
    }

    public void setContent(String content) {
        contentView.setText(Html.fromHtml(content == null ? "" : content.replace("\n", "<br>")));
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        extraButton.setText(text);
        extraButton.setVisibility(style == 1 ? View.GONE : View.VISIBLE);
    }

    public void setNote(String note) {
        noteView.setText(note);
        noteView.setVisibility(View.VISIBLE);
    }

    public void setCloseable(boolean closeable) {
        closeView.setVisibility(closeable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 1 单按钮提示框（不显示第二个按钮）
     */
    public void setStyle(int style) {
        this.style = style;
        if (style == 1) {
            extraButton.setVisibility(View.GONE);
        }
    }

    protected abstract void onConfirmClick();

    protected abstract void onCancelClick();

    protected abstract void onExtraClick();
}

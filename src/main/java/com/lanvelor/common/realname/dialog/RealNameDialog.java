package com.lanvelor.common.realname.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.ui.UiStyleManager;

/**
 * 版署包的成年提示弹框：显示服务端下发的提示，勾选“不再提示”后本账号不再弹出，点击“进入游戏”关闭。
 */
public class RealNameDialog {

    public interface Listener {
        default void onClose() {
        }

        default void onConfirm() {
            onEnterGame();
        }

        default void onEnterGame() {
            onClose();
        }

        default void onCheckChanged(boolean checked) {
            onNoRemindChanged(checked);
        }

        default void onNoRemindChanged(boolean checked) {
        }
    }

    private final Context context;
    private final Dialog dialog;
    private final TextView tipsView;
    private final CheckBox noRemindBox;
    View confirmView;
    Listener callback;
    Activity activity;

    public RealNameDialog(Context context) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        dialog = DialogFactory.create(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        FillWindowLayout root = new FillWindowLayout(this, context);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(UiResources.dpToPx(20), UiResources.dpToPx(15), UiResources.dpToPx(20), UiResources.dpToPx(15));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(UiResources.dpToPx(5));
        card.setBackgroundDrawable(bg);

        TextView titleView = new TextView(context);
        titleView.setText("实名注册");
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(17));
        titleView.setTextColor(UiStyleManager.getInstance().getValue("rn_title_text_color"));
        card.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tipsView = new TextView(context);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiResources.dpToPx(13));
        tipsView.setTextColor(UiStyleManager.getInstance().getValue("rn_dialog_content_text_color"));
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipsParams.topMargin = UiResources.dpToPx(12);
        card.addView(tipsView, tipsParams);

        noRemindBox = new CheckBox(context);
        noRemindBox.setText("不再提示");
        noRemindBox.setTextColor(UiStyleManager.getInstance().getValue("rn_dialog_content_text_color"));
        noRemindBox.setOnCheckedChangeListener(new CheckChangeListener(this));
        card.addView(noRemindBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button enterButton = new Button(context);
        enterButton.setText("进入游戏");
        enterButton.setTextColor(UiStyleManager.getInstance().getValue("rn_submit_btn_text_color"));
        GradientDrawable buttonBg = new GradientDrawable();
        buttonBg.setColor(0xFFE0B684);
        buttonBg.setCornerRadius(UiResources.dpToPx(18));
        enterButton.setBackgroundDrawable(buttonBg);
        enterButton.setOnClickListener(new ButtonClickListener(this));
        confirmView = enterButton;
        card.addView(enterButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiResources.dpToPx(36)));

        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(UiResources.dpToPx(289), FrameLayout.LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.CENTER;
        root.addView(card, cardParams);
        dialog.setContentView(root);
    }

    public void setTips(String tips, String uid) {
        String text = TextUtils.isEmpty(tips) ? "您的账号已完成实名注册，可以进入游戏。" : tips;
        tipsView.setText(Html.fromHtml(text + "<br>账号：" + uid));
    }

    public void setListener(Listener listener) {
        callback = listener;
    }

    /**
     * 本账号勾选过“不再提示”时不显示，直接按关闭处理
     */
    public void show() {
        if (RealNameManager.getIsNoWarn(context)) {
            if (callback != null) {
                callback.onClose();
            }
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        RealNameManager.saveIsNoWarn(context, noRemindBox.isChecked());
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

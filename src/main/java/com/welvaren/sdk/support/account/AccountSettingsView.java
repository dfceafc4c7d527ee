package com.welvaren.sdk.support.account;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.ui.DisplayUtil;

/**
 * 账号设置页的内容：当前账号、绑定手机（更换 / 绑定）、实名认证、切换账号与退出登录。
 */
public class AccountSettingsView {

	public interface ClickListener {
		void onSwitchUser();

		void onExitLogin();

		void onChangePhone();

		void onBindPhone();

		void onRealName();
	}

	private final LinearLayout root;
	private final TextView accountText;
	private final TextView phoneText;
	private final Button phoneButton;
	private final TextView realNameText;
	private boolean phoneBound;

	AccountSettingsView(Context context, final ClickListener listener) {
		int pad = DisplayUtil.dip2px(16);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(Color.WHITE);

		accountText = text(context);
		root.addView(accountText);

		LinearLayout phoneRow = new LinearLayout(context);
		phoneRow.setGravity(Gravity.CENTER_VERTICAL);
		phoneText = text(context);
		phoneRow.addView(phoneText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		phoneButton = new Button(context);
		phoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (phoneBound) {
					listener.onChangePhone();
				} else {
					listener.onBindPhone();
				}
			}
		});
		phoneRow.addView(phoneButton);
		root.addView(phoneRow);

		realNameText = text(context);
		realNameText.setTextColor(0xFF2D8CF0);
		realNameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRealName();
			}
		});
		root.addView(realNameText);

		root.addView(button(context, "切换账号", 0xFF2D8CF0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSwitchUser();
			}
		}));
		root.addView(button(context, "退出登录", 0xFFFF415C, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onExitLogin();
			}
		}));
		showAccount("", "");
		showRealName("");
	}

	private static TextView text(Context context) {
		TextView view = new TextView(context);
		view.setTextColor(0xFF222222);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		view.setPadding(0, DisplayUtil.dip2px(8), 0, DisplayUtil.dip2px(8));
		return view;
	}

	private static Button button(Context context, String text, int color, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(color);
		button.setOnClickListener(listener);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = DisplayUtil.dip2px(8);
		button.setLayoutParams(params);
		return button;
	}

	View getContentView() {
		return root;
	}

	void showAccount(String account, String phone) {
		phoneBound = !StringUtils.isEmpty(phone);
		accountText.setText("当前账号：" + account);
		phoneText.setText("绑定手机：" + (phoneBound ? phone : "未绑定"));
		phoneButton.setText(phoneBound ? "更换" : "绑定");
	}

	void showRealName(String state) {
		realNameText.setText("实名认证" + (StringUtils.isEmpty(state) ? "" : "：" + state));
	}
}

package com.welvaren.sdk.support.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;

import java.util.ArrayList;

/**
 * 账号对话框：标题栏（返回、标题、关闭）下显示一叠页面中最上面的一页。返回键与“返回”
 * 回到上一页，只剩一页时关闭对话框；关闭时每一页都 onClosed 并销毁。
 */
public class AccountDialog extends Dialog {

	private final ArrayList<AccountBaseView> pages = new ArrayList<AccountBaseView>();
	private final FrameLayout content;
	private final TextView backView;
	private final TextView titleView;
	private View.OnClickListener backClickListener;

	AccountDialog(Context context) {
		super(context);
		if (context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayUtil.init(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setMinimumWidth(DisplayUtil.dip2px(320));

		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xFF2D8CF0);
		int pad = DisplayUtil.dip2px(12);
		bar.setPadding(pad, pad, pad, pad);
		backView = barText(context, "返回");
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		titleView = barText(context, "");
		titleView.setGravity(Gravity.CENTER);
		TextView closeView = barText(context, "关闭");
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		bar.addView(backView);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(closeView);
		root.addView(bar);

		content = new FrameLayout(context);
		root.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		setCanceledOnTouchOutside(false);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				closeAll();
			}
		});
	}

	private static TextView barText(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		return view;
	}

	/** 代替返回的默认行为；null 恢复默认。 */
	public void setOnBackClickListener(View.OnClickListener listener) {
		backClickListener = listener;
	}

	AccountBaseView getCurrentPage() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	void push(AccountBaseView page) {
		AccountBaseView current = getCurrentPage();
		if (current != null) {
			current.onHide();
			content.removeView(current.getContentView());
		}
		pages.add(page);
		showCurrent();
	}

	void back() {
		if (backClickListener != null) {
			backClickListener.onClick(backView);
		} else if (pages.size() > 1) {
			AccountBaseView page = pages.remove(pages.size() - 1);
			page.onHide();
			content.removeView(page.getContentView());
			page.onClosed();
			page.onDestroy();
			showCurrent();
		} else {
			dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void showCurrent() {
		AccountBaseView page = getCurrentPage();
		titleView.setText(page.getTitle());
		backView.setVisibility(pages.size() > 1 ? View.VISIBLE : View.INVISIBLE);
		content.addView(page.getContentView());
		page.onShow();
	}

	private void closeAll() {
		AccountBaseView current = getCurrentPage();
		if (current != null) {
			current.onHide();
		}
		for (int i = pages.size() - 1; i >= 0; i--) {
			AccountBaseView page = pages.get(i);
			page.onClosed();
			page.onDestroy();
		}
		pages.clear();
		AccountBindManager.getInstance().onDialogClosed(this);
	}
}

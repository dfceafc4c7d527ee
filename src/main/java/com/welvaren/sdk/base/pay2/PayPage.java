package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;

/**
 * A page of the pay dialog: its view, and the sizes and colours the pages share (sizes in dp).
 */
public abstract class PayPage {

	int textColor = 0xff333333;
	float titleTextSize = 16.0f;
	float bodyTextSize = 14.0f;
	float titleBarHeight = 48.0f;
	float tabBarHeight = 44.0f;
	float bottomBarHeight = 56.0f;
	/** What the portrait dialog keeps free above and below the list. */
	float portraitExtraHeight = 120.0f;
	float lineWidth = 1.0f;

	private final Context pageContext;

	PayPage(Context context) {
		pageContext = context;
		DisplayUtil.init(context);
	}

	abstract View getContentView();

	int dip(float dp) {
		return DisplayUtil.dip2px(dp);
	}

	int dip(int dp) {
		return DisplayUtil.dip2px(dp);
	}

	Context getPageContext() {
		return pageContext;
	}

	boolean isLandscape() {
		return pageContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	Drawable loadDrawable(String png) {
		return DisplayUtil.getDrawable(png);
	}

	TextView createTextView(int color, float size) {
		TextView tv = new TextView(pageContext);
		tv.setTextColor(color);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		return tv;
	}
}

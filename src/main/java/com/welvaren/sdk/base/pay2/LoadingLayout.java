package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;

/**
 * A turning spinner with a message, for the pay screens' loading states.
 */
class LoadingLayout extends LinearLayout {

	private final TextView messageView;

	LoadingLayout(Context context) {
		super(context);
		DisplayUtil.init(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setPadding(DisplayUtil.dip2px(16), DisplayUtil.dip2px(12), DisplayUtil.dip2px(16), DisplayUtil.dip2px(12));
		setBackgroundColor(0xcc000000);
		LoadingView spinner = new Spinner(this, context);
		int size = DisplayUtil.dip2px(24);
		addView(spinner, new LayoutParams(size, size));
		messageView = new TextView(context);
		messageView.setTextColor(0xffffffff);
		messageView.setPadding(DisplayUtil.dip2px(10), 0, 0, 0);
		addView(messageView);
	}

	void setMessage(String message) {
		messageView.setText(message);
	}

	String getMessage() {
		return messageView.getText().toString();
	}

	/** The spinner: an open arc that LoadingView turns while it is visible. */
	private static class Spinner extends LoadingView {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF oval = new RectF();

		Spinner(LoadingLayout owner, Context context) {
			super(owner, context);
			paint.setColor(0xffffffff);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(DisplayUtil.dip2px(3));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float inset = paint.getStrokeWidth();
			oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
			canvas.drawArc(oval, 0, 270, false, paint);
		}
	}
}

package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Typing another amount (whole yuan, at most four digits); "确定" hands it to the callback.
 */
public class ManualEditPanel {

	public interface ManualEditCallback {
		void onManualEdit(ManualEditData data);
	}

	/** The typed amount; 0 when nothing (or no number) was typed. */
	public static class ManualEditData {
		public int money;
	}

	private final LinearLayout view;
	final EditText input;
	private ManualEditCallback callback;

	ManualEditPanel(Context context) {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.HORIZONTAL);
		input = new EditText(context);
		input.setHint("请输入充值金额");
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		view.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ManualEditData data = new ManualEditData();
				try {
					data.money = Integer.parseInt(input.getText().toString().trim());
				} catch (NumberFormatException e) {
					data.money = 0;
				}
				hide();
				if (callback != null) {
					callback.onManualEdit(data);
				}
			}
		});
		view.addView(ok);
		hide();
	}

	void setCallback(ManualEditCallback callback) {
		this.callback = callback;
	}

	View getView() {
		return view;
	}

	void show() {
		view.setVisibility(View.VISIBLE);
		input.requestFocus();
	}

	void hide() {
		view.setVisibility(View.GONE);
	}
}

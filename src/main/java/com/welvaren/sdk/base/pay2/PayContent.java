package com.welvaren.sdk.base.pay2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.common.utils.tool.dialog.DialogUtils;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.sdk.pay.PayOption;
import com.welvaren.sdk.pay.PayOptionStore;
import com.welvaren.sdk.pay.PayRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay dialog's content: a header (title, tip, close), one tab per pay entry of the server's
 * list plus the pay history, and the page of the chosen tab, with a loading layer over it.
 */
public class PayContent {

	/** How the payment shown in this content ended, for whoever opened it. */
	public interface ContentEventListener {
		void onPaySuccess();

		void onPayFailure(int code, String msg);

		void onPayCancel();
	}

	/** The answer of loading the pay list. */
	public interface ListLoadCallback {
		void onFailure(int code, String msg);

		void onSuccess(ArrayList list);
	}

	/** The title, the tip line (tap: the tip's action) and the close button. */
	class Header {
		final LinearLayout view;
		private final TextView tipView;

		Header(Context context) {
			view = new LinearLayout(context);
			view.setOrientation(LinearLayout.VERTICAL);
			LinearLayout bar = new LinearLayout(context);
			bar.setGravity(Gravity.CENTER_VERTICAL);
			bar.setBackgroundColor(0xff3a7bd5);
			TextView title = new TextView(context);
			title.setText("充值中心");
			title.setTextColor(0xffffffff);
			title.setTextSize(18);
			title.setPadding(24, 0, 0, 0);
			bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			Button close = new Button(context);
			close.setText("关闭");
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PayDialogManager.confirmExit();
				}
			});
			bar.addView(close);
			view.addView(bar);
			tipView = new TextView(context) {
				@Override
				public void setText(CharSequence text, BufferType type) {
					super.setText(text, type);
					setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
				}
			};
			tipView.setTextColor(0xffe07b00);
			tipView.setPadding(24, 8, 24, 8);
			tipView.setText("");
			tipView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					controller.onTipClick();
				}
			});
			view.addView(tipView);
		}

		TextView getTipView() {
			return tipView;
		}
	}

	/** A message of the dialog with one button (for example "重新获取"). */
	class DialogHelper {
		private AlertDialog dialog;

		void showDialog(int type, String title, String msg, String button, DialogInterface.OnClickListener listener) {
			dismiss();
			AlertDialog.Builder builder = DialogUtils.createBuilder(context);
			builder.setTitle(title);
			if (type == DialogTexts.ERROR) {
				builder.setIcon(android.R.drawable.ic_dialog_alert);
			}
			builder.setMessage(msg);
			builder.setCancelable(false);
			builder.setPositiveButton(button, listener);
			builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					PayDialogManager.dismissAll();
				}
			});
			dialog = builder.show();
		}

		void dismiss() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	private static final ContentEventListener NO_EVENTS = new ContentEventListener() {
		@Override
		public void onPaySuccess() {
		}

		@Override
		public void onPayFailure(int code, String msg) {
		}

		@Override
		public void onPayCancel() {
		}
	};

	private final Context context;
	private final LinearLayout root;
	private final LinearLayout tabs;
	private final FrameLayout body;
	private final LoadingLayout loading;
	final Header header;
	final DialogHelper dialogHelper;
	final PayController controller;
	PayInfoLoader payTask;
	PayRequest payRequest;
	private ContentEventListener contentEvents;
	private ArrayList options = new ArrayList();
	private String selectedType;
	PayChannel page;
	private BillHistoryView billView;
	private boolean showing;

	public PayContent(Context context) {
		this.context = context;
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xffffffff);
		root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 9 / 10);
		header = new Header(context);
		root.addView(header.view);
		tabs = new LinearLayout(context);
		HorizontalScrollView tabScroll = new HorizontalScrollView(context);
		tabScroll.addView(tabs);
		root.addView(tabScroll);
		body = new FrameLayout(context);
		root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		loading = new LoadingLayout(context);
		loading.setVisibility(View.GONE);
		dialogHelper = new DialogHelper();
		controller = new PayController(this);
	}

	public Context getContext() {
		return context;
	}

	public View getView() {
		return root;
	}

	public void setContentEventListener(ContentEventListener listener) {
		contentEvents = listener;
	}

	ContentEventListener getEvents() {
		return contentEvents == null ? NO_EVENTS : contentEvents;
	}

	/**
	 * Shows the payment of a request: the pay list known so far at once (and a fresh one from the
	 * server for next time), else the server's list after loading.
	 */
	public void load(PayRequest request) {
		payRequest = request;
		if (request != null && request.money > 0) {
			request.amount = request.money;
		}
		showing = true;
		if (payTask != null) {
			payTask.cancel();
		}
		payTask = new PayInfoLoader(context);
		if (PayOptionStore.getChannels().isEmpty()) {
			payTask.loadCache(new PayInfoCallback(null));
		}
		long now = System.currentTimeMillis();
		if (!PayOptionStore.getChannels().isEmpty()) {
			setPayList(PayOptionStore.getChannels());
			payTask.load(new PayInfoCallback(new PayListLogCallback(this, now)));
		} else {
			showLoading("正在获取充值列表...");
			payTask.load(new PayInfoCallback(new PayListFetchCallback(this, now)));
		}
		controller.start();
	}

	/** The server's channels: one tab per entry; without a network the SMS entry is offered. */
	public void setPayList(ArrayList list) {
		PayOptionStore.setChannels(list);
		options = PayOptionStore.getOptions(payRequest);
		tabs.removeAllViews();
		for (Object o : options) {
			final PayOption option = (PayOption) o;
			Button tab = new Button(context);
			tab.setText(StringUtils.isEmpty(option.name) ? option.type : option.name);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventManager.recordEvent(context, "pay", "c_tab_" + option.type, "");
					selectPayType(option.type);
				}
			});
			tabs.addView(tab);
		}
		Button history = new Button(context);
		history.setText("充值记录");
		history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBills();
			}
		});
		tabs.addView(history);
		if (options.isEmpty()) {
			return;
		}
		String type = selectedType != null && findOption(selectedType) != null ? selectedType
				: ((PayOption) options.get(0)).type;
		selectPayType(type);
		if (!ErrorMessages.isNetworkAvailable(context) && findOption(PayOptionStore.SMS_TYPE) != null
				&& !PayOptionStore.SMS_TYPE.equals(type)) {
			showSmsWarning();
		}
	}

	public void updatePayList(List list, boolean select) {
		String keep = selectedType;
		setPayList(new ArrayList(list));
		if (select && keep != null && findOption(keep) != null) {
			selectPayType(keep);
		}
	}

	private PayOption findOption(String type) {
		for (Object o : options) {
			if (((PayOption) o).type.equals(type)) {
				return (PayOption) o;
			}
		}
		return null;
	}

	/** Shows the pay form of an entry (the recharge page for SMS). */
	public void selectPayType(String type) {
		PayOption option = findOption(type);
		selectedType = type;
		if (option == null) {
			return;
		}
		page = PayOptionStore.SMS_TYPE.equals(type) ? new ChargeView(context) : new PayChannel(context);
		controller.attach(page);
		page.showOption(option, payRequest);
		showPage(page.getContentView());
	}

	private void showBills() {
		if (billView == null) {
			billView = new BillHistoryView(context);
		}
		showPage(billView.getContentView());
		billView.refresh();
	}

	private void showPage(View view) {
		body.removeAllViews();
		if (view.getParent() != null) {
			((android.view.ViewGroup) view.getParent()).removeView(view);
		}
		body.addView(view);
		body.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	private void showSmsWarning() {
		EventManager.recordEvent(context, "pay", "pay_sms_warn_show", "");
		AlertDialog.Builder builder = DialogUtils.createBuilder(context);
		builder.setTitle("网络不可用");
		builder.setMessage("当前网络不可用，是否使用短信充值？");
		builder.setPositiveButton("短信充值", new SmsWarnConfirmListener(this, context));
		builder.setNegativeButton("取消", new SmsWarnCancelListener(this, context));
		builder.show();
	}

	public void showLoading(String msg) {
		loading.setMessage(msg);
		if (loading.getParent() == null) {
			body.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		loading.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loading.setVisibility(View.GONE);
	}

	boolean isLoading() {
		return loading.getVisibility() == View.VISIBLE;
	}

	String getLoadingMessage() {
		return loading.getMessage();
	}

	public void showToast(String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	public void showAlert(String title, String msg) {
		AlertDialog.Builder builder = DialogUtils.createBuilder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", null);
		builder.show();
	}

	/** Loads the shown page again (the pay history asks the server again). */
	public void refresh() {
		if (billView != null && billView.getContentView().getParent() == body) {
			billView.refresh();
		} else if (selectedType != null) {
			selectPayType(selectedType);
		}
	}

	/** The payment is done: the dialog closes. */
	public void finish() {
		PayDialogManager.dismissAll();
	}

	public boolean isShowing() {
		return showing;
	}

	/** Stops what is still running for this content (list loading, order checks). */
	public void release() {
		if (payTask != null) {
			payTask.cancel();
			payTask = null;
		}
		controller.release();
		PendingRequestCallback.stopAll();
	}

	public void destroy() {
		release();
		dialogHelper.dismiss();
		showing = false;
		body.removeAllViews();
	}
}

/*
 * Fetches a list of payment orders from the server and shows them as a vertical timeline list, or
 * as a centred status message while the list is empty. queryBills sends a GET request through a
 * new BillQueryCallback. That callback parses the JSON array into BillRecord objects and passes
 * them to setBills. setBills and every status message go through showMessage, which rebuilds
 * rootLayout either as a message above a hidden list or as the visible list alone. Each row is a
 * BillItemView filled by BillAdapter; it draws a timeline segment, a dashed separator and a status
 * icon taken from three static drawables. The queryCallback field holds the only request whose
 * result may still change the screen.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillHistoryView extends PayPage {

	private LinearLayout rootLayout = null;
	private ListView listView = null;
	private BillAdapter adapter = null;
	private List bills = null;
	private BillQueryCallback queryCallback = null;
	/**
	 * Time in milliseconds when the last query was sent; queryBills ignores calls made less than
	 * 1.5 seconds after it.
	 */
	private long lastQueryTime = 0;

	/**
	 * Shared by all instances and reassigned every time an instance builds its views;
	 * BillRecord.statusDrawable reads them when rows are drawn.
	 */
	private static Drawable unknownIcon = null;
	private static Drawable succeedIcon = null;
	private static Drawable errorIcon = null;
	
	
	/**
	 * Builds all views at once, so getContentView returns a complete root right after
	 * construction.
	 */
	BillHistoryView(Context context) {
		super(context);
		
		initViews(context);
	}
	
	private void initViews(Context context) {
		rootLayout = new LinearLayout(context);
		LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ps.width = LinearLayout.LayoutParams.MATCH_PARENT;
		rootLayout.setLayoutParams(ps);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		listView = new ListView(context);
		ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ps.width = LinearLayout.LayoutParams.MATCH_PARENT;
		// The list gets a fixed pixel height rather than filling its parent. The value depends on
		// orientation and full-screen mode, so updateListHeight recomputes it whenever the list is
		// shown again.
		ps.height = computeListHeight();
		listView.setLayoutParams(ps);
		

		rootLayout.addView(listView);
		
		
		// Removes fading edges, the scroll bar, the press highlight and dividers, so only the
		// rows' own timeline drawing is visible.
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setSelector(new ColorDrawable(0));
		listView.setDivider(new ColorDrawable(0));
		listView.setDividerHeight(0);
		
		adapter = new BillAdapter();
		listView.setAdapter(adapter);
		
		// If a loaded drawable is not a BitmapDrawable, rows fall back to a drawn grey circle in
		// its place.
		unknownIcon = loadDrawable("pay2_ic_bill_unknown.png");
		succeedIcon = loadDrawable("pay2_ic_bill_succeed.png");
		errorIcon = loadDrawable("pay2_ic_bill_error.png");
		
		// Starts with an empty list so the first layout shows the empty-history message instead of
		// a blank area.
		setBills(new ArrayList());
	}
	
	/**
	 * Subtracts the tab bar and bottom bar heights from the pixel screen height, plus an extra
	 * strip in portrait only; full-screen mode also subtracts the title bar height less 2 dp. All
	 * bar heights pass through dip before they are subtracted.
	 */
	private int computeListHeight() {
		if (PayDialogManager.isFullScreen()) {
			int hole = DisplayUtil.screenHeight-dip(titleBarHeight-2.0f);
			return hole-dip((tabBarHeight+bottomBarHeight+(isLandscape()?0.0f:portraitExtraHeight)));
		} else {
			return DisplayUtil.screenHeight-dip((tabBarHeight+bottomBarHeight+(isLandscape()?0.0f:portraitExtraHeight)));
		}
	}
	
	@Override
	View getContentView() {
		return rootLayout;
	}
	
	/**
	 * Rebuilds rootLayout from scratch on every call. The message appears only while the adapter
	 * is empty; once rows exist, the text is ignored and the list is shown at a freshly computed
	 * height. The list is re-added in both branches, so later calls only have to switch its
	 * visibility.
	 */
	void showMessage(String msg) {
		rootLayout.removeAllViews();
		if (adapter.getCount() == 0) {
			TextView msgView = createTextView(textColor, titleTextSize);
			LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A fixed 120 dp band keeps the centred message clear of the bars around it.
			ps.height = dip(120.0f);
			msgView.setLayoutParams(ps);
			msgView.setText(msg);
			msgView.setGravity(Gravity.CENTER);
			rootLayout.addView(msgView);
			listView.setVisibility(View.GONE);
			rootLayout.addView(listView);
		} else {
			listView.setVisibility(View.VISIBLE);
			updateListHeight();
			rootLayout.addView(listView);
			adapter.notifyDataSetChanged();
		}
	}
	


	private class BillAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Counts the list held in bills, which setBills replaces as a whole; getView indexes
			// the same list, so count and positions stay in step.
			return (bills==null)?0:bills.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index rather than the record, because rows read their record directly
			// from bills.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast holds because this adapter only ever creates BillItemView rows. bind
			// receives the position and the count so the row can cut its timeline at the first and
			// last entries.
			BillItemView bv = (BillItemView) convertView;
			if (bv == null) {
				bv = new BillItemView(getPageContext());
			}
			bv.bind((BillRecord) bills.get(position), position, getCount());
			return bv;
		}
	}
	
	
	/**
	 * Stores the list reference without copying it. It then refreshes through showEmpty, which
	 * shows the rows when the list is non-empty and the empty-history message otherwise.
	 */
	void setBills(List list) {
		bills = list;
		showEmpty();
	}
	
	void updateListHeight() {
		if (listView != null) {
	        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) listView.getLayoutParams();
			int h = computeListHeight();
			// Reassigns the layout params only when the height has changed, since setLayoutParams
			// requests a new layout.
			if (ps.height != h) {
				ps.height = h;
				listView.setLayoutParams(ps);
			}
		}
	}
	
	
	void refresh() {
		queryBills();
	}
	

	


	void showEmpty() {
		showMessage("您最近无汇款记录...");
	}
	
	/**
	 * Allows one request per 1.5 seconds: with calls at 0 ms and 1000 ms, the second returns at
	 * once, while a call at 1600 ms goes ahead. The previous callback is stopped before it is
	 * replaced, so a slow older response cannot overwrite newer results.
	 */
	void queryBills() {
		// ignore repeated queries within 1.5 seconds
		if (System.currentTimeMillis() - lastQueryTime < 1500) {
			return;
		}
		lastQueryTime = System.currentTimeMillis();

		if (queryCallback != null) {
			queryCallback.stop();
		}
		queryCallback = new BillQueryCallback();
		
		String url = com.welvaren.sdk.base.login.LoginManager.apiBaseUrl
				+ "/service/pay/query_order/";
		com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
		// Adds the pay dialog's shared request parameters; the request carries no others.
		PayDialogManager.appendCommonParams(getPageContext(), params);

		HttpUtils request = new HttpUtils();
		request.a(100L);
		
		// The loading text shows only while no rows exist, because showMessage ignores its text
		// otherwise.
		showMessage("正在获取列表...");
		request.send(HttpRequest.HttpMethod.GET, url,
				params, queryCallback);
	}
	

	private class BillQueryCallback extends PendingRequestCallback {
		/**
		 * Responses are handled directly in onSuccess and onFailure, so both abstract hooks stay
		 * empty.
		 */
		@Override
		void onResultCode(int code, String msg) {
		}

		@Override
		void onData(Object data) {
		}

		@Override
		public void onFailure(com.welvaren.xutils.exception.HttpException error, String errorMsg) {
			super.onFailure(error, errorMsg);
			logFailure("pay", error, errorMsg);

			// Clears the field only if no newer query has replaced this callback. A stopped
			// callback returns before touching the screen.
			if (queryCallback == this) {
				queryCallback = null;
			}
			if (isStopped()) {
				return;
			}
			
			String errorText = com.welvaren.sdk.base.util.ErrorMessages
					.getErrorMessage(getPageContext(), errorMsg);
			// The generic failure text is always shown; any non-empty mapped error text is
			// appended on a second line.
			String msg = "获取列表失败，请稍后重试。";
			if (StringUtils.isNotEmpty(errorText)) {
				msg += "\n" + errorText;
			}
			
			showMessage(msg);
		}

		@Override
		public void onSuccess(com.welvaren.xutils.http.ResponseInfo result) {
			super.onSuccess(result);
			logResult("pay", result);
			 
			if (queryCallback == this) {
				queryCallback = null;
			}
			if (isStopped()) {
				return;
			}
			// parseList returns null when the body is not a JSON array, which gives the failure
			// message. An empty array gives an empty list, which leads to the empty-history
			// message.
			List list = BillRecord.parseList((String) result.result);
			if (list == null) {
				showMessage("获取列表失败，请稍后重试。");
			} else {
				setBills(list);
				showEmpty();
			}
		}
	}
	

	/**
	 * One timeline row: five stacked text lines behind a 30 dp left padding, which leaves room for
	 * the icon and the vertical line drawn in onDraw.
	 */
	private class BillItemView extends LinearLayout {
		TextView timeView;
		TextView orderIdView;
		TextView statusView;
		TextView amountView;
		TextView remarkView;
		int leftPadding = 0;

		BillRecord record = null;
		int position = 0;
		int total = 0;
		
		/**
		 * inset is used as raw pixels, while circleSizeDp is converted through dip.
		 */
		int inset = 12;
		int circleSizeDp = 28;
		int circleSize = 0;
		
		public BillItemView(Context context) {
			super(context);
			
			circleSize = dip(circleSizeDp);
			initViews(context);
		}
		
		void initViews(Context context) {
			setOrientation(LinearLayout.VERTICAL);
			// Setting any background, even a transparent one, makes the layout run onDraw; a plain
			// LinearLayout skips drawing without one.
			setBackgroundDrawable(new ColorDrawable(0));
			
			timeView = createTextView(textColor, titleTextSize);
			orderIdView = createTextView(textColor, bodyTextSize);
			statusView = createTextView(textColor, bodyTextSize);
			amountView = createTextView(textColor, bodyTextSize);
			remarkView = createTextView(textColor, bodyTextSize);
			
			LayoutParams ps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			timeView.setLayoutParams(ps);
			ps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ps.topMargin = dip(5.0f);
			orderIdView.setLayoutParams(ps);
			ps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			amountView.setLayoutParams(ps);
			ps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			remarkView.setLayoutParams(ps);
			ps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			statusView.setLayoutParams(ps);
			
			leftPadding = dip(30.0f);
			setPadding(leftPadding, dip(15.0f), 0, dip(15.0f));
			
			addView(timeView);
			addView(orderIdView);
			addView(statusView);
			addView(amountView);
			addView(remarkView);
		}
		
		/**
		 * Stores position and count for onDraw. With a null record, the texts from the row's
		 * previous use stay on screen.
		 */
		void bind(BillRecord br, int pos, int count) {
			record = br;
			position = pos;
			total = count;
			
			if (record != null) {
				timeView.setText(""+record.payTime);
				// In portrait, the order id starts on its own line below the label.
				orderIdView.setText("订单号："+(isLandscape()?"":"\n")+record.orderId);
				statusView.setText("状态："+record.statusText());
				amountView.setText("金额："+record.payMoney+"元");
				
				// Visibility is set on every bind, so a recycled row never keeps the remark of an
				// earlier record.
				if (StringUtils.isEmpty(record.updateMsg)) {
					remarkView.setVisibility(View.GONE);
				} else {
					remarkView.setVisibility(View.VISIBLE);
					remarkView.setText("备注："+record.updateMsg);
				}
			}
		}
		
		/**
		 * Drawing objects are reused across onDraw calls; only the DashPathEffect is created on
		 * each draw.
		 */
		Paint paint = new Paint();
		Rect bitmapSrcRect = new Rect();
		RectF bitmapDstRect = new RectF();
		RectF markerRect = new RectF();
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			paint.setColor(0xFFD7D7D7);
			
			// Example with an inset of 12 and dip(28) giving 56 px: the icon is 44 px square at x
			// 0 to 44 and y 30 to 74, and its centre line runs at x 22.
			int fullBitmapSize = circleSize-inset;
			float bitmapTop = 2.5f*inset;
			int markerWidth = dip(lineWidth);
			int width = getWidth();
			int height = getHeight();
			
			bitmapDstRect.left = 0;
			bitmapDstRect.right = fullBitmapSize;
			bitmapDstRect.top = bitmapTop;
			bitmapDstRect.bottom = bitmapTop+fullBitmapSize;
			

			// vertical timeline segment through the icon, cut at the first and last item
			int markerCenterX = (int) ((bitmapDstRect.left+bitmapDstRect.right)/2.0f);
			markerRect.left = markerCenterX-markerWidth/2;
			markerRect.right = markerCenterX+markerWidth/2;
			// The first row starts the line at the icon centre and the last row ends it there, so
			// no line runs past either end. With a single row, both ends meet and the rectangle
			// has no height.
			markerRect.top = (position==0)?((bitmapDstRect.bottom+bitmapDstRect.top)/2.0f):0;
			markerRect.bottom = (position==total-1)?((bitmapDstRect.bottom+bitmapDstRect.top)/2.0f):height;

			paint.setAntiAlias(true);
			
			paint.setStyle(Paint.Style.FILL);
			paint.setPathEffect(null);
			paint.setStrokeWidth(0.0f);
			canvas.drawRect(markerRect, paint);
			
			// Every row except the last gets a dashed separator along its bottom edge, from the
			// text start to the right edge; dashes and gaps are each twice the line width.
			if (position != total-1) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(markerWidth);
				DashPathEffect dpe = new DashPathEffect(new float[]{markerWidth*2, markerWidth*2}, 1.0f);
				paint.setPathEffect(dpe);
				
				canvas.drawLine(leftPadding, height-markerWidth, width, height-markerWidth, paint);
			}
			
			
			// A missing record or a non-bitmap icon falls back to a filled grey circle of the same
			// size.
			Drawable d = (record==null)?null:record.statusDrawable();
			Bitmap b = null;
			if (d != null && d instanceof BitmapDrawable) {
				b = ((BitmapDrawable) d).getBitmap();
			}
			if (b != null) {
				bitmapSrcRect.left = 0;
				bitmapSrcRect.right = b.getWidth();
				bitmapSrcRect.top = 0;
				bitmapSrcRect.bottom = b.getHeight();
				
				canvas.drawBitmap(b, bitmapSrcRect, bitmapDstRect, paint);
			} else {
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setPathEffect(null);
				canvas.drawOval(bitmapDstRect, paint);
			}
		}
	}
	
	
	/**
	 * Values for one order as returned by the query; fields absent from the JSON stay null, or 0
	 * for payStatus.
	 */
	static class BillRecord {
		String payMoney;
		String orderId;
		String payBank;
		int payStatus;
		String updateMsg;
		String payTime;
		
		/**
		 * Any read error, such as a pay_status that is not a number, discards the whole record by
		 * returning null, and parseList then skips it.
		 */
		static BillRecord fromJson(JSONObject json) {
			BillRecord record = new BillRecord();
			try {
				if (json.has("pay_money")) {
					record.payMoney = json.getString("pay_money");
				}
				if (json.has("order_id")) {
					record.orderId = json.getString("order_id");
				}
				if (json.has("pay_bank")) {
					record.payBank = json.getString("pay_bank");
				}
				if (json.has("pay_status")) {
					record.payStatus = json.getInt("pay_status");
				}
				if (json.has("update_msg")) {
					record.updateMsg = json.getString("update_msg");
				}
				if (json.has("pay_time")) {
					record.payTime = json.getString("pay_time");
				}
			} catch (Exception e) {
				record = null;
				e.printStackTrace();
			}
			return record;
		}
		
		/**
		 * Returns null when the body is not a JSON array or an element is not an object; records
		 * that fromJson rejects are simply left out.
		 */
		static List parseList(String json) {
			List list = new ArrayList();
			try {
				JSONArray lr = new JSONArray(json);
				for (int i=0; i<lr.length(); i++) {
					BillRecord r = fromJson(lr.getJSONObject(i));
					if (r != null) {
						list.add(r);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
			return list;
		}

		
		/**
		 * Status 1 maps to the approved text and -1 to the failed text; every other value,
		 * including the default 0, maps to the pending text.
		 */
		String statusText() {
			String status = "审核中";
			switch (payStatus) {
			case 1:
				status = "审核通过";
				break;
			case -1:
				status = "审核失败";
				break;
			}
			return status;
		}
		
		/**
		 * Uses the same mapping as statusText, so the icon always matches the status label.
		 */
		Drawable statusDrawable() {
			Drawable d = unknownIcon;
			switch (payStatus) {
			case 1:
				d = succeedIcon;
				break;
			case -1:
				d = errorIcon;
				break;
			}
			return d;
		}
	}
}

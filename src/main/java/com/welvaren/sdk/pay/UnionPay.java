/*
 * Runs a bank-card payment through a plugin class found by reflection. pay() splits the order into
 * two ids and takes the plugin class and activity names from PayConfig. It then calls the plugin's
 * startPay, or startPayByJAR when only that exists. The plugin's result comes back through
 * onActivityResult, which wraps the pay_result extra in message 1 for PayResultHandler2. That
 * handler calls handleResult, which maps success, fail and cancel to 200, 201 and 202 for the
 * callback that pay() stored.
 */
package com.welvaren.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.base.PackageUtil;
import com.welvaren.sdk.base.util.Logger;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class UnionPay {
	private static final String TAG = UnionPay.class.getSimpleName();
	private String payPluginClass = "";
	private String payPluginActivity = "";
	private final String payModeZero = "00";
	private final String payModeOne = "01";
	private Handler resultHandler;
	private PayCallback callback = null;
	Context context;
	
	private String bankOrderId = "";
	private String syOrderId = "";
	public UnionPay(Context context){
		// Handler() binds to the looper of the calling thread, so the constructor must run on a
		// thread that has one; handleResult later runs on that thread.
		resultHandler = new PayResultHandler2(this);
		this.context = context;
	}
	
	/**
	 * Appending "" turns a null result into "null". Matching ignores case, so the plugin's
	 * "success" matches. Any other string reports code 0 with an empty message, and nothing is
	 * reported while callback is still null.
	 */
	void handleResult(Context c, String payResult) {
		String message = "";
		payResult = payResult + "";
		int resultCode = 0;
		if (payResult.equalsIgnoreCase("SUCCESS")) {
			message = "充值成功";
			resultCode = 200;
		} else if (payResult.equalsIgnoreCase("fail")) {
			message = "充值失败";
			resultCode = 201;
		} else if (payResult.equalsIgnoreCase("cancel")) {
			message = "支付已取消";
			resultCode = 202;
		}
		
		if (callback != null) {
			callback.onPayResult(resultCode, message);
		}
	}
	
	/**
	 * {"bank_id":"b1","order_id":"o1"} gives b1 and o1; plain text such as "12345", or JSON
	 * lacking either key, sets both ids to the whole string.
	 */
	private void parseOrder(String orderData) {
		try {
			JSONObject jsonObject = new JSONObject(orderData);
			if (jsonObject.has("bank_id") && jsonObject.has("order_id")) {
				String tempBankOrderId = jsonObject.getString("bank_id");
				String tempSyOrderId = jsonObject.getString("order_id");
				Logger.log(TAG, "bankOrderId: " + tempBankOrderId + " , syOrderId: " + tempSyOrderId);
				bankOrderId = tempBankOrderId;
				syOrderId = tempSyOrderId;
				return;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		bankOrderId = orderData;
		syOrderId = orderData;
	}
	
	/**
	 * 检查银联支付插件的activity是否已配置，未配置时可提示用户
	 */
	public static boolean checkPluginAvailable(Context context, boolean withToast){
		// Depends only on PackageUtil's check of the configured activity name; the toast shows
		// only when the check fails and withToast is true.
		boolean result = true;
		String unionActivity = PayConfig.pluginActivityName();
		if(!PackageUtil.isPluginInstalled(context, context.getPackageName(), unionActivity)){
			Log.e("sdk", "无法使用银联支付插件！\n请参考demo, 在 AndroidManifest.xml 添加银联activity配置 "+unionActivity);
			result = false;
		}
		if(!result && withToast){
			Toast.makeText(context, "无法打开银联支付插件，\n请使用其他充值方式！", Toast.LENGTH_SHORT).show();
		}
		return result;
	}
	
	/**
	 * 插件类中是否有startPayByJAR方法（ExStd版本）
	 */
	private boolean hasJarPayMethod(){
		try {
			// getMethod finds only public methods, including inherited ones; a missing class or
			// method throws, and that returns false.
			Method method = Class.forName(payPluginClass).getMethod("startPayByJAR", Activity.class,Class.class,String.class,String.class,String.class,String.class);
			
			return method != null;
		} catch (Exception e) {
			// 找不到插件类或方法
		}
		return false;
	}
	/**
	 * 插件类中是否有startPay方法（ExPro版本）
	 */
	private boolean hasPayMethod(){
		try {
			    // getDeclaredMethod looks only at methods declared on the plugin class itself, of
			    // any visibility.
			    Method method = Class.forName(payPluginClass).getDeclaredMethod("startPay", Context.class, String.class, String.class, String.class,
                        String.class);

			    return method != null;
		} catch (Exception e2) {
			// 找不到插件类或方法
		}
		return false;
	}
	/**
	 * ExStd版本使用
	 */
	public void payByJar(){
		try {
			
			Class<?> payClass = Class.forName(payPluginClass);
			Class<?> payActivityClass = Class.forName(payPluginActivity);
			// Static call with a null receiver, so context fills the Activity parameter and must
			// be an Activity; the two nulls fill the middle strings, followed by bankOrderId and
			// mode "00".
			payClass.getMethod("startPayByJAR", Activity.class,Class.class,String.class,String.class,String.class,String.class)
					.invoke(null, context, payActivityClass, null, null, bankOrderId, payModeZero);
		} catch (Exception e) {
			e.printStackTrace();
			// Called directly, not through the handler, so the failure is reported on the current
			// thread.
			handleResult(context, "fail");
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored; only the pay_result extra decides the outcome,
        // and getExtras() must not be null.
        if (data != null) {
            String msg = "";
            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String payResult = data.getExtras().getString("pay_result");
            // Prefixing "" turns a missing extra into "null", which handleResult reports as code
            // 0.
            msg = msg + payResult;
            Message message = new Message();
            message.what = 1;
            message.obj = msg;
            resultHandler.sendMessage(message);
        }
	}
	
	public void pay(String order, PayCallback callback){
		parseOrder(order);
		// On either empty id the callback is not stored, and context is finished as an Activity.
		if(TextUtils.isEmpty(bankOrderId)){
			if(callback != null){
				callback.onPayResult(201, "银联订单号为空");
			}
			((Activity)context).finish();
			return;
		}
		if(TextUtils.isEmpty(syOrderId)){
			if(callback != null){
				callback.onPayResult(201, "银联支付手游订单号为空");
			}
			((Activity)context).finish();
			return;
		}
		this.callback = callback;
		
		// Plugin names are read from PayConfig once and kept for later calls.
		if (TextUtils.isEmpty(payPluginClass)) {
			payPluginClass = PayConfig.pluginClassName();
		}
		if (TextUtils.isEmpty(payPluginActivity)) {
			payPluginActivity = PayConfig.pluginActivityName();
		}
		// The ExPro method is tried first; when neither method exists, pay returns without
		// reporting any result.
		if (hasPayMethod()) {// 反射插件内的startPay方法调用
			Logger.log(TAG, "ExPro版本银联");
			payByPlugin();
		}else if(hasJarPayMethod()){// ExStd版本，反射startPayByJAR方法调用
			Logger.log(TAG, "ExStd版本银联");
			payByJar();
		}
		
	}
	
	/**
	 * ExPro版本使用
	 */
	public void payByPlugin(){
		try {
			
			// Passes context as a plain Context, then two nulls, bankOrderId and mode "00".
			Class.forName(payPluginClass).getDeclaredMethod("startPay", Context.class, String.class, String.class, String.class,
                    String.class).invoke(null, context, null, null, bankOrderId, payModeZero);
		} catch (Exception e) {
			e.printStackTrace();
			handleResult(context, "fail");
		}
	}
}

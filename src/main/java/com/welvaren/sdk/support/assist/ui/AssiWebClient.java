/*
 * Routes each URL the assistant WebView tries to open through onCostomParseUrl, which either
 * handles custom schemes and marker substrings itself (back or close, dialer, mail and SMS apps,
 * logout and password dialogs, account binding, real-name checks) or passes ordinary web links to
 * the base client. A page counter shared by those branches decides whether a back or close request
 * pops a page or closes the assistant through the listener. onPageFinished watches for the login
 * callback URL to finish account binding and reports fully loaded pages to the listener. The error
 * callbacks log what went wrong, and onAddFuncWrapper registers the JavaScript function objects on
 * the bridge.
 */
package com.welvaren.sdk.support.assist.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import com.lanvelor.common.fromfn.web.base.web.AbsFNWebViewClient;
import com.lanvelor.common.fromfn.web.base.web.JsBridge;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.login.AlertDialogBuilder;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.realname.RealNameHelper;
import com.welvaren.sdk.support.config.AssiItem;
import com.welvaren.sdk.support.fnsdk.jsbridge.FNSDKBridge;

import java.util.Calendar;

/**
 * 小助手WebView的WebViewClient
 *
 */
public class AssiWebClient extends AbsFNWebViewClient {
	private final String logTag = "AssiWebClient";

	/**
	 * Receives page-loaded reports, forwarded navigation URLs and close requests from this client;
	 * every call site checks the listener for null first.
	 */
	public interface AssiWebListener {
        void onPageLoaded(String url, AssiItem item);
        void onNavigate(String url);
        void onClose();		
	}
	
	private AssiWebListener listener;
	private AssiItem assiItem;
	private FuncAssiWeb funcWeb;
	
	public AssiWebClient(WebView webView, AssiItem item, AssiWebListener listener) {
		super(webView);
		this.assiItem = item;
		this.listener = listener;
		
		// funcWeb is only assigned in onAddFuncWrapper, so the item reaches it here only if that
		// method has already run by this point, for example from the superclass constructor.
		if (funcWeb != null){
			funcWeb.setItem(assiItem);
		}
	}

	final void notifyClose(){
		if (listener != null){
			listener.onClose();
		}
	}
	
	/**
	 * Set once onCostomParseUrl has handled a bindAccount URL, so onPageFinished does not process
	 * the same bind result a second time.
	 */
	private boolean bindAccountDone = false;
    
    void notifyPasswordChanged(Context ctx) {
    	WelvarenSDK.getInstance().notifyChanged("all", "changePswSuccess", null);
    }
    
    private static void notifyBindSuccess(Context ctx, Bundle data){
    	WelvarenSDK.getInstance().notifyChanged("all", "bindUserSuccess", data);
    }
    
    /**
     * Treats any error_code parameter in the URL's query as a failed bind. Otherwise it copies
     * bind_account into username, broadcasts the parameters to all listeners and closes the
     * assistant; both outcomes show a toast.
     */
    private void handleBindResult(Context ctx, String url){
		Bundle errorInfo = ErrorMessages.parseUrlParams(url);
		String msg = "绑定成功！";
		
		if (errorInfo.containsKey("error_code")){
			msg = "绑定失败！此账户已经被绑定过。";						
		} else {
			///视为绑定成功了
			errorInfo.putString("username", errorInfo.getString("bind_account"));
			notifyBindSuccess(ctx, errorInfo);
			notifyClose();		
		}
		
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 用户注销时，通知监听者
     */
    final void notifyLogout() {
    	WelvarenSDK.getInstance().notifyChanged("all", "logout", new Bundle());
    }
	
    /**
     * Relaunches the app by scheduling its launch intent with AlarmManager and then killing the
     * current process; any failure is printed and reported instead of thrown.
     */
    final void restartApp(Context context) {
		Logger.log("AssistSDK", "reboot");
		try {
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName());
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(context.ALARM_SERVICE);
			// The one-second RTC_WAKEUP delay lets the alarm fire after the process has died;
			// FLAG_CANCEL_CURRENT replaces any pending intent left by an earlier restart.
			alarmManager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance()
					.getTimeInMillis() + 1000, pendingIntent);
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();
			ErrorReporter.report(e);
		}
	}  
    
    protected void handleJsBridgeUrl(String url){
    	if (listener != null){
    		listener.onNavigate(url);
    	}
    }
    
    /**
     * 页面跳转计数，用于决定返回/关闭指令是回退上一页面还是关闭小助手
     */
    int backStackDepth = 0;
    
    @Override    
    public boolean onCostomParseUrl(WebView view, String url) {
        boolean result = true;
        // 为true时按普通链接交给父类处理
        boolean parseAsLink = false;
        Logger.log(logTag, "shouldOverrideUrlLoading, url = " + url);

		Context context = view.getContext();

		// Each URL first counts as one page. Close and back requests subtract two: the request
		// itself plus the page being left. Example: after pages A and B the counter is 2; a back
		// URL makes it 3 and then 1, so the WebView goes back. Two more back requests bring it to
		// 0 and then -1, and the assistant closes.
		backStackDepth ++;
		if (url.startsWith("mqqwpa://")) { // 手机qq客户端
			backStackDepth--;
			backStackDepth--;
			try {
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(url));
				view.getContext().startActivity(intent);
			} catch (Exception e) {
				if (e instanceof ActivityNotFoundException
						&& url.startsWith("mqqwpa://")) {
					Toast.makeText(view.getContext(),
							"请先安装手机QQ客户端", Toast.LENGTH_SHORT)
							.show();
				}
				e.printStackTrace();
			}
		} else if (url.endsWith("4399://close") || url.endsWith("4399://back")) {
			backStackDepth--;
			backStackDepth--;
			if (view.canGoBack() && backStackDepth >= 0) {
				view.goBack(); // goBack()表示返回WebView的上一页面
				Logger.log(logTag, "goBack");
			} else {
				notifyClose();
				Logger.log(logTag, "close");
			}
		} else if (url.startsWith("welvaren://close") || url.endsWith("welvaren://back")){			
			backStackDepth--;
			backStackDepth--;
			if (view.canGoBack() && backStackDepth >= 0) {
				view.goBack(); // goBack()表示返回WebView的上一页面
				Logger.log(logTag, "goBack");
			} else {
				notifyClose();
				Logger.log(logTag, "close");
			}			
		} else if (url.endsWith("logout.php")){
			// Resets the counter so this page counts as the first one; later back requests close
			// the assistant once they run past it.
			backStackDepth = 1;
			parseAsLink = true;
		} else if (url.endsWith("error.html")){
			// Forwards the stored error URL to the listener, clears it, and loads fallbackUrl
			// instead of the error page when one has been set.
			String fixedInterUrl = pendingErrorUrl;
			handleJsBridgeUrl(fixedInterUrl);

			pendingErrorUrl = "";
			if (!fallbackUrl.equals("") && fallbackUrl != null) {
				url = fallbackUrl;
			}
			parseAsLink = true;
		} else if (url.startsWith("sms:")) {
			try {
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.parse(url.replace("sms:", "smsto:")));
				sendIntent.putExtra("sms_body", "");
				view.getContext().startActivity(sendIntent);
			} catch (Exception e) {
			}
		} else if (url.startsWith("mailto:") || url.startsWith("geo:")
				|| url.startsWith("tel:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);
			} catch (Exception e) {
			}
		} else if (url.startsWith("welvaren://openqq")) {
			// Logs the text after the last '-', then opens a support web page whose query string
			// is built from the SDK's common request parameters.
			Logger.log(logTag,"qq Number is "+url.trim().substring(url.trim().lastIndexOf("-")+1));
			RequestParams params = new RequestParams();
			RequestManager.getInstance(context).appendCommonParams(params);
			String qqApkUri = "http://sdk-support.example/kefu/qq?"+QueryBuilder.toQuery(params);
			Logger.log(logTag,"qqApkUri is "+qqApkUri);
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(qqApkUri));
				view.getContext().startActivity(intent);
			} catch (Exception e) {
				if (e instanceof ActivityNotFoundException) {
					Toast.makeText(view.getContext(), 
							"请先安装 手机QQ客户端", Toast.LENGTH_LONG).show();
				}
				e.printStackTrace();
			}
		} else if (url.startsWith("welvaren://opentel")) {
			String telNumber = url.trim().substring(url.trim().indexOf("-") + 1);
			Logger.log(logTag, "telNumber is " + telNumber);
			String telUrl;
			telUrl = "tel:" + telNumber;
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(telUrl));
				view.getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (url.contains("kefu/ser")) {
			parseAsLink = true;
		} else if (url.startsWith("ssjjsdkto://back_to_game") || url.startsWith("welvaren://back_to_game")) {// 小助手返回游戏
			notifyClose();
		} 
		// webview中切换账号的
		else if (url.startsWith("ssjjsdkto://relogin")) { 
			notifyClose();
			LoginManager.getInstance().relogin();
		} else if (url.endsWith("4399://bindphone_close")) {
			// commit() writes the cancel flag synchronously, so it is stored before the assistant
			// closes.
			context.getSharedPreferences("welvaren_infos",
					Context.MODE_PRIVATE).edit().putString("bindphonecancel",
							"1").commit();
			notifyClose();			
		} else if (url.contains("welvaren://bind_4399")){
			WelvarenSDK.getInstance().notifyChanged("base", "showBindTemp", null);
		} else if (url.contains("need_bind=1") && url.contains("game_bind_suid=") && url.contains("game_user=")){
						
			WelvarenSDK.getInstance().notifyChanged("base", "showBindTemp", null);
						
			notifyClose();
		} else if (url.endsWith("welvaren://bind_phone")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("您已经绑定了手机！");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new BindPhoneClickListener(this, view));
			AlertDialog dialog = builder.create();
			dialog.show();
		} 
		else if (url.startsWith("welvaren://logout") || url.startsWith("ssjjsdkto://logout")) {// 小助手注销
			Logger.log("小助手调用注销");
			// Logging out only happens through LogoutConfirmListener after the user confirms this
			// dialog; the listener gets this client and the context.
			new AlertDialogBuilder(context)
			.setTitle("温馨提示").setMessage("注销账号后会退出游戏，您确定要注销吗？").setNegativeText("取消").setPositiveText("确认")
			.setListener(new LogoutConfirmListener(this, context)).show();
		} else if (url.contains("m_type=change_pwd")) { // 用户更改了密码
			new AlertDialogBuilder(context)
			.setTitle("温馨提示").setMessage("密码修改成功，需要重新登录才能生效。").setNegativeText("取消").setPositiveText("确认").setCancelable(true)
			.setListener(new WebAuthCallback(this, view)).show();
		} else if (url.contains("action=bindAccount")) {
			// The flag is set before handling so that the matching onPageFinished call skips this
			// URL.
			bindAccountDone = true;

			handleBindResult(context,url);
			notifyClose();
		}
		else if (url.contains("/mycenter/main/to_authenticate"))
		{
			/* 实名信息完善 */
			Logger.log("======小助手实名信息完善======");
			RealNameHelper.startAuthentication(context, new RealNameCallback(this));
		}
		else {
			parseAsLink = true;
		}

		// Returns true, blocking the load, unless a web or custom-scheme link reaches the
		// superclass; any other link under parseAsLink is only logged.
		if (parseAsLink) {
			if (url.startsWith("http") || url.startsWith("https")
					|| url.startsWith("welvaren://") || url.startsWith("4399://")) {
				result = super.onCostomParseUrl(view, url);
			} else {
				Logger.log(logTag, "invalid url");
			}
		}
        return result;
    }

	private String pendingErrorUrl="";
	private String fallbackUrl="";
	private boolean pageFinished = false;
	
	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
	
	@Override
	public void onPageFinished(WebView view, String url){
		super.onPageFinished(view, url);
		
		// Set on the first finished page and never reset; onReceivedError checks it.
		pageFinished = true;
		// A login callback page that onCostomParseUrl has not already handled completes any bind
		// result in its URL and then always closes the assistant.
		if (url.startsWith(LoginManager.CALLBACK_URL) && !bindAccountDone){
			if (url.contains("action=bindAccount")){
				handleBindResult(view.getContext(), url);
			}
			notifyClose();
		}
		
		// Only a fully loaded page (progress 100) is reported to the listener, together with the
		// assistant item.
		if (view.getProgress() == 100 && listener != null){
			listener.onPageLoaded(url, assiItem);
		}
	}
	
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request,
			WebResourceError error) {

		int code = -99;
		String msg;

		// Below API 23 the code stays at the -99 marker and the message falls back to the error's
		// toString().
		if (Build.VERSION.SDK_INT >= 23) {
			code = error.getErrorCode();
			msg = error.getDescription().toString();
		} else {
			msg = error.toString();
		}

		Logger.log("=== AssiWebClient onReceivedError ===: code: " + code + "   msg: " + msg);

		if (!pageFinished){
		}

		super.onReceivedError(view, request, error);
	}

	@SuppressLint("NewApi")
	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request,
			WebResourceResponse errorResponse) {

		int code = -98;
		String msg;

		// Below API 23 the status stays at -98, and the response encoding is logged in place of
		// the reason phrase.
		if (Build.VERSION.SDK_INT >= 23) {
			code = errorResponse.getStatusCode();
			msg = errorResponse.getReasonPhrase();

		} else {
			msg = errorResponse.getEncoding();
		}

		Logger.log("=== AssiWebClient onReceivedHttpError ===: msg: " + msg + "   code: " + code);

		super.onReceivedHttpError(view, request, errorResponse);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling aborts the load for any certificate error instead of continuing.
		handler.cancel();
		Logger.log(logTag, "onReceivedSslError, onReceivedSslError = " + error);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view,
			String url) {


		Logger.log("=== AssiWebClient shouldInterceptRequest===, " + url);

		// Concatenating with "" turns a null URL into the string "null", so the startsWith checks
		// below cannot throw.
		url = "" + url;

		WebResourceResponse resourceResponse = null;

		// Web and custom-scheme requests go straight to the superclass; other schemes are handled
		// below before they are also passed on.
		if (url.startsWith("http") || url.startsWith("https")
				|| url.startsWith("welvaren://") || url.startsWith("4399://")
				|| url.startsWith("about:blank")) {
			resourceResponse = super.shouldInterceptRequest(view, url);
		} else {
			// Chat-client schemes are also launched as external activities; a missing app shows a
			// toast, posted to the UI thread.
			if (url.startsWith("mqqopensdkapi://")
					|| url.startsWith("mqqwpa://")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					view.getContext().startActivity(intent);
				} catch (Exception e) {
					if (url.startsWith("mqqwpa://")) {
						if (e instanceof ActivityNotFoundException) {
							// This runs on the WebView's request thread, which has no Looper; the
							// toast is shown from the UI thread.
							view.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(view.getContext(), "请先安装 手机QQ客户端", Toast.LENGTH_LONG).show();
								}
							});
						}
					}
					e.printStackTrace();
				}
			}

			if (url.startsWith("mqqopensdkapi://")
					|| url.startsWith("mqqwpa://")) {
				resourceResponse = super.shouldInterceptRequest(view, url);
			} else {
				resourceResponse = super.shouldInterceptRequest(view, url);

			}
		}

		return resourceResponse;
	}

    @Override
    public void onAddFuncWrapper(JsBridge jsBridge) {
    	// Each call builds a new function object and replaces the funcWeb reference; this client's
    	// object is registered before the shared SDK bridge.
    	funcWeb = new FuncAssiWeb();
        jsBridge.addFuncWrapper(funcWeb);
        jsBridge.addFuncWrapper(new FNSDKBridge());
    }
	
}

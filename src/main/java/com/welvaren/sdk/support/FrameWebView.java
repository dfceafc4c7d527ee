/*
 * Hosts one WebView in the inherited rootView and builds it with JavaScript, DOM storage and file
 * access enabled and a suffix added to the user agent. A SupportWebViewClient can be attached
 * through setClient. The nested ChoosePhotoWebChromeClient answers page file inputs by opening a
 * system picker with request code 4097. It keeps the page's callback in a static field until the
 * static onActivityResult passes back the chosen Uri or null, so the host Activity's results must
 * reach that method. release() tears down the WebView and removes every cookie.
 */
package com.welvaren.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welvaren.sdk.base.ui.ProgressWebView;
import com.welvaren.sdk.base.util.Logger;

/**
 * 包含一个webview的页面
 */
public class FrameWebView extends BaseView {
	/**
	 * Null after release(); loadUrl builds a new one in that case.
	 */
	public WebView webView;
	private WebViewClient webViewClient;
	
	public FrameWebView(Context context) {
		super(context);
		initLayout();
	}
	
	/**
	 * removeAllCookie empties the app-wide WebView cookie store, not only this page's cookies.
	 */
	public static void clearCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}
	
	private ProgressWebView createWebView(){
		ProgressWebView webView = new ProgressWebView(context);
		// 去掉滚动条
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		
		settings.setNeedInitialFocus(false);
		settings.setSavePassword(false);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		String userAgent = settings.getUserAgentString();
		// Servers and pages receive the default agent followed by " -sy -fnwebview".
		settings.setUserAgentString(userAgent+" -sy -fnwebview");
		
		// Each WebView gets its own chrome client, but the pending callbacks are static, so a
		// newer file request replaces an older pending one.
		webView.setWebChromeClient(new ChoosePhotoWebChromeClient(context));
		return webView;
	}
	
	public void setClient(SupportWebViewClient client){
		// The JS library gets the current WebView before the client is stored; attaching is
		// skipped while webView is null.
		client.initFNJSLib(context, webView);
		
		this.webViewClient = client;
		if(webView!=null){
			webView.setWebViewClient(webViewClient);
		}
	}
	
	public void loadUrl(String url){
		if(webView==null){
			webView = createWebView();
		}
		webView.loadUrl(url);
	}

	@Override
	public void release() {
		// Clients are detached first so no callbacks arrive during teardown, and the view leaves
		// rootView before destroy().
		if(webView!=null){
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.stopLoading();
			webView.clearView();
			rootView.removeView(webView);
			webView.destroy();
			webView = null;
		}
		// Runs on every release, so cookies from this page do not carry over to the next view.
		if(context!=null){
			clearCookies(context);
		}
		super.release();
	}

	@Override
	protected void reload() {
		if(webView!=null){
			webView.reload();
		}
	}

	public void initLayout() {
		// Called from the constructor; each call creates a WebView and adds it to rootView.
		webView = createWebView();
		
		rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		Logger.log("==重新设置布局==");
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootView.addView(this.webView, bottomParams);
	}

	/**
	 * Lets the host decide whether Back should go to page history or close the view.
	 */
	public boolean hasBackHistory() {
		return webView!=null && webView.canGoBack();
	}

	public void goBack() {
		if(webView!=null && webView.canGoBack()){
			webView.goBack();
		}
	}
	
	public static class ChoosePhotoWebChromeClient extends WebChromeClient{
		private Context context;
		/**
		 * Filled by the openFileChooser overloads that older WebViews call; filePathCallback is
		 * filled by onShowFileChooser.
		 */
		private static ValueCallback legacyCallback;
		private static ValueCallback filePathCallback;
		
		public ChoosePhotoWebChromeClient(Context context) {
			this.context = context;
		}
		
		private int resolveFileType(FileChooserParams fileChooserParams){
			try {
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP&&fileChooserParams != null) {
					String[] acceptTypes = fileChooserParams.getAcceptTypes();
					if(acceptTypes != null && acceptTypes.length > 0){
						int type = 0;
						for (String mineType : acceptTypes) {
							type |= fileTypeOf(mineType);
						}
						return type;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return 0;
		}
		
		/**
		 * Substring checks run in order and the first match wins: "image/png" gives 1, "video/mp4"
		 * gives 2, "application/pdf" gives 4, and an empty or unknown type gives 0.
		 */
		private int fileTypeOf(String mineType){
			int type = 0;
			if(!TextUtils.isEmpty(mineType)){
				// 图片格式
				if(mineType.contains("image")||mineType.contains("jpg")||mineType.contains("JPG")){
					type = 1;
				}
				// 视频格式
				else if(mineType.contains("video")||mineType.contains("MP4")||mineType.contains("mp4")){
					type = 2;
				}
				// 其他文件格式
				else if(mineType.contains("txt")||mineType.contains("pdf")||mineType.contains("docx")||
						mineType.contains("xlx")||mineType.contains("xlsx")||mineType.contains("ppt")||
						mineType.contains("pptx")||mineType.contains("rar")){
					type = 4;
				}
			}
			return type;
		}
		
		/**
		 * Only exactly 1 (image) or 2 (video) gets a media picker; 0, 3, 4 and every other value
		 * open the any-file picker. Below API 19 it uses GET_CONTENT with a MIME type, otherwise
		 * ACTION_PICK on MediaStore.
		 */
		private void launchFileChooser(int fileType){
			Logger.log("openFileChooseProcess file type:" + fileType);
			try {
				Intent intent = null;
				if (fileType == 1){
					if (Build.VERSION.SDK_INT < 19) { // Android 4.4以下
						intent = new Intent(Intent.ACTION_GET_CONTENT, null);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("image/*");
					}else{
						intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					}
				} else if (fileType == 2){
					if (Build.VERSION.SDK_INT < 19) {
						intent = new Intent(Intent.ACTION_GET_CONTENT, null);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("video/*");
					}else{
						intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
					}
				}else{
					intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("*/*");
				}
				((Activity)context).startActivityForResult(Intent.createChooser(intent, "Choose"), 4097);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		public static void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Each callback is completed once and then cleared, so the web page is not left waiting.
			if (resultCode == Activity.RESULT_OK) {
				// On RESULT_OK only request 4097 is handled; other result codes leave both
				// callbacks pending.
				switch (requestCode) {
				case 4097:
					if (legacyCallback != null) {
						Uri result = data == null ? null : data.getData();
						legacyCallback.onReceiveValue(result);
						legacyCallback = null;
					}
					if (filePathCallback != null) {
						Uri result = data == null ? null : data.getData();
						// With no returned data this passes a one-element array holding null.
						filePathCallback.onReceiveValue(new Uri[]{result});
						filePathCallback = null;
					}
					break;
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				if (legacyCallback != null) {
					legacyCallback.onReceiveValue(null);
					legacyCallback = null;
				}
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
				}
			}
		}

		@Nullable
		@Override
		public View getVideoLoadingProgressView() {
			Logger.log("===getVideoLoadingProgressView===");
			return super.getVideoLoadingProgressView();
		}

		@Override
		public void onHideCustomView() {
			Logger.log("===onHideCustomView===");
			super.onHideCustomView();
		}

		@Override
		public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
			super.onShowCustomView(view, requestedOrientation, callback);
			// Tells WebView at once that the custom view is hidden, so this client does not keep a
			// full-screen view shown.
			callback.onCustomViewHidden();
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			Logger.log("===onShowCustomView===");
			super.onShowCustomView(view, callback);
			callback.onCustomViewHidden();
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
			filePathCallback = valueCallback;
			int fileType = resolveFileType(fileChooserParams);
			launchFileChooser(fileType);
			return true;
		}
		
		public void openFileChooser(ValueCallback valueCallback) {
			legacyCallback = valueCallback;
			// No accept type is given, so 4 selects the any-file picker.
			launchFileChooser(4);
		}
		
		public void openFileChooser(ValueCallback valueCallback, String acceptType) {
			legacyCallback = valueCallback;
			int fileType = fileTypeOf(acceptType);
			launchFileChooser(fileType);
		}
		
		/**
		 * capture is ignored; only acceptType chooses the picker.
		 */
		public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
			legacyCallback = valueCallback;
			int fileType = fileTypeOf(acceptType);
			launchFileChooser(fileType);
		}
	}
}

/*
 * Fetches and caches information about a repair package for the installed app and helps open its
 * download. checkRepairPackage cancels any earlier check, then either replays the cached info or
 * sends a GET request whose RepairCallback parses the JSON reply. A valid reply starts
 * PackageSizeTask to find the package size, which stores the info in repairInfo and passes it to
 * the listener. Errors reach the listener as short code strings, and a cancelled callback ignores
 * a later HTTP reply.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.base.update.MessageDialog;
import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpRequest;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class RepairManager {
	private static volatile RepairManager instance;
	RepairInfo repairInfo;
	private RepairCallback repairCallback;

	private RepairManager() {
	}

	/**
	 * Sends a HEAD request and returns the Content-Length header: -1 when the server gives none,
	 * and 0 when the URL is bad or the connection fails, since the exception is swallowed.
	 */
	public static long getContentLength(String urlString) {
		HttpURLConnection httpurlconnection = null;
		long length = 0L;
		URL url = null;
		try {
			// A null URL becomes the text "null", which fails to parse and yields 0.
			url = new URL((new StringBuilder(String.valueOf(urlString))).toString());
			httpurlconnection = (HttpURLConnection) url
					.openConnection();
			httpurlconnection.setRequestMethod("HEAD");
			httpurlconnection.setRequestProperty("Connection", "close");
			httpurlconnection.setReadTimeout(6000);
			httpurlconnection.setConnectTimeout(10000);
			length = httpurlconnection.getContentLength();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Disconnects in finally so the connection is closed on both the success and the
			// failure path.
			if (httpurlconnection != null) {
				try {
					httpurlconnection.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return length;
	}

	public static RepairManager getInstance() {
		// Double-checked locking: the volatile field makes the fully built instance visible to
		// other threads.
		if (instance == null)
			synchronized (RepairManager.class) {
				if (instance == null)
					instance = new RepairManager();
			}
		return instance;
	}

	/**
	 * Divides by 1024 per step and stops at the first unit below 1024, with two decimals: 500
	 * gives "500Byte(s)", 1536 gives "1.50KB" and 5242880 gives "5.00MB". Zero or negative input,
	 * including the -1 of an unknown length, gives an empty string, and String.format uses the
	 * default locale's decimal separator.
	 */
	static String formatSize(long bytes) {
		String size = "";
		if (bytes > 0L) {
			double kb = (double) bytes / 1024D;
			if (kb < 1.0D) {
				size = String.valueOf(bytes) + "Byte(s)";
			} else {
				double mb = kb / 1024D;
				if (mb < 1.0D) {
					size = String.format("%.2f", new Object[] { Double.valueOf(kb) }) + "KB";
				} else {
					double gb = mb / 1024D;
					if (gb < 1.0D) {
						size = String.format("%.2f", new Object[] { Double.valueOf(mb) }) + "MB";
					} else {
						double tb = gb / 1024D;
						if (tb < 1.0D)
							size = String.format("%.2f", new Object[] { Double.valueOf(gb) }) + "GB";
						else
							size = String.format("%.2f", new Object[] { Double.valueOf(tb) }) + "TB";
					}
				}
			}
		}
		return size;
	}

	/**
	 * Any failure to start the view activity, such as no app to handle the URL, is only printed.
	 */
	final void openUrl(Context context, String url) {
		try {
			Uri uri = Uri.parse(url);
			context.startActivity(new Intent("android.intent.action.VIEW", uri));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void checkRepairPackage(Context context, RepairListener repairlistener) {
		// Cancelling the previous callback keeps an older HTTP reply from being handled after a
		// new check starts.
		if (repairCallback != null)
			repairCallback.cancel();
		repairCallback = new RepairCallback(this, repairlistener);
		// repairInfo is filled by PackageSizeTask after a valid reply, so a cached value is
		// replayed with no new request or size lookup.
		if (repairInfo != null) {
			repairCallback.deliverInfo(repairInfo);
		} else {
			String url = (new StringBuilder(String.valueOf(LoginManager.baseUrl)))
					.append("service/version/get_repair_package").toString();
			com.welvaren.xutils.http.RequestParams xutilsrequestparams = new com.welvaren.xutils.http.RequestParams();
			RequestManager.getInstance(context).appendCommonParams(xutilsrequestparams);
			// The package name goes through ErrorMessages.encodeParam before it is added.
			xutilsrequestparams.b("pkg_name",
					ErrorMessages.encodeParam(RequestManager.getInstance(context).packageName));
			HttpUtils httpwrapper = new HttpUtils();
			httpwrapper.a(100L);
			httpwrapper.send(HttpRequest.HttpMethod.GET, url, xutilsrequestparams,
					repairCallback);
		}
	}

	public void downloadWithDataWarning(Context context, String url) {
		int networkType = ErrorMessages.getNetworkType(context);
		// Network types 2, 4 and 8 from getNetworkType get a data-use warning dialog naming the
		// network; any other type opens the URL at once.
		if (networkType == 2 || networkType == 4 || networkType == 8) {
			MessageDialog messagedialog = new TrafficWarningDialog(this, context, context, url);
			messagedialog.setTexts("流量消耗提醒",
					(new StringBuilder("当前网络为 ")).append(ErrorMessages
							.getNetworkName(context)).append(" 网络，下载将会消耗手机流量。").toString(),
					"立刻更新", "稍后更新");
			messagedialog.setCancelable(true);
			messagedialog.show();
			return;
		} else {
			openUrl(context, url);
			return;
		}
	}

	public RepairInfo getRepairInfo() {
		// Returns the cache only when isValid holds, so callers never get an entry lacking code
		// "1" or a package URL.
		if (repairInfo != null && repairInfo.isValid())
			return repairInfo;
		else
			return null;
	}

	public void cancelCheck() {
		// Marks the current callback cancelled but keeps it, and does not stop a PackageSizeTask
		// already started.
		if (repairCallback != null)
			repairCallback.cancel();
	}

	public static class RepairInfo {

		/**
		 * Never throws: unparseable JSON is printed and a RepairInfo with null fields is returned,
		 * which fails isValid, while missing keys become empty strings.
		 */
		public static RepairInfo parse(String json) {
			RepairInfo repairinfo = new RepairInfo();
			try {
				JSONObject jsonobject = new JSONObject(json);
				repairinfo.code = jsonobject.optString("code", "");
				repairinfo.tips = jsonobject.optString("tips", "");
				repairinfo.packageUrl = jsonobject.optString("package_url", "");
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
			return repairinfo;
		}

		public boolean isValid() {
			// Valid means code is exactly "1" and package_url is non-empty.
			return TextUtils.equals("1", code)
					&& !TextUtils.isEmpty(packageUrl);
		}

		public String getPackageUrl() {
			return packageUrl;
		}
		String code;
		String tips;
		String packageUrl;
		/**
		 * size stays null after parse and is set to the formatted length by PackageSizeTask.
		 */
		String size;

		public RepairInfo() {
		}
	}

	public static interface RepairListener {

		public abstract void onRepairInfo(RepairInfo repairinfo);

		public abstract void onRepairError(String message);
	}

	public static class RepairCallback extends RequestCallback {

		private RepairListener listener;
		RepairManager manager;

		public RepairCallback(RepairManager repairManager,
				RepairListener repairlistener) {
			listener = repairlistener;
			manager = repairManager;
		}

		void deliverInfo(RepairInfo repairinfo) {
			// With a null listener the delivery is dropped.
			if (listener != null)
				listener.onRepairInfo(repairinfo);
		}

		private void deliverError(String message) {
			if (listener != null)
				listener.onRepairError(message);
		}

		@Override
		public void onFailure(com.welvaren.xutils.exception.HttpException httpexception, String msg) {
			// A network failure reports err code -1 unless the callback was cancelled.
			if (isCancelled())
				return;
			else
				deliverError("err code -1");
		}

		@Override
		public void onSuccess(com.welvaren.xutils.http.ResponseInfo responseinfo) {
			if (isCancelled()) {
				return;
			} else {
				RepairInfo repairinfo = RepairInfo
						.parse((String) responseinfo.result);
				// A valid reply still waits for the HEAD size lookup before the listener hears of
				// it; an invalid one reports err code -2 at once.
				if (repairinfo.isValid())
					(new PackageSizeTask(this, repairinfo))
							.execute(new String[] { repairinfo.getPackageUrl() });
				else
					deliverError("err code -2");
				return;
			}
		}
	}

}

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

	public static long getContentLength(String s) {
		HttpURLConnection httpurlconnection = null;
		long l = 0L;
		URL url = null;
		try {
			url = new URL((new StringBuilder(String.valueOf(s))).toString());
			HttpURLConnection httpurlconnection1 = (HttpURLConnection) url
					.openConnection();
			httpurlconnection = httpurlconnection1;
			httpurlconnection.setRequestMethod("HEAD");
			httpurlconnection.setRequestProperty("Connection", "close");
			httpurlconnection.setReadTimeout(6000);
			httpurlconnection.setConnectTimeout(10000);
			l = httpurlconnection.getContentLength();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (httpurlconnection != null) {
				try {
					httpurlconnection.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return l;
	}

	public static RepairManager getInstance() {
		if (instance == null)
			synchronized (RepairManager.class) {
				if (instance == null)
					instance = new RepairManager();
			}
		return instance;
	}

	static String formatSize(long l) {
		String s = "";
		if (l > 0L) {
			double d = (double) l / 1024D;
			if (d < 1.0D) {
				s = String.valueOf(l) + "Byte(s)";
			} else {
				double d1 = d / 1024D;
				if (d1 < 1.0D) {
					s = String.format("%.2f", new Object[] { Double.valueOf(d) }) + "KB";
				} else {
					double d2 = d1 / 1024D;
					if (d2 < 1.0D) {
						s = String.format("%.2f", new Object[] { Double.valueOf(d1) }) + "MB";
					} else {
						double d3 = d2 / 1024D;
						if (d3 < 1.0D)
							s = String.format("%.2f", new Object[] { Double.valueOf(d2) }) + "GB";
						else
							s = String.format("%.2f", new Object[] { Double.valueOf(d3) }) + "TB";
					}
				}
			}
		}
		return s;
	}

	final void openUrl(Context context, String s) {
		try {
			Uri uri = Uri.parse(s);
			context.startActivity(new Intent("android.intent.action.VIEW", uri));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void checkRepairPackage(Context context, RepairListener repairlistener) {
		if (repairCallback != null)
			repairCallback.cancel();
		repairCallback = new RepairCallback(this, repairlistener);
		if (repairInfo != null) {
			repairCallback.deliverInfo(repairInfo);
		} else {
			String s = (new StringBuilder(String.valueOf(LoginManager.baseUrl)))
					.append("service/version/get_repair_package").toString();
			com.welvaren.xutils.http.RequestParams xutilsrequestparams = new com.welvaren.xutils.http.RequestParams();
			RequestManager.getInstance(context).appendCommonParams(xutilsrequestparams);
			xutilsrequestparams.b("pkg_name",
					ErrorMessages.encodeParam(RequestManager.getInstance(context).packageName));
			HttpUtils httpwrapper = new HttpUtils();
			httpwrapper.a(100L);
			httpwrapper.send(HttpRequest.HttpMethod.GET, s, xutilsrequestparams,
					repairCallback);
		}
	}

	public void downloadWithDataWarning(Context context, String s) {
		int i = ErrorMessages.getNetworkType(context);
		if (i == 2 || i == 4 || i == 8) {
			MessageDialog messagedialog = new TrafficWarningDialog(this, context, context, s);
			messagedialog.setTexts("流量消耗提醒",
					(new StringBuilder("当前网络为 ")).append(ErrorMessages
							.getNetworkName(context)).append(" 网络，下载将会消耗手机流量。").toString(),
					"立刻更新", "稍后更新");
			messagedialog.setCancelable(true);
			messagedialog.show();
			return;
		} else {
			openUrl(context, s);
			return;
		}
	}

	public RepairInfo getRepairInfo() {
		if (repairInfo != null && repairInfo.isValid())
			return repairInfo;
		else
			return null;
	}

	public void cancelCheck() {
		if (repairCallback != null)
			repairCallback.cancel();
	}

	public static class RepairInfo {

		public static RepairInfo parse(String s) {
			RepairInfo repairinfo = new RepairInfo();
			try {
				JSONObject jsonobject = new JSONObject(s);
				repairinfo.code = jsonobject.optString("code", "");
				repairinfo.tips = jsonobject.optString("tips", "");
				repairinfo.packageUrl = jsonobject.optString("package_url", "");
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
			return repairinfo;
		}

		public boolean isValid() {
			return TextUtils.equals("1", code)
					&& !TextUtils.isEmpty(packageUrl);
		}

		public String getPackageUrl() {
			return packageUrl;
		}
		String code;
		String tips;
		String packageUrl;
		String size;

		public RepairInfo() {
		}
	}

	public static interface RepairListener {

		public abstract void onRepairInfo(RepairInfo repairinfo);

		public abstract void onRepairError(String s);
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
			if (listener != null)
				listener.onRepairInfo(repairinfo);
		}

		private void deliverError(String s) {
			if (listener != null)
				listener.onRepairError(s);
		}

		@Override
		public void onFailure(com.welvaren.xutils.exception.HttpException httpexception, String s) {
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

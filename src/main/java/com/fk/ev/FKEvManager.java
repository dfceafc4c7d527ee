/*
 * Coordinates data collection and upload through one shared instance that is created lazily.
 * parseInitcfg fills the FKEvEntry from the init config. loadData then has FKInfo load only when
 * the entry's state is 1. postFkData asks FKInfo for encoded data, then either logs it through
 * FNLog2Manager or sends it to the entry's URL. Call parseInitcfg before loadData: a fresh entry
 * has state 0, so loadData would skip loading. setInitTime and setNetErr do nothing until both
 * objects exist.
 */
package com.fk.ev;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.core.http.FNHttpOnResponseListener;
import com.lanvelor.fnsdk.core.http.FNHttpResponse;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;

public class FKEvManager {
	private static FKEvManager mInstance = null;
	private FKEvEntry mFKEvEntry = null;
	private FKInfo mFKInfo = null;

	public static FKEvManager getInstance() {
		if (mInstance == null) {
			mInstance = new FKEvManager();
		}
		return mInstance;
	}

	/**
	 * Compares the dot-separated numbers left to right and stops at the first difference. Versions
	 * with more than five parts are cut to five. With five parts, equal versions pass. With fewer,
	 * a version equal through the fourth part passes and a shorter equal one fails. Example: for
	 * 3.1.8.81.8 against 3.1.8.47.0, parts 3, 1 and 8 match, then 81 > 47 returns true. A parse
	 * error, or a minimum with fewer parts than the compared version, returns false.
	 */
	private boolean checkFKSdkVer() {
		try {
			// 最低支持版本
			String minVer = "3.1.8.47.0";
			// 当前版本
			String[] v = "3.1.8.81.8".split("\\.");
			String[] m = minVer.split("\\.");

			if (v.length <= 0) {
				return false;
			}

			int num = v.length;
			if (5 < num) {
				num = 5;
			}
			if (num == 5) {
				for (int i = 0; i < num; i++) {
					int vn = Integer.parseInt(v[i]);
					int mn = Integer.parseInt(m[i]);
					if (vn < mn) {
						return false;
					} else if (vn > mn) {
						return true;
					}
				}
				return true;
			} else {
				for (int i = 0; i < num; i++) {
					int vn = Integer.parseInt(v[i]);
					int mn = Integer.parseInt(m[i]);
					if (vn < mn) {
						return false;
					} else if (vn > mn) {
						return true;
					} else {
						if (i == 3) {
							return true;
						}
					}
				}
				return false;
			}
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * 加载指定信息
	 * 
	 * @param context
	 */
	public void loadData(Context context) {
		// 版本核查
		if (!checkFKSdkVer()) {
			// 低版本 不走初始化了
			LogUtil.i("ver is to low no load");
			return;
		}

		// 实例化对象
		if (mFKEvEntry == null) {
			mFKEvEntry = new FKEvEntry();
		}
		if (mFKInfo == null) {
			mFKInfo = new FKInfo();
		}

		if (mFKEvEntry.needObtain()) {
			// 加载当前
			mFKInfo.loadInfo(context, mFKEvEntry);
		} else {
			LogUtil.i("服务端返回不需要加载");
		}
	}

	public void parseInitcfg(String srtJson) {
		// 版本核查
		if (!checkFKSdkVer()) {
			// 低版本 不走初始化了
			LogUtil.i("ver is to low no load");
			return;
		}

		// 实例化对象
		if (mFKEvEntry == null) {
			mFKEvEntry = new FKEvEntry();
		}
		if (mFKInfo == null) {
			mFKInfo = new FKInfo();
		}
		mFKEvEntry.parse(srtJson);
	}
	
	public void setInitTime(long time) {
		if (mFKInfo == null || mFKEvEntry == null) {

		} else {
			mFKInfo.setInitTime(mFKEvEntry, time);
		}
	}

	/**
	 * 提取数据，并上报
	 */
	public void postFkData(final Activity activity) {
		try {
			if (mFKInfo == null || mFKEvEntry == null) {
				return;
			}

			if (!mFKEvEntry.needObtain()) {
				return;
			}

			// 版本核查
			if (!checkFKSdkVer()) {
				// 低版本 不走初始化了
				return;
			}

			final long startTime = System.currentTimeMillis();
			// The callback reads mFKEvEntry.mUrl when it runs, not when postFkData is called. An
			// empty URL sends the data to FNLog2Manager under "fpd" instead of over HTTP.
			mFKInfo.getEncData(new FKInfo.OnEncDataListener() {

				@Override
				public void onEncData(String data) {
					try {
						LogUtil.i("getEncDataTime: " + (System.currentTimeMillis() - startTime));
						LogUtil.i("encData: " + data);
						if (TextUtils.isEmpty(mFKEvEntry.mUrl)) {
							SsjjFNParams params = new SsjjFNParams();
							params.put("fpd", data);
							FNLog2Manager.getInstance().logFkEvent(params);
						} else {
							postEventDate(activity, data, mFKEvEntry.mUrl);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the data as the GET parameter "fpd" together with the common parameters, and only logs
	 * the response. A null activity drops the data without sending it.
	 */
	private void postEventDate(final Activity activity, final String encData, final String url) {
		if (activity == null) {
			return;
		}

		FNHttp.create().url(url).method("GET").addParam("fpd", encData)
				.addParam(SsjjFNLogManager.getInstance().fillCommonAll()).onResponse(new FNHttpOnResponseListener() {
					@Override
					public void onResponse(FNHttpResponse res) {
						String txt = res.data;
						LogUtil.i("post fk data response: " + txt);
					}
				}).exec(activity);
	}

	public void setNetErr(String url, String errCode, String errMsg) {
		if (mFKInfo == null || mFKEvEntry == null) {

		} else {
			mFKInfo.setInitTime(mFKEvEntry, url, errCode, errMsg);
		}
	}

}

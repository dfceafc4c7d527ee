/*
 * Debug logging gated by a marker file: setDebugEnabled checks whether fnsdk.debug exists at the
 * external storage root, and log writes to logcat only while that flag is set.
 */
package com.lanvelor.common.fromfn.web.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DebugLog {
	private static boolean debugEnabled = false;

	// 判断调试文件是否存在
	public static void setDebugEnabled(Context context) {

		String sDebugFile = Environment.getExternalStorageDirectory()
				+ File.separator + "fnsdk.debug";
		try {
			debugEnabled = new File(sDebugFile).exists();
		} catch (Exception e) {
			debugEnabled = false;
		}
	}

	/**
	 * 日志输出,使用默认tag
	 * 
	 * @param msg
	 */
	public static void logDefault(String msg) {
		log("fnweb", msg);
	}

	/**
	 * 日志输出
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void log(String tag, String msg) {
		if (!debugEnabled)
			return;
		// Each continuation line gets the same prefix, so multi-line messages stay tagged; a null
		// message prints as "null".
		msg = (msg + "").replace("\n", "\nsdk: [" + "fnweb" + "]: ");
		Log.i(tag + "", "sdk: [" + "fnweb" + "]: " + msg);
	}
}

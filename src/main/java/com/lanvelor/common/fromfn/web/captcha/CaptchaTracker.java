/*
 * Records one captcha run and reports it as a JSON event. startCaptcha reads baseline tilt angles,
 * stamps the start time, increments the run count and arms a 60 second timeout. addRecord appends
 * one encoded click per call, and markFinished stores the elapsed time. finishCaptcha, or the
 * timeout, then sends everything through submitResult, which empties the click list. The lazily
 * created singleton shares this state across all callers.
 */
package com.lanvelor.common.fromfn.web.captcha;

import java.util.ArrayList;
import java.util.Timer;

import com.lanvelor.common.fromfn.web.base.report.ReflectEventLogger;
import com.lanvelor.common.fromfn.web.base.report.ReflectEventLogger.EventSource;
import com.lanvelor.common.fromfn.web.base.report.ReflectEventLogger.EventType;
import com.lanvelor.common.fromfn.web.log.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaptchaTracker {
	/**
	 * Filled by setPoints: startPoint holds the width and height passed in, pagePoint holds the
	 * click position. They are reported as "s" and "p".
	 */
	private final int[] pagePoint = new int[2];
	
	private final int[] startPoint = new int[2];
	private final int[] defaultPoint = new int[2];// 开始时由传感器算出的x、y倾斜角度
	private final ArrayList records = new ArrayList();
	private static CaptchaTracker instance;
	private String captchaId;
	private String token;
	private int count; // 验证码启动次数
	private int resultCode;
	private boolean finished; //验证码是否结束
	private long startTime;
	private long duration;
	private Timer timer;

	public static CaptchaTracker getInstance() {
		if (instance == null) {
			instance = new CaptchaTracker();
		}
		return instance;
	}

	/**
	 * Gives each axis's angle to the plane of the other two in whole degrees, from -90 to 90, with
	 * 57.29577951308232 = 180/pi converting radians to degrees. For (0, 0, 9.8), acos(0) is 90, so
	 * both angles are 0. A zero vector yields NaN, which the int cast turns into 0.
	 */
	private int[] computeAngles(float x, float y, float z) {
		int[] res = { 0, 0 };
		double r = x * x + y * y + z * z;

		try {
			r = Math.sqrt(r);

			res[0] = (int) (90 - Math.acos(x / r) * 57.29577951308232);
			res[1] = (int) (90 - Math.acos(y / r) * 57.29577951308232);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 编码一条点击记录
	 * @param xtime 显示时间
	 * @param count 点击次数
	 * @param clickType 点击类型
	 * @param isInPopup 是否在弹窗里
	 * @param eventX 坐标点x 
	 * @param eventY 坐标点y
	 * @return 编码后的点击记录数据
	 */
	private String encodeRecord(long xtime, int count, int clickType, boolean isInPopup, long eventX, long eventY) {
		String ret = "";
		try {
			StringBuffer sb = new StringBuffer();
			
			// Each field is OR-ed with a bit just above its width and the leading digit is
			// dropped, which zero-pads it: 5 becomes 0x105, then "05". Out-of-range values become
			// 0. For time 5, count 3, tilts -10 and 20, clickType 1 with the flag false, and point
			// (100, 200), the output is 05 03 f6 14 3 01900c8, 16 digits in all.
			int mask = 0x100; 
			
			//显示时间, 总共取后2个16进制位
			long shownTime = (xtime > 0xFF) ? 0 : xtime;
			sb.append(Long.toHexString(mask | shownTime).substring(1));
			DebugLog.logDefault("显示时间:" + xtime + " 2进制：:" + Long.toBinaryString(mask | shownTime) + " 16进制：" + Long.toHexString(shownTime | mask));
			
			//点击次数，取总共后2个16进制位的数字
			count = (count > 0xFF) ? 0 : count;
			sb.append(Integer.toHexString(mask | count).substring(1));
			DebugLog.logDefault("点击次数:" + count + "2进制：:" + Integer.toBinaryString(mask | count) + " 16进制：" + Integer.toHexString(mask | count));
			
			
			//倾斜角度x和y,每个都是取总共后2个16进制位的数字
			int[] nowAngle = readSensorAngles();
			int x = nowAngle[0] - defaultPoint[0];
			int y = nowAngle[1] - defaultPoint[1];
			
			DebugLog.logDefault("mDefaultX :" + defaultPoint[0] + "   y: " + defaultPoint[1]);
			
			// A difference of two angles lies in -180..180. Folding maps 120 to 60 and -120 to
			// -60, so the value stays in -90..90 and fits one byte.
			if (x > 90) {
				x = (180 - x);
			} else if (x < -90) {
				x = (-180 - x);
			}
			// Negative values are written as their two's-complement byte, e.g. -10 & 0xFF = 0xf6,
			// which gives two digits for every value from -1 to -90.
			if (x < 0) {
				//需要将负数对1byte取反
				sb.append(Integer.toHexString(x & 0xFF));
				
				DebugLog.logDefault("x切角xJD:" +  x  + "  2进制:" + Integer.toBinaryString(x & 0xFF) +  " 16进制：" +   Integer.toHexString(x & 0xFF) + " 原数字：" + x);
			} else {
				sb.append(Integer.toHexString(mask | x).substring(1));
				DebugLog.logDefault("x切角xJD:" +  x + "  2进制:" + Integer.toBinaryString(mask | x) +  " 16进制：" +   Integer.toHexString(mask | x)+ " 原数字：" + x);
			}
			
			if (y > 90) {
				y = (180 - y);
			} else if (y < -90) {
				y = (-180 - y);
			}
			if (y < 0) {
				//需要将负数对1byte取反
				sb.append(Integer.toHexString(y & 0xFF));
				
				DebugLog.logDefault("y切角yJD:" +  y  + "  2进制:" + Integer.toBinaryString(y & 0xFF) +  " 16进制：" +   Integer.toHexString(y & 0xFF) + " 原数字：" + y);
			} else {
				sb.append(Integer.toHexString(mask | y).substring(1));
				DebugLog.logDefault("y切角yJD:" +  y + "  2进制:" + Integer.toBinaryString(mask | y) +  " 16进制：" +   Integer.toHexString(mask | y) + " 原数字：" + y);
			}
			
			//点击类型与是否弹窗内合并，取后1个16进制位
			isInPopup = !isInPopup;
			// The flag is inverted first, so the low bit is 1 when the caller passes false.
			// clickType sits above that bit and only 0..7 fit the single digit: clickType 1 with
			// false gives (1<<1)|1 = 3.
			int type = (clickType << 1) | (isInPopup ? 1 : 0);
			sb.append(Integer.toHexString(0x10 | type).substring(1));
			DebugLog.logDefault("点击类型" + clickType + "，是否弹窗内:" + (isInPopup ? 1 : 0) + " 合并后的数字：" + type + " 2进制：:" + Integer.toBinaryString(0x10 | type)+  " 16进制：" +   Integer.toHexString(0x10 | type));
			
			//坐标点x、y各取14个bit(最大0x3FFF)，合并后取后7个16进制位
			if (eventX > 0x3FFF) {
				eventX = 0;
			}
			if (eventY > 0x3FFF) {
				eventY = 0;
			}
			
			// 14 bits per axis make 28 bits, exactly seven hex digits: (100 << 14) | 200 =
			// 0x1900c8, written as 01900c8.
			long res = (eventX << 14) | eventY;
			sb.append(Long.toHexString(0x10000000L | res).substring(1));
			DebugLog.logDefault("坐标点x:" + eventX + " y:" + eventY + "合并后的数字：" + res + " 2进制:" +  Long.toBinaryString(0x10000000L | res) + " 16进制：" +   Long.toHexString(res | 0x10000000L));
			
			DebugLog.logDefault("最后的数据ret：" + sb.toString());
			ret = sb.toString();
		} catch (Throwable e) {
			e.printStackTrace();
			ret = "0000000000000000";
		}
		return ret;
	}
	
	
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Shares its lock with addRecord, so records cannot change while the report is built or
	 * cleared. It is called from finishCaptcha and from the timeout thread. The reported duration
	 * is -1 unless markFinished ran after the last startCaptcha.
	 */
	final synchronized void submitResult(int result, String token) {
		this.resultCode = result;
		this.token = token;
		
		if (!finished) {
			this.duration = -1;
		}
		
		ReflectEventLogger.getInstance().logCustomEvent(
				EventSource.FN_WEB,
				EventType.ACTION_DATA,
				buildJson());
		// Records are cleared after each report; count persists across runs.
		records.clear();
	}
	
	private void startTimer() {
		timer = new Timer();
		// One-shot timer: it fires 60 000 ms after startCaptcha unless it is cancelled first.
		timer.schedule(new CaptchaTimeoutTask(this), 60 * 1000);
	}
	
	private String buildJson()
	{
		// Keys d, t, c, r and f hold the id, token, run count, result code and duration. s, p and
		// j are two-number arrays, and v lists the encoded clicks in the order they were added.
		JSONObject json = new JSONObject();
		try
		{
			json.put("d", this.captchaId);
			json.put("t", this.token);
			
			json.put("c", this.count);
			json.put("r", this.resultCode);
			
			json.put("f", this.duration);
			
			JSONArray screen = new JSONArray();
			screen.put(this.startPoint[0]);
			screen.put(this.startPoint[1]);
			json.putOpt("s", screen);
			
			screen = new JSONArray();
			screen.put(this.pagePoint[0]);
			screen.put(this.pagePoint[1]);
			json.putOpt("p", screen);
			// 默认的x.y夹角
			screen = new JSONArray();
			screen.put(this.defaultPoint[0]);
			screen.put(this.defaultPoint[1]);
			json.putOpt("j", screen);
			
			JSONArray funcs = new JSONArray();
			for (Object o : records) {
				String s = (String)o;
				funcs.put(s);
			}
			json.putOpt("v", funcs);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return json.toString();
	}
	
	private int[] readSensorAngles() {
		int[] nowAngle = { 0, 0 };

		try {
			// Any failure, such as a missing helper class or a string without exactly three
			// comma-separated numbers, leaves both angles at 0.
			Class<?> cls = Class.forName("com.lanvelor.fnsdk.core.util.FNSensorManager");
			Object obj = cls.getMethod("getInstance").invoke(null);
			String info = (String) cls.getMethod("getSensorXYZValue").invoke(obj);
			String[] values = info.split(",");
			if (values.length == 3) {
				float xf = Float.parseFloat(values[0]);
				float yf = Float.parseFloat(values[1]);
				float zf = Float.parseFloat(values[2]);

				nowAngle = computeAngles(xf, yf, zf);
			}
		} catch (Throwable e) {
		}

		return nowAngle;
	}

	// 设置开始点击的坐标
	public void setPoints(int width, int height, long x, long y) {
		int[] p = startPoint;
		p[0] = width;
		p[1] = height;
		
		p = pagePoint;
		p[0] = (int) x;
		p[1] = (int) y;
	}
	
	// 验证结束，上报结果
	public void finishCaptcha(int code, String token) { 
		// Cancelling first keeps the timeout from sending a second report for the same run.
		cancelTimer();
		this.submitResult(code, token);
	}
	
	// 点击事件
	public synchronized void addRecord(long xtime, int count, int clickType, boolean isOutside, long eventX, long eventY) {
		records.add(encodeRecord(xtime, count, clickType, isOutside, eventX, eventY));
	}
	
	// 开始记录验证码
	public void startCaptcha(String captchaId) { 
		int[] defaultAngle = readSensorAngles();
		defaultPoint[0] = defaultAngle[0];
		defaultPoint[1] = defaultAngle[1];
		this.startTime = System.currentTimeMillis(); 
		this.captchaId = captchaId;
		this.count += 1;
		
		DebugLog.logDefault("init count:" + count + " mCaptchaId:" + this.captchaId + " mCaptchaXYPoint:" +  defaultPoint[0] + " " + defaultPoint[1]);
		
		this.token = "";
		this.finished = false;
		// Cancelling before arming leaves at most one pending timeout when a run restarts.
		cancelTimer();
		startTimer();
	}
	
	// 记录验证完成及耗时
	public void markFinished(boolean result) {
		finished = true;
		duration = System.currentTimeMillis() - startTime;
	}
}

/*
 * Sends custom analytics events to an SDK log manager that is reached only through reflection, so
 * there is no compile-time dependency on it. The constructor loads the manager class and a
 * parameter class by name and fetches the manager singleton. logCustomEvent packs source, type and
 * value into a parameter object through its put method and passes it along with the source name.
 * If the classes are absent, the constructor swallows the failure, and later calls fail inside
 * their own try blocks and only print a stack trace.
 */
package com.lanvelor.common.fromfn.web.base.report;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class ReflectEventLogger {

	private Class eventLogClass;
	private Class paramsClass;
	private Object logManager;

	/**
	 * Created eagerly when the class loads, so the reflective lookup runs once.
	 */
	private static ReflectEventLogger INSTANCE = new ReflectEventLogger();

	private ReflectEventLogger() {
		try {
			eventLogClass = Class.forName("com.lanvelor.fnsdk.core.log2.FNLog2Manager");
			paramsClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNParams");

			logManager = eventLogClass.getMethod("getInstance").invoke(null);

		} catch (Throwable e) {
		}
	}

	public static ReflectEventLogger getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the object even if some put calls failed, or null if it could not be created.
	 */
	private Object buildParams(String event, String eventName, String eventValue) {
		Object object = null;
		try {
			object = paramsClass.newInstance();

			Method method = paramsClass.getMethod("put",
					new Class[] { String.class, String.class });

			method.invoke(object, "event", event);
			method.invoke(object, "eventname", eventName);
			method.invoke(object, "eventvalue", eventValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * Nothing is logged unless source and type are both non-null with non-empty values; eventValue
	 * may be null. Example: FN_WEB, LOAD_ERR, "x" logs under "captcha" with event=captcha,
	 * eventname=load_err, eventvalue=x.
	 */
	public void logCustomEvent(EventSource eventSource, EventType eventType, String eventValue) {
		if (eventSource != null && !TextUtils.isEmpty(eventSource.getValue())
				&& eventType != null && !TextUtils.isEmpty(eventType.getValue())) {
			Object params = buildParams(eventSource.getValue(), eventType.getValue(), eventValue);
			try {
				eventLogClass.getMethod("logCustomEvent",
						new Class[] { String.class, paramsClass }).invoke(logManager, eventSource.getValue(), params);// 此方法的第二个参数是sdk参数
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each value is sent as the eventname field; ACTION_DATA sends the short form "cad".
	 */
	public enum EventType {
		// 超时
		TIME_OUT("time_out"),
		// 出错
		ON_ERR("on_err"),
		// 加载链接失败
		LOAD_ERR("load_err"),
		// 服务异常
		SER_BREAKDOWN("ser_breakdown"),
		// 验证失败
		VERIFY_ERR("verify_err"),
		// 与web交互获取数据
		ACTION_DATA("cad"),
		// 二维码创建订单
		QRC_CREATE_ORDER("qrc_create_order"),
		// 二维码收银台关闭
		QRC_CLOSE("qrc_close"),
		// 二维码支付结果
		QRC_PAY_RESULT("qrc_pay_result");

		private String value;

		EventType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Each value is sent both as the log key and as the event field.
	 */
	public enum EventSource {
		// 人机交互
		FN_WEB("captcha"),
		// 二维码支付
		SY_QRCODE_PAY("qrcodepay");

		private String value;

		EventSource(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}

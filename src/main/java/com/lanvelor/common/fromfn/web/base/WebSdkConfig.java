/*
 * Singleton that holds the SDK mode; init stores the mode and re-reads the debug-log flag from the
 * marker file that DebugLog checks.
 */
package com.lanvelor.common.fromfn.web.base;

import android.content.Context;

import com.lanvelor.common.fromfn.web.log.DebugLog;

/**
 * 此类保存sdk配置信息
 * */
public class WebSdkConfig 
{
	/**
	 * Stays 0 until init is called.
	 */
	private int sdkMode = 0;
	
	private enum WebSdkConfigHolder
	{
		INSTANCE;
		private WebSdkConfig manager = new WebSdkConfig();
		public WebSdkConfig get()
		{
			return manager;
		}
	}
	
	public static WebSdkConfig getInstance()
	{
		return WebSdkConfigHolder.INSTANCE.get();
	}
	
	private WebSdkConfig()
	{

	}
	
	/**
	 * 初始化sdk信息
	 * @param context
	 * @param mode
	 */
	public void init(Context context, int mode)
	{
		this.sdkMode = mode;
		
		DebugLog.setDebugEnabled(context);
	}
}

/*
 * Entry object that the Unity side drives through IZeroMain. The constructor resets the shared
 * BaseManager registry and registers each class in managerList. Every lifecycle callback is then
 * passed on to each registered manager. callByJson lets string-named calls reach either a method
 * of ZeroMain itself or, with the form "Manager.method", a method of a registered manager; in both
 * cases the method takes one JSONArray. The three dispatch methods return their flag argument
 * unchanged.
 */
package com.zero.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sy7.IZeroMain;
import com.zero.manager.location.LocationManager;
import com.zero.manager.sdk.SdkManager;
import com.zero.manager.utils.UtilsManager;
import com.zero.tools.ZLogger;

import org.json.JSONArray;

import java.lang.reflect.Method;

/**
 * - Unity对应的Android入口<br>
 * - 实现了IZeroMain接口，将Activity事件转发给各个子管理器
 * */
public class ZeroMain implements IZeroMain {
	
	/*管理器列表 - 需要继承BaseManager才能实例化*/
	private Class<BaseManager>[] managerList = new Class[] {
			SdkManager.class,
			UtilsManager.class,
			LocationManager.class,
	};
	
	/**实例化并注册所有子管理器*/
	public ZeroMain() {
		// Clearing first means a second ZeroMain replaces the earlier managers with fresh
		// instances instead of mixing the two sets. A class that fails to instantiate is only
		// logged and left out of the map.
		BaseManager.clearAllSubManagers();
		for (Class<BaseManager> mgrClass : managerList) {
			BaseManager.addSubManager(mgrClass);
		}
	}
	
	/**通过反射机制调用本类等对象的方法;<br>支持Manager.funcName模式调用各个Manager(必须继承BaseManager)中的方法(没有.时调用本类的方法)*/
	@Override
	public String callByJson(String funcName, String argsJsonStr) {
		String ret = "";
		try {
			//获取JSON参数
			JSONArray args = null;
			// Null or blank input becomes an empty array, so the target method always receives a
			// non-null JSONArray. Malformed JSON throws and is caught below.
			if (argsJsonStr == null || argsJsonStr.trim().compareTo("") == 0){
				args = new JSONArray();
			}else{
				args = new JSONArray(argsJsonStr);
			}
			//获取方法对应类名
			Object targetObj = this;
			String methodName = funcName;
			// For example, "LocationManager.getLocation" targets the registered LocationManager
			// and calls its getLocation. Only the first two dot-separated parts are used. If the
			// manager name is not registered, targetObj is null and the resulting exception is
			// caught below.
			if (funcName.contains(".")) {
				String[] funcNameParts = funcName.split("\\.");
				String targetObjName = funcNameParts[0];
				methodName = funcNameParts[1];
				targetObj = BaseManager.getSubManager(targetObjName);
			}
			//反射调用方法
			Class<?> targetObjClass = targetObj.getClass();
			// getDeclaredMethod only finds methods declared in the target's own class, not
			// inherited ones. The method must take exactly one JSONArray parameter, or
			// NoSuchMethodException is thrown.
			Method method = targetObjClass.getDeclaredMethod(methodName, JSONArray.class);
			Object result = method.invoke(targetObj, args);
			// A null or void result leaves ret as an empty string; any other result is returned
			// through toString.
			if (result != null) {
				ret = result.toString();
			}
		} catch (Exception e) {
			ZLogger.Error("callByJson调用异常 classMethodName={0} argsJson={1} exception={2}", funcName, argsJsonStr, e.getMessage());
			// Failures come back as "!!" followed by the exception message, which lets the caller
			// tell them apart from normal results.
			ret = "!!" + e.getMessage();
		}
		return ret;
	}
	
	//-------------------------------------------------------------------------
	// APK启动完成时需要实现的循环
	//-------------------------------------------------------------------------
	
	@Override
	public void start(Bundle savedInstanceState) {
		// Managers are visited in HashMap order, not in managerList order, and the same holds for
		// every callback below.
		for(BaseManager mgr : BaseManager.getAllSubManagers()) {
			mgr.start(savedInstanceState);
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		for(BaseManager mgr : BaseManager.getAllSubManagers()) {
			mgr.onNewIntent(intent);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for(BaseManager mgr : BaseManager.getAllSubManagers()) {
			mgr.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		for(BaseManager mgr : BaseManager.getAllSubManagers()) {
			mgr.onSaveInstanceState(outState);
		}
	}
	
	//-------------------------------------------------------------------------
	// 记录生命周期的循环
	//-------------------------------------------------------------------------
	
	@Override
	public void onStart() {
		for(BaseManager mgr : BaseManager.getAllSubManagers()) {
			mgr.onStart();
		}
	}

	@Override
	public void onRestart() {
		for(BaseManager mgr : BaseManager.getAllSubManagers()) {
			mgr.onRestart();
		}
	}
	
	@Override
	public void onResume() {
		for(BaseManager mgr : BaseManager.getAllSubManagers()) {
			mgr.onResume();
		}
	}
	
	@Override
	public void onPause() {
		for(BaseManager mgr : BaseManager.getAllSubManagers()) {
			mgr.onPause();
		}
	}

	@Override
	public void onStop() {
		for(BaseManager mgr : BaseManager.getAllSubManagers()) {
			mgr.onStop();
		}
	}
		
	@Override
	public void onDestroy() {
		for(BaseManager mgr : BaseManager.getAllSubManagers()) {
			mgr.onDestroy();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		for(BaseManager mgr : BaseManager.getAllSubManagers()) {
			mgr.onConfigurationChanged(newConfig);
		}
	}

	//-------------------------------------------------------------------------
	// dispatch和当前Activity有关的事件，原样返回传入的值
	//-------------------------------------------------------------------------

	@Override
	public boolean dispatchKeyEvent(KeyEvent event, boolean useDisptch) {
		// The event is not examined; the caller's flag decides the outcome.
		return useDisptch;
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event, boolean useDisptch) {
		return useDisptch;
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event, boolean useDefault) {
		return useDefault;
	}
	
}

/*
 * Base class for the modules driven by the host Activity, with empty lifecycle hooks that
 * subclasses override as needed. A static map, shared by all instances, holds one instance per
 * registered subclass, keyed by simple class name. addSubManager fills the map, getSubManager
 * reads it by class or by name, and clearAllSubManagers empties it. Because the register and
 * lookup methods are package-private, subclasses in other packages reach their peers through
 * getOtherManager.
 */
package com.zero.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zero.tools.ZLogger;

import java.util.Collection;
import java.util.HashMap;

/**
 * 和混合环境Activity可能有关的，并且是能直接操作的各种子模块的基类
 * */
public class BaseManager {
	
	/*子管理器列表*/
	private static HashMap<String, BaseManager> subManagerHashMap = new HashMap<String, BaseManager>();
	
	//-------------------------------------------------------------------------
	// APK启动完成时需要实现的循环
	//-------------------------------------------------------------------------
	
	/**启动时调用*/
	public void start(Bundle savedInstanceState) {}
	
	/**Activity收到新的Intent时调用*/
	public void onNewIntent(Intent intent) {}
	
	/**Activity收到其他Activity返回的结果时调用*/
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	
	/**保存实例状态*/
	public void onSaveInstanceState(Bundle outState) {}
	
	//-------------------------------------------------------------------------
	// 记录生命周期的循环
	//-------------------------------------------------------------------------
	
	public void onStart() {}
	
	public void onRestart() {}
	
	public void onResume() {}
	
	public void onPause() {}
	
	public void onStop() {}
	
	public void onDestroy() {}
	
	/**横竖屏切换等会触发这个函数*/
	public void onConfigurationChanged(Configuration newConfig) {}
	
	//-------------------------------------------------------------------------
	// BaseManager静态接口 - 管理各个子模块的基类
	//-------------------------------------------------------------------------
		
	/**添加子管理器，以简单类名为键*/
	static boolean addSubManager(Class<BaseManager> classObject) {
		// The key is the text after the last dot, so com.zero.manager.sdk.SdkManager is stored as
		// SdkManager. Two classes with the same simple name in different packages would therefore
		// overwrite each other.
		String fullClassName = classObject.getName();
		String[] classNames = fullClassName.split("\\.");
		String subManagerClassName = classNames[classNames.length - 1];
		BaseManager managerObj = null;
		try {
			// newInstance needs an accessible no-arg constructor. If it throws, the put is never
			// reached and the map is left unchanged.
			managerObj = classObject.newInstance();
			subManagerHashMap.put(subManagerClassName, managerObj);
			return true;
		} catch (Exception e) {
			ZLogger.Error("[BaseManager.java] 实例化BaseManager子类失败（可能非BaseManager子类，可能实例化时报错） fullClassName={0}", fullClassName);
			return false;
		}
	}
	
	/**根据类获取子管理器 (返回类型为T)*/
	@SuppressWarnings("unchecked")
	static <T> T getSubManager(Class<T> classObject) {
		// The key is derived exactly as addSubManager derives it, so a lookup by class finds the
		// instance registered for that class. Because of erasure, the unchecked cast does not
		// check the type here.
		String[] classNames = classObject.getName().split("\\.");
		return (T) getSubManager(classNames[classNames.length - 1]);
	}

	/**根据简单类名返回管理器*/
	static BaseManager getSubManager(String subManagerClassName) {
		// A missing key logs an error and yields null. Callers must handle null.
		BaseManager mgr = subManagerHashMap.get(subManagerClassName);
		if (mgr == null) {
			ZLogger.Error("[BaseManager.java] 获取Manager失败，可以检查是否没在ZeroMain.managerList中添加 subManagerClassName={0}", subManagerClassName);
			return null;
		}
		return mgr;
	}
	
	/**清空所有子Manager*/
	static void clearAllSubManagers() {
		subManagerHashMap.clear();
	}
	
	/**获取所有子Manager*/
	static Collection<BaseManager> getAllSubManagers() {
			
		// HashMap.values() is a live view of the map, and its iteration order does not follow
		// registration order.
		return subManagerHashMap.values();
	}
	
	//-------------------------------------------------------------------------
	// BaseManager非静态接口
	//-------------------------------------------------------------------------
	
	/**获取其他Manager*/
	protected final <T> T getOtherManager(Class<T> mgrClassObject) {
		return getSubManager(mgrClassObject);
	}

	
}

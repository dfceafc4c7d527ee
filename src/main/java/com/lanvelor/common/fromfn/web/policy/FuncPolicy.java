/*
 * Answers three kinds of query, each taking a JSON string and replying through a ResultCallback:
 * the app's requested permissions, whether given class names load, and whether given paths exist
 * inside the installed package archive. hasFiles and hasClasses share checkHas, which takes a
 * PolicyCheck strategy (FileCheck or ClassCheck) that calls back into this object's hasFile or
 * hasClass. Success replies carry code 1, "succ" and a JSON string; any exception gives -1 with
 * the exception text and an empty payload.
 */
package com.lanvelor.common.fromfn.web.policy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class FuncPolicy extends FNJSLib.CustomFuncWrapper {
	public void getPermissions(String paramJson, FNJSLib.ResultCallback resultCallback){
		try{
			JSONObject result = new JSONObject();
			List permissions = getPermissions();
			if (permissions == null){
				permissions = new ArrayList();;
			}
			result.put("permissions", new JSONArray(permissions));
			resultCallback.onResult(1, "succ", result.toString());

		}catch(Exception e){
			e.printStackTrace();
			resultCallback.onResult(-1, e.toString(), "");
		}
	}

	public void hasFiles(String paramJson, FNJSLib.ResultCallback resultCallback){
		checkHas(paramJson, resultCallback, new FileCheck(this));
	}

	public void hasClasses(String paramJson, FNJSLib.ResultCallback resultCallback){
		checkHas(paramJson, resultCallback, new ClassCheck(this));
	}

	/**
	 * Each key of the input object is echoed in the reply with its check's boolean, e.g.
	 * {"a":"org.json.JSONObject"} gives {"a":true}; an empty object gives "{}", and any exception,
	 * such as non-JSON input, replaces the whole reply with -1.
	 */
	private void checkHas(String paramJson, FNJSLib.ResultCallback resultCallback, PolicyCheck check) {
		try{
			JSONObject param = new JSONObject(paramJson);
			JSONObject result = new JSONObject();
			if (param.length() > 0){
				Iterator<String> iterator = param.keys();
				while(iterator.hasNext()){
					String key = iterator.next();
					boolean has = check.check(param.getString(key));
					result.put(key, has);
				}
			}
			resultCallback.onResult(1, "succ", result.toString());
		}catch(Exception e){
			e.printStackTrace();
			resultCallback.onResult(-1, e.toString(), "");
		}
	}

	/**
	 * Class.forName also runs the class's static initializer; any Throwable, including errors from
	 * that initializer, yields false.
	 */
	final boolean hasClass(String clazz) {
		try {
			Class.forName(clazz);
			return true;
		}catch(Throwable t){
		}
		return false;
	}

	/**
	 * Opens the installed package file as a zip on every call and looks the name up as an exact
	 * entry path; without a context, or on any I/O error, the answer is false.
	 */
	final boolean hasFile(String fileName) {
		Context context = getContext();
		if(context != null){
			try{
				String pathName = context.getApplicationContext().getPackageResourcePath();
				ZipFile zipFile = new ZipFile(pathName);
				try {
					return zipFile.getEntry(fileName) != null;
				} finally {
					zipFile.close();
				}
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Looks up the app's own package, then again with GET_PERMISSIONS; a missing context, a failed
	 * lookup or a package requesting nothing gives an empty list.
	 */
	private List getPermissions() {
		Context context = getContext();
		String[] permissions = null;
		if(context != null){
			try{
				PackageManager pm = context.getPackageManager();
				PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
				PackageInfo pkgInfo = pm.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS);
				permissions = pkgInfo.requestedPermissions;
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
		return(permissions != null) ? Arrays.asList(permissions) : new ArrayList();
	}

	interface PolicyCheck {
		boolean check(String name);
	}

}

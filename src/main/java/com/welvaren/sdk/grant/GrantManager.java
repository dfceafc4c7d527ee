package com.welvaren.sdk.grant;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.lanvelor.fnsdk.core.support.v4.app.ActivityCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 动态权限统一管理<br>
 * Android6.0引入了运行时权限机制，需要在运行时去申请权限。
 */
public class GrantManager {
	final private static String tag = "GrantManager";

	private static GrantManager mInstance = null;

	public static final String REQUEST_PREMISSIONS = "requestPermission";

	public static final String REQUEST_CODE = "requestCode";

	private int mRequestCode = -1;

	/**
	 * Maps request code to the GrantCallback waiting for that request's results.
	 */
	private SparseArray mCallbacks = new SparseArray();

	private Set mSupportPermissions = null;

	/**
	 * Each permission already granted or not requestable is reported at once; only the rest go to
	 * a single request.
	 */
	private void checkPermissions23(Activity context, String[] permissions, GrantCallback callback){

		ArrayList needRequestPermissionList = new ArrayList();  //所需动态权限列表
		for(String permission : permissions){
			if(isSupportRequestPermission(permission)){
				int permissionCheck = 0;
				try{
					// If the check throws, permissionCheck stays 0 (PERMISSION_GRANTED), so the
					// permission counts as granted.
					permissionCheck = ActivityCompat.checkSelfPermission(context, permission);
				}catch(Exception e){
					e.printStackTrace();
				}
				if (permissionCheck != PackageManager.PERMISSION_GRANTED) {  //如果所需权限未授予
					needRequestPermissionList.add(permission);
				}else{
					callback.onGranted(permission);
				}
			}else{
				//不支持，直接回调
				callback.onGrantNoSupport(permission);
			}
		}

		if(needRequestPermissionList.size()>0){

			// 回调实现了onCheckNeedPreShow时先交由其处理，否则直接申请
			Class c = callback.getClass();
			try{
				// Looked up by reflection, so the method must be public. If it is missing or
				// throws, the request starts straight away. If it exists, nothing is requested
				// until its CheckPreBack is called.
				Method m = c.getMethod("onCheckNeedPreShow", CheckPreBack.class);
				m.invoke(callback, new PreShowContinueCallback(this, context, needRequestPermissionList, callback));
			}catch(Throwable e){
				e.printStackTrace();
				openGrantActivity(context, needRequestPermissionList, callback);
			}
		}

	}

	/**
	 * Registers the callback under a new code before GrantActivity starts, so
	 * onRequestPermissionsResult can find it.
	 */
	final void openGrantActivity(Activity context, ArrayList needRequestPermissionList, GrantCallback callback) {
		int requestCode = generateRequestCode();
		mCallbacks.put(requestCode, callback);

		//申请权限
		Intent intent = new Intent();
		intent.setClass(context, GrantActivity.class);
		intent.putStringArrayListExtra(REQUEST_PREMISSIONS, needRequestPermissionList);
		intent.putExtra(REQUEST_CODE, requestCode);

		context.startActivity(intent);
	}

	private void checkPermissionsBefore23(Activity context, String[] permissions, GrantCallback callback){
		for(String permission : permissions){
			if(isSupportRequestPermission(permission)){

				//低于6.0直接视为已授予
				callback.onGranted(permission);
			}else{
				//不支持，直接回调
				callback.onGrantNoSupport(permission);
			}
		}
	}

	public void checkPermissions(Activity context, String[] permissions, GrantCallback callback){
		if(context == null || permissions == null || callback == null){
			return;
		}

		// Before Android 6.0 (M) permissions are granted at install, so no request is made.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){

			//低于6.0
			checkPermissionsBefore23(context, permissions, callback);
		}else{

			//大于6.0
			checkPermissions23(context, permissions, callback);
		}
	}

	public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults){

		// Unknown or already-handled codes are ignored; the entry is removed after one delivery.
		GrantCallback callback = (GrantCallback)mCallbacks.get(requestCode);
		if(callback != null){
			for(int i=0; i<permissions.length; i++){
				String permission = permissions[i];
				// Assumes grantResults has at least as many entries as permissions.
				if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
					callback.onGranted(permission);
				}else{
					callback.onGrantDeny(permission);
				}
			}

			mCallbacks.remove(requestCode);
		}
	}

	/**
	 * The null check is outside the lock, so two threads can each build an instance.
	 */
	public static GrantManager getInstance(){
		if(mInstance == null){
			synchronized (GrantManager.class) {
				mInstance = new GrantManager();
			}
		}

		return mInstance;
	}

	private boolean isSupportRequestPermission(String permission){
		//所有权限均视为支持
		return true;
	}

	/**
	 * Collects the string values of Manifest.permission constants; nothing in this class calls it.
	 */
	private synchronized void initializePermissionsMap() {
		if(mSupportPermissions == null){
			mSupportPermissions = new HashSet(1);
		}

		Field[] fields = Manifest.permission.class.getFields();
		for (Field field : fields) {
			String name = null;
			try {
				name = (String) field.get("");
			} catch (IllegalAccessException e) {
				Log.e(tag, "Could not access field", e);
			}
			mSupportPermissions.add(name);
		}
	}

	//依次生成requestCode，在0~300之间循环，对同时发起的多个授权申请做区分
	private int generateRequestCode(){
		mRequestCode++;
		if(mRequestCode > 300)mRequestCode = 0;
		return mRequestCode;
	}
}

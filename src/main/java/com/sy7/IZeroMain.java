package com.sy7;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Lifecycle and input events forwarded from the hosting activity; dispatch methods get the super
 * result and return the final one.
 */
public interface IZeroMain {
	public void start(Bundle savedInstanceState);

	/**
	 * String-based bridge taking a method name and a JSON parameter string.
	 */
	public String callByJson(String method, String jsonParam);

	public void onActivityResult(final int requestCode, final int resultCode, final Intent data);

	public void onNewIntent(Intent _intent);

	public void onConfigurationChanged(Configuration newConfig);

	public void onPause();

	public void onResume();

	public void onStop();

	public void onDestroy();

	public void onSaveInstanceState(Bundle outState);

	public void onRestart();

	public void onStart();

	public boolean dispatchKeyEvent(KeyEvent event, boolean superValue);

	public boolean dispatchGenericMotionEvent(MotionEvent event, boolean superValue);

	public boolean onGenericMotionEvent(MotionEvent event, boolean superValue);
}

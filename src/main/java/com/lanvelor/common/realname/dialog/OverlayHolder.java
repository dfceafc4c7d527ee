/*
 * Wraps a FrameLayout root whose view tag is this holder, so code that has only the root view can
 * reach the holder through getTag().
 */
package com.lanvelor.common.realname.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class OverlayHolder {

	private Object tag = null;
	private OverlayHolder parent = null;

	final FrameLayout root;
	private Context context;
	OverlayHolder(Context context){
		this.context = context;
		root = new FrameLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		root.setTag(this);
	}




	ViewGroup getRoot() {
		return root;
	}




}

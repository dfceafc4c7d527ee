/*
 * Keeps screen metrics and the application context captured by init, and loads drawables from app
 * files, assets or packaged resources. Decoded images with nine-patch data become
 * NinePatchDrawable and plain images become BitmapDrawable. init must run with a non-null context
 * before any loader, because every loader dereferences appContext. createLayoutParams sizes a view
 * to a dp width while keeping the bitmap's aspect ratio.
 */
package com.lanvelor.common.realname.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.lanvelor.common.realname.RealNameManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UiResources {

	private final static String TAG = UiResources.class.getSimpleName();

	/**
	 * These defaults stay in effect until init runs, and dpToPx uses density as is.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int densityDpi = 1;
	public static float density = 160;

	private static Context appContext = null;



	public static void init(Context context) {
		// A null context leaves the earlier metrics and context unchanged.
		if (context == null) return;

		appContext = context;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		densityDpi = dm.densityDpi;
		density = dm.density;
	}

	public static boolean isLandscape() {
		// A square screen is treated as portrait.
		return screenWidth > screenHeight;
	}

	public static int dpToPx(float dp) {
		// Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
		// density 2.75 and 10 dp give 27.5 + 0.5, which truncates to 28.
		return (int)(0.5f + density * dp);
	}

	public static float ratio(int sw, int sh, float w) {
		// Scales w by the height-to-width ratio. A 200x100 bitmap with w 150 gives 75.
		return ((float) sh) / ((float) sw) * w;
	}

	public static Drawable loadDrawable(int uiType, String fileName) {
		Drawable result = null;
		// A uiType of 0 or an unknown manager type returns null.
		if (uiType != 0) {
			// Type 0 tries three sources in order: the copy in the files dir, then assets under
			// base/res, then assets under res. For uiType 2 and "bg.png" these are
			// <filesDir>/base/res2/bg.png, base/res2/bg.png and res2/bg.png.
			if (RealNameManager.getInstance().getType() == 0) {
				result = loadFileDrawable(appContext.getFilesDir().getAbsolutePath() + "/base/res" + uiType + "/" + fileName);
				if (result == null) {
					result = loadAssetDrawable("base/res" + uiType + "/" + fileName);
				}
				if (result == null) {
					result = loadAssetDrawable("res" + uiType + "/" + fileName);
				}
			} else if (RealNameManager.getInstance().getType() == 1) {
				result = loadAssetDrawable("fnres/realnameui"+ uiType + "/" + fileName);
			}
		}
		return result;
	}

	/**
	 * A missing asset raises an IOException, which is swallowed, and the method returns null.
	 */
	public static Drawable loadAssetDrawable(String path) {
		Drawable result = null;
		InputStream is = null;
		try {
			// The stream is closed once decoding is done.
			is = appContext.getResources().getAssets().open(path);
			result = decodeNinePatch(is);
		} catch (IOException e) {

		} finally {
			closeQuietly(is);
		}
		return result;
	}

	/**
	 * Only FileNotFoundException is caught, so a missing file gives null.
	 */
	public static Drawable loadFileDrawable(String path) {
		Drawable result = null;
		InputStream is = null;
		try {
			is = new FileInputStream(path);
			result = decodeNinePatch(is);
		} catch (FileNotFoundException e) {

		} finally {
			closeQuietly(is);
		}
		return result;
	}

	/**
	 * Close errors are ignored so that a failed close cannot discard a drawable that was already
	 * decoded.
	 */
	private static void closeQuietly(InputStream is) {
		if (is == null) return;
		try {
			is.close();
		} catch (IOException e) {
		}
	}

	/**
	 * StateListDrawable picks the first entry whose state set matches, so the pressed entry is
	 * added first to take priority.
	 */
	public static Drawable createStateDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable dr = new StateListDrawable();
        dr.addState(new int[]{ android.R.attr.state_pressed }, pressed);
        // The normal drawable is registered under the "not enabled" state. An enabled, unpressed
        // button matches neither state, and the drawable then falls back to the entry that the
        // empty state set matches, which is this one.
        dr.addState(new int[]{ -android.R.attr.state_enabled }, normal);
        return dr;
	}

	public static Drawable decodeNinePatch(InputStream is) {
		Rect padding = new Rect();
		// A decode failure gives a null bitmap, and null is then returned.
		Bitmap bm = BitmapFactory.decodeStream(is, padding, null);
		if (bm == null) return null;

		byte[] chunk = bm.getNinePatchChunk();
		if (chunk == null) {
			return new BitmapDrawable(bm);
		} else {
			return new NinePatchDrawable(appContext.getResources(), bm, chunk, padding, null);
		}
	}

	/**
	 * Searches the files dir base/res, then assets base/res, then assets fnres/realnameui, then a
	 * drawable resource. The method never returns null.
	 */
	public static Drawable loadDrawableByName(String resName) {
		Drawable result = null;

		result = loadFileDrawable(appContext.getFilesDir().getAbsolutePath() + "/base/res/" + resName);
		if (result == null) {
			result = loadAssetDrawable("base/res/" + resName);
		}

		if (result == null) {
			result = loadAssetDrawable("fnres/realnameui/" + resName);
		}

		if (result == null) {
			try {
				if(resName.contains(".")){
					// The resource name is cut at the first dot, so "btn_ok.png" becomes "btn_ok".
					resName = resName.substring(0, resName.indexOf("."));
				}
				// getIdentifier returns 0 when no such drawable exists, and getDrawable(0) then
				// throws; the exception is caught, so the placeholder is used.
				int resid = appContext.getResources().getIdentifier(resName, "drawable", appContext.getPackageName());
				result = appContext.getResources().getDrawable(resid);
			} catch (Exception e) {
			}
		}

		if(result == null){
			// An opaque light-gray placeholder is used when every source fails.
			result = new ColorDrawable(0xffc0c0c0);
		}
		return result;
	}

	/**
	 * For a state list, the size comes from the drawable of the current state. Any drawable that
	 * is not a BitmapDrawable, a nine-patch included, gets 0x0. For example, a 300x120 bitmap with
	 * w 100 at density 2 gives width 200 and height dpToPx(40), which is 80.
	 */
	public static FrameLayout.LayoutParams createLayoutParams(Drawable drawable, float w) {
		Drawable theDrawable;
		if (drawable instanceof StateListDrawable) {
			theDrawable = ((StateListDrawable) drawable).getCurrent();
		} else {
			theDrawable = drawable;
		}

		int width = 0;
		int height = 0;
		if (theDrawable instanceof BitmapDrawable) {
			Bitmap theBmp = ((BitmapDrawable) theDrawable).getBitmap();
			width = dpToPx(w);
			height = dpToPx(UiResources.ratio(theBmp.getWidth(), theBmp.getHeight(), w));
		}

		return new FrameLayout.LayoutParams(width, height);
	}
}

/*
 * Holds display metrics and the application context in static fields, and loads drawables from app
 * files, assets or packaged resources, falling back to a gray placeholder. init() must run before
 * any loader, because each loader dereferences the stored context; decodeDrawable also needs it
 * for nine-patch images. Decoding returns a NinePatchDrawable when the bitmap carries a nine-patch
 * chunk and a plain BitmapDrawable otherwise.
 */
package com.lanvelor.common.fromfn.web.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UiResources {
	private static final String TAG = UiResources.class.getSimpleName();

	public static int screenWidth = 0;
	public static int screenHeight = 0;

	public static int densityDpi = 1;
	public static float density = 160.0F;

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: with density 1.5, 15dp gives
	 * 22.5 + 0.5 = 23px.
	 */
	public static int dpToPx(float dpValue) {
		return (int) (0.5F + density * dpValue);
	}

	private static Context appContext = null;

	public static Drawable decodeDrawable(InputStream inputStream) {
		// Receives the nine-patch padding from the decoder, and that padding is passed on to the
		// NinePatchDrawable.
		Rect rect = new Rect();
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, rect,
				null);
		if (bitmap == null) {
			return null;
		}
		byte[] ninePatchChunk = bitmap.getNinePatchChunk();
		if (ninePatchChunk == null) {
			return new BitmapDrawable(bitmap);
		}
		return new NinePatchDrawable(appContext.getResources(), bitmap,
				ninePatchChunk, rect, null);
	}

	/**
	 * A missing asset or a read failure yields null, so loadDrawable can try the next location.
	 */
	public static Drawable loadAssetDrawable(String resourceName) {
		Drawable drawable = null;
		try {
			InputStream inputStream = appContext.getResources().getAssets()
					.open(resourceName);
			try {
				drawable = decodeDrawable(inputStream);
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {

		}
		return drawable;
	}

	public static Drawable loadFileDrawable(String resourcePath) {
		Drawable drawable = null;
		try {
			FileInputStream inputStream = new FileInputStream(resourcePath);
			try {
				drawable = decodeDrawable(inputStream);
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {

		}
		return drawable;
	}

	/**
	 * Returns the first location that decodes, in the order below, and never returns null.
	 */
	public static Drawable loadDrawable(String resourceName) {
		// 在files目录下查找
		Drawable drawable = loadFileDrawable(appContext.getFilesDir().getAbsolutePath() + "/base/res/"	+ resourceName);
		// 在assets目录base/res下面
		if (drawable == null) {
			drawable = loadAssetDrawable("base/res/" + resourceName);
		}

		// 在assets目录fnres/commonwebui下查找
		if (drawable == null) {
			drawable = loadAssetDrawable("fnres/commonwebui/" + resourceName);
		}

		// 在assets目录fnres/realnameui下查找
		if (drawable == null) {
			drawable = loadAssetDrawable("fnres/realnameui/" + resourceName);
		}

		// 在res/目录查找
		if (drawable == null) {
			try {
				String name = resourceName;
				// Resource names carry no extension, so everything from the first dot is cut:
				// "close.9.png" becomes "close".
				if (name.contains(".")) {
					name = name.substring(0, name.indexOf("."));
				}

				// getIdentifier returns 0 for an unknown name and getDrawable(0) then throws; the
				// catch turns that into a miss.
				drawable = appContext.getResources().getDrawable(
						appContext.getResources().getIdentifier(name,
						"drawable", appContext.getPackageName()));
			} catch (Exception e) {

			}
		}
		
		if (drawable == null) {
			drawable = new ColorDrawable(0xffc0c0c0);
		}
		return drawable;
	}

	/**
	 * A null context leaves every earlier value untouched, including the field defaults.
	 */
	public static void init(Context context) {
		if (context != null) {
			appContext = context;
			DisplayMetrics metrics = context.getResources()
			.getDisplayMetrics();
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			densityDpi = metrics.densityDpi;
			density = metrics.density;
		}
	}
}

package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.InputStream;

/**
 * Screen metrics and the SDK's images. {@link #init(Context)} must run before the rest.
 */
public class DisplayUtil {

    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int densityDpi = 160;
    private static float density = 1.0F;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        densityDpi = metrics.densityDpi;
        density = metrics.density;
    }

    public static int dip2px(float dp) {
        return (int) (dp * density + 0.5F);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    /**
     * An image by file name ("assi_btn_close.png"): from files/base/res, then the assets'
     * base/res, then a drawable resource of that name without the extension. A grey placeholder
     * stands in when none is there.
     */
    public static Drawable getDrawable(String fileName) {
        Drawable drawable = null;
        if (appContext != null) {
            File file = new File(appContext.getFilesDir(), "base/res/" + fileName);
            if (file.isFile()) {
                drawable = decode(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
            if (drawable == null) {
                try {
                    InputStream in = appContext.getAssets().open("base/res/" + fileName);
                    drawable = decode(BitmapFactory.decodeStream(in));
                    in.close();
                } catch (Exception e) {
                    // not bundled as an asset
                }
            }
            if (drawable == null) {
                String name = fileName.contains(".") ? fileName.substring(0, fileName.indexOf('.')) : fileName;
                int id = appContext.getResources().getIdentifier(name, "drawable", appContext.getPackageName());
                if (id != 0) {
                    drawable = appContext.getResources().getDrawable(id, null);
                }
            }
        }
        return drawable != null ? drawable : new ColorDrawable(0xffc0c0c0);
    }

    public static Drawable loadDrawable(String fileName) {
        return getDrawable(fileName);
    }

    /** normal, and pressed while the view is pressed. */
    public static Drawable createSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }

    private static Drawable decode(android.graphics.Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(appContext.getResources(), bitmap);
    }
}

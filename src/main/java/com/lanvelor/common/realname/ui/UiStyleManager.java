/*
 * Process-wide singleton that fixes a UI type and serves themed drawables and style values for it.
 * The type comes from the PLAT_UI_TYPE manifest meta-data, or is set explicitly through the
 * two-argument initStyle. initStyle initialises UiResources and then loads StyleConfig. The
 * drawable getters fall back to defaults when the type is 0 or a themed image cannot be loaded.
 */
package com.lanvelor.common.realname.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lanvelor.common.realname.dialog.UiResources;

public class UiStyleManager {

    private StyleConfig config = new StyleConfig();
    /**
     * 0 means no themed resources; it is also the field default before any initStyle call.
     */
    private int uiType;
    private static UiStyleManager instance = new UiStyleManager();
    /**
     * Set by the two-argument initStyle and never reset. After that, the one-argument form no
     * longer reads the manifest.
     */
    boolean initialized = false;

    public static UiStyleManager getInstance() {
        return instance;
    }

    private UiStyleManager() {
    }

    /**
     * When uiType is not 0, the themed image is tried first and the lookup by name is the
     * fallback. The result can still be null if both lookups fail.
     */
    public Drawable getDrawable(String path) {
        Drawable result;
        if (0 == uiType) {
            result = UiResources.loadDrawableByName(path);
        } else {
            result = UiResources.loadDrawable(uiType, path);
            if (result == null) {
                result = UiResources.loadDrawableByName(path);
            }
        }
        return result;
    }

    /**
     * Returns dft when uiType is 0 or the themed image is missing.
     */
    public Drawable getDrawable(String fullpath, Drawable dft) {
        Drawable result;
        if (0 == uiType) {
            result = dft;
        } else {
            result = UiResources.loadDrawable(uiType, fullpath);
            if (result == null) {
                result = dft;
            }

        }
        return result;
    }

    /**
     * Both the store and snap images must load to build the state drawable. If either one is
     * missing, defaultDrawable is returned.
     */
    public Drawable getBlendedDrawable(String store, String snap, Drawable defaultDrawable) {
        Drawable result;
        if (0 == uiType) {
            result = defaultDrawable;
        } else {
            Drawable storeDrawable = UiResources.loadDrawable(uiType, store);
            Drawable snapDrawable = UiResources.loadDrawable(uiType, snap);
            if (storeDrawable == null || snapDrawable == null) {
                result = defaultDrawable;
            } else {
                result = UiResources.createStateDrawable(storeDrawable, snapDrawable);
            }


        }
        return result;
    }

    /**
     * 初始化,并装载默认值
     * @param ctx
     */
    public void initStyle(Context ctx) {
        if (!initialized) {
            try {
                ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                        PackageManager.GET_META_DATA);
                try {
                    uiType = info.metaData.getInt(
                            "PLAT_UI_TYPE", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // 读取失败时沿用当前的 uiType
            }

        }
        UiResources.init(ctx);
        config.loadStyle(ctx, uiType);
    }

    /**
     * Setting initialized before delegating makes ui_type override the manifest value, now and for
     * later one-argument calls.
     */
    public void initStyle(Context ctx, int ui_type) {
        try {
            initialized = true;
            uiType = ui_type;
            initStyle(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 before any style has loaded, because the shared map starts empty.
     */
    public int getValue(String name) {
        return config.getValue(name);
    }

}

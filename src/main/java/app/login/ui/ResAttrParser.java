/*
 * Base class for the types that read attribute strings from one layout XML element into typed
 * fields. parseAttributes walks every attribute of the parser's current element and passes its
 * name, raw string and resource id to the subclass's applyAttribute. Subclasses use isTargetId to
 * mark which element id they handle. The static helpers accept literal values or "@<id>"
 * references and return the caller's default when a value can't be parsed.
 */
package app.login.ui;

import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.DisplayMetrics;

abstract class ResAttrParser {
    /**
     * Screen height in dp, computed once when the class loads, so it does not follow later
     * rotation or resizing.
     */
    protected static final int screenHeightDp = getScreenHeightDp();

    static int parseDimension(String value, int defValue) {
        try {
            // Example: "12.5dip" gives 12, while "12dp" or "12px" match neither branch and return
            // defValue.
            if (value.endsWith("dip")) {
                return (int) Float.parseFloat(value.replace("dip", ""));
            }

            if (value.startsWith("@")) {
                // A reference is resolved to pixels, divided by density and rounded to dp; for
                // example 30px at density 2.0 gives 15.5, truncated to 15.
                return (int) (ResHelper.getDimensionOffset(Integer.parseInt(value.replace("@", "")))
                        / ResHelper.getResources2().getDisplayMetrics().density + 0.5f);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return defValue;
    }

    static String parseString(String value, int defaultStringId) {
        try {
            // A literal is returned unchanged; only an exception, such as a null value or a
            // non-numeric reference, falls back to the default string.
            return value.startsWith("@") ?
                    ResHelper.getString2(Integer.parseInt(value.replace("@", ""))) : value;
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            return ResHelper.getString2(defaultStringId);
        }
    }

    static int parseTextSize(String value, int defValue) {
        try {
            if (value.endsWith("sp")) {
                return (int) Float.parseFloat(value.replace("sp", ""));
            }
            // References go through pxToSp; literals such as "16.5sp" are truncated to 16.
            if (value.startsWith("@")) {
                return DisplayUtils.pxToSp((float)
                        ResHelper.getDimensionOffset(Integer.parseInt(value.replace("@", ""))));
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return defValue;
    }

    void parseAttributes(XmlResourceParser parser) {
        int attrCount = parser.getAttributeCount();

        for (int i = 0; i < attrCount; i++) {
            String attrName = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            // resId is 0 when the attribute is not a resource reference.
            int resId = parser.getAttributeResourceValue(i, 0);

            applyAttribute(attrName, value, resId);
        }
    }

    static int parseColor(String value, int defValue) {
        try {
            if (value.startsWith("@")) {
                int resId = Integer.parseInt(value.replace("@", ""));
                return ResHelper.getResources2().getColor(resId);
            } else {
                // Literals use Color.parseColor, for example "#80000000"; a format it rejects ends
                // in the catch and returns defValue.
                return Color.parseColor(value);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return defValue;
    }

    static String getResourceName(int resId, String def) {
        try {
            return ResHelper.getResources2().getResourceEntryName(resId);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return def;
    }

    static int getScreenHeightDp() {
        DisplayMetrics displayMetrics = ResHelper.getResources2().getDisplayMetrics();
        // Example: 1920 px at density 3.0 gives 640 dp.
        return (int) (displayMetrics.heightPixels / displayMetrics.density);
    }

    abstract boolean isTargetId(int id);

    abstract void applyAttribute(String attrName, String attrValue, int resId);
}

package app.login.ui;

import android.util.TypedValue;

public class DisplayUtils {
    public static int pxToSp(float pxValue) {
        // Converts pixels to sp by dividing by scaledDensity; the 0.5 rounds to nearest.
        final float fontScale = ResHelper.getResources2().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    static int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                ResHelper.getResources2().getDisplayMetrics());
    }
}

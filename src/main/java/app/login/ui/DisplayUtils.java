package app.login.ui;

import android.util.TypedValue;

public class DisplayUtils {
    public static int spToPx(float spValue) {
        // Divides by scaledDensity rather than multiplying, so this returns sp scaled down by the
        // font scale; the 0.5 rounds to nearest.
        final float fontScale = ResHelper.getResources2().getDisplayMetrics().scaledDensity;
        return (int) (spValue / fontScale + 0.5f);
    }

    static int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                ResHelper.getResources2().getDisplayMetrics());
    }
}

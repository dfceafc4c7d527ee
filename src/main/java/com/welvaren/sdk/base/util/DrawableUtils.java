package com.welvaren.sdk.base.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.welvaren.sdk.base.ui.DisplayUtil;

/**
 * Drawable的工具类
 */
public class DrawableUtils {
    /**
     * 构建选择器
     * @param radius 圆角大小
     * @param color 颜色
     * @param pressColor 点击后的颜色
     * @return drawable
     */
    public static Drawable createSelectorDrawable(int radius, int color, int pressColor) {
        Drawable normalDrawable = createRoundRectDrawable(radius, color);
        Drawable selectorDrawable = createRoundRectDrawable(radius, pressColor);
        return DisplayUtil.createSelector(normalDrawable, selectorDrawable);
    }

    /**
     * 圆角矩形
     * @param radius 半径
     * @param color 颜色
     * @return GradientDrawable
     */
    public static GradientDrawable createRoundRectDrawable(int radius, int color) {
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{color, color});
        gd.setCornerRadius(DisplayUtil.dip2px(radius));
        return gd;
    }

    /**
     * 带边线的圆角矩形
     * @param radius 半径
     * @param color 颜色
     * @param strokeWidth 边线宽度
     * @param strokeColor 边线颜色
     * @return GradientDrawable
     */
    public static GradientDrawable createBorderedDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable gd = createRoundRectDrawable(radius, color);
        gd.setStroke(DisplayUtil.dip2px(strokeWidth), strokeColor);
        return gd;
    }
}

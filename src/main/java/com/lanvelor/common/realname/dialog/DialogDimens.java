/*
 * Shared dp sizes for the loading overlay: 380 by 280 in landscape and 340 by 280 in portrait. The
 * fields are mutable statics.
 */
package com.lanvelor.common.realname.dialog;

class DialogDimens extends OverlayHolder {
    public static int LANDSCAPE_WIDTH = 380;
    public static int LANDSCAPE_HEIGHT = 280;
    public static int PORTRAIT_WIDTH = 340;
    public static int PORTRAIT_HEIGHT = 280;
    public static int SIDE_PADDING = 24;

    public static int MARGIN = 20;
    public static int PADDING_TOP = 15;
    public static int PADDING_BOTTOM = 15;
    public static int LINE_COUNT = 3;
    public static int FLAGS = 100663297;

    protected DialogDimens() {
        super(null);
    }
}

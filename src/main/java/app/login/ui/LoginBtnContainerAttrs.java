/*
 * Parses the login button element's attributes into height, margins and the background entry name.
 * The top margin is placed a quarter of the screen height down, plus an offset.
 */
package app.login.ui;

import cn.m4399.login.union.R;

class LoginBtnContainerAttrs extends ResAttrParser {

    // Dimension.
    int height;
    // Margin.
    int marginTop;
    int marginLeft;
    int marginRight;

    // Background.
    String background;

    @Override
    public String toString() {
        return "$CmLoginBtnContainer{" +
                "height=" + height +
                ", marginTop=" + marginTop +
                ", marginLeft=" + marginLeft +
                ", marginRight=" + marginRight +
                ", background='" + background + '\'' +
                '}';
    }

    @Override
    void applyAttribute(String name, String value, int resId) {
        if ("layout_height".equals(name)) {
            height = parseDimension(value, 42);
        } else if ("background".equals(name)) {
            // Keeps the drawable's entry name rather than its id; an id that doesn't resolve
            // yields the selector name.
            background = getResourceName(resId, "ct_account_auth_login_btn_selector");
        } else if ("layout_marginTop".equals(name)) {
            // Example: on an 800dp-tall screen with a parsed margin of 60, marginTop is 200 + 60 +
            // 24 = 284.
            marginTop = (screenHeightDp >> 2) + parseDimension(value, ResHelper.getDimensionOffset(R.dimen.ct_margin_top_app_logo)) + 24;
        } else if ("layout_marginLeft".equals(name)) {
            marginLeft = parseDimension(value, 20);
        } else if ("layout_marginRight".equals(name)) {
            marginRight = parseDimension(value, 20);
        }
        // Runs after every attribute. Until layout_marginTop is seen, or if it computes to 0,
        // marginTop holds screenHeightDp/4 + 84, and a later layout_marginTop overwrites it.
        if (marginTop == 0) {
            marginTop = (screenHeightDp >> 2) + 84;
        }
    }

    @Override
    public boolean isTargetId(int id) {
        return R.id.ct_account_login_btn == id;
    }
}

/*
 * Parses the same login button attributes as LoginBtnContainerAttrs. Here marginTop is taken as
 * parsed, with no screen-height offset and no default when the attribute is absent.
 */
package app.login.ui;

import cn.m4399.login.union.R;

class LoginBtnContainerSimpleAttrs extends ResAttrParser {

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
            // The height defaults to 42 when the value is neither a dip literal nor a resource
            // reference.
            height = parseDimension(value, 42);
        } else if ("background".equals(name)) {
            // Stores the resource entry name; if the id doesn't resolve, the selector name is
            // used.
            background = getResourceName(resId, "ct_account_auth_login_btn_selector");
        } else if ("layout_marginTop".equals(name)) {
            // An unparseable value falls back to the logo top-margin dimension; a missing
            // attribute leaves marginTop at 0.
            marginTop = parseDimension(value, ResHelper.getDimensionOffset(R.dimen.ct_margin_top_app_logo));
        } else if ("layout_marginLeft".equals(name)) {
            marginLeft = parseDimension(value, 20);
        } else if ("layout_marginRight".equals(name)) {
            marginRight = parseDimension(value, 20);
        }
    }

    @Override
    public boolean isTargetId(int id) {
        return R.id.ct_account_login_btn == id;
    }
}

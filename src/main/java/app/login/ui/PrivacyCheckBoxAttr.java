/*
 * Collects the privacy checkbox's size and its checked and unchecked image names from the layout
 * attributes, for the login page settings.
 */
package app.login.ui;

import cn.m4399.login.union.R;

/**
 * Reads the attributes of the privacy checkbox in the login layout.
 */
final class PrivacyCheckBoxAttr extends ResAttrParser {
    int width;
    int height;
    String imgUnchecked;
    String imgChecked;

    @Override
    boolean isTargetId(int id) {
        return R.id.ct_auth_privacy_checkbox == id;
    }

    @Override
    public String toString() {
        return ("PrivacyCheckBox{" +
                "width=" + width +
                ", height=" + height +
                ", imgUnchecked='" + imgUnchecked + "'" +
                ", imgChecked='" + imgChecked + "'" +
                "}");
    }

    @Override
    void applyAttribute(String key, String str, int resId) {
        if ("layout_width".equals(key)) {
            // 14 is passed to parseDimension for both width and height.
            width = parseDimension(str, 14);
        } else if ("layout_height".equals(key)) {
            height = parseDimension(str, 14);
        } else if ("button".equals(key)) {
            // A new parser reads the selector drawable at resId and yields the unchecked and
            // checked image names, given the two fixed names as arguments.
            CheckBoxImgParser parser = new CheckBoxImgParser();
            parser.parseSelector(resId, "ct_account_auth_privacy_uncheck", "ct_account_auth_privacy_checked");
            imgUnchecked = parser.uncheckedImg;
            imgChecked = parser.checkedImg;
        }
    }
}

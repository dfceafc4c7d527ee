package app.login.ui;

import cn.m4399.login.union.R;

/**
 * Reads the attributes of the privacy container in the login layout.
 */
class PrivacyContainerAttr extends ResAttrParser {
    int marginBottom;

    @Override
    boolean isTargetId(int id) {
        return R.id.ct_auth_privacy_container == id;
    }

    @Override
    void applyAttribute(String key, String str, int resId) {
        // Falls back to 46 when the margin cannot be parsed.
        if ("layout_marginBottom".equals(key)) {
            marginBottom = parseDimension(str, 46);
        }
    }
}

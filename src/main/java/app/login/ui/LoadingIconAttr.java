package app.login.ui;

import cn.m4399.login.union.R;

/**
 * Reads the loading icon of the login button in the login layout.
 */
class LoadingIconAttr extends ResAttrParser {
    int iconRes;

    @Override
    boolean isTargetId(int id) {
        return id == R.id.ct_account_login_loading;
    }

    @Override
    void applyAttribute(String key, String str, int resId) {
        // A missing or unresolved src falls back to the bundled loading icon.
        if ("src".equals(key))
            iconRes = resId;
        if (iconRes == 0)
            iconRes = R.drawable.ct_account_login_loading_icon;
    }
}

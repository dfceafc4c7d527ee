/*
 * Collects the layout attributes of the one-tap login text element. A parser walks the element's
 * XML attributes and passes each name and value to applyAttribute. That method fills the matching
 * field from the string form, or falls back to a fixed default when the value can't be parsed.
 */
package app.login.ui;

import cn.m4399.login.union.R;

final class CmLoginBtnAttrs extends ResAttrParser {
    // Margin.
    int marginLeft;
    int marginRight;

    // Text.
    String text;
    int textSize;
    int textColor;

    @Override
    public String toString() {
        return "$CmLoginBtn{" +
                ", marginLeft=" + marginLeft +
                ", marginRight=" + marginRight +
                ", text='" + text + '\'' +
                ", textColor=" + textColor +
                '}';
    }

    @Override
    void applyAttribute(String name, String value, int resId) {
        if ("layout_marginLeft".equals(name)) {
            // Only "dip" literals and "@id" references are read; any other unit, such as "10px",
            // leaves the default 10.
            marginLeft = parseDimension(value, 10);
        } else if ("layout_marginRight".equals(name)) {
            marginRight = parseDimension(value, 10);
        } else if ("text".equals(name)) {
            text = parseString(value, R.string.ct_account_label_login_one_tap);
        } else if ("textSize".equals(name)) {
            // sp.
            textSize = parseTextSize(value, 16);
        } else if ("textColor".equals(name)) {
            // Accepts "@id" colour references or literals such as "#RRGGBB"; on a parse failure
            // the text becomes opaque white.
            textColor = parseColor(value, 0xffffffff);
        }
    }

    @Override
    public boolean isTargetId(int id) {
        // The login text view id marks which layout element these attributes belong to.
        return R.id.ct_account_login_text == id;
    }
}

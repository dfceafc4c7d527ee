/*
 * Gathers the privacy text's size, colors and clause text from the layout and from a
 * PrivacySpannableHolder, for the auth page's privacy line. parseHolder builds the text with a
 * fixed placeholder in place of operator entries and records the last operator and app privacy
 * colors. It also keeps the Privacy entries so the index getters can return their names and URLs.
 */
package app.login.ui;

import cn.m4399.login.union.R;
import cn.m4399.login.union.api.PrivacySpannableHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the attributes of the privacy text in the login layout.
 */
class PrivacyTextAttr extends ResAttrParser {
    String text;
    int textSize, textColor;
    // default use static color when operator color or app privacy is not valid.
    private int opColor = android.R.color.transparent, tagColor;
    private int apColor = android.R.color.transparent;
    /**
     * Never cleared, so each parseHolder call appends to the entries already kept.
     */
    private final List<PrivacySpannableHolder.Privacy> privacyPairs = new ArrayList<>();

    @Override
    boolean isTargetId(int id) {
        return id == R.id.ct_auth_privacy_text;
    }

    /**
     * E.g. an app privacy entry whose color is 0 makes this return tagColor.
     */
    int getApColor() {
        return apColor == android.R.color.transparent || apColor == android.graphics.Color.TRANSPARENT ? tagColor : apColor;
    }

    int getOpColor() {
        return opColor == android.R.color.transparent || opColor == android.graphics.Color.TRANSPARENT ? tagColor : opColor;
    }

    @Override
    public String toString() {
        return ("CmPrivacyAttr{" +
                "text='" + text + "'" +
                ", textSize=" + textSize +
                ", textColor=" + textColor +
                ", opColor=" + opColor +
                ", tagColor=" + tagColor +
                ", apColor=" + apColor +
                ", privacyPairs=" + Arrays.toString(privacyPairs.toArray()) +
                "}");
    }

    @Override
    void applyAttribute(String key, String str, int resId) {
        // The tag attribute is read as a color and serves as the fallback for the operator and app
        // privacy colors.
        if ("textColor".equals(key)) {
            textColor = parseColor(str, 0x66000000);
        } else if ("textSize".equals(key)) {
            textSize = parseTextSize(str, 12);
        } else if ("tag".equals(key)) {
            tagColor = parseColor(str, 0xFF0090FF);
        }
    }

    String getPrivacyUrl(int pos) {
        // E.g. with two pairs kept, getPrivacyUrl(3) gives "", as does any negative position.
        return pos > -1 && pos < privacyPairs.size() ? privacyPairs.get(pos).url() : "";
    }

    String getPrivacyName(int pos) {
        return pos > -1 && pos < privacyPairs.size() ? privacyPairs.get(pos).name() : "";
    }

    public void parseHolder(PrivacySpannableHolder alOpAppPrivacyHolder) {
        PrivacySpannableHolder.Content[] privacyEntities = alOpAppPrivacyHolder.contentHolders();
        String[] args = new String[privacyEntities.length];
        for (int i = 0; i < privacyEntities.length; i++) {
            PrivacySpannableHolder.Content entity = privacyEntities[i];
            final boolean isOpPrivacy = entity instanceof PrivacySpannableHolder.OperatorPrivacy;
            // Operator entries contribute a fixed placeholder instead of their name; when several
            // entries of one kind exist, the last one's color wins.
            args[i] = isOpPrivacy ? "$$\u8fd0\u8425\u5546\u6761\u6b3e$$" : entity.name();
            if (isOpPrivacy) {
                opColor = entity.color();
            } else if (entity instanceof PrivacySpannableHolder.Privacy) {
                apColor = entity.color();
                privacyPairs.add((PrivacySpannableHolder.Privacy) entity);
            }
        }

        // Same rule as PrivacySpanBuilder: fmtValue when present, otherwise the fmtId resource
        // formatted with args.
        text = alOpAppPrivacyHolder.fmtValue() != null ?
                String.format(alOpAppPrivacyHolder.fmtValue(), args) :
                ResHelper.formatString(alOpAppPrivacyHolder.fmtId(), args);
    }
}

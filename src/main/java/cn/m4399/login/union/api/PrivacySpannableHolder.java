/*
 * Holds the pieces of the privacy text: a format, given either as a literal string or as a string
 * resource id, and an ordered array of Content entries. Each entry has a name and a color; Privacy
 * adds a URL, and OperatorPrivacy works its name and URL out from the current MNC operator.
 * validate requires any non-empty array to contain an operator entry. Resource ids become strings
 * and colors through ResHelper.
 */
package cn.m4399.login.union.api;

import cn.m4399.login.union.R;
import cn.m4399.login.union.main.MNC;

import app.login.ui.ResHelper;

public class PrivacySpannableHolder {
    private String fmtValue;
    private int fmtId;
    /**
     * Starts as an empty array, so validate never sees a null array, even when a constructor
     * receives null varargs.
     */
    private Content[] contentHolders = new Content[0];

    public PrivacySpannableHolder(String fmtValue, Content... holders) {
        this.fmtValue = fmtValue;
        if (holders != null) {
            this.contentHolders = holders;
        }
    }

    /**
     * Only fmtId is set here, leaving fmtValue null; the other constructor leaves fmtId at 0.
     */
    public PrivacySpannableHolder(int fmtId, Content... holders) {
        this.fmtId = fmtId;
        if (holders != null) {
            this.contentHolders = holders;
        }
    }

    public Content[] contentHolders() {
        return contentHolders;
    }

    public String fmtValue() {
        return fmtValue;
    }

    public int fmtId() {
        return fmtId;
    }

    /**
     * @return 0 if valid, otherwise the string res of the error.
     */
    public final int validate() {
        // An empty array counts as valid; otherwise one OperatorPrivacy anywhere is enough, so
        // [Privacy, OperatorPrivacy] returns 0 at the second entry.
        if (contentHolders.length == 0)
            return 0;
        for (final Content h : contentHolders) {
            if (h instanceof OperatorPrivacy) {
                return 0;
            }
        }
        return R.string.m4399_login_error_no_operator_privacy;
    }

    public static class Content {
        protected final String name;
        protected final int color;

        public Content(String name, int color) {
            this.name = name;
            this.color = color;
        }

        /**
         * Both resources are resolved once, here, not on each read.
         */
        public Content(int nameId, int colorRes) {
            this.name = _String(nameId);
            this.color = _Color(colorRes);
        }

        public String name() {
            return name;
        }

        public int color() {
            return color;
        }
    }

    public static class Privacy extends Content {
        protected final String url;

        public Privacy(String name, int color, String url) {
            super(name, color);
            this.url = url;
        }

        public Privacy(int nameId, int colorRes, int url) {
            super(nameId, colorRes);
            this.url = _String(url);
        }

        @Override
        public String toString() {
            return "Privacy{" +
                    "name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        public String url() {
            return url;
        }
    }

    public static class OperatorPrivacy extends Privacy {
        public OperatorPrivacy(int colorRes) {
            // The fields get empty strings because name() and url() below compute their values
            // from MNC.current() on each call, following the operator in effect when they are
            // read.
            super("", _Color(colorRes), "");
        }

        @Override
        public String name() {
            return _String(R.string.ct_account_fmt_link_privacy_span,
                    _String(MNC.current().displayName()));
        }

        @Override
        public String url() {
            return _String(MNC.current().privacyProtocol());
        }
    }

    private static int _Color(int res) {
        // A zero resource id yields color 0 without a lookup.
        return res == 0 ? 0 : ResHelper.getColor2(res);
    }

    private static String _String(int res, Object... args) {
        return ResHelper.formatString(res, args);
    }
}

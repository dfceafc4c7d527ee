/*
 * Builds the clickable privacy sentence for the login page. The holder's format is filled with
 * each entry's name; each name's first occurrence then gets a color span and, for Privacy entries,
 * a click span without underline. Subclasses decide how a clicked view maps to its Activity and
 * what a click does.
 */
package app.login.ui;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.PrivacySpannableHolder;

public abstract class PrivacySpanBuilder {

    public SpannableStringBuilder buildPrivacySpannable(LoginUiModel loginUiModel) {
        final PrivacySpannableHolder privacyHolders = loginUiModel.privacySpannableHolder();
        // Spans are placed by searching this formatted string, not the format itself.
        final String formattedText = formatPrivacyText(privacyHolders);
        final SpannableStringBuilder ssb = new SpannableStringBuilder(formattedText);

        try {
            for (PrivacySpannableHolder.Content content : privacyHolders.contentHolders()) {
                final String name = content.name();
                // indexOf finds only the first occurrence, so entries with the same name style the
                // same range; a name missing from the text gives -1, setSpan throws, and the catch
                // below ends styling of all later entries.
                final int start = formattedText.indexOf(name);
                // A color of 0 means that entry gets no color span.
                if (content.color() != 0) {
                    ssb.setSpan(new ForegroundColorSpan(content.color()), start, name.length() + start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                if (content instanceof PrivacySpannableHolder.Privacy) {
                    final PrivacySpannableHolder.Privacy privacy = (PrivacySpannableHolder.Privacy) content;
                    ssb.setSpan(createClickSpan(privacy), start, name.length() + start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssb;
    }

    private String formatPrivacyText(PrivacySpannableHolder opAppPrivacyHolder) {
        final PrivacySpannableHolder.Content[] contentHolders = opAppPrivacyHolder.contentHolders();
        String[] args = new String[contentHolders.length];
        for (int i = 0; i < contentHolders.length; i++)
            args[i] = contentHolders[i].name();

        // A literal fmtValue takes priority over the fmtId resource; e.g. "Read %1$s and %2$s"
        // with names A and B gives "Read A and B".
        return opAppPrivacyHolder.fmtValue() != null ?
                String.format(opAppPrivacyHolder.fmtValue(), args) :
                ResHelper.formatString(opAppPrivacyHolder.fmtId(), args);
    }

    /**
     * Not calling super stops ClickableSpan from applying link color and underline, so the
     * ForegroundColorSpan color shows.
     */
    private abstract static class NoUnderlineSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    private NoUnderlineSpan createClickSpan(final PrivacySpannableHolder.Privacy privacy) {
        return new NoUnderlineSpan(){

            @Override
            public void onClick(View widget) {
                // Clicks are ignored when the view's Activity is not alive, and exceptions from
                // the subclass handler are caught and printed.
                final Activity activity = getActivity(widget);
                if (!ActivityUtils2.isActivityAlive(activity))
                    return;

                try {
                    onPrivacyClick(activity, privacy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public abstract Activity getActivity(View widget);

    protected abstract void onPrivacyClick(Activity activity, PrivacySpannableHolder.Privacy privacy);
}

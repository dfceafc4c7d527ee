package cn.m4399.login.union.main;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.login.ui.PrivacySpanBuilder;

import cn.m4399.login.union.R;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.PrivacySpannableHolder;

/**
 * Asks the user to agree to the privacy clauses when login is tapped with the box unchecked.
 */
public abstract class PrivacyPromptDialog extends Dialog {

    public PrivacyPromptDialog(final Activity activity, LoginUiModel model) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(model.privacyConfirmDialogLayout());

        final TextView privacy = findViewById(R.id.ct_account_dialog_privacy);
        privacy.setText(new PrivacySpanBuilder() {
            @Override
            public Activity getActivity(View widget) {
                return activity;
            }

            @Override
            protected void onPrivacyClick(Activity activity, PrivacySpannableHolder.Privacy p) {
                PrivacyPromptDialog.this.onPrivacyClick(activity, p);
            }
        }.buildPrivacySpannable(model));
        privacy.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.ct_account_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ct_account_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirm();
            }
        });
    }

    public abstract void onConfirm();

    public abstract void onPrivacyClick(Activity activity, PrivacySpannableHolder.Privacy privacy);
}

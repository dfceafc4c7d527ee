// Stand-in for the China Telecom one-tap login SDK: the auth page, built from the app's layout
// and ids in AuthPageConfig. The login button (or the app's click listener through
// UiHandler.continueExecution) answers the login; return and back answer 80200, the other login
// way 80201.
package cn.com.chinatelecom.account.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.inter.UiHandler;

public class AuthActivity extends Activity implements View.OnClickListener {
    private AuthPageConfig page;
    private AuthViewConfig view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CtAuth auth = CtAuth.getInstance();
        page = auth.pageConfig();
        view = auth.viewConfig();
        auth.onAuthPageShown(this);
        setContentView(page.authLayoutId());

        if (view.logoViewId() != 0) {
            ((ImageView) findViewById(view.logoViewId())).setImageResource(view.logoRes());
        }
        if (view.privacyTextViewId() != 0) {
            final TextView privacy = findViewById(view.privacyTextViewId());
            privacy.setText(view.privacyText());
            privacy.setMovementMethod(LinkMovementMethod.getInstance());
        }
        final TextView phone = findViewById(page.authViewId(1));
        if (phone != null) {
            phone.setText(auth.maskedNumber());
        }
        for (int id : new int[]{page.authViewId(AuthPageConfig.NAV_RETURN),
                page.authViewId(AuthPageConfig.LOGIN_BTN), page.authViewId(AuthPageConfig.OTHER_LOGIN_WAY)}) {
            bindClick(id);
        }
        for (int id : view.clickViewIds()) {
            bindClick(id);
        }
    }

    private void bindClick(int id) {
        final View v = id == 0 ? null : findViewById(id);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (view.clickListener() != null && view.clickViewIds().contains(id)) {
            view.clickListener().onClick(v, handler);
        } else if (id == page.authViewId(AuthPageConfig.LOGIN_BTN)) {
            handler.continueExecution();
        } else if (id == page.authViewId(AuthPageConfig.NAV_RETURN)) {
            onBackPressed();
        } else if (id == page.authViewId(AuthPageConfig.OTHER_LOGIN_WAY)) {
            CtAuth.getInstance().cancel(80201, "other login way");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        CtAuth.getInstance().cancel(80200, "user cancelled");
        finish();
    }

    private final UiHandler handler = new UiHandler() {
        @Override
        public View findViewById(int id) {
            return AuthActivity.this.findViewById(id);
        }

        @Override
        public void continueExecution() {
            CtAuth.getInstance().login();
        }
    };
}

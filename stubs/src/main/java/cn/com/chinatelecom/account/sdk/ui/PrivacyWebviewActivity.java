// Stand-in for the China Telecom one-tap login SDK: shows a privacy clause (extras
// "privacyProtocolUrl", "privacyProtocolTitle") in the app's privacy page layout, or in a bare
// WebView when no auth page was opened.
package cn.com.chinatelecom.account.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;

public class PrivacyWebviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra("privacyProtocolUrl");
        final String title = getIntent().getStringExtra("privacyProtocolTitle");
        final AuthPageConfig page = CtAuth.getInstance().pageConfig();
        final WebView webView;
        if (page != null && page.webviewLayoutId() != 0) {
            setContentView(page.webviewLayoutId());
            webView = findViewById(page.webviewViewId(2));
            findViewById(page.webviewViewId(0)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            final TextView titleView = findViewById(CtAuth.getInstance().viewConfig().webviewTitleId());
            if (titleView != null) {
                titleView.setText(title);
            }
        } else {
            webView = new WebView(this);
            setContentView(webView);
            setTitle(title);
        }
        webView.loadUrl(url);
    }
}

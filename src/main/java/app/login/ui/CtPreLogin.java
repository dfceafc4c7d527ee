/*
 * Runs the telecom SDK pre-login step and caches its result. Every request goes through
 * requestPreLogin, which replaces the shared preLoginResult with the parsed response, reports a
 * timing event on success or the raw response on failure, then calls the caller's listener.
 * preLogin stores the app id and key used in those reports, so requests made before it report null
 * ids. checkPreLogin reuses a still-valid result, and resetPreLogin discards the result and
 * fetches a new one.
 */
package app.login.ui;

import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ResultListener;
import cn.m4399.login.union.api.OnResultListener;
import cn.m4399.login.union.api.PreLoginStatus;
import cn.m4399.login.union.main.MNC;
import cn.m4399.login.union.support.AlResult;

class CtPreLogin {
    /**
     * Starts as the default status with code 80104, so isValid is false until a request succeeds.
     */
    private CtPreLoginStatus preLoginResult = new CtPreLoginStatus();
    private final CtSetting timeoutSetting = new CtSetting(5000, 5000, 10000);
    private String appId;
    private String appKey;

    private boolean isPreLoginValid() {
        return preLoginResult.isValid();
    }

    void resetPreLogin() {
        // Reset the pre login status result.
        preLoginResult = new CtPreLoginStatus();

        // Do pre login in resetting.
        requestPreLogin(new ResultListener() {
            @Override
            public void onResult(String result) {
                Logger.info("====== 3.4: reset Ct SDK pre-login status: %s", isPreLoginValid());
                Logger.debug("====== 3.4: reset Ct SDK pre-login status: %s", preLoginResult);
            }
        });
    }

    void preLogin(String appId, String appKey, final OnResultListener listener) {
        this.appId = appId;
        this.appKey = appKey;

        requestPreLogin(new ResultListener() {
            @Override
            public void onResult(String result) {
                Logger.info("====== 1.2 Pre-Login Ct SDK: %s", isPreLoginValid());
                Logger.debug("****** 1.2 Pre-Login Ct SDK: %s", result);
                // The listener gets the new code and error message even on failure; the raw SDK
                // string goes only to the debug log.
                listener.onResult(preLoginResult.code, preLoginResult.getErrorMessage());
            }
        });
    }

    void checkPreLogin(final ResultCallback<CtPreLoginStatus> callback) {
        // A cached status counts only with code 0 and an expiry still in the future; anything else
        // triggers a fresh request.
        if (isPreLoginValid()) {
            Logger.printLong("====== 2.1.0 Ct SDK use current preLogin state");
            callback.onResult(new AlResult<CtPreLoginStatus>(AlResult.OK));
            return;
        }

        requestPreLogin(new ResultListener() {
            @Override
            public void onResult(String result) {
                Logger.info("====== 2.1.1 Ct SDK preLogin: %s", isPreLoginValid());
                Logger.debug("****** 2.1.1 Ct SDK preLogin: %s", result);
                // Unlike the cached path, this result carries the new code, its validity and the
                // error message.
                callback.onResult(new AlResult<CtPreLoginStatus>(preLoginResult.code,
                        isPreLoginValid(), preLoginResult.getErrorMessage()));
            }
        });
    }

    void requestPreLogin(final ResultListener listener) {
        final TrackEvent event = new TrackEvent().setFilter("tianyi", appKey, appId).setAction(
                "pre_login").markStart();
        // Captured when the request starts, so a failure report shows the MNC at request time.
        final String mnc = MNC.value();

        CtAuth.getInstance().requestPreLogin(timeoutSetting, new ResultListener() {
            @Override
            public void onResult(String result) {
                // Replaced before the caller's listener runs, so the listeners in this class read
                // the new status through preLoginResult.
                preLoginResult = CtPreLoginStatus.parse(result);

                if (preLoginResult.isValid()) {
                    event.report();
                } else {
                    // The failure report carries the raw SDK response, the vendor tag, a fixed
                    // version string, the captured MNC and the app id.
                    ReportSender.send(new JsonObjectBuilder().setAction("pre_login").add(
                            "p3rdErr", (Object) result).add("tianyi", "4.5.9", mnc, appId).build());
                }
                listener.onResult(result);
            }
        });
    }

    public PreLoginStatus getPreLoginStatus() {
        if (preLoginResult != null) {
            // The current status is mapped whether or not it is valid, with its code and operator
            // type.
            return new PreLoginStatus(preLoginResult.code, preLoginResult.operatorType, 2, "");
        }
        return new PreLoginStatus(80104L, 3, 3, "");
    }
}

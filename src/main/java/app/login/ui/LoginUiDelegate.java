/*
 * Picks one UiConfigurator at construction, LoginUiConfigurator when useCmUi() is true and
 * CmLoginUi otherwise, and forwards both calls to it unchanged.
 */
package app.login.ui;

import android.app.Activity;

import cn.m4399.login.union.api.LoginUiModel;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;

public class LoginUiDelegate implements UiConfigurator {
    private final UiConfigurator delegate;

    public LoginUiDelegate(LoginUiModel loginUiModel) {
        // The choice is fixed for the delegate's lifetime; later models passed to configure do not
        // change it.
        if (loginUiModel.useCmUi()) {
            delegate = new LoginUiConfigurator();
        } else {
            delegate = new CmLoginUi();
        }
    }

    @Override
    public void configure(Activity activity, LoginUiModel loginUiModel) {
        delegate.configure(activity, loginUiModel);
    }

    @Override
    public GenAuthThemeConfig.Builder buildThemeConfig(Activity activity, LoginUiModel loginUiModel) {
        return delegate.buildThemeConfig(activity, loginUiModel);
    }
}

// Stand-in for the China Telecom one-tap login SDK: the auth page as seen by a click listener.
package cn.com.chinatelecom.account.sdk.inter;

import android.view.View;

public interface UiHandler {
    View findViewById(int id);

    // Goes on with the login the login button started.
    void continueExecution();
}

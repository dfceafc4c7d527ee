package com.welvaren.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.lanvelor.common.realname.RealNameManager;
import com.welvaren.sdk.WelvarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WelvarenTest {

    private int state;
    private Map data;

    @Test
    public void realNameListenerHearsThePlayersStateFromTheRealNameModule() {
        Context context = RuntimeEnvironment.getApplication();
        WelvarenSDK.getInstance().init(context, "40001", "key");
        RealNameManager.getInstance().init(context, 0, "u40001", false, "");

        Welvaren.getInstance().setWelvarenRealNameListener(new WelvarenRealNameLister() {
            @Override
            public void onRealNameCallback(int s, String message, Map d) {
                state = s;
                data = d;
            }
        }, false);

        // a player without a stored check is not verified yet
        assertEquals(-1, state);
        assertNotNull(data.get("login_mode"));
    }
}

package com.welvaren.sdk.base.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.welvaren.net.Welvaren;
import com.welvaren.sdk.ConfigStore;
import com.welvaren.sdk.base.login.LoginConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.support.SupportManagerTest;
import com.welvaren.sdk.support.WebPageManager;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssistantActionHandlerTest {

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Test
    public void commandsOpenMenuPagesAndReachTheGamesListeners() throws Exception {
        Activity activity = SupportManagerTest.loggedIn();
        ConfigStore.putAll(new JSONObject(ApiServer.start().config()));

        // the game opens a menu item's page (FN "4399AssiSupportFunc")
        Welvaren.getInstance().showSupportItem(activity, 2001);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("公告", WebPageManager.getInstance().getCurrentPage().getTitle());
        assertTrue(((String) AssistantActionHandler.dispatch(activity, "getAssiMenuWebUrl", 2003))
                .startsWith(LoginManager.baseUrl + "kefu/ser?"));

        // an item without a page goes to the listener the game set for it
        final List<Integer> heard = new ArrayList<>();
        Handler.Callback listener = msg -> heard.add(msg.what);
        assertEquals(true, AssistantActionHandler.dispatch(activity, "setItemListener", new Object[]{4001, listener}));
        Welvaren.getInstance().showSupportItem(activity, 4001);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(4001), heard);

        assertTrue(Welvaren.getInstance().invokeMethod(activity, "setServerLogOpen", null, "1"));
        assertTrue(LoginConfig.serverLogOpen);
        assertEquals(false, AssistantActionHandler.dispatch(activity, "noSuchAction", null));
    }
}

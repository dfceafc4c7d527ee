package com.welvaren.sdk.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;
import com.welvaren.xutils.PendingRequests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRequesterTest {

    private HttpException failure;
    private String failureMsg;

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Test
    public void anErrorStatusFromTheServerReachesTheCallerWithItsCodeAndPlayerText() throws Exception {
        ApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        WelvarenSDK.getInstance().init(context, "50001", "key");

        new ApiRequester().request(context, "service/no_such_api", HttpRequest.HttpMethod.GET, new RequestParams(),
                new RequestCallback() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        failure = error;
                        failureMsg = msg;
                    }
                });
        for (int i = 0; i < 1500 && failure == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(404, failure.getExceptionCode());
        String text = ErrorMessages.getErrorMessage(context, failureMsg, "请求失败");
        assertTrue(text, text.contains("1011"));
    }
}

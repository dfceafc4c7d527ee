package com.lanvelor.fnsdk.tool.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.welvaren.xutils.PendingRequests;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FNToolAdapterTest {

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Test
    public void rewardedVideoGetsTheAdServiceAnswer() throws Exception {
        FreshCore.resetPlatform();
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        Activity act = FreshCore.init();

        List<String> answers = new ArrayList<>();
        SsjjFNParams params = new SsjjFNParams();
        params.put("adUnitId", "video_1");
        assertTrue(sdk.invoke(act, "showVideoAD", params,
                (code, msg, p) -> answers.add(code + " " + msg + " " + p.get("errorCode"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1 激励视频加载失败 20001"), answers);

        // the failed load is what hasLoadedVideo reports, and it starts a new load
        assertTrue(sdk.invoke(act, "hasLoadedVideo", params, (code, msg, p) -> answers.add(code + " " + msg)));
        assertEquals(2, answers.size());
        assertTrue(answers.get(1), answers.get(1).startsWith("1 视频已加载失败") && answers.get(1).contains("errorCode = 20001"));

        List<String> init = new ArrayList<>();
        assertTrue(sdk.invoke(act, "fnadv_initAD", new SsjjFNParams(), (code, msg, p) -> init.add(code + " " + msg)));
        assertEquals(List.of("1 穿山甲聚合SDK初始化失败，appId为空"), init);
    }
}

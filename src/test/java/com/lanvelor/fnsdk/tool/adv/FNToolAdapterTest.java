package com.lanvelor.fnsdk.tool.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.platform.FNAdapterFake;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FNToolAdapterTest {

    @Test
    public void rewardedVideoGetsTheAdServiceAnswer() throws Exception {
        FNAdapterFake.reset("Fake");
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(act, null);
        shadowOf(Looper.getMainLooper()).idle();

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

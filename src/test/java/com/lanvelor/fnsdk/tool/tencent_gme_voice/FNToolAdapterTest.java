package com.lanvelor.fnsdk.tool.tencent_gme_voice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.welvaren.xutils.PendingRequests;
import com.sun.net.httpserver.HttpServer;
import com.welvaren.stub.ToolRoutes;

import java.net.InetSocketAddress;
import java.time.Duration;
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

    private final List<String> log = new ArrayList<>();

    private void await(String entry) throws Exception {
        for (int i = 0; i < 1200 && !log.contains(entry); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void entersAndLeavesAVoiceRoom() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ToolRoutes.register(server);
        server.start();
        try {
            FNToolConfig.userSigUrl = "http://127.0.0.1:" + server.getAddress().getPort()
                    + "/sdk/api/tencent_voice/get_user_sig";
            FreshCore.resetPlatform();
            SsjjFNSDK sdk = SsjjFNSDK.getInstance();
            Activity act = FreshCore.init();
            sdk.logLoginFinish("u1");

            sdk.invoke(act, "setCallbackGmeRoomState", null, (code, msg, p) -> log.add("state " + p.get("event")));
            SsjjFNParams room = new SsjjFNParams();
            room.put("roomID", "room-8");
            sdk.invoke(act, "gmeEnterRoom", room, (code, msg, p) -> log.add("enter " + code + " " + msg));
            await("state LOCAL_JOIN");
            sdk.invoke(act, "gmeIsRoomEntered", null, (code, msg, p) -> log.add("inRoom " + p.get("isInRoom")));
            assertEquals(List.of("enter 0 调用进房接口成功", "state LOCAL_JOIN", "inRoom true"), log);

            sdk.invoke(act, "gmeExitRoom", null, (code, msg, p) -> log.add("exit " + code));
            await("state LOCAL_LEAVE");
            sdk.invoke(act, "gmeIsRoomEntered", null, (code, msg, p) -> log.add("inRoom " + p.get("isInRoom")));
            assertEquals(List.of("exit 0", "state LOCAL_LEAVE", "inRoom false"), log.subList(3, 6));

            // a second exit is refused by the engine and reported to the caller of gmeExitRoom
            sdk.invoke(act, "gmeExitRoom", null, (code, msg, p) -> log.add("exit " + code + " " + msg));
            await("exit 1 退出房间失败，错误码：1201，错误信息：not in a room");
            assertEquals(List.of("exit 0 调用退房接口成功", "exit 1 退出房间失败，错误码：1201，错误信息：not in a room"), log.subList(6, 8));
        } finally {
            server.stop(0);
        }
    }
}

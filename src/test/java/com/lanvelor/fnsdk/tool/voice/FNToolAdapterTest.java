package com.lanvelor.fnsdk.tool.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.welvaren.xutils.PendingRequests;
import com.sun.net.httpserver.HttpServer;
import com.welvaren.stub.ToolRoutes;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FNToolAdapterTest {

    private HttpServer server;
    private SsjjFNSDK sdk;
    private Activity act;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ToolRoutes.register(server);
        server.start();
        FNToolConfig.uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/voice";
        FNToolConfig.downloadUrl = FNToolConfig.uploadUrl;
        FreshCore.resetPlatform();
        sdk = SsjjFNSDK.getInstance();
        act = FreshCore.init();
    }

    @After
    public void tearDown() throws Exception {
        PendingRequests.settle();
        server.stop(0);
    }

    /** runs the main looper until the background task has answered */
    private String awaitAnswer(int count) throws Exception {
        for (int i = 0; i < 1200 && answers.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.get(count - 1);
    }

    private File file(String name, byte[] data) throws Exception {
        File f = new File(act.getFilesDir(), "voice/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void uploadsAVoiceFileAndDownloadsItByItsCode() throws Exception {
        byte[] voice = "#!AMR\n voice bytes".getBytes("UTF-8");
        SsjjFNParams up = new SsjjFNParams();
        up.put("voicePath", file("up.amr", voice).getAbsolutePath());
        up.put("serverId", "s9");
        up.put("roleId", "r5");
        up.put("tag", "t1");
        final String[] vcode = new String[1];
        assertTrue(sdk.invoke(act, "uploadVoice", up, (code, msg, p) -> {
            vcode[0] = p.get("vcode");
            answers.add(code + " " + p.get("tag"));
        }));
        assertEquals("0 t1", awaitAnswer(1));
        assertTrue(vcode[0], vcode[0].matches("G.*P.*S s9U r5T\\d+".replace(" ", "")));

        File saved = new File(act.getFilesDir(), "voice/down.amr");
        SsjjFNParams down = new SsjjFNParams();
        down.put("vcode", vcode[0]);
        down.put("savePath", saved.getAbsolutePath());
        sdk.invoke(act, "downloadVoice", down, (code, msg, p) -> answers.add(code + " " + p.get("savePath")));
        assertEquals("0 " + saved.getAbsolutePath(), awaitAnswer(2));
        assertArrayEquals(voice, Files.readAllBytes(saved.toPath()));

        // an unknown code answers the server's JSON error and leaves no file
        down.put("vcode", "G1P2S3U4T5");
        sdk.invoke(act, "downloadVoice", down, (code, msg, p) -> answers.add(code + " " + msg));
        assertEquals("1 (404) voice not found", awaitAnswer(3));
        assertTrue(!saved.exists());
    }

    @Test
    public void convertsPcmToMp3() throws Exception {
        byte[] pcm = new byte[8000 * 2];
        for (int i = 0; i < pcm.length / 2; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        File mp3 = new File(act.getFilesDir(), "voice/out/a.mp3");
        SsjjFNParams params = new SsjjFNParams();
        params.put("voicePath", file("a.pcm", pcm).getAbsolutePath());
        params.put("outputPath", mp3.getAbsolutePath());
        params.put("channelCount", "1");
        params.put("sampleRate", "8000");
        sdk.invoke(act, "pcmToMp3", params, (code, msg, p) -> answers.add(code + msg));
        assertEquals("0", awaitAnswer(1));
        byte[] out = Files.readAllBytes(mp3.toPath());
        assertTrue(out.length > 500);
        // an MPEG audio frame header starts the file
        assertTrue((out[0] & 0xff) == 0xff && (out[1] & 0xe0) == 0xe0);

        params.put("voicePath", new File(act.getFilesDir(), "voice/none.pcm").getAbsolutePath());
        sdk.invoke(act, "pcmToMp3Adv", params, (code, msg, p) -> answers.add(code + " " + msg));
        assertTrue(answers.get(1), answers.get(1).startsWith("1 找不到文件"));
    }

    @Test
    public void pcmConversionsWithoutAnOutputPathAnswerAnError() throws Exception {
        SsjjFNParams params = new SsjjFNParams();
        params.put("voicePath", file("b.pcm", new byte[16]).getAbsolutePath());
        sdk.invoke(act, "pcmToMp3", params, (code, msg, p) -> answers.add(code + " " + msg));
        sdk.invoke(act, "pcmToMp3Adv", params, (code, msg, p) -> answers.add(code + " " + msg));
        assertEquals("[1 outputPath 参数为空, 1 outputPath 参数为空]", answers.toString());
    }
}

package com.lanvelor.fnsdk.tool.fnsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.welvaren.xutils.PendingRequests;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FNToolAdapterTest {

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Test
    public void recordsAVoiceFileThenPlaysIt() throws Exception {
        FreshCore.resetPlatform();
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        Activity act = FreshCore.init();
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        List<String> events = new ArrayList<>();
        sdk.invoke(act, "setCallbackRecordVoice", null, (code, msg, p) -> events.add(code + " " + p.get("savePath")));
        String path = new File(act.getFilesDir(), "voice/v1.amr").getAbsolutePath();
        SsjjFNParams rec = new SsjjFNParams();
        rec.put("savePath", path);
        List<Integer> answers = new ArrayList<>();
        assertTrue(sdk.invoke(act, "startRecordVoice", rec, (code, msg, p) -> answers.add(code)));
        assertTrue(sdk.invoke(act, "isRecordingVoice", null, (code, msg, p) -> answers.add(code)));
        assertTrue(sdk.invoke(act, "finishRecordVoice", null, (code, msg, p) -> answers.add(code)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0, 0, 0), answers);
        assertEquals(List.of("10 " + path, "12 " + path), events);
        assertTrue(new File(path).exists());

        // the host's player knows the recorded file as a 800 ms clip
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(800, 0));
        List<String> played = new ArrayList<>();
        sdk.invoke(act, "setCallbackPlayVoice", null, (code, msg, p) -> played.add(code + " " + msg));
        SsjjFNParams play = new SsjjFNParams();
        play.put("voicePath", path);
        assertTrue(sdk.invoke(act, "startPlayVoice", play, (code, msg, p) -> played.add("answer " + code)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("10 onStart", "answer 0", "12 onCompletion"), played);

        SsjjFNParams missing = new SsjjFNParams();
        missing.put("voicePath", new File(act.getFilesDir(), "voice/none.amr").getAbsolutePath());
        sdk.invoke(act, "startPlayVoice", missing, (code, msg, p) -> played.add(code + " " + msg));
        assertTrue(played.get(3), played.get(3).startsWith("1 文件不存在"));
    }

    @Test
    public void cleansTheVoiceFoldersOlderThanTheGivenDays() throws Exception {
        FreshCore.resetPlatform();
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        Activity act = FreshCore.init();
        String[] dir = new String[1];
        sdk.invoke(act, "getVoiceFilesDir", null, (code, msg, p) -> dir[0] = p.get("voiceDir"));
        // 35 days back is in an earlier month: as yyyyMMdd numbers the gap is far above 40
        File kept = new File(dir[0], LocalDate.now().minusDays(35).format(DateTimeFormatter.BASIC_ISO_DATE));
        File old = new File(dir[0], LocalDate.now().minusDays(41).format(DateTimeFormatter.BASIC_ISO_DATE));
        assertTrue(kept.mkdirs() && old.mkdirs());

        SsjjFNParams clean = new SsjjFNParams();
        clean.put("day", "40");
        List<Integer> answers = new ArrayList<>();
        sdk.invoke(act, "cleanVoiceFiles", clean, (code, msg, p) -> answers.add(code));
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(0), answers);
        assertTrue(kept.exists() && !old.exists());
    }
}

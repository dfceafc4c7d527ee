package com.xxx.sy4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.lanvelor.fnsdk.platform.FreshCore;
import com.unity3d.player.UnityPlayer;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String LOCATION_EVENT = "Game.NCallLuaEvent(NativeDefine.EVENT_LOCATION_MANAGER_GET_LOCATION\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Before
    public void clearEngine() {
        UnityPlayer.messages.clear();
    }

    /** what the engine got so far, as "object.method(text)", then forgotten */
    private static List<String> received() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            out.add(m[0] + "." + m[1] + "(" + m[2] + ")");
        }
        UnityPlayer.messages.clear();
        return out;
    }

    /** the game started on the platform adapter, its API stand-in answering or not */
    private static MainActivity start(boolean online) throws Exception {
        if (online) {
            FreshCore.resetPlatform();
        } else {
            FreshCore.resetPlatformOffline();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.setDefaultCallbackGameObj("Game");
        return activity;
    }

    /** checkAppReady, then what the engine got once the game went ahead */
    private List<String> goAhead(MainActivity activity) throws Exception {
        activity.checkAppReady(tmp.getRoot().getPath(), "OnReady");
        FreshCore.await(() -> UnityPlayer.messages.stream().anyMatch(m -> "OnReady".equals(m[1])));
        return received();
    }

    private MainActivity ready() throws Exception {
        MainActivity activity = start(true);
        goAhead(activity);
        return activity;
    }

    private static AlertDialog initFailedDialog() throws Exception {
        FreshCore.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.startsWith("初始化失败（初始化失败，请检查网络）"));
        return dialog;
    }

    @Test
    public void initFailureRetriesUntilTheSdkIsReady() throws Exception {
        MainActivity activity = start(false);
        activity.checkAppReady(tmp.getRoot().getPath(), "OnReady");
        AlertDialog dialog = initFailedDialog();
        assertEquals("[]", received().toString());

        ApiServer.start();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FreshCore.await(() -> !UnityPlayer.messages.isEmpty());
        assertTrue(received().contains("Game.OnReady()"));
    }

    @Test
    public void initFailureExitEndsTheGame() throws Exception {
        MainActivity activity = start(false);
        initFailedDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void checkAppReadyLoadsZeroMainAndStartsItsManagers() throws Exception {
        MainActivity activity = start(true);
        assertEquals("", activity.callByJson("SdkManager.getCurrentCountry", "[]"));
        List<String> got = goAhead(activity);

        assertEquals(22, new File(tmp.getRoot(), "res/zero.jar").length());
        // SdkManager.start ran the SDK's update check, then the engine was told to go ahead
        assertEquals("[Game.NCallCheckUpdateDownload(1), Game.NCallCheckUpdateDownload(0), Game.OnReady()]",
                got.toString());
        assertEquals(Locale.getDefault().getCountry(), activity.callByJson("SdkManager.getCurrentCountry", "[]"));
    }

    @Test
    public void unknownCallGivesAnError() throws Exception {
        MainActivity activity = ready();
        String ret = activity.callByJson("SdkManager.noSuchMethod", "[]");
        assertTrue(ret, ret.startsWith("!!") && ret.contains("noSuchMethod"));
        assertTrue(activity.callByJson("NoSuchManager.getLocation", "[]").startsWith("!!"));
        assertTrue(received().get(0).startsWith("Game.NCallError(callByJson调用异常 classMethodName=SdkManager.noSuchMethod"));
    }

    @Test
    public void showConfirmSendsTheChoiceToTheEngine() throws Exception {
        MainActivity activity = ready();
        activity.showConfirm("提示", "确定要退出吗？", "确定", "取消", "OnQuit");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("[Game.NCallShowConfirm(OnQuit\n0)]", received().toString());
    }

    @Test
    public void getLocationSendsTheDevicesLocationOrTheError() throws Exception {
        MainActivity activity = ready();
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.FUSED_PROVIDER);
        location.setLatitude(30.5);
        location.setLongitude(114.25);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).setProviderEnabled(LocationManager.FUSED_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);

        assertEquals("", activity.callByJson("LocationManager.getLocation", "[]"));
        assertEquals("[" + LOCATION_EVENT + "{\"code\":0,\"location\":\"30.500000,114.250000\"})]", received().toString());

        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(provider, false);
        }
        activity.callByJson("LocationManager.getLocation", "[]");
        assertEquals("[" + LOCATION_EVENT + "{\"code\":1,\"error\":\"1-no location provider enabled\"})]", received().toString());
    }
}

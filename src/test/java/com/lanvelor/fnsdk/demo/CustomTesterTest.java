package com.lanvelor.fnsdk.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.fnsdk.demo.ui.InputLine;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.lanvelor.fnsdk.tool.voice.FNToolConfig;
import com.sun.net.httpserver.HttpServer;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.net.AccountExtInfo;
import com.welvaren.sdk.support.account.ShownDialogs;
import com.welvaren.stub.ApiServer;
import com.welvaren.stub.ToolRoutes;
import com.welvaren.xutils.PendingRequests;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The test groups that CustomTester adds under the demo's buttons, run from the demo's start with
 * the platform adapter FNAdapter4399 on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomTesterTest {

    private FNBaseActivity activity;

    @Before
    public void start() throws Exception {
        FreshCore.resetPlatform();
        activity = Robolectric.buildActivity(FNBaseActivity.class).setup().get();
        ShownDialogs.waitUntil(() -> ((TextView) activity.findViewById(R.id.fn_tv_msg_bottom)).getText()
                .toString().equals("初始化成功"));
    }

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    /** the first view whose text is text (or starts so) in the groups, outside the demo's own views (with ids) */
    private static View find(View v, String text, boolean prefix) {
        if (v.getId() != View.NO_ID && v.getId() != R.id.fn_content_layout) {
            return null;
        }
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString();
            if (prefix ? s.startsWith(text) : s.equals(text)) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View content() {
        return activity.findViewById(R.id.fn_content_layout);
    }

    private void press(String text) {
        find(content(), text, false).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private InputLine line(String label) {
        return (InputLine) find(content(), label, false).getParent();
    }

    /** the platform recorded the role event: it waits in the event store, is being sent, or reached the collector */
    private void awaitEvent(String event) throws Exception {
        SharedPreferences store = activity.getSharedPreferences("event_log_base", 0);
        ShownDialogs.waitUntil(() -> (store.getString("events", "") + store.getString("event_sending", "")
                + ApiServer.start().events()).contains(event));
    }

    @Test
    public void basePanelLogsInSendsRoleLogsPaysTheEnteredProductAndShowsInfo() throws Exception {
        assertNotNull(find(content(), "Demo配置", false));
        assertNull(find(content(), "海外登录功能模块", false));
        assertNull(find(content(), "TapTap平台特殊接口", false));
        // after init the panel logs in by itself (初始化完自动登录): the platform's login screen
        ShownDialogs.waitUntil(() -> ShownDialogs.texts().contains("手机号登录"));

        line("roleId").edt.setText("R9");
        line("serverName").edt.setText("二服");
        press("进入游戏日志");
        awaitEvent("\"n\":\"enter_game\",\"v\":\"998|R9\"");
        press("发送全部日志");
        awaitEvent("\"n\":\"role_level\",\"v\":\"998|1\"");

        ApiServer.Account account = ApiServer.start().registerAccount(FNConfig.fn_gameId, null, false);
        account.realName = "张三";
        account.idCard = "110101199003071233";
        LoginManager.getInstance().setCurrentUser(activity, AccountExtInfo.fromJson(account.toJson(false)));
        line("productName").edt.setText("季卡");
        line("price").edt.setText("30");
        press("充值");
        ShownDialogs.waitUntil(() -> ShownDialogs.texts().contains("支付金额：30元"));

        press("设备信息");
        String trace = ((TextView) find(content(), "返回平台信息", true)).getText().toString();
        assertTrue(trace, trace.contains("\"fnptag\": \"4399\"") && trace.contains("返回设备信息: {"));
    }

    @Test
    public void invokePanelSendsTheKeyValueLines() {
        press("调用invoke");
        assertEquals("invoke取消：api名称为空！", ShadowToast.getTextOfLatestToast());

        line("api名").edt.setText("checkPermissions");
        line("参数 1").edt.setText("permissions:" + Manifest.permission.CAMERA);
        press("添加kv参数对");
        line("参数 2").edt.setText(" permissions ：" + Manifest.permission.RECORD_AUDIO + " ");
        press("调用invoke");
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        line("参数 2").getChildAt(2).performClick();
        press("调用invoke");
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void pushPanelShowsItsDividerWhenItsToolIsThere() {
        assertNotNull(find(content(), "蜂鸟聚合推送插件", false));
    }

    /** the latest toast, once it starts with prefix (the voice tool answers from a background task) */
    private static String awaitToast(String prefix) throws Exception {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast.startsWith(prefix)) {
                return toast;
            }
            Thread.sleep(25);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void voicePanelUploadsTheFileAndDownloadsItByItsCode() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ToolRoutes.register(server);
        server.start();
        try {
            FNToolConfig.uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/voice";
            FNToolConfig.downloadUrl = FNToolConfig.uploadUrl;
            byte[] voice = "#!AMR\n voice bytes".getBytes("UTF-8");
            File up = new File(activity.getFilesDir(), "up.amr");
            Files.write(up.toPath(), voice);
            File saved = new File(activity.getFilesDir(), "down.amr");

            line("roleId").edt.setText("r5");
            line("输入上传语音文件路径").edt.setText(up.getAbsolutePath());
            press("上传录音");
            String toast = awaitToast("【demo】上传");
            // the role id (not the role name) names the voice's uploader
            assertTrue(toast, toast.matches("(?s)【demo】上传成功：\n\\[vcode\\]: G.*S998Ur5T\\d+"));

            line("输入语音文下载保存路径").edt.setText(saved.getAbsolutePath());
            press("下载录音");
            assertTrue(awaitToast("【demo】下载").startsWith("【demo】下载成功："));
            assertArrayEquals(voice, Files.readAllBytes(saved.toPath()));
        } finally {
            server.stop(0);
        }
    }
}

/*
 * Builds the demo's base test panels for login, role and server details, event logs and payment,
 * and turns SDK login-state callbacks into shared GlobalEnv values. After SDK init, onFNInitFinish
 * registers the login-state callback and, unless the bound checkbox is unchecked, starts login. A
 * login or switch success stores uid, name and ext, derives a placeholder role, then checks the
 * login over HTTP in a background task. The raw reply JSON is passed back to the SDK through
 * setOauthData, and hasLogin is marked. The log and pay buttons read whatever GlobalEnv holds when
 * clicked, so they reflect the latest login or input edits.
 */
package com.lanvelor.fnsdk.demo.test;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.demo.FNKey;
import com.lanvelor.fnsdk.demo.FNSDK;
import com.lanvelor.fnsdk.demo.GlobalEnv;
import com.lanvelor.fnsdk.demo.ui.PanelView;
import com.lanvelor.fnsdk.demo.ui.TestGroup;
import com.lanvelor.fnsdk.demo.util.TextUtil;
import com.lanvelor.fnsdk.demo.util.UiUtil;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNCode;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Test_fnsdk_base extends TestGroup {
    /**
     * Static because the static getInputProductInfo reads it. The pay input lines in initPayInfo
     * are bound to it, and their labels are the keys used to read their values back.
     */
    private static GlobalEnv.VarHolder mInputProductInfo = new GlobalEnv.VarHolder();

    public Test_fnsdk_base() {
        setBindClass("fnsdk");
    }

    @Override
    public void onLoadUI(LinearLayout rootLayout) {
        initLogin();
        initRoleInfo();
        initLogTest();
        initPayInfo();
        addDivLine("蜂鸟其他接口");
    }

    @Override
    public void onFNInitFinish(int ret, String msg, FNParam data) {
        // Registered before any login is started, so results from the automatic login below reach
        // the handlers in this class.
        test_setCallbackLoginState();
        //登录
        if (GlobalEnv.get("isAutoLoginAfterInit", true)) {
            test_login();
        } else {
            trace("已取消：初始化完自动登录。可手动点击登录");
        }
    }

    private void initLogin() {
        addPanelStart("Demo配置");
        // Bound to GlobalEnv as isFNTestServer, which getVerifyLoginUrl reads to choose the test
        // endpoint. The listener itself only prints a notice.
        CheckBox cbFNTest = addCheckBox("使用蜂鸟测试服", new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trace("已设置：使用 蜂鸟" + (isChecked ? "测试服" : "正式服") + "，需重启app才生效！");
            }
        }, false);
        GlobalEnv.bind("isFNTestServer", cbFNTest);


        addNextLine();
        CheckBox cbAutoLogin = addCheckBox("初始化完自动登录", new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trace("已设置：初始化完" + (isChecked ? "自动" : "不自动") + "登录，需重启app才生效！");
            }
        }, true);
        GlobalEnv.bind("isAutoLoginAfterInit", cbAutoLogin);


        PanelView panel = addPanelEnd();
        panel.addExtraButton("登录", "test_login");
        // Not bound to GlobalEnv: its state is applied to the activity straight away on every
        // toggle.
        CheckBox cb = newCheckBox("是否横屏", new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UiUtil.setLandscape(getActivity(), isChecked);
            }
        }, true);
        panel.addExtraView(cb);

        // Applies the default state (checked, so landscape) as soon as the panel is built, without
        // waiting for a toggle.
        UiUtil.setLandscape(getActivity(), cb.isChecked());
    }


    /**
     * Buttons refer to this method by its name string, so renaming it breaks the login button. The
     * same holds for the other test_ methods.
     */
    public void test_login() {
        FNSDK.invoke("login");
    }

    public void test_switchUser() {
        FNSDK.invoke("switchUser");
        FNParam param = new FNParam();
        // Logs whether the SDK reports support for logout and for switchUser.
        Log.e("===========", FNSDK.isSupport("logout") + "ret: " + FNSDK.isSupport("switchUser"));

    }

    public void test_logout() {
        FNSDK.invoke("logout");
    }

    public void test_setCallbackLoginState() {
        FNSDK.invoke("setCallbackLoginState", new FNParam(), new FNBack() {
            @Override
            public void onBack(int ret, String msg, FNParam data) {
                // Code -2 means cancel, 1 login success, -1 failure, 3 account switch and 5
                // logout. Any other code is ignored.
                switch (ret) {
                    case -2: {
                        doOnLoginCancel();
                        break;
                    }
                    case 1: {
                        String uid = data.get("uid");
                        String name = data.get("name");
                        String ext = data.get("ext");
                        doOnLoginSucc(data);
                        break;
                    }
                    case -1: {
                        doOnLoginFail(msg);
                        break;
                    }
                    case 3: {
                        String uid = data.get("uid");
                        String name = data.get("name");
                        String ext = data.get("ext");
                        doOnSwitchSucc(data);
                        break;
                    }
                    case 5: {
                        doOnLogoutSucc();
                        break;
                    }
                }
            }
        });
    }

    private void doOnLoginSucc(FNParam data) {
        doOnLoginSucc(data, false);
    }

    private void doOnSwitchSucc(FNParam data) {
        doOnLoginSucc(data, true);
    }

    /**
     * Login and switch differ only in the message shown; both store the user and start
     * verification.
     */
    private void doOnLoginSucc(FNParam data, boolean isSwitch) {
        String uid = data.get("uid");
        String name = data.get("name");
        String ext = data.get("ext");

        trace((isSwitch ? "切换帐号成功！" : "登录成功！") + "\n" + "uid: " + uid + "\n" + "name: " + name + "\n");

        GlobalEnv.put(FNKey.FNKEY_uid, uid);
        GlobalEnv.put(FNKey.FNKEY_userName, name);
        GlobalEnv.put(FNKey.FNKEY_ext, ext);

        // Overwrites the role inputs with a placeholder tied to the user. For example, uid 123
        // with an empty name gives roleId R_123 and roleName 角色123.
        GlobalEnv.put(FNKey.FNKEY_roleId, "R_" + uid);
        GlobalEnv.put(FNKey.FNKEY_roleName, "角色" + (isEmpty(name) ? uid : name));

        // 登陆验证
        test_verifyLogin(uid, name, ext);
    }

    private void doOnLoginFail(String msg) {
        trace("登录失败: " + msg);

    }

    private void doOnLoginCancel() {
        trace("登录取消！");
    }

    private void doOnLogoutSucc() {
        trace("注销成功！\n");

        // Only uid and userName are cleared; ext, the role values and hasLogin are left as they
        // were.
        GlobalEnv.put(FNKey.FNKEY_uid, "");
        GlobalEnv.put(FNKey.FNKEY_userName, "");
    }

    private void test_verifyLogin(final String uid, final String name, final String ext) {
        // The AsyncTask is started from the UI thread.
        getActivity().runOnUiThread(new Thread() {
            @Override
            public void run() {
                verifyLoginAsync(uid, name, ext);
            }
        });
    }

    /**
     * True only when the raw pid is exactly four characters long and starts with cc. For example,
     * "4012" with "40" is true, while "40123" is false.
     */
    private boolean isOverSea(String cc) {
        String pid = FNInfo.getRawFNPid();
        return (pid.length() == 4) && pid.startsWith(cc);
    }

    private String getVerifyLoginUrl() {
        //登录验证
        String api = "https://api-main.example/sdk/api/login.php";
        if (GlobalEnv.get("isFNTestServer", false)) {
            api = "https://api-test.example/sdk/api/login.php";
        }

        // Checked after the test-server choice, so a matching pid prefix overrides that setting.
        // The first matching prefix in this chain wins.
        if (isOverSea("40")) {
            api = "https://api-en.example/sdk/api/login.php";
        } else if (isOverSea("20")) {
            api = "https://api-hk.example/sdk/api/login.php";
        } else if (isOverSea("30")) {
            api = "https://api-kr.example/sdk/api/login.php";
        } else if (isOverSea("50")) {
            api = "https://api-th.example/sdk/api/login.php";
        } else if (isOverSea("60")) {
            api = "https://api-ru.example/sdk/api/login.php";
        }
        // 游戏登录服务器由系统属性 welvaren.api.base 指定时，改用它下面的登录验证接口
        String apiBase = System.getProperty("welvaren.api.base");
        if (apiBase != null && apiBase.length() > 0) {
            api = apiBase + "sdk/api/login.php";
        }
        return api;
    }

    private void verifyLoginAsync(final String uid, final String name, final String ext) {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... urls) {
                // Runs on the AsyncTask's worker thread, so the URL is worked out when the request
                // is made, not when it is scheduled.
                String api = getVerifyLoginUrl();

                String pramUrl = api + "?";
                // Each value is URL-encoded so that reserved characters in name, uid or ext
                // survive the query string. The trace decodes it again for readability.
                pramUrl += "name=" + URLEncoder.encode(name);
                pramUrl += "&uid=" + URLEncoder.encode(uid);
                pramUrl += "&ext=" + URLEncoder.encode(ext == null ? "" : ext);
                log("ext = " + ext);
                trace("请求登录验证：\n" + URLDecoder.decode(pramUrl));

                // Stays empty on a non-200 status or on any exception, and that empty text is what
                // doVerfyLoginFinish then receives.
                String body = "";
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    HttpGet httpGet = new HttpGet(pramUrl);
                    HttpResponse httpResponse = httpclient.execute(httpGet);
                    log("status = " + httpResponse.getStatusLine().getStatusCode());
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        body = EntityUtils.toString(httpResponse.getEntity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
                return body;
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the main thread, so the result handling and SDK call below
                // happen there.
                log("" + result);
                doVerfyLoginFinish(result);
            }

        }.execute();
    }

    private void doVerfyLoginFinish(String json) {
        FNParam verifyResult = new FNParam(json);

        // -999 is the fallback when the reply has no code. Only code 1 counts as verified.
        int ret = verifyResult.get("code", -999);
        verifyResult.get("msg");
        if (ret == 1) {
            trace("登录验证成功：" + TextUtil.paramToPrettyString(verifyResult) + "\n");
            // The content field is parsed as a second FNParam, and its uid and name are passed to
            // GlobalEnv through updateIfNotEmpty.
            FNParam content = new FNParam(verifyResult.get("content"));
            GlobalEnv.updateIfNotEmpty(FNKey.FNKEY_uid, content.get("uid"));
            GlobalEnv.updateIfNotEmpty(FNKey.FNKEY_userName, content.get("name"));
        } else {
            trace("登录验证失败：" + TextUtil.paramToPrettyString(verifyResult) + "\n");
        }

        // Called whether verification passed or failed, and with the raw reply text rather than
        // the parsed result.
        test_oauthData(json);
    }

    private void test_oauthData(String json) {
        FNParam param = new FNParam();
        param.put("oauthData", json);
        FNSDK.invoke("setOauthData", param);

        // Set even when verification failed or the reply was empty.
        GlobalEnv.put("hasLogin", "true");
    }

    public void test_checkUpdate() {
        FNSDK.invoke("checkUpdate", new FNParam(), new FNBack() {
            @Override
            public void onBack(int ret, String msg, FNParam data) {
                // Only return code 8 is acted on, by shutting the app down. Other codes are
                // ignored.
                if (ret == 8) {
                    exitApp();
                }
            }
        });

    }

    private void exitApp() {
        // The process is killed only inside release's callback, so the SDK is released first. If
        // that callback never arrives, the app keeps running.
        FNSDK.release(new FNParam(), new FNBack() {
            @Override
            public void onBack(int ret, String msg, FNParam data) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * These inputs are bound to the GlobalEnv keys that the log and pay methods read. A successful
     * login later overwrites roleId and roleName.
     */
    private void initRoleInfo() {
        addPanelStart("设置角色/服");
        addInputLine("roleId")
                .bindGlobalVar(FNKey.FNKEY_roleId)
                .setDefaultText("1");

        addInputLine("roleName")
                .bindGlobalVar(FNKey.FNKEY_roleName)
                .setDefaultText("大侠");

        addInputLine("roleLevel")
                .bindGlobalVar(FNKey.FNKEY_roleLevel)
                .setDefaultText("1");

        addInputLine("serverId")
                .bindGlobalVar(FNKey.FNKEY_serverId)
                .setDefaultText("998");

        addInputLine("serverName")
                .bindGlobalVar(FNKey.FNKEY_serverName)
                .setDefaultText("测试服");


        addPanelEnd().addExtraButton("切换帐号", "test_switchUser")
                .addExtraButton("登出帐号", "test_logout");
    }

    private void initLogTest() {
        addPanelStart("日志单独测试");
        addButton("登录完成日志", "test_logLoginFinish");
        addButton("选服日志", "test_logSelectServer");
        addButton("创角日志", "test_logCreateRole");
        addNextLine();
        addButton("角色等级日志", "test_logRoleLevel");
        addButton("进入游戏日志", "test_logEnterGame");
        addPanelEnd()
                .addExtraButton("发送全部日志", "test_logAll")
                .addExtraButton("检查更新", "test_checkUpdate");
    }

    // ------------------------日志--------------------------- //
    public void test_logLoginFinish() {
        // Each log method reads GlobalEnv at click time, so empty values are sent if no login or
        // input has set them.
        FNParam param = new FNParam();
        param.put("uid", GlobalEnv.get(FNKey.FNKEY_uid));
        param.put("userName", GlobalEnv.get(FNKey.FNKEY_userName));

        FNSDK.invoke("logLoginFinish", param);
    }

    public void test_logSelectServer() {
        FNParam param = new FNParam();
        param.put("userName", GlobalEnv.get(FNKey.FNKEY_userName));
        param.put("roleId", GlobalEnv.get(FNKey.FNKEY_roleId));
        param.put("roleLevel", GlobalEnv.get(FNKey.FNKEY_roleLevel));
        param.put("serverId", GlobalEnv.get(FNKey.FNKEY_serverId));

        FNSDK.invoke("logSelectServer", param);
    }

    public void test_logCreateRole() {
        FNParam param = new FNParam();
        param.put("roleId", GlobalEnv.get(FNKey.FNKEY_roleId));
        param.put("roleName", GlobalEnv.get(FNKey.FNKEY_roleName));
        param.put("serverId", GlobalEnv.get(FNKey.FNKEY_serverId));
        param.put("serverName", GlobalEnv.get(FNKey.FNKEY_serverName));

        FNSDK.invoke("logCreateRole", param);
    }

    public void test_logRoleLevel() {
        FNParam param = new FNParam();
        param.put("roleLevel", GlobalEnv.get(FNKey.FNKEY_roleLevel));
        param.put("serverId", GlobalEnv.get(FNKey.FNKEY_serverId));

        FNSDK.invoke("logRoleLevel", param);
    }

    public void test_logEnterGame() {
        FNParam param = new FNParam();
        param.put("uid", GlobalEnv.get(FNKey.FNKEY_uid));
        param.put("roleId", GlobalEnv.get(FNKey.FNKEY_roleId));
        param.put("roleName", GlobalEnv.get(FNKey.FNKEY_roleName));
        param.put("roleLevel", GlobalEnv.get(FNKey.FNKEY_roleLevel));
        param.put("serverId", GlobalEnv.get(FNKey.FNKEY_serverId));
        param.put("serverName", GlobalEnv.get(FNKey.FNKEY_serverName));

        FNSDK.invoke("logEnterGame", param);
    }

    private void test_logAll() {
        // Sends the logs in a fixed order: login, server select, role creation, enter game, then
        // role level.
        test_logLoginFinish();
        test_logSelectServer();
        test_logCreateRole();
        test_logEnterGame();
        test_logRoleLevel();
    }

    // -----------------------------------------支付--------------------------------------

    private void initPayInfo() {
        addPanelStart("设置充值商品信息");
        // Each line is bound to mInputProductInfo under its label, which getInputProductInfo uses
        // as the key.
        addInputLine("price").setDefaultText("1").bindVar(mInputProductInfo);
        addInputLine("productId").setDefaultText("1").bindVar(mInputProductInfo);
        addInputLine("productName").setDefaultText("月卡").bindVar(mInputProductInfo);
        addInputLine("productDesc").setDefaultText("这是一张月卡").bindVar(mInputProductInfo);
        addInputLine("productCount").setDefaultText("1").bindVar(mInputProductInfo);
        addInputLine("rate").setDefaultText("10").bindVar(mInputProductInfo);
        addInputLine("coinName").setDefaultText("元宝").bindVar(mInputProductInfo);
        addInputLine("callbackInfo").setDefaultText("aaa_test_cb").bindVar(mInputProductInfo);

        addPanelEnd()
                .addExtraButton("充值", "test_pay")
                .addExtraButton("设备信息", "test_deviceInfo");
    }

    /**
     * Merges the product inputs with the uid, server and role values from GlobalEnv. serverName is
     * not included.
     */
    public static FNParam getInputProductInfo() {
        String price = mInputProductInfo.get("price");
        String productId = mInputProductInfo.get("productId");
        String productName = mInputProductInfo.get("productName");
        String productDesc = mInputProductInfo.get("productDesc");
        String productCount = mInputProductInfo.get("productCount");
        String rate = mInputProductInfo.get("rate");
        String coinName = mInputProductInfo.get("coinName");
        String callbackInfo = mInputProductInfo.get("callbackInfo");

        String uid = GlobalEnv.get(FNKey.FNKEY_uid);
        String serverId = GlobalEnv.get(FNKey.FNKEY_serverId);
        String roleId = GlobalEnv.get(FNKey.FNKEY_roleId);
        String roleName = GlobalEnv.get(FNKey.FNKEY_roleName);
        String roleLevel = GlobalEnv.get(FNKey.FNKEY_roleLevel);

        FNParam param = new FNParam();
        param.put("price", price);
        param.put("productId", productId);
        param.put("productName", productName);
        param.put("productDesc", productDesc);
        param.put("productCount", productCount);
        param.put("rate", rate);
        param.put("coinName", coinName);
        param.put("callbackInfo", callbackInfo);
        param.put("uid", uid);
        param.put("serverId", serverId);
        param.put("roleId", roleId);
        param.put("roleName", roleName);
        param.put("roleLevel", roleLevel);

        return param;
    }

    public void test_pay() {
        FNParam param = getInputProductInfo();
        FNSDK.invoke("pay", param, new FNBack() {
            @Override
            public void onBack(int retcode, String msg, FNParam data) {
                FNCode.isSucc(retcode);
            }
        });
    }

    public void test_deviceInfo() {
        // The invoke result is cast to String, and each result is pretty-printed as JSON before it
        // is traced.
        String platInfo = (String) FNSDK.invoke("getPlatformInfo");
        trace("返回平台信息: " + TextUtil.prettyJsonString(platInfo));


        String deviceInfo = (String) FNSDK.invoke("getDeviceInfo");
        trace("返回设备信息: " + TextUtil.prettyJsonString(deviceInfo));
    }
}

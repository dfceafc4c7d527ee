/*
 * Test screen for a voice upload and download plugin. onLoadUI adds two buttons and three text
 * inputs whose values go into TestAdapter_Global.mAdapterGlobalHolder. The two test methods read
 * those values when a button is pressed and call the plugin through SsjjFNSDK.invoke. The upload
 * callback stores the returned vcode in a static field, and the download uses it, so an upload
 * normally has to finish before a download. Both callbacks report their result through showMsg.
 */
package com.lanvelor.fnsdk.demo.test;

import android.widget.LinearLayout;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.util.common.toast.ToastUtils;
import com.lanvelor.fnsdk.demo.FNKey;
import com.lanvelor.fnsdk.demo.GlobalEnv;
import com.lanvelor.fnsdk.demo.ui.TestGroup;

/**
 * 语音上传下载插件接口
 */
public class TestTool_Voice extends TestGroup
{
    /**
     * Keys into TestAdapter_Global.mAdapterGlobalHolder. The input lines write under these keys
     * and the test methods read from them.
     */
    private static final String KEY_PLUGIN_VOICE_UPLOAD_PATH = "plugin_voice_upload_path";
    private static final String KEY_PLUGIN_VOICE_DOWNLOAD_PATH = "plugin_voice_download_path";
    private static final String KEY_PLUGIN_VOICE_LANGUAGE = "plugin_voice_language";
    /**
     * Static, so it is shared by every instance and lasts as long as the class. It stays an empty
     * string until an invoke callback stores a vcode.
     */
    private static String mVoiceCode = "";

    public TestTool_Voice()
    {
        setBindClass("com.lanvelor.fnsdk.tool.voice.FNToolAdapter");
    }

    @Override
    public void onLoadUI(LinearLayout rootLayout)
    {
        addDivLine("语音上传下载插件");
        // The second argument matches the name of a private test method below, so the two must be
        // renamed together.
        addButton("上传录音", "test_uploadVoice");
        addButton("下载录音", "test_downloadVoice");

        // Each input is bound to a holder key and starts with its default text, here "/sdcard/".
        addInputLine("输入上传语音文件路径")
                .bindVar(TestAdapter_Global.mAdapterGlobalHolder, KEY_PLUGIN_VOICE_UPLOAD_PATH)
                .setDefaultText("/sdcard/");
        addInputLine("输入语音文下载保存路径")
                .bindVar(TestAdapter_Global.mAdapterGlobalHolder, KEY_PLUGIN_VOICE_DOWNLOAD_PATH)
                .setDefaultText("/sdcard/Music/111.mp3");
        addInputLine("输入语言")
                .bindVar(TestAdapter_Global.mAdapterGlobalHolder, KEY_PLUGIN_VOICE_LANGUAGE)
                .setDefaultText("en");
    }


    /**
     * 上传录音
     */
    private void test_uploadVoice()
    {
        //设置模拟的登录验证数据
        String oauthData = "{\"code\":1,\"msg\":\"登录验证成功\", \"content\":{\"uid\":\"123\",\"name\":\"999\",\"ext\":{\"fntoken\":\"111111111\"}}}";
        // Mock login-verification data is set on the SDK before invoke.
        SsjjFNSDK.getInstance().setOauthData(getActivity(), oauthData);

        SsjjFNParams params = new SsjjFNParams();
        // Values are read from the holder when the button is pressed, so an edit takes effect on
        // the next upload.
        params.add("voicePath",TestAdapter_Global.mAdapterGlobalHolder.get(KEY_PLUGIN_VOICE_UPLOAD_PATH));
        params.add("roleId", GlobalEnv.get(FNKey.FNKEY_roleId));
        params.add("serverId", GlobalEnv.get(FNKey.FNKEY_serverId));
        params.add("lang", TestAdapter_Global.mAdapterGlobalHolder.get(KEY_PLUGIN_VOICE_LANGUAGE));
        SsjjFNSDK.getInstance().invoke(getActivity(), "uploadVoice", params, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                String showStr = "";
                // A code of 0 means success. The returned vcode is kept in mVoiceCode for
                // test_downloadVoice.
                if (code == 0){
                    mVoiceCode = data.get("vcode");
                    LogUtil.i(showStr + "\n");
                    showMsg("上传成功：\n[vcode]: " + mVoiceCode);

                }else {
                    LogUtil.i(showStr + "\n");
                    mVoiceCode = data == null ? "" : data.get("vcode");
                    showMsg("上传失败:" + mVoiceCode + ",msg:" + msg);
                }

            }
        });

    }


    /**
     * 下载录音
     */
    private void test_downloadVoice()
    {

        SsjjFNParams params = new SsjjFNParams();
        params.add("savePath",TestAdapter_Global.mAdapterGlobalHolder.get(KEY_PLUGIN_VOICE_DOWNLOAD_PATH));
        // This is the vcode from the last upload or download callback. It is an empty string if no
        // callback has set it yet.
        params.add("vcode", mVoiceCode);
        params.add("serverId", GlobalEnv.get(FNKey.FNKEY_serverId));
        SsjjFNSDK.getInstance().invoke(getActivity(), "downloadVoice", params, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                String showStr = "";
                if (code == 0){
                    // On success the vcode from the download result replaces the stored one.
                    mVoiceCode = data.get("vcode");
                    String savePath = data.get("savePath");
                    showMsg("下载成功：\n[vcode]: " + mVoiceCode
                            + "\n\n[savePath]: " + savePath);

                }else {
                    showMsg("下载失败：\n" + msg);
                }
                showStr += ("\n[url]: " + (data == null ? null : data.get("url")));

                LogUtil.i(showStr + "\n");
            }
        });
    }

    /**
     * Writes the text to the log and shows it in a toast with a "【demo】" prefix.
     */
    private void showMsg(String content){
        LogUtil.i(content);
        ToastUtils.toastMsg(getContext(),"【demo】" + content);
    }
}

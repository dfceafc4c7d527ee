/*
 * Starts a Unity game activity and then loads its main logic from a jar at run time. Two
 * independent steps must both finish first. initSdk, started from onCreate, sets isSDKInited on
 * success, and checkAppReady supplies the data path and the Unity callback name. Each step ends by
 * calling tryCallUnityGoAhead, which acts only when all three values are set, so whichever step
 * arrives second starts the load. The load copies zero.jar from the assets when it is absent,
 * loads com.zero.main.ZeroMain through a DexClassLoader, starts it and notifies Unity. After that,
 * lifecycle, input and result callbacks go to FNSDK and, once loaded, to zeroMain.
 */
package com.xxx.sy4399;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNCode;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnsdk.unity.sdk.FNSDKUnity;
import com.sy7.ActivityUtils;
import com.sy7.Config;
import com.sy7.IZeroMain;
import com.sy7.UnityUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * zeroMain stays null until tryCallUnityGoAhead finishes loading. Each forwarding method below
 * checks it, so events that arrive earlier reach only the SDK and the Unity base class.
 */
public class MainActivity extends UnityPlayerActivity {

    /**
     *	逻辑入口实例
     */
    private IZeroMain zeroMain = null;

    /**
     *	检测完成后，需反馈的目标
     */
    private String unityCallbackAfterUpdate = null;

    /**
     *	下载或更新文件存储路径
     */
    private String persistentDataPath = null;

    /**
     *	是否初始化完成
     */
    private boolean isSDKInited = false;

    /**
     *	启动参数
     */
    private Bundle savedInstanceState = null;

    /**
     *	初始化
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // onCreate already runs on the UI thread, so runOnUiThread executes this Runnable at once.
        // The bundle is kept only to be handed to zeroMain.start once the module is loaded.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                savedInstanceState = bundle;

                // 初始化SDK
                initSdk();
            }
        });
    }

    /**
     *	初始化Sdk
     */
    private void initSdk() {
        FNParam param = new FNParam();
        param.putObj("activity", UnityPlayer.currentActivity);

        // The result may arrive on any thread. tryCallUnityGoAhead posts its check to the UI
        // thread, so this callback need not run there.
        FNSDKUnity.init(param, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam result) {
                if (FNCode.isSucc(code)) {

                    isSDKInited = true;

                    // 检测两个条件是否达成，如果达成，开始真正的启动逻辑
                    tryCallUnityGoAhead();

                } else {
                    // 初始化失败
                    ActivityUtils.showConfirm(Config.title, String.format(Config.initFailStr, msg),
                            Config.retryLable, Config.cancelLable, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry calls initSdk again, which starts a fresh init with a
                                    // new callback. The negative button exits the app.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // 重试
                                        initSdk();

                                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        // 取消直接退出
                                        ActivityUtils.simpleExit();
                                    }

                                }
                            });
                }
            }
        });
    }

    /**
     *	检测客户端是否已经放置了对应的资源，如果已经放置了，则直接进入逻辑
     */
    public void checkAppReady(final String persistentDataPath, final String unityCallbackAfterUpdate) {

        // 需要确保的操作，始终放置在主线程
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both values are set on the UI thread, where tryCallUnityGoAhead reads them. Once
                // the SDK is initialised, each call to checkAppReady runs the whole load again.
                MainActivity.this.persistentDataPath = persistentDataPath;
                MainActivity.this.unityCallbackAfterUpdate = unityCallbackAfterUpdate;

                // 检测两个条件是否达成，如果达成，开始真正的启动逻辑
                tryCallUnityGoAhead();
            }
        });
    }

    /**
     *	如果初始化和下载检测已完成，进行主逻辑的准备工作
     */
    private void tryCallUnityGoAhead() {

        // 将操作放进主线程
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            // Does nothing while the path or the callback is null or the SDK is not initialised.
            // The later of the two steps reaches the load with all three values set.
            @Override
            public void run() {

                // 如果初始化和下载检测已完成，执行主逻辑
                if (persistentDataPath != null
                        && unityCallbackAfterUpdate != null
                        && isSDKInited) {

                    // debugSteps records the last step reached, so the error dialog shows where
                    // loading stopped. For example, "#9" means loadClass succeeded but creating
                    // the instance or casting it to IZeroMain failed.
                    String debugSteps = "#1";
                    try {
                        /*	加载逻辑模块	*/
                        {
                            // A jar already present at res/zero.jar under the data path is used as
                            // is. The copy in the assets is used only when that file is missing.
                            File zeroJar = new File(persistentDataPath, "res/zero.jar");
                            debugSteps = "#2";

                            if (!zeroJar.exists()) {
                                // 没有故从apk里面取，并放置到指定路径
                                debugSteps = "#3";
                                // getParentFile is not null here, because the path always includes
                                // the res directory.
                                zeroJar.getParentFile().mkdirs();
                                debugSteps = "#4";
                                byte[] data = ActivityUtils.getAssetsFile("zero.jar");
                                debugSteps = "#5";
                                // If the copy cannot be written, a dialog whose only button exits
                                // is shown, and the return skips loading.
                                if (!ActivityUtils.writeFile(zeroJar, data)) {
                                    ActivityUtils.showConfirm(Config.warningTitle, Config.writeFailStr,
                                            Config.okLable, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // 退出程序
                                                    ActivityUtils.simpleExit();
                                                }
                                            });
                                    return;
                                }
                            }

                            String zeroJarPath = zeroJar.getAbsolutePath();
                            debugSteps = "#6 " + zeroJarPath.toString();

                            // getDir creates the private "dex" directory if needed. That directory
                            // is passed to the class loader as its output directory.
                            String dexPath = UnityPlayer.currentActivity.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
                            debugSteps = "#7 " + dexPath.toString();

                            try {
                                // zero.dex is the jar's name with a .dex extension, which is where
                                // the loader's output for zero.jar lands in this directory.
                                // Deleting it stops a copy built from an earlier jar from being
                                // reused. Errors here are ignored, and loading continues.
                                File liboat = new File(dexPath, "zero.dex");
                                if (liboat.isFile()) {
                                    liboat.delete();
                                }
                            } catch (Exception e) {

                            }

                            // 加载逻辑模块
                            DexClassLoader dexClassLoader = new DexClassLoader(zeroJarPath, dexPath,
                                    null, UnityPlayer.currentActivity.getClassLoader());

                            // The loader's parent is the app's class loader, so the module
                            // resolves IZeroMain from the app. That is what lets the cast to
                            // IZeroMain succeed.
                            debugSteps = "#8 " + zeroJarPath.toString() + " " + dexPath.toString();

                            // 取出入口类
                            Class<?> zeroMainClass = dexClassLoader.loadClass("com.zero.main.ZeroMain");

                            debugSteps = "#9";

                            // 取出实例
                            zeroMain = (IZeroMain)zeroMainClass.newInstance();

                            debugSteps = "#10";

                            // 调用启动函数
                            zeroMain.start(savedInstanceState);

                            // Unity is called through the callback name from checkAppReady only
                            // after start returned without throwing.
                            debugSteps = "#11";
                        }

                        // 更新完成，通知Unity
                        UnityUtils.call(unityCallbackAfterUpdate, "");

                    } catch(Exception e) {
                        // Any Exception above shows debugSteps and its message, and the dialog
                        // button exits. For example, "#4 ..." means reading zero.jar from the
                        // assets failed.
                        ActivityUtils.showConfirm(Config.warningTitle, String.format(Config.explainFailStr, debugSteps + " " + e.getMessage()),
                                Config.okLable, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 退出程序
                                        ActivityUtils.simpleExit();
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     *	退出程序
     */
    public void exit() {
        ActivityUtils.simpleExit();
    }

    /**
     *	设置默认回调游戏对象名
     */
    public void setDefaultCallbackGameObj(final String gameObj){
        // 将操作放进主线程
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityUtils.setDefaultCallbackGameObj(gameObj);
            }
        });
    }

    /**
     *	显示确认框
     */
    public void showConfirm(final String title, final String msg, final String okLabel, final String cancelLabel, final String callback) {
        // 将操作放进主线程
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This overload takes the callback as a name rather than as a Java listener.
                ActivityUtils.showConfirm(title, msg, okLabel, cancelLabel, callback);
            }
        });
    }

    /**
     *	获取版本号
     */
    public String getVersionCode(){
        return ActivityUtils.getVersionCode();
    }

    /**
     *	获取版本名
     */
    public String getVersionName(){
        return ActivityUtils.getVersionName();
    }

    /**
     * 执行逻辑接口
     * @param methodName 函数名字串
     * @param argsJsonStr 参数JSON表字串（这个字串请自己打包成Json格式）
     */
    public String callByJson(String methodName, String argsJsonStr){
        // Returns an empty string until the module is loaded, so a caller cannot tell that case
        // from an empty reply.
        if(zeroMain != null){
            return zeroMain.callByJson(methodName, argsJsonStr);
        }
        return "";
    }

    /**
     *	新的Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The SDK sees the intent before the module. The same order holds in each lifecycle method
        // below that forwards to both.
        FNSDK.onNewIntent(intent);

        if (zeroMain != null) {
            zeroMain.onNewIntent(intent);
        }
    }

    /**
     *	返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FNSDK.onActivityResult(requestCode, resultCode, data);

        if (zeroMain != null) {
            zeroMain.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     *	保存实例
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Optional SDK hooks are checked with isSupport and then invoked by name, with their
        // arguments under named keys in an FNParam.
        if (FNSDK.isSupport("onSaveInstanceState")) {
            FNParam param = new FNParam();
            param.putObj("bundle", bundle);
            FNSDK.invoke("onSaveInstanceState", param);
        }

        if (zeroMain != null) {
            zeroMain.onSaveInstanceState(bundle);
        }
    }



    /**
     *	开始
     */
    @Override
    protected void onStart() {
        super.onStart();
        FNSDK.onStart();

        if (zeroMain != null) {
            zeroMain.onStart();
        }
    }

    /**
     *	重新开始
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        FNSDK.onRestart();

        if (zeroMain != null) {
            zeroMain.onRestart();
        }
    }

    /**
     *	恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        FNSDK.onResume();

        if (zeroMain != null) {
            zeroMain.onResume();
        }
    }



    /**
     *	暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        FNSDK.onPause();

        if (zeroMain != null) {
            zeroMain.onPause();
        }
    }

    /**
     *	停止
     */
    @Override
    protected void onStop() {
        super.onStop();
        FNSDK.onStop();

        if (zeroMain != null) {
            zeroMain.onStop();
        }
    }

    /**
     *	释放
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FNSDK.onDestroy();

        if (zeroMain != null) {
            zeroMain.onDestroy();
        }
    }

    /**
     * 权限申请
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Permission results go only to the SDK. Neither the base class nor zeroMain receives
        // them.
        if (FNSDK.isSupport("onRequestPermissionsResult")) {

            FNParam param = new FNParam();
            param.putObj("requestCode", requestCode);
            param.putObj("permissions", permissions);
            param.putObj("grantResults", grantResults);
            FNSDK.invoke("onRequestPermissionsResult", param);
        }
    }

    /**
     * 恢复实例（包括游戏进程恢复）
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restored state goes only to the SDK. zeroMain instead received the creation bundle in
        // start.
        if (FNSDK.isSupport("onRestoreInstanceState")) {
            FNParam param = new FNParam();
            param.putObj("bundle", savedInstanceState);
            FNSDK.invoke("onRestoreInstanceState", param);
        }
    }

    /**
     * 配置变更
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (FNSDK.isSupport("onConfigurationChanged")) {
            FNParam param = new FNParam();
            param.putObj("configuration", newConfig);
            FNSDK.invoke("onConfigurationChanged", param);
        }

        if (zeroMain != null) {
            zeroMain.onConfigurationChanged(newConfig);
        }
    }

    /**
     *	按键事件分发
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The base class handles the key first. The module then gets that result and decides the
        // returned value, so it can change whether the event counts as handled. The two
        // motion-event methods below follow the same pattern.
        boolean isDeal = super.dispatchKeyEvent(event);
        if (zeroMain != null) {
            return zeroMain.dispatchKeyEvent(event, isDeal);
        }
        return isDeal;
    }

    /**
     *	分发外部动作事件
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        boolean isDeal = super.dispatchGenericMotionEvent(event);
        if (zeroMain != null) {
            return zeroMain.dispatchGenericMotionEvent(event, isDeal);
        }
        return isDeal;
    }

    /**
     *	监听外部动作事件
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean isDeal = super.onGenericMotionEvent(event);
        if (zeroMain != null) {
            return zeroMain.onGenericMotionEvent(event, isDeal);
        }
        return isDeal;
    }

    /**
     *	附着到窗口
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (FNSDK.isSupport("onAttachedToWindow")) {
            FNSDK.invoke("onAttachedToWindow");
        }
    }

    /**
     *	窗口焦点改变
     */
    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (FNSDK.isSupport("onWindowFocusChanged")) {
            FNParam param = new FNParam();
            param.putObj("hasFocus", hasFocus);
            FNSDK.invoke("onWindowFocusChanged", param);
        }
    }

    /**
     *	返回键
     */
    @Override
    public void onBackPressed() {
        // The base activity handles back first, and the SDK is told afterwards.
        super.onBackPressed();
        if (FNSDK.isSupport("onBackPressed")) {
            FNSDK.invoke("onBackPressed");
        }
    }
}

/*
 * Installs crash capture in attachBaseContext. It sets up CrashCatch with a single callback for
 * Java, native and ANR crashes, writes a trace file and initialises the log manager. On a crash,
 * unless FNToolConfig.encrypt is set, the callback starts an upload of the crash log and
 * busy-waits up to 5000 ms for the upload listener to set uploadDone. It then sends an "fncrash"
 * log that sums up the status, timing and error details. The static reportStatus and errorMsg,
 * together with the instance field uploadDone, are the state shared between the listener and the
 * waiting callback. All three are reset before each upload.
 */
package com.lanvelor.fnsdk.tool.crashcatch2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelor.fnsdk.tool.crashcatch2.core.FNCrashListener;
import com.lanvelor.fnsdk.tool.crashcatch2.core.FNUploadManager;
import com.lanvelor.fnsdk.tool.crashcatch2.core.InvokeYDLogManager;
import com.lanvelor.fnsdk.tool.crashcatch2.third.CrashCatch;
import com.lanvelor.fnsdk.tool.crashcatch2.third.ICrashCallback;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashInfoManager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashLog;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashUtil;
import com.lanvelor.fnsdk.tool.privacy_policy.FNApplication;

import java.io.File;

public class FNCrashCatchApplication extends FNApplication {

    public boolean mainProcess;
    /**
     * Volatile because the upload listener may write it on a different thread from the crash
     * callback that reads it afterwards.
     */
    public static volatile String reportStatus = "report_fail";//report_succ or report_fail
    public static volatile String errorMsg = "timeout";//timeout or fail
    /**
     * Polled by the wait loop in the crash callback; volatile makes each loop pass reread it
     * instead of using a cached value.
     */
    public volatile boolean uploadDone = false;//上报是否已完成

    public static boolean isMainProcess(FNCrashCatchApplication application){
        return application.mainProcess;
    }
    /**
     * Each static setter returns the value it stored, so a call can also be used as an expression.
     */
    public static String setErrorMsg(String msg){
        FNCrashCatchApplication.errorMsg = msg;
        return msg;
    }
    public static String getErrorMsg(){
        return FNCrashCatchApplication.errorMsg;
    }
    public static String setReportStatus(String status){
        FNCrashCatchApplication.reportStatus = status;
        return status;
    }
    public static String getReportStatus(){
        return FNCrashCatchApplication.reportStatus;
    }

    /**
     * uploadDone is per instance, so these static helpers take the application explicitly.
     */
    public static boolean isUploadDone(FNCrashCatchApplication application){
        return application.uploadDone;
    }

    public static boolean setUploadDone(FNCrashCatchApplication application, boolean status){
        application.uploadDone = status;
        return status;
    }


    /**
     * The super call must come first: getFilesDir and getExternalFilesDir, used below, need the
     * base context attached.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // [0]: 上报返回码, [1]: 上报返回信息
        final String[] retInfo = new String[2];
        // retInfo is a final array so the anonymous listener can pass back the failure code and
        // message; slot 0 holds the code as a string and slot 1 the message.
        ICrashCallback crashCallback = new ICrashCallback() {
            @Override
            public void onCrash(final String logPath, boolean emergency) {
                CrashLog.i("shouldShowDialog: " + FNToolConfig.shouldShowDialog + " isMainProcess: " + mainProcess);
                // With encrypt on, nothing is uploaded during the crash and only a log line is
                // written.
                if(FNToolConfig.encrypt){
                    CrashLog.i("report crashLog at next launch");
                }else{
                    final long beginTime = System.currentTimeMillis();
                    // Reset before every upload so results from an earlier crash are not reused.
                    // errorMsg starts as "timeout", so if the listener never fires the summary
                    // reports err_msg:timeout with report_fail.
                    setUploadDone(FNCrashCatchApplication.this, false);
                    setReportStatus("report_fail");
                    setErrorMsg("timeout");
                    retInfo[0] = null;
                    retInfo[1] = null;
                    FNUploadManager.uploadLogFile(CrashUtil.getCurBaseInfo(), logPath, false, new FNCrashListener() {
                        @Override
                        public void onCallback(int code, String msg) {
                            CrashLog.i("上报回调 code: " + code + "msg: " + msg);
                            // Code 0 counts as success: the local log file is deleted and errorMsg
                            // is emptied, so no error fields are added to the summary.
                            if (code == 0) {
                                File zipFile = new File(logPath);
                                if (zipFile.exists()) {
                                    boolean deleteBoo = zipFile.delete();
                                    CrashLog.i(zipFile.getName() + " is delete? " + deleteBoo);
                                }
                                setErrorMsg("");//清除错误信息
                                setReportStatus("report_succ");
                            }else{
                                setErrorMsg("fail");
                                // Any non-zero code is kept as text, e.g. 500 becomes "500", for
                                // the ret_code field.
                                retInfo[0] = code+"";
                                retInfo[1] = msg;
                                setReportStatus("report_fail");
                            }
                            // Set last, after the status fields, so once the wait loop sees true
                            // it reads the final status values.
                            setUploadDone(FNCrashCatchApplication.this, true);//上报完成标记
                        }
                    });
                    // Spins until the listener finishes or 5000 ms pass. If the callback arrives
                    // after 1200 ms, use_time is about 1200; if it never arrives, the loop ends at
                    // about 5000 ms and the timeout defaults stay.
                    while (!uploadDone && (System.currentTimeMillis() - beginTime < 5000)){
                        //等待5秒、直到上报结束
                    }
                    // Failure example:
                    // "rid:R|err_msg:fail|ret_code:500|ret_msg:M|report_start:T|use_time:1200|stacktrace:…".
                    // On success only rid, report_start and use_time appear.
                    StringBuffer msg = new StringBuffer("");
                    msg.append("rid:").append(CrashUtil.getChannelEnvField("rid"));
                    if (!TextUtils.isEmpty(getErrorMsg())){//错误信息不为空，拼接错误信息
                        msg.append("|err_msg:").append(getErrorMsg());
                        if (!TextUtils.isEmpty(retInfo[0])) {
                            msg.append("|ret_code:").append(retInfo[0]);
                        }
                        if (!TextUtils.isEmpty(retInfo[1])) {
                            msg.append("|ret_msg:").append(retInfo[1]);
                        }
                    }
                    msg.append("|report_start:").append(beginTime);
                    msg.append("|use_time:").append(System.currentTimeMillis()-beginTime);
                    // The stored stack trace is attached only when the upload did not succeed,
                    // including the timeout case.
                    if ("report_fail".equals(getReportStatus())) {
                        msg.append("|stacktrace:").append(CrashInfoManager.getInstance().getStackTrace());
                    }
                    FNUploadManager.sendYDLog("fncrash", getReportStatus(), msg.toString());
                }
            }
        };

        // The fast ANR callback only logs; the upload path is handled by crashCallback, which is
        // also the ANR callback.
        ICrashCallback anrFastCallback = new ICrashCallback() {
            @Override
            public void onCrash(final String logPath, boolean emergency) throws Exception {
                CrashLog.i("anrFastCallback is called");
            }
        };

        // Test builds write logs under the external app files dir and other builds under internal
        // storage, both in a "crashcatch" subfolder.
        String logDirPath =  (FNToolConfig.isTest ?this.getExternalFilesDir(null) :this.getFilesDir())
                + File.separator +
                "crashcatch";
        // Rethrow is on for Java, native and ANR, and each keeps at most 10 log files. Whether the
        // crash dialog is shown follows FNToolConfig.shouldShowDialog.
        CrashCatch.init(this, new CrashCatch.InitParameters()
                        .setJavaRethrow(true)
                        .setJavaLogCountMax(10)
                        .setJavaCallback(crashCallback)
                        .setNativeRethrow(true)
                        .setNativeLogCountMax(10)
                        .setNativeDumpAllThreadsWhiteList(new String[]{"^crashcatch\\.sample$", "^Signal Catcher$",
                                "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"})
                        .setNativeDumpAllThreadsCountMax(10)
                        .setNativeCallback(crashCallback)
                        .setAnrRethrow(true)
                        .setAnrLogCountMax(10)
                        .setAnrCallback(crashCallback)
                        .setAnrFastCallback(anrFastCallback)
                        .setPlaceholderCountMax(3)
                        .setPlaceholderSizeKb(512)
                        .setLogFileMaintainDelayMs(1000)
                        .setLogDir(logDirPath)
                        .setCrashDialog(FNToolConfig.shouldShowDialog)
        );

        //写入trace内容文件
        String path = getFilesDir().getAbsolutePath() + "/" + CrashInfoManager.getInstance().crashGameLog;
        // This path always uses internal storage, whatever isTest is set to.
        CrashUtil.saveContentToFile(path, "trace", "", false);

        // setFNInfo runs before init on the same singleton, in that order.
        InvokeYDLogManager.getInstance().setFNInfo(this);
        InvokeYDLogManager.getInstance().init(this);

        Log.i("fnsdk", "CrashCatch SDK init: end");
        }



    @Override
    public void onCreate() {
        super.onCreate();
    }
}

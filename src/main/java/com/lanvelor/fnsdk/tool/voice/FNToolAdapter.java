/*
 * Adapter that gives the SDK six voice functions: upload and download of voice files, cancelling
 * either one by tag, and two PCM-to-MP3 conversions. invoke posts each request to the UI thread.
 * Uploads and downloads first validate their parameters and build a query string signed with an
 * md5 over fixed fields plus FNToolConfig.oauthKey. They then ask the SDK's checkPermissions
 * function for storage access. If access is granted, an AsyncTask is queued on one of two
 * three-thread pools and recorded by tag, so a later call with the same tag, or a cancel call, can
 * stop it. Conversions run on a separate AsyncTask that calls FNVoice. Results pass through
 * TLogListenerWrapper, which logs every non-zero code under a per-function number. Timestamps come
 * from getTime, which prefers server time read by reflection.
 */
package com.lanvelor.fnsdk.tool.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.TLog;
import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.util.Ut;
import com.lanvelor.fnsdk.core.util.common.file.FNFilePathUtils;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.lanvelor.fnsdk.tool.fnsound.utils.FilePathUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Most lifecycle and account overrides further down have empty bodies; the real work is reached
 * through invoke and the private helpers it posts to the UI thread.
 */
public class FNToolAdapter extends SsjjFNAdapter
{
    private Activity mActivity = null;
    /**
     * Maps a caller tag to its running upload. A new upload with an existing tag cancels and
     * replaces the earlier one. The entry is removed when the task finishes or is cancelled
     * through cancelUpload.
     */
    private final Map<String, UploadTask> mUploadTaskMap = new HashMap<String, UploadTask>();
    /**
     * Same tag bookkeeping for downloads, managed by downloadVoice, cancelDownload and the
     * download task's onPostExecute.
     */
    private final Map<String, DownloadTask> mDownloadTaskMap = new HashMap<String, DownloadTask>();
    
    /**
     * Starts as "0" and is replaced by the uid passed to logLoginFinish.
     */
    private String mUid = "0";

    private static String version = "1.0";
    
    /**
     * Encoded default base address for uploads, decoded by SsjjFNUtility.dd. Each UploadTask
     * constructor overwrites this static with FNToolConfig.uploadUrl when that value is non-empty,
     * so the override persists for later tasks.
     */
    private static String URL_UP = SsjjFNUtility.dd("aHR0cDovL3ZvaWNlLWNkbnJlcy5tZTQzOTkuY29t");
    /**
     * Encoded default base address for downloads. downloadVoice replaces it with
     * FNToolConfig.downloadUrl when that value is non-empty.
     */
    private static String URL_DOWN = SsjjFNUtility.dd("aHR0cDovL3ZvaWNlLWNkbnJlcy5tZTQzOTkuY29t");
    /**
     * Sent as the "iden" parameter and used as the first piece of both the upload and download
     * auth_code strings.
     */
    private static String IDEN = "1";

    /**
     * Function names that invoke compares with equalsIgnoreCase, so callers may use any letter
     * case.
     */
    private static String FUNC_uploadVoice = "uploadVoice";
    private static String FUNC_downloadVoice = "downloadVoice";
    private static String FUNC_uploadVoiceCancel = "uploadVoiceCancel";
    private static String FUNC_downloadVoiceCancel = "downloadVoiceCancel";
    private static String FUNC_pcmToMp3 = "pcmToMp3";
    private static String FUNC_pcmToMp3Adv = "pcmToMp3Adv";
    
    /**
     * Fixed pools of three threads each, so up to three uploads and three downloads transfer at
     * the same time. initPlugin replaces both pools with new ones.
     */
    private ExecutorService mExecutorUp = Executors.newFixedThreadPool(3);
    private ExecutorService mExecutorDown = Executors.newFixedThreadPool(3);

    
    @Override
    public boolean isSurportFunc(String funcName)
    {
        // Answers the SDK's support query by checking funcName against the six function-name
        // constants through isIn.
        return isIn(funcName, FUNC_uploadVoice, FUNC_downloadVoice, FUNC_uploadVoiceCancel, FUNC_downloadVoiceCancel, FUNC_pcmToMp3, FUNC_pcmToMp3Adv);
    }
    
    @Override
    public void init(final Activity activity, SsjjFNInitListener listener)
    {
        LogUtil.i("tool: init -> " + FNToolConfig.fn_pluginTag);
        
        mActivity = activity;
        // initPlugin runs in a posted runnable, so the maps and pools are reset after init has
        // returned. Any exception it throws is printed, and init still reports nothing to the
        // listener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;

                final long start = System.currentTimeMillis();
                try {
                    initPlugin(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.i("initPlugin -> " + (System.currentTimeMillis() - start) + "ms");
            }
        });
    }
    
    /**
     * With an API level above 10, executeOnExecutor runs the task on the given pool and not on
     * AsyncTask's default executor. If that call throws, the task falls back to execute. On API 10
     * and below, execute is used directly.
     */
    public <Params, Progress, Result> void execAsyncTask(ExecutorService executor, 
            AsyncTask<Params, Progress, Result> task, Params... params) {
        // 解决并行执行任务问题、支持指定executor参数
        if (Build.VERSION.SDK_INT > 10) {
            try {
                task.executeOnExecutor(executor, params);
            } catch (Throwable t) {
                task.execute(params);
            }
        } else {
            task.execute(params);
        }
    }

    /**
     * Clears both tag maps and creates new upload and download pools. It is called from init's
     * UI-thread runnable.
     */
    private void initPlugin(final Activity activity)
    {
        mUploadTaskMap.clear();
        mDownloadTaskMap.clear();
        mExecutorUp = Executors.newFixedThreadPool(3);
        mExecutorDown = Executors.newFixedThreadPool(3);
    }
    
    @Override
    public void exit(SsjjFNExitListener listener)
    {
        LogUtil.i("tool: exit");
    }

    @Override
    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener)
    {
    }
    
    /**
     * Returns true for the six known function names and false for anything else. The work itself
     * is posted to the UI thread, so invoke returns before that work begins. The numbers 301 to
     * 304 select the TLog code used when that function reports a failure.
     */
    @Override
    public boolean invoke(final Activity activity, final String funcName, final SsjjFNParams params, final SsjjFNListener listener)
    {
        LogUtil.i(params + "");
        
        if(FUNC_uploadVoice.equalsIgnoreCase(funcName)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadVoice(activity, params, new TLogListenerWrapper(301, listener));
                }
            });
            return true;
        } else if(FUNC_downloadVoice.equalsIgnoreCase(funcName)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadVoice(activity, params, new TLogListenerWrapper(302, listener));
                }
            });
            return true;
        } else if(FUNC_uploadVoiceCancel.equalsIgnoreCase(funcName)) {
            // The tag is read on the calling thread so the posted runnable captures a final value.
            final String tag = params.get("tag");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cancelUpload(tag);
                }
            });
            // Reports code 0 with the caller's own params right away, without waiting for the
            // posted cancel to run. This listener is not wrapped, so nothing is logged to TLog.
            if(listener != null) listener.onCallback(0, "", params);
            return true;
        } else if(FUNC_downloadVoiceCancel.equalsIgnoreCase(funcName)) {
            final String tag = params.get("tag");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cancelDownload(tag);
                }
            });
            if(listener != null) listener.onCallback(0, "", params);
            return true;
        } else if(FUNC_pcmToMp3.equalsIgnoreCase(funcName)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pcmToMp3(activity, params, new TLogListenerWrapper(303, listener));
                }
            });
            return true;
        } else if(FUNC_pcmToMp3Adv.equalsIgnoreCase(funcName)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pcmToMp3Adv(activity, params, new TLogListenerWrapper(304, listener));
                }
            });
            return true;
        }
        
        return false;
    }
    
    /**
     * Upload flow: read and validate the parameters, pick or generate a tag, normalise the path,
     * check permission, then register and queue an UploadTask. Every failure is reported through
     * the listener with code 1.
     */
    private void uploadVoice(final Activity activity, SsjjFNParams params, final SsjjFNListener listener)
    {
        final ParamUp param = new ParamUp();
        param.roleId = params.get("roleId");
        param.serverId = params.get("serverId");
        param.voicePath = params.get("voicePath");
        // A non-blank "fnpid" wins. Otherwise "platformId" is used, which may still be null. The
        // UploadTask constructor then keeps FNConfig.fn_platformId when the value is blank.
        param.platformId = params.get("fnpid");
        param.saveType = params.get("saveType");
        if(param.platformId == null || param.platformId.trim().length() == 0)
            param.platformId = params.get("platformId");
        // The checks run in this order: voicePath, serverId, roleId, then file existence. The
        // first one that fails reports code 1 with an empty params object, and nothing is queued.
        if(isEmpty(param.voicePath)) {
            listener.onCallback(1, "文件路径 voicePath 参数为空", new SsjjFNParams());
            return;
        } 
        if(isEmpty(param.serverId)) {
            listener.onCallback(1, "serverId 参数为空", new SsjjFNParams());
            return;
        }
        if(isEmpty(param.roleId)) {
            listener.onCallback(1, "roleId 参数为空", new SsjjFNParams());
            return;
        }
        
        // Existence is checked on the path exactly as given, before convertUnifiedRootPath
        // rewrites it.
        File f = new File(param.voicePath);
        if(!f.exists()) {
            listener.onCallback(1 , "voicePath文件：" + param.voicePath + " 不存在", new SsjjFNParams());
            return;
        }
        
        String tag = params.get("tag");
        if(isEmpty(tag)) {
            // Generates a tag when none was passed. nextInt(1000) yields 0 to 999 and %04d pads
            // it, so millis 1234567890123 and a draw of 42 give "tag_1234567890123_0042".
            tag = String.format("tag_%d_%04d",System.currentTimeMillis(), new Random().nextInt(1000));
        }
        final long start = System.currentTimeMillis();
        final String finalTag = tag;
        param.tag = tag;
        
        LogUtil.i("up start: "+finalTag);
        
        // 上传前判断权限 必须让用户进行交互
        param.voicePath = FilePathUtil.convertUnifiedRootPath(activity, param.voicePath);
        // The task is only created when the permission check reports code 0. Any other code
        // becomes code 1 with "user no agree permission".
        checkVoiceFuncAvailable(activity, params, param.voicePath, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams extras) {
                if (code == 0) {
                    // Anonymous subclass that logs the elapsed time and removes its own tag entry
                    // on the UI thread before the base onPostExecute reports to the listener.
                    UploadTask task = new UploadTask(activity, param, listener) {
                        @Override
                        protected void onPostExecute(String result) {
                            long time = System.currentTimeMillis() - start;
                            LogUtil.i("up end: "+param.tag+" ("+time+"ms)");

                            if(!isEmpty(param.tag))
                                mUploadTaskMap.remove(param.tag);

                            super.onPostExecute(result);
                        }
                    };

                    // Cancels and removes any earlier upload registered under this tag, so the map
                    // holds at most one task per tag.
                    cancelUpload(finalTag);

                    if(!isEmpty(finalTag))
                        mUploadTaskMap.put(finalTag, task);

                    execAsyncTask(mExecutorUp, task);
                } else {
                    if (listener != null) {
                        listener.onCallback(1, "user no agree permission", new SsjjFNParams());
                    }
                }
            }
        });
    }
    
    /**
     * Blank or unknown tags are ignored. hasCancel makes onPostExecute skip the callback, and
     * cancel(true) may interrupt the worker thread. The entry is removed even if the task was
     * already cancelled.
     */
    private void cancelUpload(String tag)
    {
        if (!isEmpty(tag)) {
            UploadTask task = mUploadTaskMap.get(tag);
            if (task != null) {
                if (!task.isCancelled()) {
                    task.hasCancel = true;
                    task.cancel(true);
                }

                mUploadTaskMap.remove(tag);
            }
        }
    }

    /**
     * The constructor builds the target url and the signed post parameters. doInBackground uploads
     * the file with retries, and onPostExecute turns the JSON reply into a listener callback.
     */
    private class UploadTask extends AsyncTask<String, String, String>
    {
        public UploadTask(Context context, ParamUp param, SsjjFNListener listener)
        {
            this.context = context;
            this.param = param;
            this.listener = listener;
            
            if(!TextUtils.isEmpty(FNToolConfig.uploadUrl)) {
                FNToolAdapter.URL_UP = FNToolConfig.uploadUrl;
            }
            
            if(FNToolConfig.gameTag != null && FNToolConfig.gameTag.trim().length() > 0) {
                // With gameTag "g1" the url becomes base + "/g1/upload"; with a blank gameTag it
                // is base + "/upload".
                url = FNToolAdapter.URL_UP + "/" + FNToolConfig.gameTag + "/upload";
            } else {
                url = FNToolAdapter.URL_UP + "/upload";
            }
            
            // t combines the whole seconds of getTime, which may be server time, with the local
            // milliseconds remainder. For time 1000123456789 and local ms ending in 321, t is
            // "1000123456321" and time_stamp is "1000123456".
            long time = getTime();
            String t = (time / 1000) * 1000 + System.currentTimeMillis() % 1000 + "";
            String time_stamp = "" + (time / 1000);
            
            postParams = new SsjjFNParameters();
            
            try
            {
                String iden = IDEN;
                String uid = param.roleId;
                String gid = FNConfig.fn_gameId;
                String pid = FNConfig.fn_platformId;
                String sid = param.serverId;
                
                if(param.platformId != null && param.platformId.trim().length() > 0) {
                    pid = param.platformId.trim();
                }
                // A non-blank FNToolConfig.gameId replaces FNConfig.fn_gameId. A non-blank
                // param.platformId has already replaced the configured platform id above.
                if(!isEmpty(FNToolConfig.gameId) && FNToolConfig.gameId.trim().length() > 0) {
                    gid = FNToolConfig.gameId.trim();
                }
                
                String type = param.saveType;
                // A blank or missing saveType is sent as type "0".
                if(type == null || type.trim().length() == 0) type = "0";

        		// Builds the voice code locally. For gid 10, pid 5, server 3 and uid 77 it reads
        		// "G10P5S3U77T1000123456321". downloadVoice later parses the P…S and S…U parts
        		// back out of a code like this.
        		vcode ="G"+ gid + "P" + pid + "S" + param.serverId + "U" + uid + "T" + t;
                
                postParams.add("iden", iden);
                postParams.add("game_id", gid);
                postParams.add("platform_id", pid);
                postParams.add("server_id", sid);
                postParams.add("user_id", uid);
                postParams.add("time", time_stamp);
                postParams.add("type", type);
                postParams.add("vcode", vcode);
                
                // The md5 covers iden, gid, pid, sid, uid, time_stamp and oauthKey, concatenated
                // in that order without separators. The key itself is never added as a parameter.
                String auth_code = iden + gid + pid + sid + uid + time_stamp + FNToolConfig.oauthKey;
                postParams.add("auth_code", SsjjFNUtility.md5(auth_code));
                
                
                postParams.add("fngid", gid);
                postParams.add("fnpid", pid); // fnpid 是平台id
                // fnpid carries the possibly overridden platform id, while fnpidraw carries the
                // log manager's own platform id.
                postParams.add("fnpidraw", SsjjFNLogManager.fnPlatId);
                
                postParams.add("did", SsjjFNLogManager.getInstance().getmDid());
                postParams.add("channel", SsjjFNLogManager.getInstance().getChannel());
                postParams.add("channelSy", SsjjFNLogManager.getInstance().getSyChannel());
                
                postParams.add("pkg", context.getPackageName());
                postParams.add("os", "android");
                postParams.add("ts", System.currentTimeMillis() + "");

                postParams.add("device", Build.MODEL != null ? Build.MODEL : "");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        /**
         * Makes up to three attempts. With retry at 3, the checks see 3, 2 and 1, and a failed
         * attempt sleeps one second only while attempts remain. If all three throw
         * SsjjFNException, the method returns null and errMsg holds the last message.
         */
        private String uploadFile()
        {
            LogUtil.i("file = " + param.voicePath);

            int retry = 3;
            String ret = null;
            while (retry-- > 0)
            {
                try
                {
                    // The signed parameters travel in the query string, and the file itself is
                    // sent under the form field "data".
                    ret = VoiceUtil.upload(url + "?" + SsjjFNUtility.encodeUrl(postParams), "data", param.voicePath);
                    break;
                }
                catch(SsjjFNException e)
                {
                    errMsg = e.getMessage();

                    LogUtil.e("upload err: " + errMsg);

                    if (retry > 0)
                    {
                        LogUtil.e((1000) + "ms 后重试...");
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException ei)
                        { }
                    }
                }
            }

            return ret;
        }

        @Override
        protected String doInBackground(String... urls)
        {
            return uploadFile();
        }
        
        @Override
        protected void onPostExecute(final String result)
        {
            // A task cancelled through cancelUpload reports nothing.
            if (hasCancel) return;
            SsjjFNParams params = new SsjjFNParams();
            params.add("tag", this.param.tag);
            // "{\"err_no\":0,\"msg\":\"\"}"
            if(listener != null) {
                String authStr = "";
                if(result != null && result.trim().length() != 0) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int err = -999;
                        String msg = "no msg";

                        if(json.has("err_no"))
                            err = json.getInt("err_no");
                        if(json.has("msg"))
                            msg = json.getString("msg");
                        if(json.has("vcode"))
                            authStr = json.getString("vcode");
                        
                        if(err == 0) {
                            params.add("vcode", authStr);
                            listener.onCallback(0, msg, params);
                        }
                        else {
                            msg = "(" + err + ") " + msg ;
                            listener.onCallback(1, msg, params);
                        }
                                
                    } catch (final Exception e) {
                        LogUtil.e("ret: "+result); 
                        e.printStackTrace();
                        
                        String msg = "" + (errMsg != null ? errMsg + "\n" : "") + e.getMessage() + "\n" + result;
                        
                        listener.onCallback(1, msg, params);
                    }
                } else {
                    // An empty or null reply, such as after three failed attempts, still returns
                    // the locally built vcode, but with code 1.
                    String msg = "" + (errMsg != null ? errMsg + "\n" : "") + "无结果返回值";

                    params.add("vcode", vcode);
                    
                    listener.onCallback(1, msg, params);
                }
            }
        }
        
        /**
         * The fields below are filled by the constructor and by uploadFile. errMsg stays null
         * until an upload attempt throws.
         */
        String url;
        SsjjFNParameters postParams;
        ParamUp param = null;
        SsjjFNListener listener = null;
        Context context;
        boolean hasCancel = false;
        String vcode;
        
        String errMsg = null;
    }
    
    /**
     * Download flow: read the parameters, let the vcode override platform and server ids, build
     * the signed url, then either return that url or check permission and queue a DownloadTask.
     */
    private void downloadVoice(final Activity activity, SsjjFNParams params, final SsjjFNListener listener)
    {
        final ParamDown param = new ParamDown();
        param.serverId = params.get("serverId");
        param.vcode = params.get("vcode");
        param.savePath = params.get("savePath");
        param.platformId = params.get("fnpid");
        // Same fallback as for uploads: a non-blank "fnpid" first, then "platformId". A value
        // parsed from vcode below replaces both.
        if(param.platformId == null || param.platformId.trim().length() == 0)
            param.platformId = params.get("platformId");
        
        // Parsing works on an upper-case copy, and param.vcode is still sent unchanged. For
        // "G10P5S3U77T123": P is at 3 and the next S at 5, so pid is "5"; S is at 5 and U at 7, so
        // sid is "3". A marker at index 0 or a missing marker leaves the value as it was.
        if(param.vcode != null && param.vcode.trim().length() > 0)
        {
            String v = param.vcode.toUpperCase();
            int pidStart = v.indexOf("P");
            int sidStart = v.indexOf("S");
            
            if(pidStart > 0) {
            	int pidEnd = v.indexOf("S", pidStart);
                if(pidEnd > 0 && pidEnd > pidStart) {
                    String pid = v.substring(pidStart+1, pidEnd);
                    if(pid!=null&&pid.trim().length()>0)
                        param.platformId = pid;
                }
            }
            if(sidStart > 0) {
            	int sidEnd = v.indexOf("U", sidStart);
                if(sidEnd > 0 && sidEnd > sidStart) {
                    String sid = v.substring(sidStart+1, sidEnd);
                    if(sid!=null&&sid.trim().length()>0)
                        param.serverId = sid;
                }
            }
        }
        
        String tag = params.get("tag");
        if(isEmpty(tag)) {
            // Same generated format as for uploads, for example "tag_1234567890123_0042".
            tag = String.format("tag_%d_%04d",System.currentTimeMillis(), new Random().nextInt(1000));
        }
        final long start = System.currentTimeMillis();
        final String finalTag = tag;
        param.tag = tag;
        
        LogUtil.i("down start: "+finalTag);
        
        final String savePath = param.savePath;
        // The override is written to the static field, so it also applies to later downloads.
        if(!TextUtils.isEmpty(FNToolConfig.downloadUrl)) {
            FNToolAdapter.URL_DOWN = FNToolConfig.downloadUrl;
        }
        
        String url = "";
        if(FNToolConfig.gameTag != null && FNToolConfig.gameTag.trim().length() > 0) {
            // Gives base + "/" + gameTag + "/download?" + the signed query, or base + "/download?"
            // + query when gameTag is blank.
            url = FNToolAdapter.URL_DOWN + "/" + FNToolConfig.gameTag + "/download?" + getDownloadUrl(activity, param);
        } else {
            url = FNToolAdapter.URL_DOWN + "/download?" + getDownloadUrl(activity, param);
        }
        
        final String finalUrl = url;

        // When justGetDownloadUrl is "true", no permission check or transfer happens. The url,
        // vcode, tag and savePath come back with code 1, so the wrapper also logs it to TLog.
        if("true".equalsIgnoreCase(params.get("justGetDownloadUrl")))
        {
            SsjjFNParams p = new SsjjFNParams();
            p.add("savePath", savePath);
            p.add("vcode", param.vcode);
            p.add("tag", param.tag);
            p.add("url", finalUrl);
            if(listener != null) listener.onCallback(1, "已配置justGetDownloadUrl为true，只返回下载链接而下载", p);
            return;
        }
        
        // The unified path is used for the permission check and for the reported savePath, while
        // the DownloadTask writes to savePath exactly as given.
        final String unifiedPath = FilePathUtil.convertUnifiedRootPath(activity, savePath);
        // 下载前判断权限 必须让用户进行交互
        checkVoiceFuncAvailable(activity, params, unifiedPath, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams extras) {
                if (code == 0) {
                    final DownloadTask task = new DownloadTask(activity, finalUrl, savePath) {
                        @Override
                        protected void onPostExecute(Boolean succ)
                        {
                            long time = System.currentTimeMillis() - start;
                            LogUtil.i("down end: "+param.tag+" ("+time+"ms)");

                            if(!isEmpty(param.tag))
                                mDownloadTaskMap.remove(param.tag);

                            SsjjFNParams p = new SsjjFNParams();
                            // The reported path goes through FNFilePathUtils.transformPathToLegal.
                            // On failure, the file at that path is deleted before code 1 is
                            // reported.
                            String fixPath = FNFilePathUtils.transformPathToLegal(activity, unifiedPath);
                            p.add("savePath", fixPath);
                            p.add("vcode", param.vcode);
                            p.add("tag", param.tag);
                            p.add("url", finalUrl);
                            
                            if(succ) {
                                listener.onCallback(0, "success", p);
                            } else {
                                // errMsg starts as "", so "fail" appears only when the last caught
                                // exception had a null message.
                                String errorMsg = this.errMsg != null ? this.errMsg : "fail";
                                
                                File f = new File(fixPath);
                                if(f.exists()) f.delete();
                                
                                listener.onCallback(1, errorMsg, p);
                            }
                        }
                    };

                    // Cancels and unregisters any earlier download with the same tag before this
                    // one is registered.
                    cancelDownload(param.tag);

                    if(!isEmpty(param.tag))
                        mDownloadTaskMap.put(param.tag, task);

                    execAsyncTask(mExecutorDown, task);
                } else {
                    if (listener != null) {
                        listener.onCallback(1, "user no agree permission", new SsjjFNParams());
                    }
                }
            }
        });
    }
    
    /**
     * Mirrors cancelUpload. Setting hasCancel is what stops doInBackground, which checks the flag
     * between reads and in the retry condition.
     */
    private void cancelDownload(String tag)
    {
        if(!isEmpty(tag))
        {
            DownloadTask task = mDownloadTaskMap.get(tag);
            if(task != null) {
                if(!task.isCancelled()) {
                    task.hasCancel = true;
                    task.cancel(true);
                }
                
                mDownloadTaskMap.remove(tag);
            }
        }
    }

    /**
     * Performs up to RETRY_TIME attempts, waiting RETRY_DELAY ms between them. onProgressUpdate
     * and onPostExecute are empty here; the anonymous subclass in downloadVoice supplies the
     * result handling.
     */
    private class DownloadTask extends AsyncTask<String, Integer, Boolean>
    {
        final static int RETRY_TIME = 3;

        final static int RETRY_DELAY = 2500;
        
        boolean hasCancel = false;
        
        String downUrl = "", savePath = "";
        
        Activity activity;

        String errMsg = "";
        
        public DownloadTask(Activity activity, String downUrl, String savePath)
        {
            // Concatenating with "" turns a null argument into the text "null" rather than leaving
            // a null field.
            this.downUrl = "" + downUrl;
            this.savePath = "" + savePath;
            this.activity = activity;
        }
        
        long rawSize = 0;
        
        @Override
        protected Boolean doInBackground(String... urls)
        {
            // retryCount only grows in the catch blocks. Every path through the try that does not
            // throw ends the loop with break or return, so only exceptions lead to another
            // attempt.
            int retryCount = 0;
            boolean succ = false;
            do {
                try {
                    LogUtil.i("url: "+downUrl);
                    LogUtil.i("save to: "+savePath);
                    
                    URL url = new URL(downUrl);
                    
                    File saveFile = new File(savePath);
                    
                    // Any existing file is deleted and then recreated empty, so startLen is
                    // normally 0 and writing starts at the beginning of the file.
                    if(saveFile.exists()) {
                        saveFile.delete();
                    }
                    
                    File par = saveFile.getParentFile();
                    if(par != null && !par.exists()) {
                        par.mkdirs();
                    }
                    if(!saveFile.exists()) {
                        saveFile.createNewFile();
                    }
                    
                    long startLen = saveFile.length();

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setRequestProperty("Referer", url.toString());
                    connection.connect();

                    // A reply typed exactly "application/json;charset=utf-8" (case-insensitive) is
                    // treated as a server error. One read of up to 4096 bytes is parsed, errMsg
                    // becomes "(err) msg" (for example "(3) x"), and the method returns false with
                    // no retry.
                    String contentType = connection.getContentType();
                    if ("application/json;charset=utf-8".equalsIgnoreCase(contentType)) {
                        errMsg = "";
                        InputStream in = connection.getInputStream();
                        byte[] buf = new byte[4096];
                        in.read(buf);
                        in.close();
                        connection.disconnect();
                        String msg = new String(buf, "utf-8");
                        JSONObject json = new JSONObject(msg);
                        int err = -999;
                        msg = "";
                        if(json.has("err_no"))
                            err = json.getInt("err_no");
                        if(json.has("msg"))
                            msg = "(" + err + ") " + json.getString("msg");

                        errMsg = msg;

                        return false;
                    }
                    
                    // getContentLength yields -1 when the server sends no length. The checks below
                    // treat any value of 0 or less as unknown.
                    int totalLen=connection.getContentLength();
                    
                    if(!hasCancel) 
                    {
                        LogUtil.i("exist len: "+startLen);
                        LogUtil.i("total len: "+totalLen);
                        
                        // A file that already has exactly the expected length counts as done
                        // without reading the body.
                        if(totalLen > 0 && startLen == totalLen) {
                            succ = true;
                            publishProgress(100,totalLen,totalLen);
                            break;
                        }
                        
                        if(!hasCancel)
                        {
                            // A local file longer than the reply is recreated empty and the write
                            // restarts at offset 0.
                            if(totalLen > 0 && startLen > totalLen) //这是防止下载过程中断，已下载完成时文件长度就大于下载的长度
                            {
                                LogUtil.i("len err, start > total");
                                new File(saveFile.toString()).delete();
                                new File(saveFile.toString()).createNewFile();
                                startLen = 0;
                            }
                            InputStream input = connection.getInputStream();
                            RandomAccessFile outStream = null;
                            try {
                            int rsum = (int) startLen;
                            byte[] buf = new byte[4096];
                            int numread;  
                            long time = System.currentTimeMillis();
                            // This break, and the cancel checks in the loop, leave the whole
                            // do-while. The finally block still closes the streams and
                            // disconnects.
                            if(hasCancel) break;
                            outStream = new RandomAccessFile(saveFile, "rw");
                            outStream.seek(startLen);
                            while(true)
                            {
                                numread = input.read(buf);
                                rsum += numread;
                                // Percent completed: 2048 bytes of 8192 gives 25. Progress is
                                // published at most once per second while reading, plus a final
                                // 100 when the stream ends.
                                int newsum = (int) ((rsum / (float) totalLen) * 100);
                                if(hasCancel) break;
                                if(numread <= 0) 
                                {
                                    publishProgress(100, rsum, totalLen);
                                    break;
                                }

                                if(System.currentTimeMillis() - time >= 1000) {
                                    time = System.currentTimeMillis();
                                    publishProgress(newsum, rsum, totalLen);
                                }

                                outStream.write(buf, 0, numread );
                                if(hasCancel) break;
                            }
                            // 校验下载的文件大小
                            if (outStream.length() != totalLen) {
                                if (totalLen > 0) {
                                    errMsg = "下载校验大小失败: expect " + totalLen + " but down "
                                            + outStream.length();
                                } else {
                                    // 只要下载完成并写入文件，即使没有长度信息也判定为成功
                                    LogUtil.log("down voice as succ, but getContentLength = " + totalLen);
                                    succ = true;
                                }
                            } else {
                                succ = true;
                            }
                            } finally {
                            if (outStream != null) {
                                outStream.close();
                            }
                            if (input != null) {
                                input.close();
                            }
                            connection.disconnect();
                            }
                        }
                    }
                    
                    break;
                } catch (MalformedURLException e) {
                    errMsg = e.getMessage();

                    if (++retryCount < RETRY_TIME) {
                        try {
                            Thread.sleep(RETRY_DELAY);
                        } catch (InterruptedException e1) {
                        }
                    }
                } catch (IOException e) {
                    errMsg = e.getMessage();

                    if (++retryCount < RETRY_TIME) {
                        try {
                            Thread.sleep(RETRY_DELAY);
                        } catch (InterruptedException e1) {
                        }
                    }
                }catch(Exception e){
                    errMsg = e.getMessage();

                    if (++retryCount < RETRY_TIME) {
                        try {
                            Thread.sleep(RETRY_DELAY);
                        } catch (InterruptedException e1) {
                        }
                    }
                }
            } while(retryCount < RETRY_TIME && !hasCancel);
            return succ;
        }   
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
        }
        
        @Override
        protected void onPostExecute(Boolean succ) {
        }   
    }

    /**
     * Builds the download query string without a leading "?". Its md5 covers iden, gid, pid,
     * serverId, time_stamp, vcode and oauthKey in that order. Unlike the upload signature it has
     * no user id, and vcode comes after the time.
     */
    private String getDownloadUrl(Context ctx, ParamDown param) 
    {
        SsjjFNParameters p = new SsjjFNParameters();
        
        long time = getTime();
        
        String time_stamp = time / 1000 + "";
        String iden = IDEN;
        String gid = FNConfig.fn_gameId;
        String pid = FNConfig.fn_platformId;
        String serverId = param.serverId;
        String vcode = param.vcode;
        
        if(param.platformId != null && param.platformId.trim().length() > 0) {
            pid = param.platformId.trim();
        }
        if(!isEmpty(FNToolConfig.gameId) && FNToolConfig.gameId.trim().length() > 0) {
            gid = FNToolConfig.gameId.trim();
        }
        
        p.add("iden", iden);
        p.add("game_id", gid);
        p.add("platform_id", pid);
        p.add("server_id", serverId);
        p.add("time", time_stamp);
        p.add("vcode", vcode);
        
        String auth_code = iden + gid + pid + serverId + time_stamp + vcode + FNToolConfig.oauthKey;
        p.add("auth_code", SsjjFNUtility.md5(auth_code));
        
        p.add("fngid", gid);
        p.add("fnpid", pid); // fnpid 是平台id
        p.add("fnpidraw", SsjjFNLogManager.fnPlatId);
        
        p.add("did", SsjjFNLogManager.getInstance().getmDid());
        p.add("channel", SsjjFNLogManager.getInstance().getChannel());
        p.add("channelSy", SsjjFNLogManager.getInstance().getSyChannel());
        
        p.add("pkg", ctx.getPackageName());
        p.add("os", "android");
        p.add("ts", System.currentTimeMillis() + "");

        p.add("device", Build.MODEL != null ? Build.MODEL : "");
        
        String download_url = SsjjFNUtility.encodeUrl(p);

        return download_url;
    }
    
    // val (voicePath, outputPath, channelCount = "2", sampleRate = "8000")
    private void pcmToMp3(final Activity activity, SsjjFNParams params, final SsjjFNListener listener)
    {
        // Reads the paths and the optional channel count and sample rate, validates the input file
        // and output path, then converts in the background and reports 0 or 1 with the caller's
        // params.
        final String voicePath = params.get("voicePath");
        final String outputPath = params.get("outputPath");
        final String channelCount = params.get("channelCount");
        final String sampleRate = params.get("sampleRate");
        
        // A null or non-existent input file reports code 1 with null params, unlike the upload
        // checks, which pass an empty params object.
        if(voicePath == null || !new File(voicePath).exists()) {
            listener.onCallback(1, "找不到文件 voicePath: " + voicePath, null);
            return;
        }
        if(outputPath == null) {
            listener.onCallback(1, "outputPath 参数为空", null);
            return;
        }
        File of = new File(outputPath);
        File par = of.getParentFile();
        // Creates the output's parent directories up front, so the converter receives an existing
        // directory.
        if(par != null && !par.exists()) {
            par.mkdirs();
        }
        
        // Integer.valueOf throws NumberFormatException for null as well as for non-numeric text,
        // so a missing or bad value keeps 2; "1" gives 1 and "abc" gives 2.
        int _chlCnt = 2;
        try {
            _chlCnt = Integer.valueOf(channelCount);
        } catch (NumberFormatException e) {
        }
        final int chlCnt = _chlCnt;
        
        // Same parsing with a default of 8000.
        int _samRate = 8000;
        try {
            _samRate = Integer.valueOf(sampleRate);
        } catch (NumberFormatException e) {
        }
        final int samRate = _samRate;
        
        final long start = System.currentTimeMillis();
        
        // Uses plain execute, so conversions run on AsyncTask's default executor and not on the
        // upload or download pools.
        new AsyncTask<String, String, Boolean>() {
            @Override
            protected Boolean doInBackground(String... paramss) {
                boolean ok = false;
                try {
                    // Any exception thrown by the converter is printed and turns into ok = false.
                    FNVoice.convert(voicePath, outputPath, chlCnt, samRate);
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return ok;
            }
            
            @Override
            protected void onPostExecute(Boolean ok)
            {
                LogUtil.i("convert: ok = "+ok+"  "+ (System.currentTimeMillis() - start)+"ms");
                if(ok) {
                    // Success and failure both echo the caller's original params object.
                    listener.onCallback(0, "", params);
                } else {
                    listener.onCallback(1, "转换失败", params);
                }
            }
        }.execute();
    }
    
    //{"voicePath", "outputPath", "channelCount = 2", "sampleRate = 8000", "brate = 11"," mode = 3", " quality = 2"};
    private void pcmToMp3Adv(final Activity activity, SsjjFNParams params, final SsjjFNListener listener)
    {
        // Same flow as pcmToMp3, with extra bit-rate, mode and quality values passed to
        // FNVoice.convert2.
        final String voicePath = params.get("voicePath");
        final String outputPath = params.get("outputPath");
        final String channelCount = params.get("channelCount");
        final String sampleRate = params.get("sampleRate");
        
        final String brate = params.get("brate");
        final String mode = params.get("mode");
        final String quality = params.get("quality");
        
        if(voicePath == null || !new File(voicePath).exists()) {
            listener.onCallback(1, "找不到文件 voicePath: " + voicePath, null);
            return;
        }
        if(outputPath == null) {
            listener.onCallback(1, "outputPath 参数为空", null);
            return;
        }
        File of = new File(outputPath);
        File par = of.getParentFile();
        if(par != null && !par.exists()) {
            par.mkdirs();
        }
        
        // Defaults through toInt: channels 2, sample rate 8000, brate 11, mode 3 and quality 2.
        final int chlCnt = toInt(channelCount, 2);
        
        final int samRate = toInt(sampleRate, 8000);
        
        final int brateNum = toInt(brate, 11);
        
        final int modeNum = toInt(mode, 3);
        
        final int qualityNum = toInt(quality, 2);
        
        final long start = System.currentTimeMillis();
        
        new AsyncTask<String, String, Boolean>() {
            @Override
            protected Boolean doInBackground(String... paramss) {
                boolean ok = false;
                try {
                    // Arguments go in this order: input, output, channels, sample rate, brate,
                    // mode, quality.
                    FNVoice.convert2(voicePath, outputPath, chlCnt, samRate, brateNum, modeNum, qualityNum);
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return ok;
            }
            
            @Override
            protected void onPostExecute(Boolean ok)
            {
                LogUtil.i("pcmToMp3Adv: finish = "+ok+"  "+ (System.currentTimeMillis() - start)+"ms");
                if(ok) {
                    listener.onCallback(0, "", params);
                } else {
                    listener.onCallback(1, "转换失败", params);
                }
            }
        }.execute();
    }

    /**
     * Integer.valueOf does not trim, so toInt("44100", 8000) gives 44100 while toInt(" 5", 2) and
     * toInt(null, 2) both give 2.
     */
    private int toInt(String value, int defValue) {
        int v = defValue;
        try {
            v = Integer.valueOf(value);
        } catch (NumberFormatException e) {
        }
        
        return v;
    }
    
    /**
     * Whitespace-only strings count as empty, like null and "".
     */
    private boolean isEmpty(String s)
    {
        return s == null || s.trim().length() == 0;
    }

    @Override
    public void logLoginFinish(String uid)
    {
        this.mUid = uid;
        LogUtil.i("tool: logLoginFinish(" + uid + ")");
    }

    @Override
    public void login(Activity activity)
    {
        this.mActivity = activity;
    }

    @Override
    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener)
    {
    }

    @Override
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName)
    {
    }

    @Override
    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName)
    {
    }

    @Override
    public void logRoleLevel(String roleLevel, String serverId)
    {
    }

    @Override
    public void logSelectServer(String roleLevel, String userName, String serverId)
    {
    }

    @Override
    public void logout(Activity activity)
    {
    }

    @Override
    public void showPlatformExitDialog(SsjjFNExitDialogListener listener)
    {
    }

    @Override
    public void switchUser(Activity activity)
    {
    }

    @Override
    public void setOauthData(Activity activity, String data)
    {
        
    }
    
    @Override
    public void setUserListener(SsjjFNUserListener listener)
    {
        
    }
    
    @Override
    public void showBBS(Activity activity)
    {
    }
    
    @Override
    public void showUserCenter(Activity activity)
    {
    }
    
    @Override
    public void showGameCenter(Activity activity)
    {
    }
    
    @Override
    public void share(Activity activity)
    {
    }
    
    @Override
    public void showFloatBar(Activity activity)
    {
    }
    
    @Override
    public void hideFloatBar(Activity activity)
    {
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        
    }
    
    @Override
    public void onNewIntent(Intent intent) 
    {
    }

    @Override
    public void onRestart()
    {
    }
    
    @Override
    public void onStart()
    {
    }
    
    @Override
    public void onResume()
    {
    }
    
    @Override
    public void onPause()
    {
    }
    
    @Override
    public void onStop()
    {
    }
    
    @Override
    public void onDestroy()
    {
    }
    
    /**
     * Per-call upload inputs. The defaults are replaced by params.get results, which can be null.
     */
    private static class ParamUp
    {
        String roleId = "";
        String serverId = "";
        String voicePath = "";
        String platformId = "";//平台id
        String saveType = "0";
        String tag= "";
        
    }
    
    /**
     * Per-call download inputs, filled in by downloadVoice, including values parsed from vcode.
     */
    private static class ParamDown
    {
        String platformId = "";//平台id
        String serverId = "";
        String vcode = "";
        String savePath = "";
        String tag = "";
    }

    /**
     * 包装监听器类，上报 tlog
     */
    private static class TLogListenerWrapper implements SsjjFNListener
    {
    	/**
    	 * Function code for TLog: 301 upload, 302 download, 303 pcmToMp3, 304 pcmToMp3Adv.
    	 */
    	int tcode = 0;
        SsjjFNListener listener = null;

    	TLogListenerWrapper(int tcode, SsjjFNListener listener) {
    		this.tcode = tcode;
            this.listener = listener;
    	}
    	
        @Override
        public void onCallback(int code, String res, SsjjFNParams params)
        {
            // Code 0 is passed straight through. Any other code is logged as "code, message"
            // first, and a failure inside TLog is caught so the wrapped listener still gets
            // called.
            if (code != 0) {
                try {
                    TLog.log(tcode, code + ", " + res);
                } catch (Throwable t) {
                	t.printStackTrace();
                }
            }
            
            if (listener != null) {
                listener.onCallback(code, res, params);
            }
        }
    }
    
    /**
     * 获取时间：服务器时间有效时使用服务器时间，否则使用本机时间
     * @return
     */
    
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Starts from local time and warns when the clock is earlier than a fixed reference instant. A
     * server time in seconds is read by reflection and, once scaled to milliseconds, replaces
     * local time when it is later than that reference.
     */
    private long getTime() {
        long time = System.currentTimeMillis();
        long expectedTime = 0;
        try {
            // The reference string is parsed in the device's default time zone. If parsing fails,
            // expectedTime stays 0.
            expectedTime = mFormat.parse("2016-04-22 12:00:00").getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (time < expectedTime) {
            LogUtil.e("本机时间不正确，当前手机时间为："+mFormat.format(new Date()));
        }
        
        long serverTime = 0;
        
        try {
            // getMethod returns null on failure, and casting null to Long then unboxing throws.
            // The catch keeps serverTime at 0.
            serverTime = (Long) getMethod(SsjjFNLogManager.getInstance(), "com.lanvelor.fnsdk.core.SsjjFNLogManager", "getServerTime");
        } catch (Exception e) {
        }
        try {
            // eventTime is tried only when getServerTime gave 0 or failed.
            serverTime = serverTime != 0 ? serverTime : (Long) getField(SsjjFNLogManager.getInstance(), "com.lanvelor.fnsdk.core.SsjjFNLogManager", "eventTime");
        } catch (Exception e) {
        }
        // The value is treated as seconds: 1500000000 becomes 1500000000000 ms. A missing value
        // stays 0 and fails the comparison below.
        serverTime = serverTime * 1000L; 
        
        LogUtil.i("本机时间："+mFormat.format(new Date()));
        LogUtil.i("服务器时间："+mFormat.format(new Date(serverTime)));
        
        if (serverTime > expectedTime) {
            time = serverTime;
            LogUtil.i("已使用服务器时间");
        } else {
            LogUtil.i("没获取到服务器时间，或时间不对：" + serverTime);
            LogUtil.i("已使用本机时间");
        }
        return time;
    }

    /**
     * 每个功能调用前需要检查功能可使用性
     * @param activity
     * @param params
     * @param sdcardPath 存储路径
     * @param listener
     */
    private void checkVoiceFuncAvailable(final Activity activity, SsjjFNParams params, final String sdcardPath, final SsjjFNListener listener) {
        // Builds the option map for the SDK's "checkPermissions" function, with dialog texts
        // localised through lang. The result is forwarded unchanged, and callers treat code 0 as
        // permission granted.
        String appName = getAppName(activity);

        SsjjFNParams p = new SsjjFNParams();

        // A missing lang yields "", which makes getString use the app's current configuration.
        String lang = params.get("lang", "");
        
        if (FNToolConfig.isShowPermissionExplainDialog) {
            p.put("needShowCustomExplainDialog", "true");
            p.put("explainTitle", getString(activity, "permission_dialog_explain_title", lang));
            p.put("explainNegativeBtnText", getString(activity, "permission_dialog_explain_cancel_btn", lang));
            p.put("explainPositiveBtnText", getString(activity, "permission_dialog_explain_confirm_btn", lang));
        }
        p.put("title", getString(activity, "permission_dialog_rational_title", lang));
        p.put("btnCancelTxt", getString(activity, "permission_dialog_rational_cancel_btn", lang));
        p.put("btnOkTxt", getString(activity, "permission_dialog_rational_confirm_btn", lang));

        // 专属目录无须申请任何权限
        if (FNFilePathUtils.isPrivatePath(activity, sdcardPath)) {
            if (listener != null) listener.onCallback(0, "do not need permission", new SsjjFNParams());
            return;
        }

        if (FNToolConfig.isShowPermissionExplainDialog) {
            p.put("explainMsg", formatString(activity, "permission_dialog_explain_sdcard_permission", lang, appName));
        }
        p.put("msg", formatString(activity, "permission_dialog_rational_sdcard_permission", lang, appName));

        // Android 13 及以上需申请
        if (Ut.getTargetVersion(activity)>=33 && Ut.getOsVersion()>=33) {
            p.put("permissions", "android.permission.WRITE_EXTERNAL_STORAGE|android.permission.READ_MEDIA_AUDIO");
        }else{
            p.put("permissions", "android.permission.WRITE_EXTERNAL_STORAGE|android.permission.READ_EXTERNAL_STORAGE");
        }
        p.put("needShowCustomRequestDialog", "true");

        SsjjFNSDK.getInstance().invoke(activity, "checkPermissions", p, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams extras) {
                if (listener != null) {
                    listener.onCallback(code, msg, extras);
                }
            }
        });
    }
    
    private String getAppName(final Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        String appName = "";
        try {
            // Flag 1 is PackageManager.GET_ACTIVITIES. Only the application label is used, and a
            // missing package leaves the name as "".
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 1);
            appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }

    public static String formatString(final Context context, String key, String lang, String arg) {
        // The resource text is expected to hold a format specifier for the app name. A missing
        // resource gives "", so the result is also "".
        String value = getString(context, key, lang);
        return String.format(value, arg);
    }

    /**
     * 获取多语言资源
     *
     * @param context
     * @param resName
     * @param lang
     * @return
     */
    public static String getString(final Context context, String resName, String lang) {

        // Returns "" for a null context or an unknown resource name. A blank lang uses the current
        // resources, and anything else loads the string through a context configured for that
        // locale.
        if(context == null) return "";

        String result = "";
        int id = Ut.getResourceIdentifier(context, "string", resName);
        if (id <= 0) {
            return result;
        }

        if (Ut.isStringEmpty(lang)) {
            return context.getResources().getString(id);
        }else {
            try {
                String language = "";
                String country = "";
                // "zh-CN" and "en_US" split into language and country, and "en" becomes the
                // language alone. Text with more than one separator, such as "a-b-c", gives an
                // empty language and country.
                if (lang.contains("-")) {
                    String[] strs = lang.split("-");
                    if (strs.length != 2) {
                        language = "";
                        country = "";
                    } else {
                        language = strs[0];
                        country = strs[1];
                    }
                } else if (lang.contains("_")) {
                    String[] strs = lang.split("_");
                    if (strs.length != 2) {
                        language = "";
                        country = "";
                    } else {
                        language = strs[0];
                        country = strs[1];
                    }
                }else {
                    language = lang;
                    country = "";
                }

                Configuration conf = new Configuration(context.getResources().getConfiguration());
                conf.setLocale(new Locale(language, country));
                // createConfigurationContext exists from API 17 onward. Any exception on this path
                // returns "".
                Context localizedContext = context.createConfigurationContext(conf);
                Resources localizedResources =  localizedContext.getResources();
                result = localizedResources.getString(id);
            }catch (Exception e){
                result = "";
            }

        }

        return result;
    }

    /**
     * 获取反射字段
     *
     * @param instance
     * @param className
     * @param fieldName
     * @return
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object getField(Object instance, String className, String fieldName) {
        // getDeclaredField finds fields declared directly on the named class, including private
        // ones, but not inherited ones. Any failure is logged and gives null.
        try {
            Class adminClass = Class.forName(className);
            Field field = adminClass.getDeclaredField(fieldName);
            field.setAccessible(true);// 抑制Java对修饰符的检查
            return field.get(instance);
        } catch (Exception e) {
            LogUtil.i("" + e.getMessage());
            return null;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object getMethod(Object instance, String className, String methodName) {
        // getMethod finds public no-argument methods, including inherited ones. The return value
        // of invoke is passed back, and any failure is logged and gives null.
        try {
            Class adminClass = Class.forName(className);
            Method method = adminClass.getMethod(methodName);
            method.setAccessible(true);// 抑制Java对修饰符的检查
            return method.invoke(instance);
        } catch (Exception e) {
            LogUtil.i("" + e.getMessage());
            return null;
        }
    }
}

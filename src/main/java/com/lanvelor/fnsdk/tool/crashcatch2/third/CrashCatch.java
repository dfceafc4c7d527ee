package com.lanvelor.fnsdk.tool.crashcatch2.third;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashInfoManager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashLog;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃捕获。Java 崩溃：未捕获异常写成日志文件（logDir 下 tombstone_时间_java.crashcatch），每类最多保留
 * logCountMax 个，然后交给回调，rethrow 时再交给原来的处理器。
 * 本包没有 native 库，native 崩溃与 ANR 的设置会保存，但不会被触发。
 */
public class CrashCatch {

    private static final String LOG_PREFIX = "tombstone_";
    private static final String JAVA_SUFFIX = "_java.crashcatch";

    private static volatile InitParameters sParams;
    private static volatile Context sContext;
    private static Thread.UncaughtExceptionHandler sDefaultHandler;
    private static boolean sInstalled;

    /**
     * 初始化；可以重复调用，以最后一次的参数为准（Java 处理器只安装一次）。返回 0 表示成功
     */
    public static synchronized int init(Context context, InitParameters params) {
        if (context == null || params == null) {
            return -1;
        }
        sContext = context;
        sParams = params;
        if (params.logDir == null) {
            params.logDir = context.getFilesDir() + File.separator + "crashcatch";
        }
        new File(params.logDir).mkdirs();
        if (!sInstalled) {
            sInstalled = true;
            sDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    handleJavaCrash(t, e);
                }
            });
        }
        final InitParameters p = params;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                maintain(p);
            }
        }, Math.max(0, p.logFileMaintainDelayMs));
        CrashLog.i("CrashCatch init, logDir: " + params.logDir);
        return 0;
    }

    /** 当前的日志目录，没有初始化时为 null */
    public static String getLogDir() {
        InitParameters p = sParams;
        return p == null ? null : p.logDir;
    }

    /** 日志目录中的 Java 崩溃日志，旧的在前 */
    public static File[] getJavaLogFiles() {
        return listLogs(getLogDir(), JAVA_SUFFIX);
    }

    private static void handleJavaCrash(Thread thread, Throwable e) {
        InitParameters p = sParams;
        String stack = stackTrace(e);
        CrashInfoManager.getInstance().setStackTrace(stack);
        String logPath = "";
        boolean emergency = false;
        try {
            logPath = writeLog(p, thread, stack);
        } catch (Throwable t) {
            emergency = true;
            CrashLog.i("write crash log fail: " + t);
        }
        if (p != null && p.javaCallback != null) {
            try {
                p.javaCallback.onCrash(logPath, emergency);
            } catch (Throwable t) {
                CrashLog.i("crash callback fail: " + t);
            }
        }
        if (p == null || p.javaRethrow) {
            if (sDefaultHandler != null) {
                sDefaultHandler.uncaughtException(thread, e);
            } else {
                System.err.println("Exception in thread \"" + thread.getName() + "\" " + stack);
            }
        }
    }

    private static String writeLog(InitParameters p, Thread thread, String stack) throws Exception {
        File dir = new File(p.logDir);
        dir.mkdirs();
        long now = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(now));
        File log = new File(dir, LOG_PREFIX + time + JAVA_SUFFIX);
        StringBuilder sb = new StringBuilder();
        sb.append("Crash type: 'java'\n");
        sb.append("Crash time: '").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(now))).append("'\n");
        sb.append("Device: '").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append("'\n");
        sb.append("OS version: '").append(Build.VERSION.RELEASE).append("' API ").append(Build.VERSION.SDK_INT).append('\n');
        sb.append("Base info: ").append(CrashUtil.getCurBaseInfo()).append('\n');
        sb.append("pid: ").append(android.os.Process.myPid()).append(", thread: ").append(thread.getName()).append('\n');
        sb.append("java stacktrace:\n").append(stack);
        if (!CrashUtil.saveContentToFile(log.getAbsolutePath(), sb.toString(), "", false)) {
            throw new IllegalStateException("cannot write " + log);
        }
        trim(dir.getAbsolutePath(), JAVA_SUFFIX, p.javaLogCountMax);
        return log.getAbsolutePath();
    }

    private static void maintain(InitParameters p) {
        trim(p.logDir, JAVA_SUFFIX, p.javaLogCountMax);
    }

    /** 每类日志只保留最新的 max 个 */
    private static void trim(String dir, String suffix, int max) {
        File[] logs = listLogs(dir, suffix);
        for (int i = 0; i < logs.length - Math.max(max, 1); i++) {
            logs[i].delete();
        }
    }

    private static File[] listLogs(String dir, final String suffix) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return new File[0];
        }
        File[] logs = Arrays.stream(files)
                .filter(f -> f.isFile() && f.getName().startsWith(LOG_PREFIX) && f.getName().endsWith(suffix))
                .toArray(File[]::new);
        Arrays.sort(logs, Comparator.comparing(File::getName));
        return logs;
    }

    private static String stackTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * 初始化参数
     */
    public static class InitParameters {
        boolean javaRethrow = true;
        int javaLogCountMax = 10;
        ICrashCallback javaCallback;
        boolean nativeRethrow = true;
        int nativeLogCountMax = 10;
        String[] nativeDumpAllThreadsWhiteList;
        int nativeDumpAllThreadsCountMax = 0;
        ICrashCallback nativeCallback;
        boolean anrRethrow = true;
        int anrLogCountMax = 10;
        ICrashCallback anrCallback;
        ICrashCallback anrFastCallback;
        int placeholderCountMax = 0;
        int placeholderSizeKb = 128;
        int logFileMaintainDelayMs = 5000;
        String logDir;
        boolean crashDialog;

        public InitParameters() {
        }

        public InitParameters setJavaRethrow(boolean rethrow) {
            this.javaRethrow = rethrow;
            return this;
        }

        public InitParameters setJavaLogCountMax(int max) {
            this.javaLogCountMax = max;
            return this;
        }

        public InitParameters setJavaCallback(ICrashCallback callback) {
            this.javaCallback = callback;
            return this;
        }

        public InitParameters setNativeRethrow(boolean rethrow) {
            this.nativeRethrow = rethrow;
            return this;
        }

        public InitParameters setNativeLogCountMax(int max) {
            this.nativeLogCountMax = max;
            return this;
        }

        public InitParameters setNativeDumpAllThreadsWhiteList(String[] whiteList) {
            this.nativeDumpAllThreadsWhiteList = whiteList;
            return this;
        }

        public InitParameters setNativeDumpAllThreadsCountMax(int max) {
            this.nativeDumpAllThreadsCountMax = max;
            return this;
        }

        public InitParameters setNativeCallback(ICrashCallback callback) {
            this.nativeCallback = callback;
            return this;
        }

        public InitParameters setAnrRethrow(boolean rethrow) {
            this.anrRethrow = rethrow;
            return this;
        }

        public InitParameters setAnrLogCountMax(int max) {
            this.anrLogCountMax = max;
            return this;
        }

        public InitParameters setAnrCallback(ICrashCallback callback) {
            this.anrCallback = callback;
            return this;
        }

        public InitParameters setAnrFastCallback(ICrashCallback callback) {
            this.anrFastCallback = callback;
            return this;
        }

        public InitParameters setPlaceholderCountMax(int max) {
            this.placeholderCountMax = max;
            return this;
        }

        public InitParameters setPlaceholderSizeKb(int sizeKb) {
            this.placeholderSizeKb = sizeKb;
            return this;
        }

        public InitParameters setLogFileMaintainDelayMs(int delayMs) {
            this.logFileMaintainDelayMs = delayMs;
            return this;
        }

        public InitParameters setLogDir(String dir) {
            this.logDir = dir;
            return this;
        }

        public InitParameters setCrashDialog(boolean show) {
            this.crashDialog = show;
            return this;
        }
    }
}

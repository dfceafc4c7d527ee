/*
 * Holds process-wide SDK state as statics: the application context, the options and one lazily
 * created thread pool. An Options2 stores its context into the shared appContext as soon as it is
 * constructed. So init must get options built with the application context; it then keeps those
 * options and starts RequestHelper with that context. isDebug needs init to have run first, since
 * it reads options directly.
 */
package app.login.ui;

import android.content.Context;
import android.text.TextUtils;

import cn.m4399.login.union.support.network.UserAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkGlobals {
    /**
     * Overwritten by every Options2 constructor, including the ones getOptions builds before init.
     */
    static Context appContext;
    private static ExecutorService executor;
    private static Options2 options;

    public static void setLogTag(String tag, String buildType) {
        Logger.init(tag, buildType);
    }

    /**
     * Created lazily under the class lock, so only one pool is ever created.
     */
    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            int threads = computePoolSize();
            executor = Executors.newFixedThreadPool(threads);
        }
        return executor;
    }

    public static boolean isDebug() {
        // A null or any other build type counts as non-debug.
        return "debug".equalsIgnoreCase(options.sdkBuildType);
    }

    public static Options2 getOptions() {
        // Before init this returns a fresh Options2 each call, built with the current
        // application context so that context is kept.
        return options == null ? new Options2(appContext) : SdkGlobals.options;
    }

    ///
    /// Four threads per available processor, kept between 5 and 12.
    ///
    private static int computePoolSize() {
        // For example, 1 processor gives 5 threads, 2 give 8, and 3 or more give 12.
        int computed = Runtime.getRuntime().availableProcessors() * 4;
        if (computed < 5) {
            return 5;
        }
        return Math.min(computed, 12);
    }


    ///
    /// Ignored once both the options and the application context are set.
    ///
    public static void init(Options2 opts) {
        if (options != null && appContext != null) {
            return;
        }
        // Logs the options at debug level through Options2.toString.
        Logger.debug("%s", opts);
        options = opts;
        // Uses the appContext set when opts was constructed.
        RequestHelper.init(appContext);
    }

    public static Context getContext() {
        return appContext;
    }

    public static class Options2 {
        public String appId;
        public String authority = "";
        public String sdkName;
        public String sdkVersion;
        public String sdkBuildType;
        /**
         * The list is final, so user agents are only added, through addUserAgent.
         */
        public final List<UserAgent> userAgents = new ArrayList<>();
        public boolean uploadCrash = false;
        public boolean ignoreSslError = true;
        public boolean debuggable;
        /**
         * Computed on the first getMainDir call; it stays unset until the directory is created.
         */
        private String mainDir;

        public Options2(Context context) {
            appContext = context;
        }

        public Options2 setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Options2 setSdkName(String sdkName) {
            this.sdkName = sdkName;
            return this;
        }

        public Options2 setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        @Override
        public String toString() {
            return "Options{" +
                    "appContext=" + appContext +
                    ", appId='" + appId + '\'' +
                    ", authority='" + authority + '\'' +
                    ", sdkName='" + sdkName + '\'' +
                    ", sdkVersion='" + sdkVersion + '\'' +
                    ", sdkBuildType='" + sdkBuildType + '\'' +
                    ", mainDir='" + mainDir + '\'' +
                    ", userAgent='" + userAgents + '\'' +
                    ", uploadCrash=" + uploadCrash +
                    ", ignoreSslError=" + ignoreSslError +
                    ", debuggable=" + debuggable +
                    '}';
        }

        public String getMainDir() {
            if (TextUtils.isEmpty(mainDir)) {
                // Uses the external app files directory first and falls back to internal files
                // when getExternalFilesDir returns null.
                File extDir = appContext.getExternalFilesDir(null);
                if (extDir == null) {
                    extDir = appContext.getFilesDir();
                }
                // Creates the sdkName subdirectory; if that fails, mainDir stays unset, this
                // method returns null, and the next call tries again.
                if (FileUtils.ensureDirs(extDir, sdkName)) {
                    mainDir = extDir.getAbsolutePath() + File.separator + sdkName;
                }
            }
            return mainDir;
        }

        public Options2 setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Options2 addUserAgent(UserAgent userAgent) {
            userAgents.add(userAgent);
            return this;
        }
    }
}

/*
 * Installs itself as the process-wide default uncaught exception handler, keeps the previous
 * handler, and passes each crash on to that handler, when there was one, after its own work. A
 * saved crash is a JSON event in its own file under the crash directory, named by the crash time
 * in milliseconds. In non-debug builds, install also queues a CrashUploader task on the shared
 * executor, which reads each saved file, sends it and deletes it. The crash directory path is
 * computed once at install and shared by both paths.
 */
package app.login.ui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import org.json.JSONException;
import org.json.JSONObject;

///
/// Writes uncaught crashes that involve cn.m4399 code to ".crash" files, and reports the saved
/// files on the next start in non-debug builds.
///
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Directory of saved crash files, fixed at install time as the SDK main directory plus
     * "crash".
     */
    private final String crashDir;
    /**
     * Handler that was the default before install, or null; it is chained so that earlier crash
     * handling still runs.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(String crashDir, Thread.UncaughtExceptionHandler defaultHandler) {
        this.crashDir = crashDir;
        this.defaultHandler = defaultHandler;
    }

    public static void install() {
        String crashDir = SdkGlobals.getOptions().getMainDir() + File.separator + "crash";
        // If the directory can't be created, no handler is installed and nothing is uploaded.
        if (!FileUtils.ensureDir(crashDir)) {
            return;
        }

        // The current default is read before it is replaced, which keeps the chain; reading it
        // after the set would make the handler call itself.
        CrashHandler handler = new CrashHandler(crashDir, Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(handler);

        if (!SdkGlobals.isDebug()) {
            SdkGlobals.getExecutor().submit(new CrashUploader(crashDir));
        }
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
        // The trace text is built first because the relevance test searches it.
        String stackTrace = stackTraceToString(e);
        if (isRelevantCrash(stackTrace)) {
            try {
                final long crashTime = System.currentTimeMillis();
                final JSONObject message = new JsonObjectBuilder()
                        .event("crash")
                        .put("stackTrace", stackTrace)
                        .build();
                // Passing false starts a fresh file; two crashes in the same millisecond share a
                // name, and the later one overwrites the earlier.
                FileWriter writer = new FileWriter(crashFilePath(crashTime), false);
                writer.write(message.toString());
                writer.close();
            } catch (IOException ee) {
                ee.printStackTrace();
                Logger.warn("Write trace message failed, %s", ee.getMessage());
            }
        }

        // Runs whether or not the crash was saved, so the previous handler sees every crash.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    private boolean isRelevantCrash(String stackTrace) {
        // Also re-creates the crash directory, so a file is written only when the directory exists
        // at crash time.
        return stackTrace.contains("cn.m4399") && FileUtils.ensureDir(crashDir);
    }

    private String crashFilePath(long crashTime) {
        return crashDir + File.separator + crashTime + ".crash";
    }

    private String stackTraceToString(Throwable t) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            // Captures the full printed trace, including any causes, as text.
            t.printStackTrace(new PrintStream(os));
        } finally {
            try {
                os.close();
            } catch (IOException ee) {
                Logger.warn("Close stream failed: %s", ee.getMessage());
            }
        }
        return os.toString();
    }


    private static class CrashUploader implements Runnable {
        private final String crashDir;

        public CrashUploader(String crashDir) {
            this.crashDir = crashDir;
        }

        /**
         * Returns an empty array when the directory is missing; listFiles itself may return null,
         * which uploadCrashes checks.
         */
        private File[] listCrashFiles(String dir) {
            File parent = new File(dir);
            if (!parent.exists()) {
                Logger.debug("Parent of exception files not exists: %s", dir);
                return new File[0];
            }

            return parent.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().endsWith(".crash");
                }
            });
        }

        private void uploadCrashes(String crashDir) {
            File[] traces = listCrashFiles(crashDir);
            if (traces != null && traces.length > 0) {
                for (File trace : traces) {
                    // Each file holds one JSON object as written by uncaughtException.
                    String params = FileUtils.readFileText(trace);
                    try {
                        ReportSender.send(new JSONObject(params));
                        // A file is deleted only after send returns; a file whose text isn't valid
                        // JSON throws before this point and stays to be tried again on the next
                        // start.
                        boolean result = trace.delete();
                        Logger.debug("Report crash %s, %s", trace.getAbsolutePath(), result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void run() {
            uploadCrashes(crashDir);
        }
    }
}

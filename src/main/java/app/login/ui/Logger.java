/*
 * Formats SDK log lines and writes them to the Android log under one upper-cased tag, with every
 * level at error priority. Each message is prefixed with the calling thread id and the calling
 * class and method, found from the stack. Debug output depends on the enabled flag set in init,
 * and long text is split into chunks before it is written.
 */
package app.login.ui;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class Logger {
    private static String tag;
    private static boolean enabled;   // enable debug logging
    private static int logLevel;


    static void init(String tag, String buildType) {
        Logger.tag = tag.toUpperCase();
        // Debug logging turns on when the tag is loggable at VERBOSE on the device or when the
        // build type is "debug", ignoring case.
        enabled = Log.isLoggable(Logger.tag, Log.VERBOSE)
                || "debug".equalsIgnoreCase(buildType);
    }

    public static void info(String msg, Object... args) {
        if (Log.DEBUG >= logLevel) {
            Log.e(tag, formatMessage(msg, args));
        }
    }

    public static void debugObject(Object msg) {
        if (enabled) {
            printLong(formatMessage("%s", String.valueOf(msg)));
        }
    }

    public static void error(String msg, Object... args) {
        Log.e(tag, formatMessage(msg, args));
    }

    public static void debug(String msg, Object... args) {
        if (enabled) {
            printLong(formatMessage(msg, args));
        }
    }

    static void printLong(String msg) {
        // Text of 4000 or more characters is split; for example, 9000 characters print as pieces
        // of 4000, 4000 and 1000.
        int len = msg.length();
        if (len < 4000) {
            Log.e(tag, msg);
        } else {
            int offset = 0;
            final int max = 4000;
            while (offset < len) {
                int end = offset + max;
                if (len > end) {
                    Log.e(tag, msg.substring(offset, end));
                    offset = end;
                } else {
                    Log.e(tag, msg.substring(offset));
                    // Adding len moves offset past the end, which ends the loop after the last
                    // piece.
                    offset += len;
                }
            }
        }
    }

    public static void errorObject(Object msg) {
        Log.e(tag, formatMessage("%s", String.valueOf(msg)));
    }

    public static void warn(String msg, Object... args) {
        Log.e(tag, formatMessage(msg, args));
    }

    public static void infoObject(Object msg) {
        if (Log.DEBUG >= logLevel) {
            Log.e(tag, formatMessage("%s", String.valueOf(msg)));
        }
    }

    private static String formatMessage(String msg, Object... args) {
        if (args != null) {
            // This also runs with no varargs, since an empty array isn't null, so a literal
            // percent sign in msg must be written as %%.
            msg = String.format(Locale.US, msg, args);
        }

        String stacks = "<unknown>";
        StackTraceElement[] stackList = new Throwable().fillInStackTrace().getStackTrace();
        // Index 0 is formatMessage and index 1 is the public Logger method that called it, so the
        // search starts at the caller.
        for (int i = 2; i < stackList.length; i++) {
            // Ignore Logger APIs
            if (stackList[i].getClass().equals(Logger.class)) {
                continue;
            }

            String fn = stackList[i].getClassName();
            String simpleName = fn.substring(fn.lastIndexOf('.') + 1);
            // For example, a.b.Outer$Inner gives Inner, while a.b.Outer$1 gives innerName 1, so
            // Outer$1 is kept instead.
            String innerName = simpleName.substring(simpleName.lastIndexOf('$') + 1);
            // Anonymous classes are numbered, so keep the outer class name for them
            stacks = TextUtils.isDigitsOnly(innerName) ? (simpleName + '.' + stackList[i].getMethodName())
                    : innerName + '.' + stackList[i].getMethodName();

            break;
        }

        // Produces, for example, "[12] Outer.run: text".
        return String.format(Locale.US, "[%d] %s: %s",
                Thread.currentThread().getId(), stacks, msg);
    }
}

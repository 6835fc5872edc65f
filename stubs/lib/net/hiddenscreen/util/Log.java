package net.hiddenscreen.util;

import android.content.Context;

/**
 * Stand-in for the maker's library (not served): android.util.Log behind an on/off switch.
 */
public final class Log {
    private static boolean printLog;

    private Log() {
    }

    public static void setPrintLog(Context context, boolean print) {
        printLog = print;
    }

    public static void e(String tag, String message) {
        if (printLog) {
            android.util.Log.e(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (printLog) {
            android.util.Log.e(tag, message, throwable);
        }
    }
}

/*
 * Static switch over android.util.Log; isDebug starts false, so nothing is logged until
 * setDebug(true).
 */
package cn.dordefen.m.baselib.util;

import android.util.Log;

/**
 * 调试日志，setDebug(false) 时不输出
 */
public class LogUtils {

    private static final String TAG = "sw";
    private static boolean isDebug;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            // Prefixing an empty string turns a null message into the text "null" rather than
            // passing null to Log.
            Log.d(tag, "" + msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, "" + msg);
        }
    }
}

/*
 * Thin forwarders to Android's Log at info and debug level, passing the tag and message through
 * unchanged.
 */
package com.teltetix.utils;

import android.util.Log;

public class LogUtils {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}

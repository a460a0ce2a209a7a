/*
 * Static pass-throughs to android.util.Log; nothing is filtered, formatted or buffered before the
 * platform call.
 */
package com.caldarex.messagesdk.a;

import android.util.Log;

/**
 * The message SDK's logger: w logs at warning level, d at debug level.
 */
public class LogUtils {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

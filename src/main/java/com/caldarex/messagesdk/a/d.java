package com.caldarex.messagesdk.a;

import android.util.Log;

/**
 * The message SDK's logger: b logs at warning level, c at debug level.
 */
public class d {

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }
}

package com.solvorio.clientso.utils;

import android.util.Log;

/**
 * The app's log calls, one place to route them through android.util.Log.
 */
public class CSOLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

/*
 * Thin wrapper over android.util.Log that writes info and error lines under the tag merge.
 */
package com.obnorex.merge.util;

import android.util.Log;

public class LogInfo {
    private static final String TAG = "merge";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}

/*
 * Single static holder: null until SdkManager.init, replaced by each later init, and never cleared
 * when the activity ends.
 */
package com.obnorex.merge.util;

import android.app.Activity;

/**
 * The game activity that SdkManager.init was given; the agents load and show their ads from it.
 */
public class SdkInfo {
    private static Activity sActivity;

    public static Activity getActivity() {
        return sActivity;
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }
}

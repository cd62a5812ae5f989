/*
 * AppActivity passes every touch here before handling it; only finger-up events overwrite the
 * point, which is kept in whole screen pixels and reads 0,0 before the first one.
 */
package com.obnorex.merge.agent.vivo;

import android.view.MotionEvent;

/**
 * Keeps the last finger-up point of the game activity, which hands its touches here, for the
 * banner's ad clicks.
 */
public class ActivityBridgeHolder {
    private static int sRawX, sRawY;

    public static void dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            sRawX = (int) ev.getRawX();
            sRawY = (int) ev.getRawY();
        }
    }

    public static int getRawX() {
        return sRawX;
    }

    public static int getRawY() {
        return sRawY;
    }
}

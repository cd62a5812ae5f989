/*
 * Stand-in for the Cocos engine's activity (the engine is not served and not rebuilt): no GL view and
 * no GL thread, so runOnGLThread runs on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        // Called on the main thread, this runs the runnable at once; the engine's version always
        // queues it on its GL thread.
        runOnUiThread(runnable);
    }
}

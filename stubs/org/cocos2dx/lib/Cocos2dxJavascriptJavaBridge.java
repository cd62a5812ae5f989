/* Stand-in for the Cocos engine's JavaScript bridge: no script engine here, so it logs the script. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString:" + value);
    }
}

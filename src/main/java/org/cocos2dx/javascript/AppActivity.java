/*
 * Cocos game activity that reads the bundled ad settings on create and hands them, with itself, to
 * SdkManager.init. It also passes every touch to ActivityBridgeHolder before normal dispatch, so
 * banner clicks can report the last finger-up point.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.vivo.ActivityBridgeHolder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppActivity extends Cocos2dxActivity {

    private static final String TAG = "vivotag";
    /** The ad settings shipped with the app. */
    private static final String AD_SETTINGS = "ad_settings.json";
    public static AppActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        SdkManager.init(this, readAdSettings());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ActivityBridgeHolder.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Hands a paid order that the union SDK found again to the game. */
    public void cacheOrder(String price) {
        Log.i(TAG, "cacheOrder:" + price);
        MyApplication.AdBuySucCallback(price);
    }

    private JSONObject readAdSettings() {
        // A missing or unparsable asset throws IllegalStateException and so stops the activity's
        // start; there is no fallback to empty settings.
        try (InputStream in = getAssets().open(AD_SETTINGS)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end, which ends the loop; the bytes are decoded as UTF-8 only
            // after all are read, so multi-byte characters split across buffers stay intact.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + AD_SETTINGS, e);
        }
    }
}

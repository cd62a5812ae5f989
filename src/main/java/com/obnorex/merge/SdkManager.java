/*
 * Static front for the game: init stores the activity, registers the agents from the settings and
 * starts caching the interstitial, while the show and hide calls hand straight to AgentBridge.
 * Banner work runs on the UI thread and keeps one wrap container in a static field, which init
 * clears so that the next banner builds a new one in the current activity.
 */
package com.obnorex.merge;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

/**
 * What the game calls. init takes the game activity and the ad settings: the agents in order, each
 * with its appId and, per ad type, codeId and adSid.
 */
public class SdkManager {
    private static FrameLayout sWrapBanner;

    public static void init(Activity activity, JSONObject settings) {
        // Set first, because the agents' init reads the activity from SdkInfo.
        SdkInfo.setActivity(activity);
        sWrapBanner = null;
        AgentBridge.init(settings);
        // Only after AgentBridge.init, since the caching round walks the agents it registered.
        AgentBridge.cacheAd();
    }

    public static void showSplash(String positionName) {
        AgentBridge.showSplash(positionName);
    }

    public static void showInterstitial(String positionName, InterstitialCallback callback) {
        AgentBridge.showInterstitial(positionName, callback);
    }

    /** The banner goes in a wrap container at the bottom of the activity's content. */
    public static void showBanner(final String positionName) {
        final Activity activity = SdkInfo.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = activity.findViewById(android.R.id.content);
                // Made once per init; later shows reuse it, and hideBanner only empties it.
                if (sWrapBanner == null) {
                    sWrapBanner = new FrameLayout(activity);
                    content.addView(sWrapBanner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                }
                AgentBridge.showBanner(positionName, content);
            }
        });
    }

    public static void hideBanner() {
        SdkInfo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sWrapBanner != null) {
                    sWrapBanner.removeAllViews();
                }
                AgentBridge.destroyBanner();
            }
        });
    }

    public static FrameLayout getWrapBanner() {
        return sWrapBanner;
    }
}

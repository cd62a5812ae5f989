/*
 * AgentBridge calls init once per agent, cacheInterstitialAd when a caching round reaches the
 * agent, and showInterstitial only after hasInterstitialCache returns true; showSplash and
 * showBanner come when a show round picks the agent. The try flags are plain per-agent state that
 * AgentBridge sets on picking and clears for all agents at the end of a round.
 */
package com.obnorex.merge.agent;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;

import org.json.JSONObject;

/**
 * One ad agent as AgentBridge drives it. Each config is the agent's settings for that ad type with
 * its appId and positionName added. The try flags mark the agent as asked in the current round.
 */
public interface CacheAdUtil {
    void init(JSONObject config);

    void cacheMessageAd(JSONObject config);

    boolean hasMessageCache();

    void showMessageAd(JSONObject config, FrameLayout frameLayout, MessageCallback callback);

    void destroyMessageAd();

    void cacheRewardVideo(JSONObject config);

    boolean hasRewardVideoCache();

    void showRewardVideo(String positionName, RewardVideoCallback callback);

    void cacheInterstitialAd(JSONObject config);

    boolean hasInterstitialCache();

    void showInterstitial(String positionName, InterstitialCallback callback);

    void cacheBanner(JSONObject config);

    boolean hasBannerCache();

    /**
     * frameLayout is the activity's content view and wrapBanner the container SdkManager made at
     * its bottom.
     */
    void showBanner(JSONObject config, ViewGroup frameLayout, FrameLayout wrapBanner);

    void destroyBanner();

    void showSplash(JSONObject config);

    boolean getTryCache();

    void setTryCache(boolean tryCache);

    boolean getTryShow();

    void setTryShow(boolean tryShow);
}

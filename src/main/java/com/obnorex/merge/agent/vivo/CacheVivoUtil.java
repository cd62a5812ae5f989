/*
 * Only init and showSplash do work: init starts the vivo SDK once, and showSplash counts a request
 * for the slot and starts SplashActivity with the slot's ids. Every other ad type is an empty
 * method and its cache checks return false, so AgentBridge.showInterstitial never picks this
 * agent. The try flags belong to each instance and are read and written only by AgentBridge.
 */
package com.obnorex.merge.agent.vivo;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.vivo.activityv.SplashActivity;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.vivo.mobilead.manager.VivoAdManager;

import org.json.JSONObject;

/**
 * Adapter for the vivo SDK's own splash, shown by SplashActivity; it caches and shows no other ads.
 */
public class CacheVivoUtil implements CacheAdUtil {
    /** Shared with CacheVivoNativeUtil, so the vivo SDK is initialised once across both adapters. */
    static boolean mHasInit;
    /**
     * Both flags start false, so a new agent takes part in the first round of each kind.
     */
    private boolean mTryCache;
    private boolean mTryShow;

    @Override
    public void init(JSONObject config) {
        // The flag is set before the UI-thread post, so a second init that arrives before the post
        // runs is still skipped; tests reset it to init again.
        if (!mHasInit) {
            mHasInit = true;
            final String appId = config.optString("appId");
            // Posted to the UI thread; the SDK is given the application, not the activity.
            SdkInfo.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogInfo.info("vivo init:" + appId);
                    VivoAdManager.getInstance().init(SdkInfo.getActivity().getApplication(), appId);
                }
            });
        }
    }

    @Override
    public void showSplash(JSONObject config) {
        String adSid = config.optString("adSid");
        // Counted before the activity starts, so the request is recorded whatever the splash does
        // afterwards.
        AdOperateManager.getInstance().countRequest(adSid);
        Intent intent = new Intent(SdkInfo.getActivity(), SplashActivity.class);
        // appId travels as app_id and codeId as pos_id; positionName and adSid pass through
        // unchanged.
        intent.putExtra("app_id", config.optString("appId"));
        intent.putExtra("pos_id", config.optString("codeId"));
        intent.putExtra("positionName", config.optString("positionName"));
        intent.putExtra("adSid", adSid);
        SdkInfo.getActivity().startActivity(intent);
    }

    @Override
    public void cacheMessageAd(JSONObject config) {
    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout frameLayout, MessageCallback callback) {
    }

    @Override
    public void destroyMessageAd() {
    }

    @Override
    public void cacheRewardVideo(JSONObject config) {
    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {
    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
    }

    @Override
    public void cacheBanner(JSONObject config) {
    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void showBanner(JSONObject config, ViewGroup frameLayout, FrameLayout wrapBanner) {
    }

    @Override
    public void destroyBanner() {
    }

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }

    @Override
    public void setTryShow(boolean tryShow) {
        mTryShow = tryShow;
    }
}

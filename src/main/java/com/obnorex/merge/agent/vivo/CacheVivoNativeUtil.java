/*
 * Connects the vivo native ad SDK to the CacheAdUtil contract, serving interstitial, banner and
 * splash ads; the message and reward-video methods do nothing. Interstitials are loaded ahead of
 * time on the UI thread. The first response goes into a static field, and showInterstitial then
 * opens NativeInterstitialActivity, which can fetch the item and callback through static getters
 * that hand the item over only once. Banners are loaded on demand and drawn into the wrap
 * container, and each drawn banner queues its own reload on a main-looper handler. Splash ads load
 * and open SplashNativeActivity on fill. Failures go back to AgentBridge, and all three formats
 * share and overwrite mPositionName and mAdSid.
 */
package com.obnorex.merge.agent.vivo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.minigame.lib_vivo.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.vivo.activityv.NativeInterstitialActivity;
import com.obnorex.merge.agent.vivo.activityv.SplashNativeActivity;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

import org.json.JSONObject;

public class CacheVivoNativeUtil implements CacheAdUtil {
    /**
     * Holds the loaded interstitial from fill until getAdInterstitialItem takes it. It is static
     * so the getter needs no instance, and hasInterstitialCache reports whether it is non-null.
     */
    private static NativeResponse adInterstitialItem;
    /**
     * Holds the splash response set on fill, which getSplashAdItem takes and clears.
     */
    private static NativeResponse mSplashAdItem;
    RewardVideoCallback rewardCallback;
    /**
     * Created on the first interstitial load and reused afterwards, so its listener and code id
     * come from that first call.
     */
    VivoNativeAd mInterstitialVivoNativeAd;
    /**
     * Callback from the most recent showInterstitial, kept static so getInterstitialCallback can
     * return it without an instance.
     */
    static InterstitialCallback interstitialCallback;
    /**
     * Banner host passed to AgentBridge.showBanner when no banner fills.
     */
    ViewGroup mFrameLayout;
    /**
     * Container that each drawn banner empties and refills, so it holds only one banner view at a
     * time.
     */
    FrameLayout mWrapBanner;
    /**
     * Shared by the banner, interstitial and splash paths, so each click or show count uses
     * whichever of them set it last.
     */
    String mPositionName;
    private VivoNativeAd mBannerVivoNativeAd;
    String mBannerCodeId;
    /**
     * Overwritten by every cache, show and splash call, so stats for one format can use an id that
     * another format set.
     */
    String mAdSid;
    /**
     * Non-null only while a banner is active; destroyBanner sets it to null, which stops drawing
     * and refreshing.
     */
    Handler bannerHandler;
    private VivoNativeAd mSplashVivoNativeAd;
    private boolean hasNativeCache;
    private boolean hasBannerCache;
    private boolean mTryCache;
    private boolean mTryShow;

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
    public void init(JSONObject config) {
        // The flag in CacheVivoUtil is set before the UI-thread task runs, so calls that arrive
        // before the SDK init finishes still skip a second init.
        if (!CacheVivoUtil.mHasInit) {
            CacheVivoUtil.mHasInit = true;
            final String appId = config.optString("appId");
            // The SDK init is posted to the UI thread and runs once, with the application context
            // and the configured app id.
            SdkInfo.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogInfo.info("vivo native init:" + appId);
                    VivoAdManager.getInstance().init(SdkInfo.getActivity().getApplication(), appId);
                }
            });
        }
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

    /**
     * Loads run on the UI thread, and the result arrives asynchronously in the listener rather
     * than as a return value.
     */
    public void loadInterstitialAD(final String codeId) {
        SdkInfo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad object is built only once, so a later call with a different codeId still
                // loads the first code id.
                if (mInterstitialVivoNativeAd == null) {
                    NativeAdParams.Builder builder = new NativeAdParams.Builder(codeId);
                    mInterstitialVivoNativeAd = new VivoNativeAd(SdkInfo.getActivity(), builder.build(), new NativeAdListener() {
                        @Override
                        public void onADLoaded(List<NativeResponse> list) {
                            if (list != null && list.size() > 0) {
                                // Only the first response is kept, and it replaces any earlier
                                // item that was never shown.
                                adInterstitialItem = list.get(0);
                                AdOperateManager.getInstance().countFill(mAdSid);
                                // After a fill, AgentBridge resets the try-cache state for the
                                // "vivoNative" interstitial.
                                AgentBridge.resetTryCache("vivoNative", "Interstitial");
                            } else {
                                // An empty list is only logged, with no fallback, so
                                // hasInterstitialCache stays false.
                                LogInfo.error("vivo native interstitial is null");
                            }
                        }

                        @Override
                        public void onNoAD(AdError error) {
                            LogInfo.error("vivo native interstitial error:" + error.getErrorCode() + " " + error.getErrorMsg());
                            // On no fill, the cache request is passed back to AgentBridge under
                            // the "vivoNative" interstitial key.
                            AgentBridge.cacheAd("vivoNative", "Interstitial");
                        }
                    });
                }
                mInterstitialVivoNativeAd.loadAd();
            }
        });
    }

    /**
     * Read-once handoff: the second call returns null, and hasInterstitialCache turns false as
     * soon as the item is taken.
     */
    public static NativeResponse getAdInterstitialItem() {
        NativeResponse response = adInterstitialItem;
        adInterstitialItem = null;
        return response;
    }

    @Override
    public void cacheInterstitialAd(JSONObject config) {
        // Missing keys give empty strings from optString rather than null.
        String codeId = config.optString("codeId");
        mAdSid = config.optString("adSid");
        // The request is counted before the asynchronous load begins, so it is counted whether or
        // not the ad fills.
        AdOperateManager.getInstance().countRequest(mAdSid);
        loadInterstitialAD(codeId);
    }

    @Override
    public boolean hasInterstitialCache() {
        return adInterstitialItem != null;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        LogInfo.info("show vivo native interstitial");
        // The activity is started whether or not an item is cached, and the position and ad sid
        // travel as intent extras.
        mPositionName = positionName;
        // Kept in a static field so the started activity can reach the callback through
        // getInterstitialCallback.
        interstitialCallback = callback;
        Intent intent = new Intent(SdkInfo.getActivity(), NativeInterstitialActivity.class);
        intent.putExtra("positionName", mPositionName);
        intent.putExtra("adSid", mAdSid);
        SdkInfo.getActivity().startActivity(intent);
    }

    public static InterstitialCallback getInterstitialCallback() {
        return interstitialCallback;
    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    /**
     * Runs from the handler message and reloads with the code id and ad sid from the last
     * showBanner.
     */
    public void updateBanner() {
        LogInfo.info("updateBanner");
        AdOperateManager.getInstance().countRequest(mAdSid);
        loadBannerAD(mBannerCodeId);
    }

    @Override
    public void showBanner(JSONObject config, ViewGroup frameLayout, FrameLayout wrapBanner) {
        mFrameLayout = frameLayout;
        mWrapBanner = wrapBanner;
        mBannerCodeId = config.optString("codeId");
        mPositionName = config.optString("positionName");
        mAdSid = config.optString("adSid");
        // A refresh still queued from an earlier show is removed, so only one reload chain runs.
        destroyBanner();
        // Any message sent to this handler triggers a reload, and showBannerAD only ever queues
        // message 1.
        bannerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                updateBanner();
            }
        };
        AdOperateManager.getInstance().countRequest(mAdSid);
        loadBannerAD(mBannerCodeId);
    }

    public void loadBannerAD(final String codeId) {
        // As with interstitials, the banner ad object and its listener are built once and reused
        // for every refresh.
        if (mBannerVivoNativeAd == null) {
            NativeAdParams.Builder builder = new NativeAdParams.Builder(codeId);
            mBannerVivoNativeAd = new VivoNativeAd(SdkInfo.getActivity(), builder.build(), new NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeResponse> list) {
                    if (list != null && list.size() > 0) {
                        AdOperateManager.getInstance().countFill(mAdSid);
                        AgentBridge.resetTryShow("vivoNative", "Banner");
                        // The first response is drawn right away; banners are never cached.
                        showBannerAD(list.get(0));
                    } else {
                        LogInfo.error("vivo native banner is null");
                    }
                }

                @Override
                public void onNoAD(AdError error) {
                    LogInfo.error("vivo native banner error:" + error.getErrorCode() + " " + error.getErrorMsg());
                    // On no fill, the banner falls back to AgentBridge, and no refresh is queued
                    // because only showBannerAD schedules one.
                    AgentBridge.showBanner(mPositionName, mFrameLayout);
                }
            });
        }
        mBannerVivoNativeAd.loadAd();
    }

    /**
     * Requires mWrapBanner from showBanner. The item is final because the click listeners below
     * capture it.
     */
    private void showBannerAD(final NativeResponse bannerItem) {
        if (bannerItem != null) {
            LogInfo.info("vivo native banner show type:" + bannerItem.getAdType() + " " + bannerItem.getDesc());
            Activity activity = SdkInfo.getActivity();
            if (activity == null) return;
            // A banner destroyed while it was loading is not drawn.
            if (bannerHandler == null) return;
            // refresh the banner after 30 seconds
            // Each shown banner schedules the next reload in 30000 ms (30 s) as message 1; the
            // close button, destroyBanner and the next showBanner remove exactly that message.
            bannerHandler.sendEmptyMessageDelayed(1, 30000);
            AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
            // Inflated with no parent, and it joins the window only when added to mWrapBanner
            // below.
            LinearLayout bannerView = (LinearLayout) SdkInfo.getActivity().getLayoutInflater().inflate(R.layout.vivo_native_banner, null);
            mWrapBanner.removeAllViews();
            mWrapBanner.addView(bannerView);
            ViewGroup bannerLayout = bannerView.findViewById(R.id.banner_layout);
            AQuery aQuery = new AQuery(bannerView);
            LogInfo.info("getIconUrl():" + bannerItem.getIconUrl());
            LogInfo.info("getImgUrl():" + bannerItem.getImgUrl());
            LogInfo.info("Title():" + bannerItem.getTitle());
            LogInfo.info("Desc():" + bannerItem.getDesc());
            aQuery.id(R.id.app_title_view).text(bannerItem.getTitle());
            aQuery.id(R.id.app_desc_view).text(bannerItem.getDesc());
            Button installbtn = bannerView.findViewById(R.id.install_btn);
            // Defaults to the detail-button background, and only the type 2 branch can change it
            // based on the app status.
            Drawable bgdrawable = SdkInfo.getActivity().getResources().getDrawable(R.drawable.vivo_native_bg_detail_btn);
            // ad type 2: app ad, shown with its icon
            if (bannerItem.getAdType() == 2) {
                bannerView.findViewById(R.id.app_icon_view).setVisibility(View.VISIBLE);
                bannerView.findViewById(R.id.web_icon_view).setVisibility(View.GONE);
                bannerView.findViewById(R.id.app_icon_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerItem.onClicked(v, ActivityBridgeHolder.getRawX(), ActivityBridgeHolder.getRawY());
                        AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                    }
                });
                // App ads prefer the icon URL and fall back to the image URL. If both are empty,
                // null is passed and no image is loaded.
                String imgUrl = null;
                if (!TextUtils.isEmpty(bannerItem.getIconUrl())) {
                    imgUrl = bannerItem.getIconUrl();
                } else if (!TextUtils.isEmpty(bannerItem.getImgUrl())) {
                    imgUrl = bannerItem.getImgUrl();
                }
                aQuery.id(R.id.app_icon_view).image(imgUrl, false, true);
                // Status 0 selects the install background and status 1 the detail background; any
                // other value keeps the default detail drawable.
                switch (bannerItem.getAPPStatus()) {
                    case 0:
                        bgdrawable = SdkInfo.getActivity().getResources().getDrawable(R.drawable.vivo_native_bg_install_btn);
                        break;
                    case 1:
                        bgdrawable = SdkInfo.getActivity().getResources().getDrawable(R.drawable.vivo_native_bg_detail_btn);
                        break;
                    default:
                        break;
                }
            } else {
                bannerView.findViewById(R.id.app_icon_view).setVisibility(View.GONE);
                bannerView.findViewById(R.id.web_icon_view).setVisibility(View.VISIBLE);
                bannerView.findViewById(R.id.web_icon_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerItem.onClicked(v, ActivityBridgeHolder.getRawX(), ActivityBridgeHolder.getRawY());
                        AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                    }
                });
                // Non-app ads reverse the order: image URL first, then icon URL.
                String imgUrl = null;
                if (!TextUtils.isEmpty(bannerItem.getImgUrl())) {
                    imgUrl = bannerItem.getImgUrl();
                } else if (!TextUtils.isEmpty(bannerItem.getIconUrl())) {
                    imgUrl = bannerItem.getIconUrl();
                }
                aQuery.id(R.id.web_icon_view).image(imgUrl, false, true);
            }
            installbtn.setBackgroundDrawable(bgdrawable);

            LogInfo.info("bannerLayout isShown:" + bannerLayout.isShown());

            // Exposure is reported after the view has been added to the container; the isShown log
            // above records whether it was visible at that moment.
            bannerItem.onExposured(bannerLayout);

            // Every clickable area forwards the raw touch coordinates from ActivityBridgeHolder to
            // the SDK and counts a click under the current position and ad sid.
            aQuery.id(R.id.banner_layout).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerItem.onClicked(v, ActivityBridgeHolder.getRawX(), ActivityBridgeHolder.getRawY());
                    AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                }
            });
            aQuery.id(R.id.install_btn).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerItem.onClicked(v, ActivityBridgeHolder.getRawX(), ActivityBridgeHolder.getRawY());
                    AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                }
            });
            // Close cancels the queued refresh and then hides the banner through SdkManager,
            // leaving the handler in place for the next showBanner.
            aQuery.id(R.id.close_btn).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerHandler != null) {
                        bannerHandler.removeMessages(1);
                    }
                    SdkManager.hideBanner();
                }
            });
        }
    }

    /**
     * Always true, because banners are loaded when shown rather than cached ahead of time.
     */
    @Override
    public boolean hasBannerCache() {
        return true;
    }

    @Override
    public void destroyBanner() {
        // The queued refresh is removed; with the field null, a banner still loading is neither
        // drawn nor refreshed.
        if (bannerHandler != null) {
            bannerHandler.removeMessages(1);
        }
        // The handler is set to null so showBannerAD returns early for any load still in flight.
        bannerHandler = null;
    }

    /**
     * Read-once handoff of the splash item, the same pattern as getAdInterstitialItem.
     */
    public static NativeResponse getSplashAdItem() {
        NativeResponse response = mSplashAdItem;
        mSplashAdItem = null;
        return response;
    }

    @Override
    public void showSplash(JSONObject config) {
        String codeId = config.optString("codeId");
        mPositionName = config.optString("positionName");
        mAdSid = config.optString("adSid");
        AdOperateManager.getInstance().countRequest(mAdSid);
        // The listener is created only on the first call, so later calls reuse both the code id
        // and the config object captured here.
        if (mSplashVivoNativeAd == null) {
            NativeAdParams.Builder builder = new NativeAdParams.Builder(codeId);
            mSplashVivoNativeAd = new VivoNativeAd(SdkInfo.getActivity(), builder.build(), new NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeResponse> list) {
                    if (list != null && list.size() > 0) {
                        // Stored statically so SplashNativeActivity can take it through
                        // getSplashAdItem.
                        mSplashAdItem = list.get(0);
                        // These reads use the captured config, which comes from the first
                        // showSplash call and not necessarily the latest one.
                        mPositionName = config.optString("positionName");
                        mAdSid = config.optString("adSid");
                        final String appId = config.optString("appId");
                        final String posId = config.optString("codeId");
                        AdOperateManager.getInstance().countFill(mAdSid);
                        LogInfo.info("show vivo native splash");
                        Intent intent = new Intent(SdkInfo.getActivity(), SplashNativeActivity.class);
                        intent.putExtra("app_id", appId);
                        intent.putExtra("pos_id", posId);
                        intent.putExtra("positionName", mPositionName);
                        intent.putExtra("adSid", mAdSid);
                        SdkInfo.getActivity().startActivity(intent);
                    } else {
                        LogInfo.error("vivo native splash is null");
                        // An empty list is treated like no fill: the splash is handed back to
                        // AgentBridge with the current position name.
                        AgentBridge.showSplash(mPositionName);
                    }
                }

                @Override
                public void onNoAD(AdError error) {
                    LogInfo.error("vivo native splash error:" + error.getErrorCode() + " " + error.getErrorMsg());
                    AgentBridge.showSplash(mPositionName);
                }
            });
        }
        // Each call starts a new load on the existing ad object, so every showSplash counts one
        // request and triggers one fill or fallback.
        mSplashVivoNativeAd.loadAd();
    }

    @Override
    public boolean getTryCache() {
        // This flag and mTryShow are only stored and returned here; nothing else in this class
        // reads or changes them.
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

    @Override
    public void destroyMessageAd() {

    }
}

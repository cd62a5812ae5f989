/*
 * Shows a cached native ad as an interstitial screen and reports its show, exposure, click and
 * close events. onCreate reads the placement ids from the intent and posts a delayed message. The
 * handler then runs showAD, which takes the cached NativeResponse, fills the image, title and
 * description views, reports the exposure and wires the install button. Coordinates that
 * dispatchTouchEvent stores in shared fields go with each click report. Back is consumed, so close
 * is the exit path, and it reports the close to both AgentBridge and the registered callback.
 */
package com.obnorex.merge.agent.vivo.activityv;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.androidquery.AQuery;
import com.minigame.lib_vivo.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.vivo.CacheVivoNativeUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.vivo.ad.nativead.NativeResponse;

public class NativeInterstitialActivity extends Activity {
    String appid, posid;
    private ViewGroup ad_bg;
    NativeResponse adItem;
    private AQuery mAQuery;
    /**
     * Raw screen coordinates of the latest ACTION_UP, passed to onClicked; both stay 0 until the
     * first tap.
     */
    private int mRawX, mRawY;
    String mPositionName, mAdSid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // A tap outside the window does not finish the activity, so leaving goes through close.
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.vivo_native_interstitial_activity);
        ad_bg = findViewById(R.id.ad_bg);
        mAQuery = new AQuery(this);
        appid = getIntent().getStringExtra("app_id");
        posid = getIntent().getStringExtra("pos_id");
        mPositionName = getIntent().getStringExtra("positionName");
        mAdSid = getIntent().getStringExtra("adSid");
        // The handler ignores the message code, so this single message is what triggers showAD on
        // the main thread about 100 ms later.
        handler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The position is stored before the event reaches child views, so a click listener fired
        // by this tap already sees its up position.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) ev.getRawX();
            mRawY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The no-argument constructor binds to the Looper of the thread creating the activity, here
     * the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showAD();
        }
    };

    /**
     * If nothing is cached, nothing is filled or reported: onAdShow and countShow are skipped and
     * the layout keeps its default content.
     */
    private void showAD() {
        adItem = CacheVivoNativeUtil.getAdInterstitialItem();
        if (adItem != null) {
            LogInfo.info("vivo native splash show type:" + adItem.getAdType() + " " + adItem.getDesc());

            String iconUrl = adItem.getIconUrl();
            String imgUrl = adItem.getImgUrl();
            String title = adItem.getTitle();
            String desc = adItem.getDesc();

            LogInfo.info("getIconUrl():" + iconUrl);
            LogInfo.info("getImgUrl():" + imgUrl);
            LogInfo.info("Title():" + title);
            LogInfo.info("Desc():" + desc);

            InterstitialCallback callback = CacheVivoNativeUtil.getInterstitialCallback();
            if (callback != null) {
                callback.onAdShow();
            }
            AdOperateManager.getInstance().countShow(mPositionName, mAdSid);

            // The large image wins over the icon. With both URLs set only img_ad is shown. With
            // both empty, neither view's visibility changes.
            if (!TextUtils.isEmpty(imgUrl)) {
                findViewById(R.id.img_ad).setVisibility(View.VISIBLE);
                findViewById(R.id.img_ad_icon).setVisibility(View.GONE);
                // AQuery's image(url, memCache, fileCache) here skips the memory cache and uses
                // the file cache, loading asynchronously.
                mAQuery.id(R.id.img_ad).image(imgUrl, false, true);
            } else if (!TextUtils.isEmpty(iconUrl)) {
                findViewById(R.id.img_ad).setVisibility(View.GONE);
                findViewById(R.id.img_ad_icon).setVisibility(View.VISIBLE);
                mAQuery.id(R.id.img_ad_icon).image(iconUrl, false, true);
            }
            mAQuery.id(R.id.text_title).text(title);
            mAQuery.id(R.id.text_desc).text(desc);
            LogInfo.info("ad_bg isShown:" + ad_bg.isShown());
            // Exposure is reported once the texts are set and the image load has started; the
            // image may not have arrived yet.
            adItem.onExposured(ad_bg);
            // The listener forwards the tap to the ad with the stored coordinates, counts the
            // click, then notifies the callback if one is registered.
            mAQuery.id(R.id.install_btn).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adItem.onClicked(v, mRawX, mRawY);
                    AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                    InterstitialCallback cb = CacheVivoNativeUtil.getInterstitialCallback();
                    if (cb != null) {
                        cb.onAdClicked();
                    }
                }
            });

            Button install_btn = findViewById(R.id.install_btn);
            int type = adItem.getAdType();
            // Type 2 with app status 0 gets the install background, and status 1 or any other
            // value gets the detail background. Types other than 1 and 2 also keep the layout's
            // background.
            if (type == 1) {
                // type 1 keeps the layout's default button background
            } else if (type == 2) {
                Drawable buttonBackgroundDrawable = getResources().getDrawable(R.drawable.vivo_native_bg_detail_btn);
                switch (adItem.getAPPStatus()) {
                    case 0:
                        buttonBackgroundDrawable = getResources().getDrawable(R.drawable.vivo_native_bg_install_btn);
                        break;
                    case 1:
                        buttonBackgroundDrawable = getResources().getDrawable(R.drawable.vivo_native_bg_detail_btn);
                        break;
                    default:
                        break;
                }
                install_btn.setBackgroundDrawable(buttonBackgroundDrawable);

            }
        }
    }

    /**
     * Runs the same steps as the install button listener and does nothing if showAD found no
     * cached item.
     */
    public void adClick(View view) {
        LogInfo.info("click ad");
        if (adItem != null) {
            adItem.onClicked(view, mRawX, mRawY);
            AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
            InterstitialCallback cb = CacheVivoNativeUtil.getInterstitialCallback();
            if (cb != null) {
                cb.onAdClicked();
            }
        }
    }

    /**
     * Runs AgentBridge.cacheAd and reports the close before finishing. finish only schedules
     * teardown, so the callback below still runs on this instance.
     */
    public void close(View view) {
        LogInfo.info("close");
        AgentBridge.cacheAd();
        AgentBridge.adClose("Interstitial");
        finish();

        InterstitialCallback cb = CacheVivoNativeUtil.getInterstitialCallback();
        if (cb != null) {
            cb.onAdClosed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true skips Activity.onKeyUp, where back normally finishes the activity, so
        // back cannot dismiss the interstitial.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}

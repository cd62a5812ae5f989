/*
 * Shows a cached native ad as a splash screen, with the host app's icon, name and version and a
 * skip label that counts down from five. One handler serves two message codes. Code 1, posted 10
 * ms after onCreate, runs showAD to fill the views from CacheVivoNativeUtil. Code 2 ticks the
 * countdown once a second until it closes the screen. Coordinates stored by dispatchTouchEvent go
 * with each click report. Shows and clicks are counted through AdOperateManager, and the close is
 * reported to AgentBridge when the countdown ends or through jumpView.
 */
package com.obnorex.merge.agent.vivo.activityv;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.minigame.lib_vivo.R;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.vivo.CacheVivoNativeUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.vivo.ad.nativead.NativeResponse;

public class SplashNativeActivity extends Activity {
    NativeResponse adItem;
    private ViewGroup ad_bg;
    private TextView jumpTitle;
    /**
     * Count shown on the skip label: it starts at 5 and reaches 0 on the fifth tick.
     */
    private int countdown = 5;
    private AQuery mAQuery;
    String mPositionName, mAdSid;
    private int mRawX, mRawY;

    /**
     * The handler is bound to the main thread's Looper; message codes other than 1 and 2 are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    showAD();
                    break;
                case 2:
                    updateJump();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vivo_native_splash_activity);
        ad_bg = findViewById(R.id.ad_bg);
        jumpTitle = findViewById(R.id.countdown);
        // Tapping the countdown label calls finish directly.
        jumpTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInfo.info("jump finish");
                finish();
            }
        });
        jumpTitle.setText("点击跳过(" + countdown + ")");

        mAQuery = new AQuery(this);
        mPositionName = getIntent().getStringExtra("positionName");
        mAdSid = getIntent().getStringExtra("adSid");
        // Host app info is set synchronously before the ad loads, so it shows even when no ad is
        // cached.
        initAppInfo();
        mHandler.sendEmptyMessageDelayed(1, 10);
        // The first tick comes after one second, and updateJump re-posts itself. Starting from 5,
        // that gives labels 4, 3, 2, 1 and 0, with the close at about 5 s.
        mHandler.sendEmptyMessageDelayed(2, 1000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The position is stored before child views get the event, so a click fired by this tap
        // sees its up position.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) ev.getRawX();
            mRawY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * With no cached splash item, nothing is filled or counted, and the countdown still runs to
     * the close.
     */
    private void showAD() {
        adItem = CacheVivoNativeUtil.getSplashAdItem();
        if (adItem != null) {
            LogInfo.info("vivo native splash show AD:" + adItem.getAdType() + " " + adItem.getDesc());

            String iconUrl = adItem.getIconUrl();
            String imgUrl = adItem.getImgUrl();
            String title = adItem.getTitle();
            String desc = adItem.getDesc();

            LogInfo.info("getIconUrl():" + iconUrl);
            LogInfo.info("getImgUrl():" + imgUrl);
            LogInfo.info("Title():" + title);
            LogInfo.info("Desc():" + desc);

            AdOperateManager.getInstance().countShow(mPositionName, mAdSid);

            // The large image wins over the icon. With both URLs empty, neither view's visibility
            // changes.
            if (!TextUtils.isEmpty(imgUrl)) {
                findViewById(R.id.img_ad_icon).setVisibility(View.GONE);
                findViewById(R.id.img_ad_img).setVisibility(View.VISIBLE);
                // AQuery's image(url, memCache, fileCache) here skips the memory cache and uses
                // the file cache, loading asynchronously.
                mAQuery.id(R.id.img_ad_img).image(imgUrl, false, true);
            } else if (!TextUtils.isEmpty(iconUrl)) {
                findViewById(R.id.img_ad_img).setVisibility(View.GONE);
                findViewById(R.id.img_ad_icon).setVisibility(View.VISIBLE);
                mAQuery.id(R.id.img_ad_icon).image(iconUrl, false, true);
            }
            mAQuery.id(R.id.text_title).text(title);
            mAQuery.id(R.id.text_desc).text(desc);
            LogInfo.info("sp ad_bg isShown:" + ad_bg.isShown());
            // Exposure is reported on the ad container after the texts are set; the image may
            // still be loading.
            adItem.onExposured(ad_bg);
            // This listener only forwards the tap with the stored coordinates and counts the
            // click; no callback is notified here.
            mAQuery.id(R.id.install_btn).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adItem.onClicked(v, mRawX, mRawY);
                    AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                }
            });

            Button install_btn = findViewById(R.id.install_btn);
            int type = adItem.getAdType();
            // Type 2 gets the install background for app status 0 and the detail background
            // otherwise. Any other type keeps the layout's background.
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

    public void initAppInfo() {
        ((ImageView)findViewById(R.id.app_icon)).setImageDrawable(SplashNativeActivity.getIconDrawable(this));
        ((TextView)findViewById(R.id.app_name)).setText(SplashNativeActivity.getAppName(this));
        ((TextView)findViewById(R.id.app_version)).setText(SplashNativeActivity.getAppVersionName(this));
    }

    /**
     * Looks up the host package through the application context's PackageManager and returns its
     * application icon.
     */
    public static synchronized Drawable getIconDrawable(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return packageManager
                .getApplicationIcon(applicationInfo);
    }

    /**
     * Returns null when the label is not a string resource, because labelRes is then 0 and
     * getString throws.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a null context or a failed lookup. Otherwise it returns versionName, which
     * is null if the manifest sets none.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = null;
        if (context != null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                return packageInfo.versionName;
            }

        }
        return null;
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
        }
    }

    public void jumpView(View view) {
        LogInfo.info("jump");
        // The countdown stops here, so it reports no second close.
        mHandler.removeMessages(2);
        AgentBridge.adClose("Splash");
        finish();
    }

    /**
     * Starting from 5, each call decrements and re-posts while the count is above 0. The call that
     * reaches 0 shows 0, reports the close and finishes without posting again.
     */
    private void updateJump() {
        countdown = countdown - 1;
        jumpTitle.setText("点击跳过(" + countdown + ")");
        if (countdown > 0) {
            mHandler.sendEmptyMessageDelayed(2, 1000);
        } else {
            AgentBridge.adClose("Splash");
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true skips Activity.onKeyUp, where back normally finishes, so back cannot end
        // the splash early.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}

/*
 * Loads and shows a full-screen splash ad through the ad SDK, then finishes and reports the close
 * to AgentBridge. onCreate reads ids from the intent. On API 23 and up, doInit first secures
 * phone-state and storage permissions, then fetchSplashAD builds and starts the request. The
 * activity is its own SplashAdListener, so SDK callbacks drive fill, show and click counting and
 * the dismissal. The canJump flag, shared by onPause, onResume and onADDismissed, holds the exit
 * until the activity is in the foreground. A permission denial, a load exception and a no-fill
 * each end by finishing with a Splash close report.
 */
package com.obnorex.merge.agent.vivo.activityv;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements SplashAdListener {
    private static final String TAG = "SplashActivity";
    protected Context mContext;
    protected VivoSplashAd vivoSplashAd;
    /**
     * False while paused and true once resumed. onADDismissed leaves only when it is true;
     * otherwise it sets it so the next onResume leaves.
     */
    public boolean canJump = false;
    protected SplashAdParams.Builder builder;
    String appid, posid;
    String mPositionName, mAdSid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        appid = getIntent().getStringExtra("app_id");
        posid = getIntent().getStringExtra("pos_id");
        mPositionName = getIntent().getStringExtra("positionName");
        mAdSid = getIntent().getStringExtra("adSid");
        doInit();
    }

    protected void doInit() {
        // Below API 23, permissions are granted at install time, so the ad is fetched right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD(SplashActivity.this,
                    posid, SplashActivity.this);
        }
    }

    @TargetApi(23)
    private void checkAndRequestPermission() {
        // Only the permissions not yet granted are collected. If both are held, the ad loads at
        // once; otherwise the flow continues in onRequestPermissionsResult under request code
        // 1024.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if(lackedPermission.size() == 0) {
            fetchSplashAD(SplashActivity.this,
                    posid, SplashActivity.this);
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * An empty array, which the platform delivers when a request is interrupted, counts as all
     * granted because no entry is DENIED.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code or any denial takes the else branch: a long toast, a Splash
        // close report, the app's system settings page, then finish.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(SplashActivity.this,
                    posid, SplashActivity.this);
        } else {
            Toast.makeText(SplashActivity.this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG)
                    .show();
            AgentBridge.adClose("Splash");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            //需要现实传递应用的报名
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns the host app's label string resource. If the label is not a resource, labelRes is 0,
     * getString throws, and null is returned, so setAppTitle gets null.
     */
    public static synchronized String getAppName(Context context) {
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
     * Any exception while building or starting the load finishes the activity with a close report.
     * After a successful start, results arrive only through the listener callbacks below.
     */
    protected void fetchSplashAD(final Activity activity, String posId, final SplashAdListener listener) {
        try {
            LogInfo.info("posId:" + posId);
            builder = new SplashAdParams.Builder(posId);
            // The SDK waits at most 3000 ms for an ad.
            builder.setFetchTimeout(3000);
            builder.setAppTitle(getAppName(activity));
            builder.setAppDesc("娱乐休闲首选游戏");
            builder.setSplashOrientation(1);
            vivoSplashAd = new VivoSplashAd(activity, listener, builder.build());
            vivoSplashAd.loadAd();
        } catch (Exception e) {
            Log.e("----------", "error", e);
            e.printStackTrace();
            toNextActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key-downs are consumed so they do not end the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onADDismissed() {
        LogInfo.error("onADDismissed");
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        LogInfo.error("onNoAD:" + error.getErrorCode() + " " + error.getErrorMsg());
        // No fill first finishes this activity with a close report, then asks AgentBridge to show
        // a splash for the same position name.
        toNextActivity();
        AgentBridge.showSplash(mPositionName);
    }

    @Override
    public void onADPresent() {
        LogInfo.error("onADPresent");
        // A presented ad counts as both a fill and a show, then resetTryShow runs for the vivo
        // Splash pair.
        AdOperateManager.getInstance().countFill(mAdSid);
        AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
        AgentBridge.resetTryShow("vivo", "Splash");
    }

    @Override
    public void onADClicked() {
        LogInfo.info("onADClicked");
        AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
    }

    /**
     * If the activity is resumed (true) when the ad is dismissed, it leaves at once. If it is
     * paused (false), next only sets true, and the next onResume sees true and leaves.
     */
    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    private void toNextActivity() {
        AgentBridge.adClose("Splash");
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume finds the initial false and only sets it to true.
        if (canJump) {
            next();
        }
        canJump = true;
    }
}

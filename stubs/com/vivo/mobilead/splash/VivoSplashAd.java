/*
 * Stand-in for the vivo ad SDK's splash (an ad service, not served): on the main looper it shows
 * VivoAdManager's fill as a plain text view over the activity (a tap on it is the ad click) and
 * dismisses it after five seconds, or reports onNoAD.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.manager.VivoAdManager;

public class VivoSplashAd {
    private static final int SHOW_MILLIS = 5000;
    private final Activity mActivity;
    private final SplashAdListener mListener;
    private final SplashAdParams mParams;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        mActivity = activity;
        mListener = listener;
        mParams = params;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final NativeResponse ad = VivoAdManager.getInstance().fill(mParams.getPositionId());
                if (ad == null) {
                    mListener.onNoAD(new AdError(40218, "no ad for position " + mParams.getPositionId()));
                    return;
                }
                TextView view = new TextView(mActivity);
                view.setText(mParams.getAppTitle() + "\n" + ad.getTitle());
                view.setGravity(Gravity.CENTER);
                view.setBackgroundColor(Color.WHITE);
                view.setTextColor(Color.BLACK);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.onClicked(v, 0, 0);
                        mListener.onADClicked();
                    }
                });
                mActivity.addContentView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ad.onExposured(view);
                mListener.onADPresent();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onADDismissed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}

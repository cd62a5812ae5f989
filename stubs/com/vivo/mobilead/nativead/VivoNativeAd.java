/*
 * Stand-in for the vivo ad SDK's native ad loader (an ad service, not served): each load answers on
 * the main looper with VivoAdManager's fill, or onNoAD.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;

import java.util.Collections;

public class VivoNativeAd {
    private final NativeAdParams mParams;
    private final NativeAdListener mListener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        mParams = params;
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeResponse response = VivoAdManager.getInstance().fill(mParams.getPositionId());
                if (response == null) {
                    mListener.onNoAD(new AdError(40218, "no ad for position " + mParams.getPositionId()));
                } else {
                    mListener.onADLoaded(Collections.singletonList(response));
                }
            }
        });
    }
}

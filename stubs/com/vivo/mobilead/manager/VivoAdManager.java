/*
 * Stand-in for the vivo ad SDK (an ad service, not served): no ad server is reached. It fills only
 * once initialised with an app id and for a non-empty position id; the fill is a plain ad made from
 * the position id, of the type that a test's own call may set.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.nativead.NativeResponse;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private String mAppId;
    private int mAdType = 1;
    private int mAppStatus = 0;
    private NativeResponse mLastResponse;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        Log.i("VivoAdManager", "init appId:" + appId);
        mAppId = appId;
    }

    /** A test's own call: the type (2 is an app ad) and app status of the ads filled from now on. */
    public void setAdType(int adType, int appStatus) {
        mAdType = adType;
        mAppStatus = appStatus;
    }

    /** The ad for a request, or null for no fill. */
    public NativeResponse fill(String positionId) {
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(positionId)) {
            return null;
        }
        mLastResponse = new NativeResponse(mAdType, mAppStatus, "vivo ad " + positionId, "ad for " + mAppId);
        return mLastResponse;
    }

    public NativeResponse getLastResponse() {
        return mLastResponse;
    }
}

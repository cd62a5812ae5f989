/*
 * Stand-in for a vivo native ad (an ad service, not served): it has no images and records its
 * exposure and clicks instead of reporting them to an ad server.
 */
package com.vivo.ad.nativead;

import android.view.View;

public class NativeResponse {
    private final int mAdType;
    private final int mAppStatus;
    private final String mTitle;
    private final String mDesc;
    private int mExposureCount;
    private int mClickCount;
    private int mClickX, mClickY;

    public NativeResponse(int adType, int appStatus, String title, String desc) {
        mAdType = adType;
        mAppStatus = appStatus;
        mTitle = title;
        mDesc = desc;
    }

    public int getAdType() {
        return mAdType;
    }

    public int getAPPStatus() {
        return mAppStatus;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public void onExposured(View view) {
        mExposureCount++;
    }

    public void onClicked(View view, int x, int y) {
        mClickCount++;
        mClickX = x;
        mClickY = y;
    }

    public int getExposureCount() {
        return mExposureCount;
    }

    public int getClickCount() {
        return mClickCount;
    }

    public int getClickX() {
        return mClickX;
    }

    public int getClickY() {
        return mClickY;
    }
}

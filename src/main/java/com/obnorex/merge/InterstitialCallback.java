/*
 * Listener passed through SdkManager.showInterstitial to the agent that shows the cached
 * interstitial.
 */
package com.obnorex.merge;

/**
 * What the game hands in with an interstitial show: the ad reports its show, clicks and close.
 */
public interface InterstitialCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();
}

package com.obnorex.merge;

/**
 * Handed in with a reward video show; the vivo agents show no reward videos.
 */
public interface RewardVideoCallback {
}

package com.obnorex.merge;

/**
 * Handed in with a message ad show; the native vivo agent shows no message ads.
 */
public interface MessageCallback {
}

package com.calrono.www.ads;

/**
 * Load state of an ad position.
 */
public enum AdState {
    LOADING,
    LOADED,
    FAILED
}

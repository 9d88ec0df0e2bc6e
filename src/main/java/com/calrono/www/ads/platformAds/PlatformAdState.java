package com.calrono.www.ads.platformAds;

/**
 * Load state of one platform slot of a position.
 */
public enum PlatformAdState {
    LOADING,
    LOADED,
    FAILED
}

package com.calrono.www.unity;

/**
 * A native position: the game renders the native ad's JSON itself.
 */
public class ForUnityNativeAd extends ForUnityAd {
    protected String nativeAd;

    public void setNativeAd(String nativeAd) {
        this.nativeAd = nativeAd;
    }
}

package com.calrono.www.ads;

/**
 * Ad types with the ids the config gives in ad_type: 1插屏,2按钮,3横幅,4激励视频,5原生,6开屏.
 */
public enum AdType {
    INTERSTITIALAD("1"),
    BUTTONAD("2"),
    BANNERAD("3"),
    REWARDEDAD("4"),
    NATIVEAD("5"),
    SPLASHAD("6");

    private String id;

    AdType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

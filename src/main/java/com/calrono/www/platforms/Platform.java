package com.calrono.www.platforms;

import java.util.concurrent.CountDownLatch;

/**
 * The ad platforms the SDK mediates; the config names them as these constants ("UNITY").
 */
public enum Platform {
    UNITY("UnityAds");

    /**
     * Counted down once the platforms have been started from the first config answer; loads wait
     * on it for a while.
     */
    public static CountDownLatch initLatch = new CountDownLatch(1);

    private String name;
    private boolean isInit;
    private boolean isTest;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    public boolean isSDKValid() {
        return PlatformManagerFactory.getInstance().getManager(this).isSdkValid();
    }

    public boolean isEnable() {
        return PlatformManagerFactory.getInstance().getManager(this).isEnable();
    }
}

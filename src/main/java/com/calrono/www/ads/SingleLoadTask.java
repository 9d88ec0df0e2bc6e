/*
 * Wraps an AdSpace and an action so that AdSpace.loadAd(action) can be handed to an executor as a
 * Runnable.
 */
package com.calrono.www.ads;

import com.calrono.www.ads.forAds.AdSpace;

/**
 * Loads one position on the pool.
 */
public class SingleLoadTask implements Runnable {
    private AdSpace adSpace;
    private int action;

    public SingleLoadTask(AdSpace adSpace, int action) {
        this.adSpace = adSpace;
        this.action = action;
    }

    @Override
    public void run() {
        adSpace.loadAd(action);
    }
}

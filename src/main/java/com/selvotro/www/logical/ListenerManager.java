/*
 * Keeps the SDK's own log line for each ad's display, click, close and reward, through one lazily
 * built shared instance. Each method prints the ad's id and bid and does nothing else.
 */
package com.selvotro.www.logical;

import com.selvotro.www.models.Ad;
import com.selvotro.www.utils.LogUtil;

/**
 * The SDK's own record of each ad's display, click, close and reward, beside the game's listener.
 */
public class ListenerManager {

    private ListenerManager() {
    }

    public static ListenerManager getInstance() {
        return ListenerManagerHolder.INSTANCE;
    }

    /**
     * ad must not be null; its getters are called without a check.
     */
    public void onAdDisplayed(Ad ad) {
        LogUtil.print("onAdDisplayed " + ad.getId() + " bid=" + ad.getBid());
    }

    public void onAdClicked(Ad ad) {
        LogUtil.print("onAdClicked " + ad.getId() + " bid=" + ad.getBid());
    }

    public void onAdClosed(Ad ad) {
        LogUtil.print("onAdClosed " + ad.getId() + " bid=" + ad.getBid());
    }

    public void onUserEarnedReward(Ad ad) {
        LogUtil.print("onUserEarnedReward " + ad.getId() + " bid=" + ad.getBid());
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * makes that thread-safe.
     */
    private static class ListenerManagerHolder {
        private static final ListenerManager INSTANCE = new ListenerManager();
    }
}

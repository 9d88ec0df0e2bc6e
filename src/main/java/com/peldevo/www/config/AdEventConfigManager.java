/*
 * Holds the process-wide ad configuration in a lazily created singleton and answers availability
 * checks for each service. init must run first to fetch the cached AdEventConfig. Until then every
 * getter and availability check except the AppsFlyer one dereferences a null field and throws
 * NullPointerException.
 */
package com.peldevo.www.config;

import android.app.Application;

public class AdEventConfigManager {
    private AdEventConfig adEventConfig;

    private AdEventConfigManager() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so class initialization creates
     * INSTANCE once without explicit locking.
     */
    private static class AdEventConfigManagerHolder {
        private static final AdEventConfigManager INSTANCE = new AdEventConfigManager();
    }


    public static final AdEventConfigManager getInstance() {
        return AdEventConfigManagerHolder.INSTANCE;
    }


    public boolean adjustConfigIsAvailable() {
        return getAdjust().isAvailable();
    }

    public boolean appsflyerConfigIsAvailable() {
        // Before init there is no config, so AppsFlyer is not available yet.
        return adEventConfig != null && getAppsflyer().isAvailable();
    }

    public boolean facebookConfigIsAvailable() {
        return getFacebook().isAvailable();
    }

    public boolean firebaseConfigIsAvailable() {
        return getFirebase().isAvailable();
    }

    public boolean ftdConfigIsAvailable() {
        return getFTD().isAvailable();
    }

    public AdEventConfig.AdjustBean getAdjust() {
        return adEventConfig.getAdjust();
    }

    public AdEventConfig.AppsflyerBean getAppsflyer() {
        return adEventConfig.getAppsflyer();
    }

    public AdEventConfig.FTDBean getFTD() {
        return adEventConfig.getFTD();
    }

    public AdEventConfig.FacebookBean getFacebook() {
        return adEventConfig.getFacebook();
    }

    public AdEventConfig.FirebaseBean getFirebase() {
        return adEventConfig.getFirebase();
    }

    /**
     * Calling init again is harmless, because AdEventConfig caches its first result and the same
     * object comes back.
     */
    public void init(Application application) {
        adEventConfig = AdEventConfig.getInstance(application);
    }
}

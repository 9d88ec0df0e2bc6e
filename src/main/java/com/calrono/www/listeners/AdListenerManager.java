/*
 * Keeps one listener per position id, set by the load and display calls, plus one general listener
 * for every position. Each on* method logs the event, takes the position's platform ad as a
 * ForUnityAd, and hands it to the listeners that listenersOf picks. Calls come from
 * PlatformBaseAd's onPlatform* helpers and from ForHttpAgency.
 */
package com.calrono.www.listeners;

import com.calrono.www.ForError;
import com.calrono.www.ads.forAds.AdSpace;
import com.calrono.www.ads.platformAds.PlatformAdState;
import com.calrono.www.platforms.ForRewardItem;
import com.calrono.www.unity.ForUnityAd;
import com.calrono.www.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells a position's answers to the listener given with its load or display call and to the one
 * of setForAdListener.
 */
public class AdListenerManager {
    private ForAdListener forAdListener;
    /**
     * Keyed by position id; a later load or display with another listener replaces the earlier
     * one, which otherwise stays until clear.
     */
    private Map<String, ForAdListener> adListeners = new ConcurrentHashMap<>();

    private AdListenerManager() {
    }

    public static AdListenerManager getInstance() {
        return ListenerManagerHolder.INSTANCE;
    }

    public void setForAdListener(ForAdListener forAdListener) {
        this.forAdListener = forAdListener;
    }

    /**
     * A null listener leaves the positions' listeners as they are.
     */
    public void setAdListener(String[] positionIds, ForAdListener listener) {
        if (listener == null || positionIds == null) {
            return;
        }
        for (String id : positionIds) {
            // Null ids are skipped, since a ConcurrentHashMap throws on a null key.
            if (id != null) {
                adListeners.put(id, listener);
            }
        }
    }

    /**
     * Called by FORADSSDKLogical.destroy; afterwards events reach no listener until new ones are
     * set.
     */
    public void clear() {
        forAdListener = null;
        adListeners.clear();
    }

    public void onAdLoaded(AdSpace adSpace) {
        LogUtil.sendMessageReceiver("广告位：" + adSpace.getId() + " onAdLoaded");
        ForUnityAd ad = adSpace.getForUnityAdByState(PlatformAdState.LOADED);
        for (ForAdListener listener : listenersOf(adSpace)) {
            listener.onAdLoaded(ad);
        }
    }

    public void onAdFailedToLoad(AdSpace adSpace, ForError error) {
        LogUtil.sendErrorMessage("广告位：" + adSpace.getId() + " onAdFailedToLoad " + error);
        // A failed load reports the ad in FAILED state; every other event uses the LOADED one.
        ForUnityAd ad = adSpace.getForUnityAdByState(PlatformAdState.FAILED);
        for (ForAdListener listener : listenersOf(adSpace)) {
            listener.onAdFailedToLoad(ad, error);
        }
    }

    public void onAdDisplayed(AdSpace adSpace) {
        LogUtil.sendMessageReceiver("广告位：" + adSpace.getId() + " onAdDisplayed");
        ForUnityAd ad = adSpace.getForUnityAdByState(PlatformAdState.LOADED);
        for (ForAdListener listener : listenersOf(adSpace)) {
            listener.onAdDisplayed(ad);
        }
    }

    public void onAdFailedToDisplay(AdSpace adSpace, ForError error) {
        LogUtil.sendErrorMessage("广告位：" + adSpace.getId() + " onAdFailedToDisplay " + error);
        ForUnityAd ad = adSpace.getForUnityAdByState(PlatformAdState.LOADED);
        for (ForAdListener listener : listenersOf(adSpace)) {
            listener.onAdFailedToDisplay(ad, error);
        }
    }

    public void onAdClosed(AdSpace adSpace) {
        LogUtil.sendMessageReceiver("广告位：" + adSpace.getId() + " onAdClosed");
        ForUnityAd ad = adSpace.getForUnityAdByState(PlatformAdState.LOADED);
        for (ForAdListener listener : listenersOf(adSpace)) {
            listener.onAdClosed(ad);
        }
    }

    public void onUserEarnedReward(AdSpace adSpace, ForRewardItem rewardItem) {
        LogUtil.sendMessageReceiver("广告位：" + adSpace.getId() + " onUserEarnedReward " + rewardItem);
        ForUnityAd ad = adSpace.getForUnityAdByState(PlatformAdState.LOADED);
        for (ForAdListener listener : listenersOf(adSpace)) {
            listener.onUserEarnedReward(ad, rewardItem);
        }
    }

    /**
     * The position's own listener comes first, then the general one; with neither, the event is
     * only logged.
     */
    private List<ForAdListener> listenersOf(AdSpace adSpace) {
        List<ForAdListener> listeners = new ArrayList<>();
        ForAdListener own = adListeners.get(adSpace.getId());
        if (own != null) {
            listeners.add(own);
        }
        // The comparison is by identity, so one object set both ways is told once, but an equal,
        // distinct object is told twice.
        if (forAdListener != null && forAdListener != own) {
            listeners.add(forAdListener);
        }
        return listeners;
    }

    private static class ListenerManagerHolder {
        private static final AdListenerManager INSTANCE = new AdListenerManager();
    }
}

package com.calrono.www.platforms;

import android.app.Activity;

import com.calrono.www.ForError;
import com.calrono.www.ads.forAds.AdSpace;
import com.calrono.www.ads.forAds.ForAdPool;
import com.calrono.www.ads.platformAds.PlatformAdSpace;
import com.calrono.www.ads.platformAds.PlatformAdState;
import com.calrono.www.listeners.AdListenerManager;
import com.calrono.www.utils.LogUtil;

/**
 * One platform ad of a platform slot. Adapters load and show it and report through the
 * onPlatform* helpers, which keep the slot's state and tell the position's listeners.
 */
public abstract class PlatformBaseAd {
    public PlatformAdSpace ad;
    /**
     * The FORADS position the ad is loaded or shown for.
     */
    public String currentAdSpaceId;
    public boolean isDisplaying;

    public PlatformBaseAd(PlatformAdSpace ad) {
        this.ad = ad;
    }

    public abstract void load();

    public abstract void display(Activity activity);

    public abstract boolean isLoaded();

    public abstract boolean isValid();

    public void display(String posId, Activity activity) {
        currentAdSpaceId = posId;
        display(activity);
    }

    /**
     * The ad is dropped from the pool: an adapter stops hearing its platform here.
     */
    public void destroy() {
    }

    public boolean isDisplaying() {
        return isDisplaying;
    }

    /**
     * A banner adapter removes its view here.
     */
    public void hideBanner(String posId) {
        isDisplaying = false;
    }

    protected void onPlatformAdLoaded(String posId, PlatformAdSpace ad) {
        LogUtil.print(ad.getPlatform() + " " + ad.getPos_id() + " loaded for " + posId);
        ad.setState(PlatformAdState.LOADED);
    }

    protected void onPlatformAdFailedToLoad(String posId, PlatformAdSpace ad, ForError error) {
        LogUtil.sendErrorMessage(ad.getPlatform() + " " + ad.getPos_id() + " failed to load for " + posId + ": " + error);
        ad.setState(PlatformAdState.FAILED);
    }

    protected void onPlatformAdDisplayed(String posId, PlatformAdSpace ad) {
        isDisplaying = true;
        AdSpace adSpace = ForAdPool.getInstance().getAdSpaceById(posId);
        adSpace.setDisplaying(true);
        AdListenerManager.getInstance().onAdDisplayed(adSpace);
    }

    /**
     * The slot is spent: it is reset after the listeners are told, and the position loads again.
     */
    protected void onPlatformAdClosed(String posId, PlatformAdSpace ad) {
        isDisplaying = false;
        AdSpace adSpace = ForAdPool.getInstance().getAdSpaceById(posId);
        adSpace.setDisplaying(false);
        AdListenerManager.getInstance().onAdClosed(adSpace);
        ad.resetAdSpace();
        ForAdPool.getInstance().loadOnClose(posId);
    }

    protected void onPlatformAdFailedToDisplay(String posId, PlatformAdSpace ad, ForError error) {
        isDisplaying = false;
        AdSpace adSpace = ForAdPool.getInstance().getAdSpaceById(posId);
        adSpace.setDisplaying(false);
        AdListenerManager.getInstance().onAdFailedToDisplay(adSpace, error);
    }

    protected void onPlatformUserEarnedReward(String posId, PlatformAdSpace ad, ForRewardItem rewardItem) {
        AdListenerManager.getInstance().onUserEarnedReward(ForAdPool.getInstance().getAdSpaceById(posId), rewardItem);
    }
}

package com.calrono.www.listeners;

import com.calrono.www.ForError;
import com.calrono.www.platforms.ForRewardItem;
import com.calrono.www.unity.ForUnityAd;

/**
 * The game's callback: each answer carries the position (and its platform) as a ForUnityAd.
 */
public interface ForAdListener {
    void onAdLoaded(ForUnityAd ad);

    void onAdFailedToLoad(ForUnityAd ad, ForError error);

    void onAdDisplayed(ForUnityAd ad);

    void onAdFailedToDisplay(ForUnityAd ad, ForError error);

    void onAdClosed(ForUnityAd ad);

    void onUserEarnedReward(ForUnityAd ad, ForRewardItem rewardItem);
}

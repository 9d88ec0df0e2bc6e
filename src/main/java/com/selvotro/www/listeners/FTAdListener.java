package com.selvotro.www.listeners;

import com.selvotro.www.models.Ad;

/**
 * The game's callback of a house ad's display, click, close and reward.
 */
public interface FTAdListener {
    void onAdDisplayed(Ad ad);

    void onAdClicked(Ad ad);

    void onAdClosed(Ad ad);

    void onUserEarnedReward(Ad ad);
}

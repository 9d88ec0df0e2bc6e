package com.selvotro.www;

import android.app.Activity;

import com.selvotro.www.listeners.FTAdListener;
import com.selvotro.www.logical.SELVOTROLogical;
import com.selvotro.www.models.Ad;
import com.selvotro.www.models.AdSpace;

/**
 * Static entry point of the house ads (FTAD). The game gets an Ad for its slot and calls the Ad's
 * onDisplay, onClick, onClosed and onUserEarnedReward as the player sees it.
 */
public class SELVOTRO {

    public static void init(Activity activity, String appKey, boolean isDebug) {
        SELVOTROLogical.init(activity, appKey, isDebug);
    }

    public static void setAdListener(FTAdListener listener) {
        SELVOTROLogical.mFTAdListener = listener;
    }

    /**
     * The slot's ad once the house-ad server has answered; null until then.
     */
    public static Ad getAd(AdSpace adSpace) {
        return SELVOTROLogical.getAd(adSpace);
    }
}

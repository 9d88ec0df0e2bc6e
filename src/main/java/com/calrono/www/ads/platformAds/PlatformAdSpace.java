/*
 * Holds one platform slot of a position: its placement, its platform, and the slot's load state.
 * BaseLoadTask sets state to LOADING, and it ends as LOADED, as FAILED, or still LOADING on
 * timeout. isAvailable is true only for LOADED. resetAdSpace returns the slot to its untried form,
 * with a null state and clicked cleared. pos_id, platform, buttonUrl and ecpm have getters but no
 * setters here.
 */
package com.calrono.www.ads.platformAds;

import android.text.TextUtils;

import com.calrono.www.platforms.Platform;

import org.json.JSONObject;

/**
 * One platform slot of a position, from the config's "platforms": the platform, its placement
 * (pos_id), the button image and the eCPM it is worth, and its load state.
 */
public class PlatformAdSpace {
    private String pos_id;
    private Platform platform;
    private String adType;
    // "0" 普通广告位
    private String type;
    private String buttonUrl;
    private String ecpm;
    private transient JSONObject nativeAd;
    /**
     * Null until a load is first tried, and null again after resetAdSpace.
     */
    private PlatformAdState state;
    private boolean clicked;

    public String getPos_id() {
        return pos_id;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getEcpm() {
        return ecpm;
    }

    public JSONObject getNativeAd() {
        return nativeAd;
    }

    public PlatformAdState getState() {
        return state;
    }

    public void setState(PlatformAdState state) {
        this.state = state;
    }

    public boolean isAvailable() {
        return state == PlatformAdState.LOADED;
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * True for a null or empty pos_id.
     */
    public boolean isNoPosId() {
        return TextUtils.isEmpty(pos_id);
    }

    /**
     * Clears the load state and the click flag, so the next load treats the slot as new.
     */
    public void resetAdSpace() {
        state = null;
        clicked = false;
    }
}

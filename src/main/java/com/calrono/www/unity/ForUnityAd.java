package com.calrono.www.unity;

import com.google.gson.Gson;

/**
 * A position as the game sees it in the listener's answers; toString gives its JSON.
 */
public class ForUnityAd {
    protected String positionId;
    protected String adType;
    protected String platformId;
    protected String platformDesc;

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setPlatformDesc(String platformDesc) {
        this.platformDesc = platformDesc;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

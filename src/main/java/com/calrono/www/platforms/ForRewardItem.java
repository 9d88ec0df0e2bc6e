package com.calrono.www.platforms;

import com.google.gson.Gson;

/**
 * The reward of a rewarded ad: the platform, its placement and the FORADS position.
 */
public class ForRewardItem {
    private String platform;
    private String platformPosId;
    private String forPosId;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatformPosId(String platformPosId) {
        this.platformPosId = platformPosId;
    }

    public void setForPosId(String forPosId) {
        this.forPosId = forPosId;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

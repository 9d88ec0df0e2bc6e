package com.calrono.www.unity;

/**
 * A button position: the game draws the button from its image.
 */
public class ForUnityButtonAd extends ForUnityAd {
    protected String buttonImageUrl;

    public void setButtonImageUrl(String buttonImageUrl) {
        this.buttonImageUrl = buttonImageUrl;
    }
}

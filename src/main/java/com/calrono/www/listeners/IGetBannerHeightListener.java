package com.calrono.www.listeners;

/**
 * Answers getBannerHeight.
 */
public interface IGetBannerHeightListener {
    /**
     * @param height the banner's height in pixels
     */
    void onGetBannerHeight(int height);
}

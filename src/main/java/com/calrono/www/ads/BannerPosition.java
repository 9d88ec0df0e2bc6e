package com.calrono.www.ads;

/**
 * Where a banner is shown on the screen.
 */
public enum BannerPosition {
    TOP,
    BOTTOM
}

package com.calrono.www.ads;

/**
 * Banner sizes, each with its height in dp.
 */
public enum BannerSize {
    BANNER_50(50),
    BANNER_90(90),
    RECTANGLE_HEIGHT_250(250);

    private int height;

    BannerSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}

package com.peldevo.www.thirdevent;

/**
 * Attribution channels; the value names the channel in stored keys and posts.
 */
public enum FTAdChannel {
    APPFLYER("appsflyer");

    private String value;

    FTAdChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

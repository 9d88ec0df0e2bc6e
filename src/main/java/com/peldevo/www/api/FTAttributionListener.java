package com.peldevo.www.api;

/**
 * Receives an attribution channel's data as JSON, e.g. channel "appsflyer".
 */
public interface FTAttributionListener {
    void onAppOpenAttribution(String channel, String json);

    void onAttributionChanged(String channel, String json);
}

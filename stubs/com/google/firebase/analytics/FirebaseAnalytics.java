package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for Firebase Analytics (an analytics service, not served on Maven Central): prints each
 * call, each event with its parameters.
 */
public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        System.out.println("[Firebase stand-in] setAnalyticsCollectionEnabled(" + enabled + ")");
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder();
        for (String key : params.keySet()) {
            text.append(text.length() == 0 ? "" : ", ").append(key).append('=').append(params.get(key));
        }
        System.out.println("[Firebase stand-in] logEvent " + name + " {" + text + "}");
    }
}

package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (a sign-in and app-events service, not rebuilt):
 * keeps whether it was initialised, and prints each call.
 */
public final class FacebookSdk {

    private static boolean initialized;

    private FacebookSdk() {
    }

    private static void print(String call) {
        System.out.println("[Facebook stand-in] FacebookSdk." + call);
    }

    /**
     * This setter and the later ones only print and keep nothing, unlike the SDK, whose getters
     * such as getApplicationId return what was set.
     */
    public static void setApplicationId(String id) {
        print("setApplicationId(" + id + ")");
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
        print("sdkInitialize");
    }

    public static void fullyInitialize() {
        print("fullyInitialize");
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setAutoInitEnabled(boolean enabled) {
        print("setAutoInitEnabled(" + enabled + ")");
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        print("setAutoLogAppEventsEnabled(" + enabled + ")");
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        print("setAdvertiserIDCollectionEnabled(" + enabled + ")");
    }

    public static void setIsDebugEnabled(boolean enabled) {
        print("setIsDebugEnabled(" + enabled + ")");
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        print("addLoggingBehavior(" + behavior + ")");
    }
}

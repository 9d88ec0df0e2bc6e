package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger (an app-events service, not rebuilt): prints
 * each app activation and each event it is given, with its parameters.
 */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        System.out.println("[Facebook stand-in] AppEventsLogger.activateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder params = new StringBuilder();
        for (String key : parameters.keySet()) {
            params.append(params.length() == 0 ? "" : ", ").append(key).append('=').append(parameters.get(key));
        }
        System.out.println("[Facebook stand-in] logEvent " + eventName + " {" + params + "}");
    }
}

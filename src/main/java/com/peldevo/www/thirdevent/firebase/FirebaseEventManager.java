/*
 * Sends analytics events to Firebase Analytics through a singleton that extends the shared
 * third-party event base class. init obtains the FirebaseAnalytics instance and switches
 * collection on, so it must run before any sendEvent call. sendEvent then copies the string
 * parameters into a Bundle and logs the event. init, isInit and sendEvent each check the inherited
 * isAvailable() first, and do nothing or report false when it fails.
 */
package com.peldevo.www.thirdevent.firebase;

import android.app.Application;
import android.os.Bundle;

import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.thirdevent.ThirdEventBaseManager;
import com.sydatix.www.utils.ClazzUtils;
import com.peldevo.www.utils.LogUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class FirebaseEventManager extends ThirdEventBaseManager {

    /**
     * Holder class idiom: INSTANCE is built the first time getInstance touches the holder, and the
     * JVM's class initialization makes that creation happen once even under concurrent calls.
     */
    private static class FirebaseEventManagerHolder{
        private static final FirebaseEventManager INSTANCE = new FirebaseEventManager();
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    public static final FirebaseEventManager getInstance() {
        return FirebaseEventManager.FirebaseEventManagerHolder.INSTANCE;
    }

    private FirebaseEventManager() {
        // channel is inherited from the base class and prefixes the log lines written here.
        channel = "Firebase";
    }

    public boolean configIsValid() {
        return AdEventConfigManager.getInstance().firebaseConfigIsAvailable();
    }

    public void init(Application application){
        if (!isAvailable()){
            LogUtil.print(channel+ " 不可用.");
            return;
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    public boolean isInit() {
        if (!isAvailable()){
            return false;
        }

        return mFirebaseAnalytics != null;
    }

    public boolean sdkIsValid() {
        // True when the Firebase Analytics class resolves by name at runtime.
        return ClazzUtils.classIsValid("com.google.firebase.analytics.FirebaseAnalytics");
    }

    public void sendEvent(String eventName, Map<String, String> paramsMap){
        if (!isAvailable()){
            return;
        }

        LogUtil.testPrint(channel + " sendEvent.");

        Bundle bundle = new Bundle();
        // Every value goes in with putString, so a parameter such as "3" reaches Firebase as text,
        // not as a number.
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            bundle.putString(entry.getKey(),entry.getValue());
        }

        mFirebaseAnalytics.logEvent(eventName, bundle);
    }
}

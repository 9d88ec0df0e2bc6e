/*
 * Forwards events to the Facebook app-events SDK as the "facebook" channel of the third-party
 * event managers. The private constructor runs once through the holder singleton and sets SDK
 * flags only when AppEventsLogger is on the classpath. init sets the application id and starts the
 * SDK, then creates the logger that sendEvent uses, so init must succeed before sendEvent can log.
 */
package com.peldevo.www.thirdevent.facebook;

import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.thirdevent.ThirdEventBaseManager;
import com.sydatix.www.utils.ClazzUtils;
import com.peldevo.www.utils.LogUtil;

import java.util.Map;

/**
 * Facebook 三方sdk上报数据
 */

public class FacebookEventManager extends ThirdEventBaseManager {

    AppEventsLogger logger;

    public static final FacebookEventManager getInstance() {
        return FacebookEventManagerHolder.INSTANCE;
    }

    private FacebookEventManager() {
        super();
        channel = "facebook";
        if (sdkIsValid()) {
            // Disable automatic SDK initialization.
            FacebookSdk.setAutoInitEnabled(false);

            // Log app events in the background without having to initialize the sdk.
            FacebookSdk.setAutoLogAppEventsEnabled(true);

            // Collect the advertising ID in the background without initializing the SDK.
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);

        }
    }

    private static class FacebookEventManagerHolder {
        private static final FacebookEventManager INSTANCE = new FacebookEventManager();
    }

    @Override
    public boolean isInit() {
        // isAvailable comes from ThirdEventBaseManager; when it is false, the SDK state is not
        // consulted.
        if (!isAvailable()) return false;
        return FacebookSdk.isInitialized();
    }

    @Override
    public boolean sdkIsValid() {
        // Validity depends on whether ClazzUtils finds the AppEventsLogger class by name.
        return ClazzUtils.classIsValid("com.facebook.appevents.AppEventsLogger");
    }

    @Override
    public boolean configIsValid() {
        return AdEventConfigManager.getInstance().facebookConfigIsAvailable();
    }

    @Override
    public void init(Application app) {

        if (!isAvailable()) {
            LogUtil.print("Facebook 不可用.");
            return;
        }

        // Debug mode turns on verbose app-event logging and shows a toast reminding the developer
        // to switch to production before release.
        if (AdEventConfigManager.getInstance().getFacebook().isDebug()) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            LogUtil.toast("BISDK Facebook当前是测试环境，上线时请确保改为正式环境！");
        }

        FacebookSdk.setApplicationId(AdEventConfigManager.getInstance().getFacebook().getApplicationId());
        // The id is set before sdkInitialize so that initialization picks up the configured value.
        FacebookSdk.sdkInitialize(app);
        AppEventsLogger.activateApp(app);
        FacebookSdk.fullyInitialize();

        // Repeated init calls reuse the first logger.
        if (logger == null) {
            logger = AppEventsLogger.newLogger(app);
        }
    }

    @Override
    public void sendEvent(String eventName, Map<String, String> params) {

        if (!isAvailable())  return;

        LogUtil.testPrint("Facebook sendEvent.");

        Bundle bundle = new Bundle();

        // Every parameter is passed as a string, so numeric values reach the SDK as text.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(),entry.getValue());
        }

        logger.logEvent(eventName, bundle);
    }
}

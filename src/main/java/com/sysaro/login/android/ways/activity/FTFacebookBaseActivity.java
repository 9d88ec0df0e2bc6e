/*
 * Shared setup for the Facebook activities: onCreate sets the app ID from FTLoginConfig,
 * initializes the SDK, activates app events and creates mCallbackManager. Subclasses register
 * their LoginManager callback on it after calling super.onCreate, and onActivityResult forwards
 * the Facebook login screen's result to it so that callback fires.
 */
package com.sysaro.login.android.ways.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.sysaro.login.android.config.FTLoginConfig;

/**
 * Facebook Base Activity
 */

class FTFacebookBaseActivity extends Activity {

    protected CallbackManager mCallbackManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.setApplicationId(FTLoginConfig.FACEBOOK_APP_ID);
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this.getApplication());
        mCallbackManager = CallbackManager.Factory.create();
    }
}

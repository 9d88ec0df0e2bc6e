package com.appsflyer;

/** Stand-in for the AppsFlyer SDK's purchase validator listener (not rebuilt). */
public interface AppsFlyerInAppPurchaseValidatorListener {
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}

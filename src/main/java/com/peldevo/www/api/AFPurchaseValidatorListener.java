package com.peldevo.www.api;

/**
 * The AppsFlyer purchase validator's answer.
 */
public interface AFPurchaseValidatorListener {
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}

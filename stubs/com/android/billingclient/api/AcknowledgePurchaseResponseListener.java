package com.android.billingclient.api;

/** Stand-in for Google Play Billing Library 3.0's AcknowledgePurchaseResponseListener: the acknowledge's answer. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

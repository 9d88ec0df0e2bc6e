package com.android.billingclient.api;

/** Stand-in for Google Play Billing Library 3.0's ConsumeResponseListener: the consume's answer. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

package com.android.billingclient.api;

/** Stand-in for Google Play Billing Library 3.0's BillingClientStateListener: the connection's answer. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

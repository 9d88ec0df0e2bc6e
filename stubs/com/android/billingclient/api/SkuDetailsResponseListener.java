package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing Library 3.0's SkuDetailsResponseListener: the products found. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}

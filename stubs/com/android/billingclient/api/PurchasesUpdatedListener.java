package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing Library 3.0's PurchasesUpdatedListener: the purchases a flow made, or why it made none. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

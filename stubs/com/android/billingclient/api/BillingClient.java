package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Google Play Billing Library 3.0's BillingClient (a billing service, not rebuilt;
 * only on Google's Maven). Plain, it answers unpaid: it knows the products of its catalogue (a
 * setting, as the store console holds them), a purchase flow makes no purchase (the listener gets
 * USER_CANCELED), and queryPurchases finds none. Listeners are answered on the main thread, as the
 * library answers them.
 */
public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    /** The store's purchase screen: what the buyer does with a launched flow. */
    public interface Checkout {
        /** The purchase made, or null when the buyer leaves without paying. */
        Purchase purchase(SkuDetails sku, String obfuscatedAccountId, String obfuscatedProfileId);
    }

    /** The store console's products (SkuDetails' JSON: productId, type, price, price_amount_micros, price_currency_code, title, description). */
    public static final List<SkuDetails> catalogue = new CopyOnWriteArrayList<>();

    /** The purchase screen; this one never buys. */
    public static Checkout checkout = (sku, obfuscatedAccountId, obfuscatedProfileId) -> null;

    /** Purchases the store holds for this account, until consumed. */
    private static final List<Purchase> owned = new CopyOnWriteArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        later(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""));
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails sku : catalogue) {
            if (sku.getType().equals(params.getSkuType()) && params.getSkusList().contains(sku.getSku())) {
                found.add(sku);
            }
        }
        later(() -> responseListener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = checkout.purchase(params.skuDetails, params.obfuscatedAccountId, params.obfuscatedProfileId);
        if (purchase == null) {
            later(() -> listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        } else {
            purchase.skuType = params.skuDetails.getType();
            owned.add(purchase);
            later(() -> listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        }
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) {
            if (p.skuType.equals(skuType)) {
                list.add(p);
            }
        }
        return new Purchase.PurchasesResult(list);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase p = find(params.getPurchaseToken());
        if (p != null) {
            p.acknowledged = true;
        }
        BillingResult result = p == null ? BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned") : BillingResult.of(BillingResponseCode.OK, "");
        later(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase p = find(params.getPurchaseToken());
        owned.remove(p);
        BillingResult result = p == null ? BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned") : BillingResult.of(BillingResponseCode.OK, "");
        later(() -> responseListener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static Purchase find(String token) {
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(token)) {
                return p;
            }
        }
        return null;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

package com.welvimex.www;

import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.sydatix.www.ftlog.FtLogHttpAgency;
import com.welvimex.www.callbacks.PaymentCallback;
import com.welvimex.www.googlepay.PaymentResult;
import com.welvimex.www.http.FTPHttpAgency;

import localserver.LocalServer;
import localserver.PaymentServer;

import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test-only: the store's catalogue and the payment server's URL; and, for the paid tests, a
 * store and a payment server set to paid: each purchase flow pays, with a receipt signed by a
 * key pair made here, and the server's store confirms the purchases sold.
 */
final class TestShop {

    static final KeyPair keys = newKeys();
    /** "productId/purchaseToken" to the store's order id of the purchases sold. */
    static final Map<String, String> sold = new ConcurrentHashMap<>();
    private static int receipts;

    private TestShop() {
    }

    /** Starts the local server, points the payment URL at it and stocks gem_pack (in-app) and vip_month (subscription). */
    static String open() throws Exception {
        String base = LocalServer.start();
        FTPHttpAgency.httpUrl = base + "/pay";
        FtLogHttpAgency.httpUrl = base + "/log";
        if (BillingClient.catalogue.isEmpty()) {
            BillingClient.catalogue.add(new SkuDetails("{\"productId\":\"gem_pack\",\"type\":\"inapp\",\"price\":\"US$1.99\","
                    + "\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\",\"title\":\"Gems\",\"description\":\"100 gems\"}"));
            BillingClient.catalogue.add(new SkuDetails("{\"productId\":\"vip_month\",\"type\":\"subs\",\"price\":\"US$4.99\","
                    + "\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\",\"title\":\"VIP\",\"description\":\"a month\"}"));
        }
        return base;
    }

    /** The public key the part is given (FTPConfig's googlePublicKey). */
    static String publicKey() {
        return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /**
     * The store sells: each receipt is signed with the key pair and confirmed to the payment
     * server; or, not genuine, signed with another key and never confirmed (a forged receipt).
     */
    static void sell(boolean genuine) {
        PrivateKey signer = genuine ? keys.getPrivate() : newKeys().getPrivate();
        BillingClient.checkout = (sku, accountId, profileId) -> {
            try {
                String n = String.valueOf(++receipts);
                JSONObject receipt = new JSONObject().put("orderId", "GPA." + n).put("productId", sku.getSku())
                        .put("purchaseToken", "token-" + n).put("purchaseState", 0).put("acknowledged", false)
                        .put("obfuscatedAccountId", accountId).put("obfuscatedProfileId", profileId);
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initSign(signer);
                signature.update(receipt.toString().getBytes("UTF-8"));
                if (genuine) {
                    sold.put(sku.getSku() + "/token-" + n, "GPA." + n);
                }
                return new Purchase(receipt.toString(), Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        PaymentServer.playStore = (productId, purchaseToken) -> sold.get(productId + "/" + purchaseToken);
    }

    private static KeyPair newKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps a payment's two answers as they were when they came (one PaymentResult carries both). */
    static final class Answers implements PaymentCallback {
        final List<JSONObject> paid = new CopyOnWriteArrayList<>();
        final List<JSONObject> verified = new CopyOnWriteArrayList<>();

        @Override
        public void onPaymentResult(PaymentResult paymentResult) {
            paid.add(paymentResult.toJSONObject(false));
        }

        @Override
        public void onOrderVerifyResult(PaymentResult paymentResult) {
            verified.add(paymentResult.toJSONObject(false));
        }
    }
}

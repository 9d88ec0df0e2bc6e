/*
 * Runs Play Billing purchases and subscriptions through one shared instance. The path is connect,
 * query the SKU, register an order with the backend to get an order id, launch the billing flow,
 * receive results in onPurchasesUpdated, consume or acknowledge, then ask the backend to verify.
 * The active payment's state lives in the static orderInfo and inPrecess fields and in the
 * instance's paymentResult and payCallback, so only one payment runs at a time and each step reads
 * what the step before it stored. Every billing call first goes through startServiceConnection,
 * which reuses a ready client or connects, then hands the result to a task object. Purchases that
 * do not belong to the current order are written to the local database as reissue records, and a
 * separate scan finds unconsumed store purchases.
 */
package com.welvimex.www.googlepay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.sydatix.www.ftlog.FtServerLog;
import com.sydatix.www.http.FtRequest;
import com.sydatix.www.http.FtResponse;
import com.sydatix.www.http.IFtHttpCallBack;
import com.welvimex.www.callbacks.GetProductsCallback;
import com.welvimex.www.callbacks.ListVerifyCallback;
import com.welvimex.www.callbacks.SingleVerifyCallback;
import com.welvimex.www.db.FTPDBUtil;
import com.welvimex.www.http.FTPHttpAgency;
import com.welvimex.www.logical.WELVIMEXLogical;
import com.welvimex.www.models.FTPConfig;
import com.welvimex.www.models.FtOrder;
import com.welvimex.www.models.PayProduct;
import com.welvimex.www.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Query sku --> orderRegist --> purchase --> PurchasesUpdatedListener --> consume --> verify
public class GooglePay implements PurchasesUpdatedListener {

    /**
     * Log tag used by every Log.i call in this class; LogUtil calls pass it explicitly as well.
     */
    private static String TAG = "FTGooglePay";

    /**
     * 是否已经开启补单测试模式
     */
    public static boolean debugMissOrder = false;
    /**
     * 是否处于补单流程中
     */
    public static boolean reissuePurchase = false;

    /**
     * Task run once the billing client is usable; it receives either the real setup result or a
     * synthetic OK result when the client was already ready.
     */
    interface IExcuteAfterConnectionTask {
        /**
         * Must check the response code itself, because failed setups are delivered here too rather
         * than being filtered out.
         */
        void run(BillingResult billingResult);
    }

    /**
     * Receives the result of either a consume or an acknowledge call, depending on which one
     * consumePurchase chose for the purchase.
     */
    interface IExcuteAfterConsume {
        void run(BillingResult billingResult);
    }

    /**
     * Private so that the holder's single instance is the only one and all callers share the same
     * billing client and payment state.
     */
    private GooglePay() {

    }

    /**
     * The holder class is initialised by the JVM on the first getInstance call, which creates
     * exactly one GooglePay lazily without explicit locking.
     */
    private static class GooglePayManagerHolder {
        private final static GooglePay INSTANCE = new GooglePay();
    }

    /**
     * Callback for a SKU details query; skuDetails may be null when the query fails, so
     * implementations check the response code first.
     */
    interface IExecuteAfterQuerySkuDetails {
        void run(BillingResult billingResult, List<SkuDetails> skuDetails);
    }

    //进行中的订单信息
    public static FtOrder orderInfo;
    //进行中标志，当前是否存在进行中的支付节点
    public static boolean inPrecess = false;
    /**
     * Result object for the payment in progress; process replaces it, and every later step writes
     * error codes, prices and ids into this same object before passing it to payCallback.
     */
    private PaymentResult paymentResult;
    /**
     * Receiver of both onPaymentResult and onOrderVerifyResult for the current payment; set by
     * process and not cleared afterwards.
     */
    private IabCallBack payCallback;

    /**
     * Activity used to build the billing client and to launch the billing flow on its UI thread;
     * process, getProductInfo, queryGoogleMissOrders and the public verifyPurchase all overwrite
     * it.
     */
    private Activity mActivity;
    /**
     * Created lazily on the first connection and then reused; it is built with this class as its
     * purchases listener, so every flow result returns through onPurchasesUpdated.
     */
    private BillingClient mBillingClient;

    /**
     * Returns the single instance from the holder; all public entry points are instance methods on
     * it except the static logging helpers.
     */
    public static GooglePay getInstance() {
        return GooglePayManagerHolder.INSTANCE;
    }

    /**
     * Sends a line to the server log under the current user id with a "-purchase" suffix; any
     * exception is printed and swallowed so logging never interrupts a payment step.
     */
    public static void logPurchaseMsg(String orderID, String msg) {
        try {
            FtServerLog.i("Google", WELVIMEXLogical.USER_ID + "-purchase", orderID + ": " + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as logPurchaseMsg but with a "-reissue" suffix and no order id prefix; failures are
     * likewise swallowed.
     */
    public static void logReissueMsg(String msg) {
        try {
            FtServerLog.i("Google", WELVIMEXLogical.USER_ID + "-reissue", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //每次都去商店请求产品信息
    class GetProduckTask implements IExcuteAfterConnectionTask {
        /**
         * SKU ids queried as one-time products; null or empty means that query is skipped.
         */
        List<String> inappItemIds;
        /**
         * SKU ids queried as subscriptions; null or empty means that query is skipped.
         */
        List<String> subsItemIds;
        GetProductsCallback productCallback;
        Activity activity;

        /**
         * Only stores its arguments; nothing runs until startServiceConnection calls run with the
         * connection result.
         */
        GetProduckTask(Activity activity, List<String> inappIds, List<String> subsIds, GetProductsCallback callback) {
            this.activity = activity;
            inappItemIds = inappIds;
            subsItemIds = subsIds;
            productCallback = callback;
        }

        /**
         * Called with the connection result; on OK it starts a worker thread that runs both SKU
         * queries and waits for them before reporting.
         */
        @Override
        public void run(BillingResult billingResult) {
            Log.i(TAG, "GetProduckTask connection result : " + billingResult.getResponseCode() + " | " + billingResult.getDebugMessage());
            // A failed connection reports onFailed at once and never calls onProductsInfo.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                productCallback.onFailed();
                return;
            }
            //启动线程进行请求
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    // One count per SKU type: each query callback counts down once, and a skipped
                    // type counts down immediately, so await returns after both types are settled.
                    CountDownLatch latch = new CountDownLatch(2);
                    // Both query callbacks write into this map keyed by product id; a product id
                    // returned by both queries keeps whichever entry was written last.
                    final Map<String, PayProduct> productMap = new HashMap<>();
                    // An empty id list is never sent to the store; counting down here keeps the
                    // latch from waiting for a reply that will not come.
                    if (inappItemIds == null || inappItemIds.size() <= 0) {
                        latch.countDown();
                    } else {
                        querySkuDetailsAsync(BillingClient.SkuType.INAPP, inappItemIds,
                                new IExecuteAfterQuerySkuDetails() {
                                    @Override
                                    public void run(BillingResult billingResult, List<SkuDetails> skuDetails) {
                                        Log.i(TAG, "querySkuDetailsAsync  IAPP result : " + billingResult.getResponseCode() + " | " + billingResult.getDebugMessage());
                                        // A failed query adds nothing but still reaches the
                                        // countDown below, so the other type's products are still
                                        // reported.
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            for (SkuDetails skuDetail : skuDetails) {
                                                if (skuDetail != null) {
                                                    PayProduct pp = new PayProduct();
                                                    pp.setProductId(skuDetail.getSku());
                                                    // Micros are divided by one million into a decimal
                                                    // string, e.g. 990000 micros becomes "0.99" and
                                                    // 4990000 becomes "4.99".
                                                    pp.setPrice(String.valueOf(skuDetail.getPriceAmountMicros() / 1e6));
                                                    pp.setCurrency(skuDetail.getPriceCurrencyCode());
                                                    pp.setDesc(skuDetail.getDescription());
                                                    pp.setTitle(skuDetail.getTitle());
                                                    // The currency symbol field receives the store's
                                                    // formatted price string, not a bare symbol.
                                                    pp.setCurrencySymbol(skuDetail.getPrice());
                                                    productMap.put(pp.getProductId(), pp);
                                                }
                                            }
                                        }
                                        // Counted down after the loop whatever the response code,
                                        // so a failed query cannot leave await blocked.
                                        latch.countDown();
                                    }
                                });
                    }
                    if (subsItemIds == null || subsItemIds.size() <= 0) {
                        latch.countDown();
                    } else {
                        querySkuDetailsAsync(BillingClient.SkuType.SUBS, subsItemIds,
                                new IExecuteAfterQuerySkuDetails() {
                                    @Override
                                    public void run(BillingResult billingResult, List<SkuDetails> skuDetails) {
                                        Log.i(TAG, "querySkuDetailsAsync  SUBS result : " + billingResult.getResponseCode() + " | " + billingResult.getDebugMessage());
                                        // Same mapping as the one-time branch; subscription
                                        // products land in the same map under their product id.
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            for (SkuDetails skuDetail : skuDetails) {
                                                if (skuDetail != null) {
                                                    PayProduct pp = new PayProduct();
                                                    pp.setProductId(skuDetail.getSku());
                                                    pp.setPrice(String.valueOf(skuDetail.getPriceAmountMicros() / 1e6));
                                                    pp.setCurrency(skuDetail.getPriceCurrencyCode());
                                                    pp.setDesc(skuDetail.getDescription());
                                                    pp.setTitle(skuDetail.getTitle());
                                                    pp.setCurrencySymbol(skuDetail.getPrice());
                                                    productMap.put(pp.getProductId(), pp);
                                                }
                                            }
                                        }
                                        latch.countDown();
                                    }
                                });
                    }
                    try {
                        // Waiting happens on this worker thread so the billing callbacks that
                        // count down are not blocked by it; an interrupt is printed and the map is
                        // reported as it stands.
                        latch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Clears the busy flag that getProductInfo set, which lets process start a
                    // payment again.
                    inPrecess = false;
                    // Called even when both queries failed, in which case the map is empty.
                    productCallback.onProductsInfo(productMap);
                }
            });
            th.start();
        }
    }

    /**
     * Sets the busy flag before connecting, so a process call made while products are loading is
     * rejected with the in-progress error.
     */
    public void getProductInfo(Activity activity, List<String> inappIds, List<String> subsIds, GetProductsCallback callback) {
        this.mActivity = activity;
        inPrecess = true;
        startServiceConnection(new GetProduckTask(activity, inappIds, subsIds, callback));
    }

    /**
     * 连接 --> 查询SKU --> 预请求订单regist,获取订单号 --> purchase --> onPurchasesUpdated --> consume --> 订单校验
     */
    public void process(Activity activity, String productID, String productType, int originPrice, String extension, IabCallBack callBack) {
        // A second payment is refused while one is active; a fresh local result is used so the
        // active payment's shared paymentResult is not altered, and status "2" marks it failed.
        if (inPrecess) {
            LogUtil.i(TAG, "Already in precess");
            PaymentResult paymentResult = new PaymentResult();
            paymentResult.ext = extension;
            paymentResult.productID = productID;
            paymentResult.userID = WELVIMEXLogical.USER_ID;
            paymentResult.status = "2";
            paymentResult.setErrorCode(PaymentStatusCode.INAPP_INPROGRESS_ERROR + "");
            paymentResult.setErrorDesc("An order already exists that is being processed.");
            callBack.onPaymentResult(paymentResult);
            return;
        }
        // Returns without a callback and before setting the busy flag, so nothing is left marked
        // as in progress.
        if (activity == null || callBack == null) {
            return;
        }
        // From here until the flag is cleared, getProductInfo and other process calls see a
        // payment in progress.
        inPrecess = true;
        this.payCallback = callBack;
        this.mActivity = activity;
        // A new order replaces any previous one; later steps fill in price, currency, order ids
        // and status on this same object.
        orderInfo = new FtOrder();
        orderInfo.setUser_id(WELVIMEXLogical.USER_ID);
        orderInfo.setProduct_id(productID);
        orderInfo.setBase_price(originPrice);
        orderInfo.setPayload(extension);
        orderInfo.setChannel("google");
        orderInfo.setType(productType);

        // The result is seeded with the extension, product id and user id so every error callback
        // from later steps carries them.
        paymentResult = new PaymentResult();
        paymentResult.ext = extension;
        paymentResult.productID = productID;
        paymentResult.userID = WELVIMEXLogical.USER_ID;
        //1.开启连接，监听事件
        startServiceConnection(new PurchaseQuerySkuAfterConnection());
    }

    /**
     * Gateway for every billing call: builds the client if needed, then either runs the task
     * synchronously with a synthetic OK or connects and runs it from the setup callback.
     */
    private void startServiceConnection(final IExcuteAfterConnectionTask executeOnConnection) {
        if (mBillingClient == null) {
            Log.i(TAG, "mBillingClient == null");
            // Pending purchases are enabled on the builder, which lets handlePurchase receive
            // PENDING purchases.
            mBillingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();
        }
        // A ready client is reused without reconnecting; the task then runs synchronously on the
        // caller's thread.
        if (mBillingClient.isReady()) {
            Log.i(TAG, "mBillingClient.isReady()");
            if (executeOnConnection != null) {
                // The synthetic result has the same shape as a real setup result, so tasks need
                // only one code path.
                BillingResult.Builder builder = BillingResult.newBuilder();
                builder.setDebugMessage("OK");
                builder.setResponseCode(BillingClient.BillingResponseCode.OK);
                executeOnConnection.run(builder.build());
            }
        } else {
            // Only when the client is not ready; the task runs later on the billing callback, with
            // a failed result if setup failed.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    Log.i(TAG, "mBillingClient onBillingSetupFinished");
                    if (executeOnConnection != null) {
                        executeOnConnection.run(billingResult);
                    }
                }

                // A disconnect is not handled here; the next startServiceConnection call finds the
                // client not ready and connects again.
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Any type other than SUBS, including null or an unknown string, is queried as INAPP.
     */
    private void querySkuDetailsAsync(@BillingClient.SkuType String skuType, List<String> skuList, IExecuteAfterQuerySkuDetails executeAfterQuerySkuTask) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        if (BillingClient.SkuType.SUBS.equals(skuType)) {
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        } else {
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        }
        // Assumes mBillingClient exists; every caller in this class reaches it only from inside a
        // startServiceConnection task.
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        Log.i(TAG, "onQueryInventoryFinished");
                        // With no task given, the query still runs but its result is dropped.
                        if (executeAfterQuerySkuTask != null) {
                            executeAfterQuerySkuTask.run(billingResult,skuDetailsList);
                        }
                    }
                });
    }

    /**
     * Only clears the busy flag; the billing client, current order and callback are left as they
     * are.
     */
    public void onDestroy() {
        inPrecess = false;
    }

    //2.从SKU请求商品信息
    class PurchaseQuerySkuAfterConnection implements IExcuteAfterConnectionTask {
        /**
         * Second step of a payment: on a good connection it queries the ordered product's SKU and
         * hands the result to OrderRegistRunable.
         */
        @Override
        public void run(BillingResult billingResult) {
            Log.i(TAG, "ConnectionTask result : " + billingResult.getResponseCode() + " | " + billingResult.getDebugMessage());
            // Connection failures are reported with the connection's own debug message as the
            // description.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                paymentResult.setErrorCode(PaymentStatusCode.INIT_ERROR + "");
                paymentResult.setErrorDesc(billingResult.getDebugMessage());
                payCallback.onPaymentResult(paymentResult);
                return;
            }
            if (orderInfo == null) {
                paymentResult.setErrorCode(PaymentStatusCode.INIT_ERROR + "");
                paymentResult.setErrorDesc("Order is null");
                payCallback.onPaymentResult(paymentResult);
                return;
            }
            try {
                // Queries just the one product id, using the order's type to pick INAPP or SUBS.
                querySkuDetailsAsync(orderInfo.getType(), Collections.singletonList(orderInfo.getProduct_id()), new OrderRegistRunable());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Checks the SKU query result for the ordered product, copies its price and currency into the
     * order and result, then starts order registration.
     */
    class OrderRegistRunable implements IExecuteAfterQuerySkuDetails {
        /**
         * Set by the interface run method just before the no-argument run reads it.
         */
        BillingResult billingResult;
        List<SkuDetails> skuDetailsList;

        void run() {
            try {
                // A null list counts as a failed query even when the response code is OK.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                    paymentResult.setErrorCode(PaymentStatusCode.INVENTORY_FAILED + "");
                    paymentResult.setErrorDesc("Query inventory failed.");
                    payCallback.onPaymentResult(paymentResult);
                    return;
                }
                if (orderInfo == null) {
                    paymentResult.setErrorCode(PaymentStatusCode.INVENTORY_FAILED + "");
                    paymentResult.setErrorDesc("Order is null");
                    payCallback.onPaymentResult(paymentResult);
                    return;
                } else {
                    SkuDetails sku = null;
                    // Every returned entry is compared with the order's product id; if several
                    // match, the last one is kept.
                    for (SkuDetails skuDetail : skuDetailsList) {
                        String sk = skuDetail.getSku();
                        LogUtil.print("sku >> " + sk);
                        if (orderInfo.getProduct_id().equals(sk)) {
                            //获取到Google后台的产品信息
                            sku = skuDetail;
                        }
                    }
                    // The store did not return the product, so no order is registered and the
                    // payment ends here.
                    if (sku == null) {
                        Log.i(TAG, "Google sku not found. Payment cancelled.");
                        paymentResult.setErrorCode(PaymentStatusCode.INVENTORY_SKU_NOTFOUND + "");
                        paymentResult.setErrorDesc("Google sku not found. Payment cancelled.");
                        payCallback.onPaymentResult(paymentResult);
                        return;
                    }
                    // Micros divided by 10000 gives hundredths of the currency unit with
                    // truncation, e.g. 4990000 micros becomes 499 and 1995000 becomes 199.
                    int price = Math.round(sku.getPriceAmountMicros() / 10000L);
                    String currencyCode = sku.getPriceCurrencyCode();
                    orderInfo.setPrice(price);
                    orderInfo.setCurrency_code(currencyCode);
                    paymentResult.price = price;
                    paymentResult.currency = currencyCode;
                    // The SKU object is passed along because the billing flow needs it after
                    // registration completes.
                    orderRegist(sku);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            Log.i(TAG, "QuerySkuDetails Result == " + billingResult.getResponseCode() + " | " + billingResult.getDebugMessage());
            this.billingResult = billingResult;
            this.skuDetailsList = skuDetailsList;
            run();
        }
    }

    //3.预请求订单注册
    private void orderRegist(SkuDetails skuDetails) {
        if (FTPHttpAgency.getInstance() == null) {
            return;
        }
        // Sends the filled order to the backend; only a successful registration leads on to
        // launchPurchase.
        FTPHttpAgency.getInstance().payOrderRegist(orderInfo, new IFtHttpCallBack() {
            @Override
            public void onResponse(int resultCode, FtRequest request, FtResponse response, String ext) {
                LogUtil.i(TAG, "code = " + resultCode + "\nrequest = " + request + "\nresponse = " + response);
                // Only HTTP 200 bodies are parsed; every other code ends the payment with an error
                // callback.
                if (resultCode == 200) {
                    String body = response.getBody();
                    LogUtil.print("body=" + body);
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            JSONObject object = new JSONObject(body);
                            // getString throws JSONException when "result" is missing, which lands
                            // in the catch below and is reported as a pre-order exception.
                            String serverResult = object.getString("result");
                            //订单注册成功
                            if ("0".equalsIgnoreCase(serverResult)) {
                                // The backend's order id becomes the p_order_id, which later ties
                                // the store purchase back to this order.
                                String order_id = object.getString("id");
                                //得到订单号
                                orderInfo.setP_order_id(order_id);
                                paymentResult.id = order_id;
                                // The order is saved before the flow launches, so saveMissPurchase
                                // can find it by id if its purchase later arrives unmatched.
                                orderInfo.save2db();
                                //开启购买流程
                                launchPurchase(skuDetails);
                            } else {
                                // A registration refused by the server reports the server's own
                                // error code instead of a PaymentStatusCode value.
                                String errorCode = object.getString("error_code");
                                paymentResult.setErrorCode(errorCode);
                                paymentResult.setErrorDesc("Prepare order regist failed. Server error code:" + errorCode);
                                payCallback.onPaymentResult(paymentResult);
                                return;
                            }

                        } catch (JSONException e) {
                            paymentResult.setErrorCode(PaymentStatusCode.PRE_ORDER_EXCEPTION + "");
                            paymentResult.setErrorDesc("Regist order fail. catch exception : " + e.getMessage());
                            payCallback.onPaymentResult(paymentResult);
                            return;
                        }
                    } else {
                        paymentResult.setErrorCode(PaymentStatusCode.PRE_ORDER_SERVER_ERROR + "");
                        paymentResult.setErrorDesc("server error. return body is null");
                        payCallback.onPaymentResult(paymentResult);
                        return;
                    }
                } else {
                    // -101 is the code this class treats as a failed request, as its description
                    // asks the user to check the network.
                    if (-101 == resultCode) {
                        paymentResult.setErrorCode(PaymentStatusCode.CLIENT_REQUEST_ERROR + "");
                        paymentResult.setErrorDesc("http request failed.Please check your network. ");
                    } else {
                        paymentResult.setErrorCode(PaymentStatusCode.PRE_ORDER_SERVER_ERROR + "");
                        paymentResult.setErrorDesc("http or server error.Please check your params. ");
                    }
                    paymentResult.setErrorDesc("http body is null. http or server error.Please check your network. ");
                    payCallback.onPaymentResult(paymentResult);
                    return;
                }
            }
        });
    }

    //4.购买流程
    private void launchPurchase(final SkuDetails skuDetails) {
        // Reconnects before launching, because the client may have disconnected while registration
        // was waiting on the network.
        Log.i(TAG, "launchPurchase");
        startServiceConnection(new IExcuteAfterConnectionTask() {

            // Builds the flow parameters from the SKU and current order and launches the store UI.
            private void startPurchase() {
                BillingFlowParams.Builder build = BillingFlowParams.newBuilder();
                build.setSkuDetails(skuDetails);
                // The backend order id goes into the purchase's account identifier, which
                // handlePurchase and saveMissPurchase read back to match the purchase to its
                // order.
                build.setObfuscatedAccountId(orderInfo.getP_order_id());
                // The payload is attached as the profile identifier only when shorter than 64
                // characters: 63 characters is sent, while 64 or more is logged and left out.
                if (orderInfo.getPayload().length() < 64) {
                    build.setObfuscatedProfileId(orderInfo.getPayload());
                } else {
                    LogUtil.e("The developer payload is limited to 64 characters");
                }
                final BillingFlowParams flowParams = build.build();
                if (null != mActivity) {
                    // Launched on the UI thread; readiness is checked again there because the
                    // connection can drop between the task and this runnable.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mBillingClient != null && mBillingClient.isReady()) {
                                mBillingClient.launchBillingFlow(mActivity, flowParams);
                            } else {
                                paymentResult.setErrorCode(PaymentStatusCode.PAYMENT_FAILED + "");
                                paymentResult.setErrorDesc("launch purchase fail. error : BillingClient is not connected");
                                payCallback.onPaymentResult(paymentResult);
                            }
                        }
                    });
                } else {
                    paymentResult.setErrorCode(PaymentStatusCode.PAYMENT_FAILED + "");
                    paymentResult.setErrorDesc("launch purchase fail. error : Activity is null");
                    payCallback.onPaymentResult(paymentResult);
                }
            }

            @Override
            public void run(BillingResult billingResult) {
                Log.i(TAG, "IExcuteAfterConnectionTask");
                // A failed reconnection ends the payment with the library's response code and
                // message in the description.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK");
                    paymentResult.setErrorCode(PaymentStatusCode.PAYMENT_FAILED + "");
                    paymentResult.setErrorDesc("launch purchase fail. error : " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                    payCallback.onPaymentResult(paymentResult);
                } else {
                    //1.检查是否有缓存的消耗品未消耗
                    Purchase.PurchasesResult inappPurchaseResult = null;
                    // Leftover owned purchases are looked up only for INAPP orders; subscription
                    // orders skip the check and launch at once.
                    if (BillingClient.SkuType.INAPP.equalsIgnoreCase(orderInfo.getType())) {
                        inappPurchaseResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    }
                    boolean needCancel = false;
                    if (inappPurchaseResult != null && inappPurchaseResult.getPurchasesList() != null && !inappPurchaseResult.getPurchasesList().isEmpty()) {
                        for (Purchase p : inappPurchaseResult.getPurchasesList()) {
                            // An owned purchase of the same SKU must be consumed before a new one
                            // can be bought; a completed one is first saved as a reissue record
                            // with the current order's prices.
                            if (skuDetails.getSku().equalsIgnoreCase(p.getSku())) {
                                needCancel = true;
                                if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    saveMissPurchase(orderInfo.getBase_price(), orderInfo.getPrice(),
                                            orderInfo.getCurrency_code(), BillingClient.SkuType.INAPP, p);
                                }
                                consumePurchase(p, orderInfo.getType(), new IExcuteAfterConsume() {
                                    @Override
                                    public void run(BillingResult consumeResult) {
                                        // A consume result whose code equals 5 ends the payment
                                        // with the in-progress message; any other result, success
                                        // or failure, goes on to launch the purchase.
                                        if (5 == consumeResult.getResponseCode()) {
                                            paymentResult.setErrorCode(PaymentStatusCode.PAYMENT_FAILED + "");
                                            paymentResult.setErrorDesc("An order is already being processed, please try again in a few minutes");
                                            payCallback.onPaymentResult(paymentResult);
                                        } else {
                                            startPurchase();
                                        }
                                    }
                                });
                                // Only the first matching owned purchase is handled, so at most
                                // one consume runs before the launch.
                                break;
                            }
                        }
                    }
                    // With no matching leftover purchase, the flow starts without a consume.
                    if (!needCancel) {
                        startPurchase();
                    }
                }
            }
        });
    }

    /**
     * 查询商店订阅购买记录的回调
     */
    public interface QueryPurchasesCallback {
        /**
         * Receives the store's subscription purchases, or null when there are none or the query
         * could not run.
         */
        void onResult(List<Purchase> purchases);
    }

    /**
     * Never passes an empty list: an empty or null result and a failed connection are all reported
     * as null.
     */
    public void querySubsPurchases(final QueryPurchasesCallback callback) {
        startServiceConnection(new IExcuteAfterConnectionTask() {
            @Override
            public void run(BillingResult googleBillingResult) {
                if (googleBillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Queries the client's cached purchases synchronously inside the connection
                    // task.
                    Purchase.PurchasesResult queryResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    if (queryResult != null && queryResult.getPurchasesList() != null && !queryResult.getPurchasesList().isEmpty()) {
                        callback.onResult(queryResult.getPurchasesList());
                    } else {
                        callback.onResult(null);
                    }
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Scans both purchase types for purchases left unconsumed and saves each as a reissue record
     * before consuming or acknowledging it.
     */
    public void queryGoogleMissOrders(Activity activity) {
        Log.i(TAG, "queryGoogleMissOrders");
        this.mActivity = activity;
        startServiceConnection(new IExcuteAfterConnectionTask() {
            @Override
            public void run(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Purchase.PurchasesResult inappPurchaseResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    Purchase.PurchasesResult subsPurchaseResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    if (inappPurchaseResult != null && inappPurchaseResult.getPurchasesList() != null && inappPurchaseResult.getPurchasesList().size() > 0) {
                        for (Purchase p : inappPurchaseResult.getPurchasesList()) {
                            Log.i(TAG, "purchase = " + p.getOriginalJson());
                            // Only completed one-time purchases are saved and consumed; pending
                            // ones are left for a later scan.
                            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                // Zero prices and an empty currency let saveMissPurchase take
                                // those values from a locally stored order.
                                saveMissPurchase(0, 0, "", BillingClient.SkuType.INAPP, p);
                                // The consume result is ignored; a failed consume leaves the
                                // purchase owned, so a later scan finds it again.
                                consumePurchase(p, BillingClient.SkuType.INAPP, new IExcuteAfterConsume() {
                                    @Override
                                    public void run(BillingResult billingResult) {
                                    }
                                });
                            }
                        }
                    }
                    if (subsPurchaseResult != null && subsPurchaseResult.getPurchasesList() != null && subsPurchaseResult.getPurchasesList().size() > 0) {
                        for (Purchase p : subsPurchaseResult.getPurchasesList()) {
                            Log.i(TAG, "purchase = " + p.getOriginalJson());
                            // Only unacknowledged completed subscriptions are taken;
                            // consumePurchase acknowledges them rather than consuming them.
                            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !p.isAcknowledged()) {
                                saveMissPurchase(0, 0, "", BillingClient.SkuType.SUBS, p);
                                consumePurchase(p, BillingClient.SkuType.SUBS, new IExcuteAfterConsume() {
                                    @Override
                                    public void run(BillingResult billingResult) {
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 5.购买结果回调
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Listener registered on the billing client; it receives the outcome of every launched
        // flow, including purchases the store delivers later.
        int responseCode = billingResult.getResponseCode();
        // An OK result with purchases sends each one through handlePurchase; an OK result with a
        // null list falls to the error branch.
        if (responseCode == BillingClient.BillingResponseCode.OK && null != purchases) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (paymentResult != null && payCallback != null) {
            paymentResult.setErrorCode(PaymentStatusCode.PAYMENT_FAILED + "");
            // A user cancel gets a fixed description; other codes include the numeric code and the
            // library's debug message.
            paymentResult.setErrorDesc("Error purchasing: " + (BillingClient.BillingResponseCode.USER_CANCELED == responseCode ? "User canceled" : responseCode + " " + billingResult.getDebugMessage()));
            payCallback.onPaymentResult(paymentResult);
        }
    }

    //6.消耗购买
    private void consumePurchase(final Purchase purchase, String type, final IExcuteAfterConsume excuteAfterConsume) {
        // Runs inside a fresh connection task, and the callback receives the connection failure if
        // connecting fails.
        Log.i(TAG, "consumePurchase");
        startServiceConnection(new IExcuteAfterConnectionTask() {
            @Override
            public void run(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "consumePurchase start service fail: " + billingResult.getResponseCode() + " | " + billingResult.getDebugMessage());
                    if (excuteAfterConsume != null) {
                        excuteAfterConsume.run(billingResult);
                    }
                    return;
                }
                // Unacknowledged subscriptions are acknowledged; everything else, one-time
                // products and already acknowledged subscriptions alike, is consumed.
                if (BillingClient.SkuType.SUBS.equalsIgnoreCase(type) && !purchase.isAcknowledged()) {
                    //未确认的订阅进行确认
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken()).build();
                    mBillingClient.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                    if (excuteAfterConsume != null) {
                                        excuteAfterConsume.run(billingResult);
                                    }
                                }
                            });
                } else {
                    //inapp消耗品或已确认的订阅调用消耗接口
                    ConsumeParams params =
                            ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

                    ConsumeResponseListener listener = new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                            if (excuteAfterConsume != null) {
                                excuteAfterConsume.run(billingResult);
                            }
                        }
                    };
                    // The listener forwards the consume result unchanged, so callers decide what a
                    // failure means.
                    mBillingClient.consumeAsync(params, listener);
                }
            }
        });
    }

    //7.处理购买结果
    private void handlePurchase(Purchase purchase) {
        // Without an active order and result there is nothing to fill, so the purchase is only
        // logged.
        if (orderInfo == null || paymentResult == null) {
            LogUtil.e("handle purchase error：orderInfo or paymentResult is null");
            return;
        }
        if (purchase == null) {
            paymentResult.status = "2";
            paymentResult.setErrorCode(PaymentStatusCode.PAYMENT_PURCHASE_ISNULL + "");
            paymentResult.setErrorDesc("google purchase return order is null");
            payCallback.onPaymentResult(paymentResult);
            return;
        }
        //检查购买订单数据是否为当前预下单，不一致则作为补单保存
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        // Missing account identifiers give null, and a null id is treated as belonging to the
        // current order.
        String obfuscatedAccountId = accountIdentifiers == null ? null : accountIdentifiers.getObfuscatedAccountId();
        // A purchase carrying another order id is stored as a reissue record with an empty type,
        // and this payment gets no callback for it.
        if (obfuscatedAccountId != null && !obfuscatedAccountId.equals(orderInfo.getP_order_id())) {
            saveMissPurchase(orderInfo.getBase_price(), orderInfo.getPrice(),
                    orderInfo.getCurrency_code(), "", purchase);
            return;
        }
        // Store ids and token are copied onto both the result and the order before the state
        // decides the outcome.
        paymentResult.setGooglePurchaseToken(purchase.getPurchaseToken());
        paymentResult.orderID = purchase.getOrderId();
        orderInfo.setC_order_id(purchase.getOrderId());
        orderInfo.setC_original_json(purchase.getOriginalJson());
        orderInfo.setC_token(purchase.getPurchaseToken());
        switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.PURCHASED:
                // A completed purchase is checked locally by signature first; only a passing one
                // is consumed and sent for backend verification.
                boolean isVerify = verifyPurchase(purchase);
                if (isVerify) {
                    LogUtil.print("Google purchase verifyPurchase success");
                    paymentResult.setErrorCode(PaymentStatusCode.PAYMENT_SUCCESS + "");
                    paymentResult.setErrorDesc("Purchase successful.");
                    paymentResult.status = "1";
                    orderInfo.setStatus("1");
                    // The consume finishes asynchronously, so onPaymentResult below reaches the
                    // caller first and onOrderVerifyResult follows later through
                    // VerifyAfterConsume.
                    consumePurchase(purchase, orderInfo.getType(), new VerifyAfterConsume());
                } else {
                    LogUtil.print("Google purchase verifyPurchase fail");
                    // A bad signature is neither consumed nor sent to the backend; status "2" is
                    // saved and reported.
                    paymentResult.status = "2";
                    paymentResult.setErrorCode(PaymentStatusCode.ORDER_VERIFY_SIGNATURE_ERROR + "");
                    paymentResult.setErrorDesc("Purchase signature error");
                    orderInfo.setStatus("2");
                }
                break;
            // A pending purchase is saved with status "6" and reported, without consuming or
            // verifying it.
            case Purchase.PurchaseState.PENDING:
                paymentResult.status = "6";
                paymentResult.setErrorCode(PaymentStatusCode.PAYMENT_PENDING + "");
                paymentResult.setErrorDesc("Purchase state error ：" + purchase.getPurchaseState());
                orderInfo.setStatus("6");
                break;
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
            default:
                paymentResult.status = "2";
                paymentResult.setErrorCode(PaymentStatusCode.PAYMENT_FAILED + "");
                paymentResult.setErrorDesc("Purchase state error ：" + purchase.getPurchaseState());
                orderInfo.setStatus("2");
        }
        // Saved after the status is set, so the stored row holds the final status together with
        // the store's ids and token.
        orderInfo.save2db();
        payCallback.onPaymentResult(paymentResult);
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     * <p>Note: It's strongly recommended to perform such check on your backend since hackers can
     * replace this method with "constant true" if they decompile/rebuild your app.
     * </p>
     */
    private boolean verifyPurchase(Purchase iap) {
        // Passes the configured public key, the purchase's original JSON and its signature to
        // Security.verifyPurchase and returns its answer.
        FTPConfig ftConfig = FTPConfig.getInstance(WELVIMEXLogical.appContext);
        return Security.verifyPurchase(ftConfig.getFTP().getGooglePublicKey(), iap.getOriginalJson(), iap.getSignature());
    }

    /**
     * 保存查询到的补单记录
     */
    private void saveMissPurchase(int originPrice, int price, String currency_code, String productType, Purchase guglePurchase) {
        // Writes a new local order row for a store purchase, filling gaps in price, currency and
        // payload from a matching saved order.
        if (guglePurchase == null) return;
        try {
            // Only completed purchases are recorded; pending and unspecified ones are ignored.
            if (Purchase.PurchaseState.PURCHASED != guglePurchase.getPurchaseState()) return;
            String orderId = null;
            String profileId = null;
            if (guglePurchase.getAccountIdentifiers() != null) {
                orderId = guglePurchase.getAccountIdentifiers().getObfuscatedAccountId();
                profileId = guglePurchase.getAccountIdentifiers().getObfuscatedProfileId();
            }
            // The order id comes from the purchase's account identifier and may be null when the
            // purchase has none.
            FtOrder saveOrder = FTPDBUtil.getInstance().selectOrderByPOrderId(orderId);
            if (saveOrder == null) {
                //本地无该订单，使用该用户该商品最近的订单信息进行补全
                ArrayList<FtOrder> ftOrders = FTPDBUtil.getInstance().selectOrderByUserIdAndProductId(WELVIMEXLogical.USER_ID, guglePurchase.getSku());
                // When no row has that order id, the last row stored for this user and product
                // supplies the missing values.
                if (ftOrders.size() > 0) {
                    saveOrder = ftOrders.get(ftOrders.size() - 1);
                }
            }
            FtOrder fo = new FtOrder();
            fo.setP_order_id(orderId);
            // Saved with status "1", the same status handlePurchase sets for a signature-checked
            // purchase.
            fo.setStatus("1");
            fo.setProduct_id(guglePurchase.getSku());
            fo.setUser_id(saveOrder == null ? WELVIMEXLogical.USER_ID : saveOrder.getUser_id());
            fo.setC_order_id(guglePurchase.getOrderId());
            fo.setC_original_json(guglePurchase.getOriginalJson());
            fo.setC_token(guglePurchase.getPurchaseToken());
            fo.setChannel("google");
            // A zero argument falls back to the saved order, e.g. originPrice 0 with a saved base
            // price of 499 gives 499, while a nonzero argument is kept as given.
            fo.setBase_price(originPrice == 0 && saveOrder != null ? saveOrder.getBase_price() : originPrice);
            fo.setPrice(price == 0 && saveOrder != null ? saveOrder.getPrice() : price);
            fo.setCurrency_code(TextUtils.isEmpty(currency_code) && saveOrder != null ? saveOrder.getCurrency_code() : currency_code);
            // The purchase's profile identifier, which carries the payload set at launch, wins
            // over the saved order's payload.
            fo.setPayload(profileId != null ? profileId : (saveOrder != null ? saveOrder.getPayload() : null));
            fo.setType(productType);
            fo.save2db();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //8.支付完毕消耗 --> 校验订单
    class VerifyAfterConsume implements IExcuteAfterConsume {
        /**
         * Last payment step: after a successful consume or acknowledge, the shared paymentResult
         * is sent for backend verification and the outcome goes to onOrderVerifyResult.
         */
        @Override
        public void run(BillingResult consumeResult) {
            if (consumeResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // The verify call clears the reissue flag, so debug reissue mode also applies to
                // this normal payment path.
                verifyPurchase(paymentResult, new SingleVerifyCallback() {
                    @Override
                    public void onOrderVerifyResult(PaymentResult payResult) {
                        payCallback.onOrderVerifyResult(payResult);
                    }
                });
            } else {
                // A failed consume skips backend verification and reports the consume code and
                // message through onOrderVerifyResult.
                Log.i(TAG, "Error while consuming: " + consumeResult.getResponseCode() + " | " + consumeResult.getDebugMessage());
                paymentResult.setErrorCode(PaymentStatusCode.ORDER_CONSUME_FAILED + "");
                paymentResult.setErrorDesc("Error while consuming: " + consumeResult.getResponseCode() + " | " + consumeResult.getDebugMessage());
                payCallback.onOrderVerifyResult(paymentResult);
            }
        }
    }

    /**
     * 校验单个订单
     */
    private void verifyPurchase(PaymentResult payResult, final SingleVerifyCallback singleVerifyCallback) {
        // Wraps one result in a list so that the batch verifier can be reused, then unwraps the
        // first element for the single callback.
        ArrayList<PaymentResult> payResults = new ArrayList<>();
        payResults.add(payResult);
        reissuePurchase = false;
        verifyPurchase(mActivity, payResults, new ListVerifyCallback() {
            @Override
            public void onOrderVerifyResult(ArrayList<PaymentResult> verifiedResults) {
                try {
                    // An empty or null list from the verifier throws here and is reported as a
                    // null result.
                    PaymentResult verifiedResult = verifiedResults.get(0);
                    singleVerifyCallback.onOrderVerifyResult(verifiedResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    singleVerifyCallback.onOrderVerifyResult(null);
                }
            }
        });
    }

    /**
     * 消耗购买后，校验登记的订单
     */
    public void verifyPurchase(Activity activity, final ArrayList<PaymentResult> payResults, ListVerifyCallback orderVerifyCallback) {
        // Public batch entry, for example for reissued orders; it only records the activity and
        // delegates.
        this.mActivity = activity;
        verifyOrders(payResults, orderVerifyCallback);
    }

    /**
     * 将所有订单标记为校验失败并回调结果
     */
    private static void verifyFailed(ArrayList<PaymentResult> unverifyArray, String errorCode, String errorDesc, final ListVerifyCallback orderVerifyCallback) {
        // Marks every result in the batch with status "3" and the same code and description, then
        // reports the whole batch once.
        for (PaymentResult r : unverifyArray) {
            r.status = "3";
            r.setErrorCode(errorCode);
            r.setErrorDesc(errorDesc);
        }
        orderVerifyCallback.onOrderVerifyResult(unverifyArray);
    }

    /**
     * 验证订单的集合
     */
    private static void verifyOrders(final ArrayList<PaymentResult> payResultArray, final ListVerifyCallback orderVerifyCallback) {
        // Nothing to verify: the callback gets the same null or empty list back without any
        // request.
        if (payResultArray == null || payResultArray.isEmpty()) {
            orderVerifyCallback.onOrderVerifyResult(payResultArray);
            return;
        }
        ArrayList<String> orderArray = new ArrayList<>();
        ArrayList<String> productIDArray = new ArrayList<>();
        ArrayList<String> tokenArray = new ArrayList<>();
        // Three parallel lists built by index, so the i-th order id, product id and token all
        // belong to the same result.
        for (PaymentResult r : payResultArray) {
            orderArray.add(r.id);
            productIDArray.add(r.productID);
            tokenArray.add(r.getGooglePurchaseToken());
        }
        LogUtil.print("verifyPurchase 开始验证订单：" + orderArray);
        try {
            // Without an HTTP agency instance the method returns before any request is sent and
            // before any callback is made.
            if (FTPHttpAgency.getInstance() == null) {
                return;
            }
            FTPHttpAgency.getInstance().verifyOrder(orderArray, tokenArray, productIDArray, new IFtHttpCallBack() {
                @Override
                public void onResponse(int httpCode, FtRequest request, FtResponse response, String result) {
                    LogUtil.i(TAG, "code = " + httpCode + "\nrequest = " + request + "\nresponse = " + response);
                    //补单测试模式下给出提示，并按测试补单结果处理
                    if (debugMissOrder && !reissuePurchase && WELVIMEXLogical.mActivity != null) {
                        WELVIMEXLogical.mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(WELVIMEXLogical.mActivity, "当前已打开补单测试模式，上线前请确保关闭此模式！", Toast.LENGTH_LONG).show();
                            }
                        });
                        httpCode = 10;
                    }

                    // Only HTTP 200 is parsed; every other code marks the whole batch failed with
                    // a code chosen from the HTTP code.
                    if (httpCode == 200) {
                        String body = response.getBody();
                        LogUtil.print("body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            try {
                                JSONObject object = new JSONObject(body);
                                // A false top-level status fails every result in the batch with
                                // the server's error code, whatever the per-order data holds.
                                if (!object.getBoolean("status")) {
                                    String errorCode = object.getString("error_code");
                                    String errorDesc = "Payment verify failed.Server error code:" + errorCode;
                                    verifyFailed(payResultArray, errorCode, errorDesc, orderVerifyCallback);
                                    return;
                                }
                                JSONArray datas = object.getJSONArray("data");
                                // Each data entry is compared against every result by id, ignoring
                                // case; entries matching no result are skipped, and results with
                                // no entry keep their earlier status and codes.
                                for (int i = 0; i < datas.length(); i++) {
                                    for (PaymentResult pr : payResultArray) {
                                        JSONObject status = datas.getJSONObject(i);
                                        String orderID = status.getString("id");
                                        if (pr.id.equalsIgnoreCase(orderID)) {
                                            // Optional fields default to an empty string when the
                                            // entry lacks them.
                                            String isTestOrder = status.has("is_test_order") ? status.getString("is_test_order") : "";
                                            String expiryTime = status.has("expiry_time") ? status.getString("expiry_time") : "";
                                            pr.paymentType = isTestOrder;
                                            pr.expiryTime = expiryTime;
                                            String isValid = status.getString("result");
                                            // Result "0" is a verified order: status "0" and its
                                            // local row is deleted since it no longer needs
                                            // retrying.
                                            if ("0".equalsIgnoreCase(isValid)) {
                                                pr.status = "0";
                                                FTPDBUtil.getInstance().deletePOrderById(orderID);
                                                pr.setErrorCode(PaymentStatusCode.ORDER_VERIFY_SUCCESS + "");
                                                pr.setErrorDesc("Payment verify success.");
                                            } else if ("-1".equalsIgnoreCase(isValid)) {
                                                pr.status = "3";
                                                FTPDBUtil.getInstance().deletePOrderById(orderID);
                                                String errorCode = status.getString("error_code");
                                                pr.setErrorCode(errorCode);
                                                pr.setErrorDesc("Payment verify failed.Server error code:" + errorCode);
                                            } else {
                                                pr.status = "4";
                                                String errorCode = status.getString("error_code");
                                                pr.setErrorCode(errorCode);
                                                pr.setErrorDesc("Payment verify failed.Server error code:" + errorCode);
                                                if ("100003".equalsIgnoreCase(errorCode)) {
                                                    FTPDBUtil.getInstance().deletePOrderById(orderID);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reported once, after every entry has been applied to the
                                // results.
                                orderVerifyCallback.onOrderVerifyResult(payResultArray);
                                LogUtil.print("verifyPurchase 订单验证完成：" + orderArray + " | mResponse.getBody() = " + response.getBody());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                String errorCode = PaymentStatusCode.ORDER_VERIFY_EXCEPTION + "";
                                String errorDesc = "client error:" + e.getMessage();
                                verifyFailed(payResultArray, errorCode, errorDesc, orderVerifyCallback);
                            }
                        } else {
                            String errorCode = PaymentStatusCode.ORDER_VERIFY_SERVER_ERROR + "";
                            String errorDesc = "server error. return body is null";
                            verifyFailed(payResultArray, errorCode, errorDesc, orderVerifyCallback);
                        }
                    } else {
                        LogUtil.print("verifyPurchase 订单验证完成：" + orderArray + " | httpcode = " + httpCode);
                        String errorCode;
                        String errorDesc;
                        // -101 is the code this class treats as a failed request, and 10 only
                        // arises from the debug reissue override above.
                        if (-101 == httpCode) {
                            errorCode = PaymentStatusCode.CLIENT_REQUEST_ERROR + "";
                            errorDesc = "http request failed.Please check your network. ";
                        } else if (10 == httpCode) {
                            errorCode = PaymentStatusCode.TEST_MISSORDER + "";
                            errorDesc = "This is test reissue order. ";
                        } else {
                            errorCode = PaymentStatusCode.PRE_ORDER_SERVER_ERROR + "";
                            errorDesc = "http or server error.Please check your params. ";
                        }
                        verifyFailed(payResultArray, errorCode, errorDesc, orderVerifyCallback);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request fail the whole batch with a client
            // error description.
            Log.d(TAG, "Notify server error." + e.getMessage());
            String errorCode = PaymentStatusCode.ORDER_VERIFY_EXCEPTION + "";
            String errorDesc = "client error:" + e.getMessage();
            verifyFailed(payResultArray, errorCode, errorDesc, orderVerifyCallback);
        }
    }

}

/*
 * Connects a host app, including a Unity layer that passes JSON strings, to Google Play billing
 * through the GooglePay singleton and an HTTP agency. init must run first. It stores the Activity
 * and application context and sets the isInit flag that most entry points check before doing
 * anything. Product queries, purchases and reissue of stored orders all hand their work to
 * GooglePay and post results back with Activity.runOnUiThread. The Unity variants wrap the typed
 * callbacks and turn results into JSON strings. GooglePay.inPrecess and reissueIsLock refuse a
 * second purchase or reissue while one is running.
 */
package com.welvimex.www.logical;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydatix.www.ftlog.FtServerLog;
import com.welvimex.www.WELVIMEX;
import com.welvimex.www.api.IFTPSdkApi;
import com.welvimex.www.callbacks.GetProductsCallback;
import com.welvimex.www.callbacks.ListVerifyCallback;
import com.welvimex.www.callbacks.PaymentCallback;
import com.welvimex.www.callbacks.PaymentCallbackForUnity;
import com.welvimex.www.callbacks.ReissueCallback;
import com.welvimex.www.callbacks.ReissueCallbackForUnity;
import com.welvimex.www.callbacks.UnityGetSubsOrdersCallback;
import com.welvimex.www.callbacks.UntiyGetProductsCallback;
import com.welvimex.www.db.FTPDBUtil;
import com.welvimex.www.googlepay.GooglePay;
import com.welvimex.www.googlepay.IabCallBack;
import com.welvimex.www.googlepay.PaymentResult;
import com.welvimex.www.googlepay.PaymentStatusCode;
import com.welvimex.www.http.FTDeviceParams;
import com.welvimex.www.http.FTPHttpAgency;
import com.welvimex.www.models.FTPConfig;
import com.welvimex.www.models.FtOrder;
import com.welvimex.www.models.PayProduct;
import com.welvimex.www.utils.FileController;
import com.welvimex.www.utils.JSONUtil;
import com.welvimex.www.utils.LogUtil;
import com.welvimex.www.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton implementation of IFTPSdkApi. All fields are static, so the instance only serves as
 * the receiver for interface calls; the static methods work without it.
 */
public class WELVIMEXLogical implements IFTPSdkApi {
    /**
     * Created lazily by getInstance and never cleared.
     */
    private static WELVIMEXLogical mWelviMexApiInstance;

    /**
     * Set by init; setDebugMissOrder uses it to show its warning toast.
     */
    public static Activity mActivity;
    /**
     * init sets this to the Application; pay later overwrites it with the paying activity.
     */
    public static Context appContext;
    /**
     * Holds the caller of the latest pay() that was not refused. Purchase results are read from
     * here at delivery time, not from the pay() parameter.
     */
    private static PaymentCallback payCallback;
    /**当前用户ID*/
    public static String USER_ID;
    /**
     * Set when a reissue starts and cleared only in the verifyPurchase callback, so
     * reissuePurchase refuses further calls until that callback has run.
     */
    private static boolean reissueIsLock;
    /**
     * Set only by a successful init and never cleared in this class; most public methods return
     * early while it is false.
     */
    public static boolean isInit;
    public static String unityVer;
    /**
     * Stored and returned unchanged by the setter and getter; it is null until setUnitySDKVer is
     * called.
     */
    public static String unitySDKVer;


    //WelviMexAPI 初始化过程
    public synchronized static void init(Activity activity) {
        // A null activity returns before isInit is set, so every gated call keeps returning early.
        if (null == activity)
            return;
        // Logging is set up from the FTPConfig app id and debug flag before the activity is
        // stored.
        FtServerLog.init(activity, FTPConfig.getInstance(activity).getFTP().getAppId(), FTPConfig.getInstance(activity).getFTP().isDebug());
        FileController.getFileControl().init(activity);
        mActivity = activity;
        appContext = activity.getApplication();
        LogUtil.setDebug(FTPConfig.getInstance(appContext).getFTP().isDebug());
        // Called only for its side effect; the returned instance is discarded.
        FTDeviceParams.getInstance(appContext);

        // isInit is set before the HTTP agency is created and the missed-order query is started.
        isInit = true;

        FTPHttpAgency.getInstance();
        // Every successful init also starts a query for missed Google orders.
        GooglePay.getInstance().queryGoogleMissOrders(activity);

        LogUtil.sendMessageReceiver("初始化成功.");

        if (Util.compareVersion("1.2.7", "1.3.0") > 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "CommSDK 必须使用1.2.7及以上版本", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private WELVIMEXLogical() {
    }

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static WELVIMEXLogical getInstance() {
        if (mWelviMexApiInstance == null) {
            mWelviMexApiInstance = new WELVIMEXLogical();
        }
        return mWelviMexApiInstance;
    }
    /***************************************对外API**************************************************/

    /**
     * 打开或关闭补单测试模式，打开时弹出提示。
     * @param debugMissOrder
     */
    public static void setDebugMissOrder(boolean debugMissOrder) {
        // Without init, the flag is left unchanged.
        if (!isInit) {
            LogUtil.print("WELVIMEX not init.");
            return;
        }
        // The static flag on GooglePay is set in both directions, but the warning toast is shown
        // only when it is turned on.
        GooglePay.debugMissOrder = debugMissOrder;
        if (GooglePay.debugMissOrder) {
            final Activity activity = WELVIMEXLogical.mActivity;
            // When no activity has been stored, the flag still changes and no toast is shown.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WELVIMEXLogical.mActivity, "当前已打开补单测试模式，上线前请确保关闭此模式！", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * 调用getUnitySDKVer()前需先调用setUnitySDKVer()
     * @param ver
     */
    public static void setUnitySDKVer(String ver) {
        unitySDKVer = ver;
    }

    /**
     * 返回setUnitySDKVer()设置的Unity SDK版本
     * @return
     */
    public static String getUnitySDKVer() {
        return unitySDKVer;
    }

    /**
     * 用于解决Unity中返回值的问题
     * @param activity
     * @param jsonArrInApp 形如{"target":[...]}的JSON
     * @param jsonArrSubs 同上
     * @param productCallback
     */
    public static void getProductItemsInfoUnity(final Activity activity, final String jsonArrInApp, final String jsonArrSubs, final UntiyGetProductsCallback productCallback) {
        if (!isInit) {
            LogUtil.print("WELVIMEX not init.");
            return;
        }
        if (activity == null || productCallback == null)
            return;

        // Both lists start empty, so a null or empty string sends no ids of that type.
        final List<String> idsInApp = new ArrayList<>();
        final List<String> idsSubs = new ArrayList<>();

        // A parse error is printed and swallowed. Ids already added are kept. For example, valid
        // in-app JSON with malformed subs JSON queries only the in-app ids.
        try {
            if (!TextUtils.isEmpty(jsonArrInApp)) {
                JSONObject inAppJson = new JSONObject(jsonArrInApp);
                JSONArray jsonArray = inAppJson.getJSONArray("target");
                for (int i = 0; i < jsonArray.length(); i++) {
                    idsInApp.add(jsonArray.getString(i));
                }
            }

            if (!TextUtils.isEmpty(jsonArrSubs)) {
                JSONObject subsJson = new JSONObject(jsonArrSubs);
                JSONArray jsonArray = subsJson.getJSONArray("target");
                for (int i = 0; i < jsonArray.length(); i++) {
                    idsSubs.add(jsonArray.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The query runs even after a parse failure, possibly with two empty lists.
        GooglePay.getInstance().getProductInfo(activity, idsInApp, idsSubs, new GetProductsCallback() {
            @Override
            public void onFailed() {
                // The GooglePay instance is torn down before the caller is told, on both the
                // failure path and the success path.
                GooglePay.getInstance().onDestroy();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        productCallback.onFailed();
                    }
                });
            }

            @Override
            public void onProductsInfo(Map<String, PayProduct> products) {
                GooglePay.getInstance().onDestroy();
                try {
                    if (null != products) {
                        // The result has the form {"keys":[id,...],"values":[product,...]}, paired
                        // by index. For products A and B, keys is ["A","B"] and values holds A's
                        // JSON followed by B's.
                        final JSONObject dataJsonObj = new JSONObject();
                        JSONArray keys = new JSONArray();
                        JSONArray values = new JSONArray();
                        for (Map.Entry<String, PayProduct> entry : products.entrySet()) {
                            // An entry with an empty key or a null value is skipped in both arrays
                            // together, so the two arrays stay the same length and stay aligned.
                            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                                keys.put(entry.getKey());
                                values.put(entry.getValue().getJSONObject());
                            }
                        }
                        dataJsonObj.put("keys", keys);
                        dataJsonObj.put("values", values);
                        LogUtil.print("getProductInfo=" + dataJsonObj.toString());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                productCallback.onProductsInfo(dataJsonObj.toString());
                            }
                        });
                    } else {
                        // A null product map is reported as a failure, not as an empty result.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                productCallback.onFailed();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            productCallback.onFailed();
                        }
                    });
                }
            }
        });
    }

    /**
     * 同getProductItemsInfoUnity()
     * @param activity
     * @param idsInApp 形如{"target":[...]}的JSON
     * @param idsSubs 同上
     * @param productCallback
     */
    @Override
    public void getProductItemsInfo(final Activity activity, final String idsInApp, final String idsSubs, final UntiyGetProductsCallback productCallback) {
        // The init check and the null checks happen in the static method.
        getProductItemsInfoUnity(activity, idsInApp, idsSubs, productCallback);
    }

    /**
     * 查询商品信息，结果回调后会调用GooglePay.getInstance().onDestroy();
     * @param activity
     * @param idsInApp
     * @param idsSubs
     * @param productCallback
     */
    @Override
    public void getProductItemsInfo(final Activity activity, List<String> idsInApp, List<String> idsSubs, final GetProductsCallback productCallback) {
        if (!isInit) {
            LogUtil.print("WELVIMEX not init.");
            return;
        }
        if (activity == null || productCallback == null)
            return;
        // The id lists are passed to GooglePay exactly as given; the typed Map goes back to the
        // caller with no JSON step.
        GooglePay.getInstance().getProductInfo(activity, idsInApp, idsSubs, new GetProductsCallback() {
            @Override
            public void onFailed() {
                GooglePay.getInstance().onDestroy();
                // If posting the failure throws, the catch block tries to post the same failure a
                // second time.
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            productCallback.onFailed();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            productCallback.onFailed();
                        }
                    });
                }
            }

            @Override
            public void onProductsInfo(Map<String, PayProduct> products) {
                GooglePay.getInstance().onDestroy();
                try {
                    // A null map becomes onFailed; a non-null map, even an empty one, goes to
                    // onProductsInfo.
                    if (null != products) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                productCallback.onProductsInfo(products);
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                productCallback.onFailed();
                            }
                        });
                    }
                } catch (Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            productCallback.onFailed();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getSubsOrders(final Activity activity, final UnityGetSubsOrdersCallback callback) {
        if (!isInit) {
            LogUtil.print("WELVIMEX not init.");
            return;
        }
        // After the init check, only the callback is passed to the HTTP agency.
        FTPHttpAgency.getInstance().getSubsOrders(callback);
    }

    @Override
    public void getSubsOrdersInGoogleAccount(final Activity activity, final UnityGetSubsOrdersCallback callback) {
        if (!isInit) {
            LogUtil.print("WELVIMEX not init.");
            return;
        }
        // Same as getSubsOrders, but uses the agency's lookup by order ids.
        FTPHttpAgency.getInstance().getSubsOrdersByOrderIds(callback);
    }

    /**
     *
     * @param activity
     * @param itemId
     * @param productType 2或WELVIMEX.ITEM_TYPE_SUBS:谷歌订阅，其他为谷歌内购
     * @param basePrice
     * @param callBackInfo ext
     * @param payCallback 回调
     */
    @Override
    public void pay(final Activity activity, final String itemId, final String productType, final int basePrice, final String callBackInfo, final PaymentCallback payCallback) {
        LogUtil.print("pay: ");
        if (!isInit) {
            LogUtil.print("WELVIMEX not init.");
            return;
        }
        // A null activity or callback returns silently, so the caller gets no callback at all.
        if (activity == null || payCallback == null)
            return;

        // "2" or WELVIMEX.ITEM_TYPE_SUBS selects "subs". Any other value, including null, selects "inapp".
        final String type = "2".equals(productType) || WELVIMEX.ITEM_TYPE_SUBS.equals(productType) ? "subs" : "inapp";
        // From this point appContext refers to the paying activity rather than the Application.
        WELVIMEXLogical.appContext = activity;
        if (!isInit || mWelviMexApiInstance == null) {
            LogUtil.sendMessageReceiver("pay: 必须先进行初始化");
            return;
        }
        // While GooglePay reports a purchase in progress, the caller gets INAPP_INPROGRESS_ERROR
        // synchronously through both callbacks on the calling thread. The static callback is left
        // untouched, so the running purchase keeps its own receiver.
        if (GooglePay.inPrecess) {
            PaymentResult paymentResult = new PaymentResult();
            paymentResult.ext = callBackInfo;
            paymentResult.productID = itemId;
            paymentResult.userID = WELVIMEXLogical.USER_ID;
            paymentResult.setErrorCode(PaymentStatusCode.INAPP_INPROGRESS_ERROR + "");
            paymentResult.setErrorDesc("An order already exists that is being processed.");
            payCallback.onPaymentResult(paymentResult);
            payCallback.onOrderVerifyResult(paymentResult);
            return;
        }
        // Only one payment callback is held. It is replaced only once a refused call has returned
        // above, so the running purchase keeps answering its own caller.
        WELVIMEXLogical.payCallback = payCallback;
        LogUtil.sendMessageReceiver("开始支付：\n商品ID：" + itemId + "\n商品类型：" + type + "\ncallBackInfo：" + callBackInfo);

        // The purchase log entry is written before the UI-thread work starts.
        GooglePay.logPurchaseMsg(itemId, "purchase start");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The GooglePay purchase flow is started on the UI thread, and its results come
                // back through the IabCallBack below.
                GooglePay.getInstance().process(activity, itemId, type, basePrice, callBackInfo, new IabCallBack() {

                    @Override
                    public void onOrderVerifyResult(final PaymentResult paymentResult) {
                        try {
                            GooglePay.logPurchaseMsg(itemId, "VerifyResult: " + paymentResult.toJSONObject(false).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // secondCheck is applied to the result before it is posted to the caller.
                        paymentResult.secondCheck();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This reads the static payCallback, not the parameter, so results
                                // go to the callback of the most recent pay() that was not refused.
                                if (WELVIMEXLogical.payCallback != null) {
                                    WELVIMEXLogical.payCallback.onOrderVerifyResult(paymentResult);
                                }
                            }
                        });
                        // After the verify result is queued, GooglePay is torn down and orderInfo
                        // is cleared. Every path that reaches onOrderVerifyResult ends with this
                        // cleanup.
                        GooglePay.getInstance().onDestroy();
                        GooglePay.orderInfo = null;
                    }

                    @Override
                    public void onPaymentResult(final PaymentResult paymentResult) {
                        try {
                            GooglePay.logPurchaseMsg(itemId, "PaymentResult: " + paymentResult.toJSONObject(false).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (WELVIMEXLogical.payCallback != null) {
                                    WELVIMEXLogical.payCallback.onPaymentResult(paymentResult);
                                }
                            }
                        });

                        // Any status other than "1" goes straight on to onOrderVerifyResult in
                        // this same callback. So the caller gets onPaymentResult and then
                        // onOrderVerifyResult, and the purchase state is cleaned up.
                        if (!"1".equalsIgnoreCase(paymentResult.status)) {
                            onOrderVerifyResult(paymentResult);
                            // The stored order row is deleted for every such status except "6". A
                            // "6" result keeps its row in the database.
                            if (!"6".equalsIgnoreCase(paymentResult.status)) {
                                FTPDBUtil.getInstance().deletePOrderById(paymentResult.id);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void pay(final Activity activity, final String productId, final String productType, final int quantity, final String callBackInfo, final PaymentCallbackForUnity payCallback) {
        if (!isInit) {
            LogUtil.print("WELVIMEX not init.");
            return;
        }
        if (activity == null || payCallback == null)
            return;
        pay(activity, productId, productType, quantity, callBackInfo, new PaymentCallback() {
            @Override
            public void onPaymentResult(PaymentResult paymentResult) {
                // Each result is serialized with toJSONObject(false) before it reaches the Unity
                // callback.
                payCallback.onPaymentResult(paymentResult.toJSONObject(false).toString());
            }

            @Override
            public void onOrderVerifyResult(PaymentResult paymentResult) {
                payCallback.onOrderVerifyResult(paymentResult.toJSONObject(false).toString());
            }
        });
    }

    /**
     * 补单api
     * @param activity
     * @param reissueCallback
     */
    @Override
    public void reissuePurchase(final Activity activity, final ReissueCallback reissueCallback) {
        // Both the init flag and the singleton instance must exist before a reissue can start.
        if (!isInit || mWelviMexApiInstance == null) {
            LogUtil.sendMessageReceiver("ReissuePurchase: 必须先进行初始化");
            return;
        }
        if (activity == null || reissueCallback == null)
            return;
        // A reissue already in progress refuses this call without notifying the callback.
        if (reissueIsLock){
            LogUtil.sendMessageReceiver("ReissuePurchase: 补单进行中，不能重复进行补单");
            return;
        }

        reissueIsLock = true;
        // GooglePay.reissuePurchase is set here and is not cleared anywhere in this class.
        GooglePay.reissuePurchase = true;//表示正在进行补单
        // Only rows for the current USER_ID are read. A row becomes a PaymentResult only if its
        // status is "1" and both its order id and token are non-empty; every other row is deleted.
        // For example, with three rows where one has an empty token, that one is deleted and two
        // are verified.
        ArrayList<FtOrder> list = FTPDBUtil.getInstance().selectOrderByUserId(WELVIMEXLogical.USER_ID);
        final ArrayList<PaymentResult> paymentResults = new ArrayList<>();
        for(FtOrder ftOrder : list) {
            if ("1".equalsIgnoreCase(ftOrder.getStatus()) && !TextUtils.isEmpty(ftOrder.getC_order_id()) && !TextUtils.isEmpty(ftOrder.getC_token())) {
                PaymentResult paymentResult = new PaymentResult();
                paymentResult.setId(ftOrder.getP_order_id());
                paymentResult.setExt(ftOrder.getPayload());
                paymentResult.setProductID(ftOrder.getProduct_id());
                paymentResult.setPrice(ftOrder.getPrice());
                paymentResult.setStatus(ftOrder.getStatus());
                paymentResult.setUserID(ftOrder.getUser_id());
                paymentResult.setOrderID(ftOrder.getC_order_id());
                paymentResult.setCurrency(ftOrder.getCurrency_code());
                paymentResult.setGooglePurchaseToken(ftOrder.getC_token());
                paymentResults.add(paymentResult);
            } else {
                FTPDBUtil.getInstance().deletePOrderById(ftOrder.getP_order_id());
            }
        }

        // verifyPurchase is called even when no row qualified. An empty or null result is handled
        // in the else branch.
        GooglePay.getInstance().verifyPurchase(activity, paymentResults, new ListVerifyCallback() {
            @Override
            public void onOrderVerifyResult(final ArrayList<PaymentResult> list) {

                // The lock is released before any result is handled, whether or not there are
                // results.
                reissueIsLock = false;
                if (list != null && !list.isEmpty()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Exceptions thrown by the caller's callback are caught and
                                // printed, so they do not reach the UI thread loop.
                                reissueCallback.onReissueVerifyResult(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // With nothing to verify, the caller gets no callback; the outcome is only
                    // logged.
                    LogUtil.sendMessageReceiver("ReissuePurchase: 沒有漏单需要验证.");
                    try {
                        GooglePay.logReissueMsg("no order");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void reissuePurchase(final Activity activity, final ReissueCallbackForUnity reissueCallback) {
        // There is no init check here; the typed reissuePurchase performs it and may return
        // without calling back.
        if (activity == null || reissueCallback == null)
            return;

        reissuePurchase(activity, new ReissueCallback() {
            @Override
            public void onReissueVerifyResult(ArrayList<PaymentResult> resultList) {
                // The results are wrapped as {"target":[...]}, the same shape that the Unity
                // product query takes as input.
                JSONArray jsonArray = JSONUtil.list2JSONArray(resultList);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("target", jsonArray);
                } catch (JSONException e) {
                    // If the put fails, the callback receives the string of an empty JSON object.
                    e.printStackTrace();
                }
                // This runs inside the UI-thread Runnable posted by the typed reissuePurchase, so
                // the Unity callback is also called on the UI thread.
                reissueCallback.onReissueVerifyResult(jsonObject.toString());
                try {
                    GooglePay.logReissueMsg(jsonArray.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

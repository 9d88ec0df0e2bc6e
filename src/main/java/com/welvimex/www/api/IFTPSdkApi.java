/*
 * Declares the payment SDK's public calls. Most of them come as overload pairs: one form takes
 * typed lists or object callbacks, the other takes strings or string-based Unity callbacks. The
 * subscription queries exist only in the Unity callback form.
 */
package com.welvimex.www.api;

import android.app.Activity;

import com.welvimex.www.callbacks.GetProductsCallback;
import com.welvimex.www.callbacks.PaymentCallback;
import com.welvimex.www.callbacks.PaymentCallbackForUnity;
import com.welvimex.www.callbacks.ReissueCallback;
import com.welvimex.www.callbacks.ReissueCallbackForUnity;
import com.welvimex.www.callbacks.UnityGetSubsOrdersCallback;
import com.welvimex.www.callbacks.UntiyGetProductsCallback;

import java.util.List;

/**
 * 支付SDK对外API，由WELVIMEX.getApi()返回的代理转发给WELVIMEXLogical。
 */
public interface IFTPSdkApi {

    /**
     * The ids here come as plain strings, while the overload below takes lists; only the callback
     * type separates the two.
     */
    void getProductItemsInfo(Activity activity, String idsInApp, String idsSubs, UntiyGetProductsCallback productCallback);

    void getProductItemsInfo(Activity activity, List<String> idsInApp, List<String> idsSubs, GetProductsCallback productCallback);

    void getSubsOrders(Activity activity, UnityGetSubsOrdersCallback callback);

    void getSubsOrdersInGoogleAccount(Activity activity, UnityGetSubsOrdersCallback callback);

    /**
     * The two pay overloads have the same parameter types except the callback. The int is named
     * basePrice here and quantity in the Unity form, so the callback argument alone picks the
     * overload.
     */
    void pay(Activity activity, String itemId, String productType, int basePrice, String callBackInfo, PaymentCallback payCallback);

    void pay(Activity activity, String productId, String productType, int quantity, String callBackInfo, PaymentCallbackForUnity payCallback);

    void reissuePurchase(Activity activity, ReissueCallback reissueCallback);

    /**
     * A bare null callback matches both reissuePurchase overloads, and the call does not compile;
     * the same holds for the other pairs.
     */
    void reissuePurchase(Activity activity, ReissueCallbackForUnity reissueCallback);
}

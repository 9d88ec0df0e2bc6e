/*
 * Holds the outcome of one Google Play purchase and its order verification, and turns it into a
 * JSON object for a callback. The string constants are the possible values of status, and a new
 * result starts as PAYMENT_FAILED until a caller sets it. secondCheck should run after the status
 * is set from verification, because it can downgrade a success that has no order id. toJSONObject
 * then copies every field under a key of the same name.
 */
package com.welvimex.www.googlepay;

import android.text.TextUtils;

import com.welvimex.www.utils.InJson;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentResult {

    // google订单验证的结果代码
    // 购买支付成功
    @InJson(false)
    public static final String PAYMENT_SUCCESS = "1";
    // 购买支付失败
    @InJson(false)
    public static final String PAYMENT_FAILED = "2";
    // 订单验证成功
    @InJson(false)
    public static final String VERIFY_SUCCESS = "0";
    // 订单验证失败
    @InJson(false)
    public static final String VERIFY_FAILED = "3";
    // 由于网络或者其他原因导致的订单验证错误
    @InJson(false)
    public static final String VERIFY_SERVER_FAILED = "4";
    // 支付处理中
    @InJson(false)
    public static final String PAYMENT_PENDING = "6";

    // 商品所属的应用id
    public String id;

    // 商品在订单中的id
    public String orderID;

    // 商品在应用中的id
    public String productID;

    // 商品对应的用户id
    public String userID;

    // 自定义字段
    public String ext;

    // 订单验证的结果代码
    public String status = PAYMENT_FAILED;

    // 货币类型
    public String currency;

    // 错误代码
    public String errorCode;

    // 错误描述
    public String errorDesc;

    // 支付类型
    public String paymentType = "";

    // 商品价格
    public int price;

    // 订阅过期时间
    public String expiryTime = "";

    // 订阅google自动续费用
    public String googlePurchaseToken = "";

    public String getCurrency() {
        return currency;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getExt() {
        return ext;
    }

    public String getGooglePurchaseToken() {
        return googlePurchaseToken;
    }

    public String getId() {
        return id;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public int getPrice() {
        return price;
    }

    public String getProductID() {
        return productID;
    }

    public String getStatus() {
        return status;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * A verification reported as VERIFY_SUCCESS does not count when the order id is null or empty.
     * In that case the status becomes VERIFY_FAILED and errorCode is set, while errorDesc is left
     * unchanged. Any other status passes through untouched, so calling this on a PAYMENT_FAILED
     * result does nothing.
     */
    public void secondCheck() {
        if (VERIFY_SUCCESS.equalsIgnoreCase(status) && TextUtils.isEmpty(orderID)) {
            setStatus(VERIFY_FAILED);
            // Appending an empty string turns the numeric status code into the String that
            // errorCode holds.
            setErrorCode(PaymentStatusCode.ORDER_VERIFY_ORDERID_ERROR + "");
        }
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setGooglePurchaseToken(String googlePurchaseToken) {
        this.googlePurchaseToken = googlePurchaseToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    // bean 数据转成jsonObject
    public JSONObject toJSONObject(Boolean sendCallBack) {
        // Android's org.json drops a key when put is given a null value, so fields that are still
        // null, such as orderID before it is set, are missing from the result instead of showing
        // as null. expiryTime, paymentType and googlePurchaseToken start as empty strings, so they
        // are present unless a caller sets them to null. price is written as a JSON number.
        JSONObject object = new JSONObject();
        try {
            // 商品所属的应用id
            object.put("id", id);
            // 商品在订单中的id
            object.put("orderID", orderID);
            // 商品在应用中的id
            object.put("productID", productID);
            // 商品对应的用户id
            object.put("userID", userID);
            // 自定义字段
            object.put("ext", ext);
            // 订单验证的结果代码
            object.put("status", status);
            // 错误代码
            object.put("errorCode", errorCode);
            // 错误描述
            object.put("errorDesc", errorDesc);
            // 商品的支付价格
            object.put("price", price);
            // 币种
            object.put("currency", currency);
            // 支付类型
            object.put("paymentType", paymentType);
            // 订阅过期时间
            object.put("expiryTime", expiryTime);
            // 订阅google自动续费用
            object.put("googlePurchaseToken", googlePurchaseToken);
        } catch (JSONException e) {
            // When a put fails, the stack trace is printed and the object is returned holding only
            // the keys written before the failure.
            e.printStackTrace();
        }
        return object;
    }
}

/*
 * Purchase-flow callback with the same two-step PaymentResult reporting as PaymentCallback.
 */
package com.welvimex.www.googlepay;

/**
 * GooglePay.process()的回调：支付结果，以及支付成功后的服务器校验结果。
 */
public interface IabCallBack {
    void onPaymentResult(PaymentResult paymentResult);

    void onOrderVerifyResult(PaymentResult paymentResult);
}

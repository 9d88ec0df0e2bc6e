/*
 * Mirrors PaymentCallback, with each result passed as a string.
 */
package com.welvimex.www.callbacks;

/**
 * 支付结果与订单校验结果（Unity）：PaymentResult的JSON字符串。
 */
public interface PaymentCallbackForUnity {
    void onPaymentResult(String paymentResult);

    void onOrderVerifyResult(String paymentResult);
}

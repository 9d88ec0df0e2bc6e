/*
 * Both steps report the same PaymentResult type and are told apart only by which method is called.
 */
package com.welvimex.www.callbacks;

import com.welvimex.www.googlepay.PaymentResult;

/**
 * 支付结果与订单校验结果。
 */
public interface PaymentCallback {
    void onPaymentResult(PaymentResult paymentResult);

    void onOrderVerifyResult(PaymentResult paymentResult);
}

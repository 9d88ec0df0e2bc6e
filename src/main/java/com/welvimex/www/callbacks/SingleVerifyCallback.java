/*
 * Receives one server check result, as a PaymentResult, for one order.
 */
package com.welvimex.www.callbacks;

import com.welvimex.www.googlepay.PaymentResult;

/**
 * 单个订单的服务器校验结果。
 */
public interface SingleVerifyCallback {
    void onOrderVerifyResult(PaymentResult paymentResult);
}

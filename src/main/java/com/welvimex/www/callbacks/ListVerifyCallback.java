/*
 * Receives the verification results of a whole batch in one call.
 */
package com.welvimex.www.callbacks;

import com.welvimex.www.googlepay.PaymentResult;

import java.util.ArrayList;

/**
 * 一组订单的服务器校验结果。
 */
public interface ListVerifyCallback {
    void onOrderVerifyResult(ArrayList<PaymentResult> resultList);
}

/*
 * The results for all reissued orders arrive together in one list.
 */
package com.welvimex.www.callbacks;

import com.welvimex.www.googlepay.PaymentResult;

import java.util.ArrayList;

/**
 * 补单校验结果。
 */
public interface ReissueCallback {
    void onReissueVerifyResult(ArrayList<PaymentResult> resultList);
}

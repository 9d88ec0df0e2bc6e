package com.welvimex.www.callbacks;

/**
 * 补单校验结果（Unity）。
 */
public interface ReissueCallbackForUnity {
    /** {"target":[...]} */
    void onReissueVerifyResult(String result);
}

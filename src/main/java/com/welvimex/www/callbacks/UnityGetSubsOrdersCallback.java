/*
 * Subscription query outcome as strings; a failure passes only code text.
 */
package com.welvimex.www.callbacks;

/**
 * 订阅订单查询结果。
 */
public interface UnityGetSubsOrdersCallback {
    /** {"target":[...]}，谷歌账号中没有订阅时为空字符串 */
    void onSuccess(String data);

    void onFailed(String code);
}

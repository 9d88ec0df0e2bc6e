/*
 * String-based product query callback; onFailed carries no reason at all.
 */
package com.welvimex.www.callbacks;

/**
 * 商品查询结果（Unity）：JSON字符串。
 */
public interface UntiyGetProductsCallback {
    void onFailed();

    /** {"keys":[...],"values":[...]} */
    void onProductsInfo(String json);
}

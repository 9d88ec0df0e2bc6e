/*
 * onFailed carries no reason, so a caller cannot tell why the product lookup failed.
 */
package com.welvimex.www.callbacks;

import com.welvimex.www.models.PayProduct;

import java.util.Map;

/**
 * 商品查询结果：商品ID到商品信息。
 */
public interface GetProductsCallback {
    void onFailed();

    void onProductsInfo(Map<String, PayProduct> products);
}

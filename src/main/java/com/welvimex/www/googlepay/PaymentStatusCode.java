/*
 * Groups the client codes by thousand: 1000 to 1011 belong to the payment flow and 2000 to 2005 to
 * the order check, and the first code of each group is its success code.
 */
package com.welvimex.www.googlepay;

/**
 * PaymentResult.errorCode的客户端代码。服务器的错误代码（如100003）原样传给调用方，不在此列。
 */
public class PaymentStatusCode {

    // 支付流程
    public static final int PAYMENT_SUCCESS = 1000;
    /**
     * These are compile-time constants, so callers built against them inline the numbers;
     * renumbering one silently breaks code that was already compiled.
     */
    public static final int INAPP_INPROGRESS_ERROR = 1001;
    public static final int INIT_ERROR = 1002;
    public static final int INVENTORY_FAILED = 1003;
    public static final int INVENTORY_SKU_NOTFOUND = 1004;
    public static final int PRE_ORDER_EXCEPTION = 1005;
    public static final int PRE_ORDER_SERVER_ERROR = 1006;
    public static final int CLIENT_REQUEST_ERROR = 1007;
    public static final int PAYMENT_FAILED = 1008;
    public static final int PAYMENT_PURCHASE_ISNULL = 1009;
    public static final int PAYMENT_PENDING = 1010;
    public static final int ORDER_CONSUME_FAILED = 1011;

    // 订单校验
    public static final int ORDER_VERIFY_SUCCESS = 2000;
    /**
     * A range test such as code / 1000 tells the groups apart: 2003 / 1000 = 2 marks a check
     * result, 1008 / 1000 = 1 a payment one.
     */
    public static final int ORDER_VERIFY_SIGNATURE_ERROR = 2001;
    public static final int ORDER_VERIFY_EXCEPTION = 2002;
    public static final int ORDER_VERIFY_SERVER_ERROR = 2003;
    public static final int ORDER_VERIFY_ORDERID_ERROR = 2004;
    public static final int TEST_MISSORDER = 2005;
}

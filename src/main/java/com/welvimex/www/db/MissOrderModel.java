/*
 * Holds a payment result together with an order id and a user id. Two models are equal only when
 * both have a payment result and their order IDs match ignoring case; order_id and user_id take no
 * part in equality or hashing.
 */
package com.welvimex.www.db;

import com.welvimex.www.googlepay.PaymentResult;

import java.util.Locale;

public class MissOrderModel {
    private PaymentResult paymentResult;
    private String order_id;
    private String user_id;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MissOrderModel) {
            // A model with no payment result is equal to no model, not even itself.
            if (paymentResult == null) {
                return false;
            }
            MissOrderModel compareModel = (MissOrderModel) obj;
            if (compareModel.getPaymentResult() == null) {
                return false;
            }
            // For example, models whose results carry "ABC" and "abc" are equal.
            return paymentResult.getOrderID().equalsIgnoreCase(compareModel.getPaymentResult().getOrderID());
        }
        return false;
    }

    /** Hashes the same order ID as equals() compares, case folded, so equal models share a hash code. */
    @Override
    public int hashCode() {
        if (paymentResult == null || paymentResult.getOrderID() == null) {
            return 0;
        }
        return paymentResult.getOrderID().toLowerCase(Locale.ROOT).hashCode();
    }

    public String getOrder_id() {
        return order_id;
    }

    public PaymentResult getPaymentResult() {
        return paymentResult;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPaymentResult(PaymentResult paymentResult) {
        this.paymentResult = paymentResult;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

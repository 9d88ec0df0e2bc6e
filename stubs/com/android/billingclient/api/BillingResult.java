package com.android.billingclient.api;

/** Stand-in for Google Play Billing Library 3.0's BillingResult: a response code and its message. */
public class BillingResult {

    private int responseCode;
    private String debugMessage = "";

    static BillingResult of(int responseCode, String debugMessage) {
        return newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static final class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        public Builder setDebugMessage(String debugMessage) {
            result.debugMessage = debugMessage;
            return this;
        }

        /**
         * Returns the builder's single instance, so a setter called after build changes results
         * already built; the library builds a new BillingResult each time.
         */
        public BillingResult build() {
            return result;
        }
    }
}

/*
 * Request methods, each constant holding its HTTP method name as a string.
 */
package com.sydatix.www.http;

public enum FtHttpType {

    POST("POST"),
    GET("GET");

    String value;

    FtHttpType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

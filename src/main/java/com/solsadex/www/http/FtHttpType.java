package com.solsadex.www.http;

/**
 * 请求方式
 */
public enum FtHttpType {
    POST("POST"), GET("GET");

    private String value;

    FtHttpType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

package com.sysaro.login.android.http.bean;

/**
 * The outcome of one HTTP call: the status code (or 20004), its reason text, and the body on a 200.
 */
public class FTHttpRequestBean {
    private int code;
    private String message;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Null unless the server answered 200.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

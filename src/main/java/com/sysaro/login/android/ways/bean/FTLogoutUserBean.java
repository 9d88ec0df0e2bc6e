/*
 * A mutable holder with no checks: code is 0 and desc is null until the setters run.
 */
package com.sysaro.login.android.ways.bean;

/**
 * 注销结果: only a code and its description.
 */
public class FTLogoutUserBean {
    private int code;
    private String desc;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

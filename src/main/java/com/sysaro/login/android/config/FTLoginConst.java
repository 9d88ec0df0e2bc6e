package com.sysaro.login.android.config;

/**
 * 登录SDK常量: login types, bind types, API environments and the login server of each.
 */
public class FTLoginConst {

    /**
     * The channel of the last successful login or bind; logout picks its channel from it.
     */
    public static LoginType LOGIN_TYPE_CURRENT = LoginType.NONE;

    public static EnvironmentType ENVIRONMENT_TYPE_CURRENT = EnvironmentType.PRODUCT;

    /**
     * The login server's base URL of each environment, ending in "/". They are settings that the
     * host gives; LOCAL's is this machine.
     */
    public static String HOST_LOCAL = "http://127.0.0.1/";
    public static String HOST_DEVELOP = "";
    public static String HOST_PRE_PRODUCT = "";
    public static String HOST_PRODUCT = "";

    /**
     * The base URL of the current environment; the request paths are appended to it.
     */
    public static String getReportHost() {
        if (ENVIRONMENT_TYPE_CURRENT.equals(EnvironmentType.PRE_PRODUCT)) {
            return HOST_PRE_PRODUCT;
        } else if (ENVIRONMENT_TYPE_CURRENT.equals(EnvironmentType.DEVELOP)) {
            return HOST_DEVELOP;
        } else if (ENVIRONMENT_TYPE_CURRENT.equals(EnvironmentType.LOCAL)) {
            return HOST_LOCAL;
        } else {
            return HOST_PRODUCT;
        }
    }

    public enum LoginType {
        NONE, GUEST, FACEBOOK
    }

    public enum BindType {
        NONE, FACEBOOK
    }

    public enum EnvironmentType {
        LOCAL, DEVELOP, PRE_PRODUCT, PRODUCT
    }
}

package com.appsflyer.attribution;

/** Stand-in for the AppsFlyer SDK's request listener (not rebuilt). */
public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String error);
}

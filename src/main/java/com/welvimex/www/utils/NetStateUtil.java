/*
 * Reports the active network's type name, falling back to "NONE" when nothing is connected or the
 * lookup fails.
 */
package com.welvimex.www.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetStateUtil {

    /**
     * 当前网络类型，如"WIFI"、"MOBILE"；无网络时为"NONE"。需要ACCESS_NETWORK_STATE权限。
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // A network that is present but not connected, such as one still connecting, also ends
            // in "NONE".
            if (ni != null && ni.isConnected()) {
                return ni.getTypeName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NONE";
    }
}

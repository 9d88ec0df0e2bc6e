package com.sysaro.login.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sysaro.customer.android.utils.FTUtils;

import java.util.Locale;

/**
 * 工具类: the device description of the auth request; md5, inputStreamToString and
 * unitySendMessage are the customer part's FTUtils ones.
 */
public class SYSAROUtils extends FTUtils {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * The active network's type name, e.g. "WIFI" or "MOBILE"; "" when offline.
     */
    public static String getNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni == null ? "" : ni.getTypeName();
    }

    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}

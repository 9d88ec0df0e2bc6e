package com.sysaro.login.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 工具类: sign, stream, Unity message and the device description of the auth request.
 */
public class SYSAROUtils {

    /**
     * Lowercase hex MD5 of the low 8 bits of each char; "" on failure.
     */
    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            char[] arr1 = str.toCharArray();
            byte[] arr2 = new byte[arr1.length];
            for (int i = 0; i < arr1.length; i++) {
                arr2[i] = (byte) arr1[i];
            }
            byte[] md5 = md.digest(arr2);
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < md5.length; i++) {
                int val = md5[i] & 0xFF;
                if (val < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(val));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads to the end and closes the stream; "" if reading fails.
     */
    public static String inputStreamToString(InputStream inputStream) {
        String result = "";
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            result = new String(byteArrayOutputStream.toByteArray());
            byteArrayOutputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Looked up by reflection so the SDK runs without Unity; every failure is swallowed.
     */
    public static void unitySendMessage(String gameObjectName, String methodName, String message) {
        try {
            Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
            Method method = cls.getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
            method.invoke(cls, gameObjectName, methodName, message);
        } catch (Exception e) {
            // Unity is not present
        }
    }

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

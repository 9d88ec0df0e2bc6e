/*
 * Static device and app lookups that stand alone and share no state: version name, a device id
 * that falls back from IMEI to ANDROID_ID, locale, tablet check, the signing certificate's SHA-1
 * in Base64, plus version comparison, HTTP-date parsing and an integer check. The package,
 * telephony and date lookups catch their exceptions and give "" or 0 instead of throwing.
 * compareVersion has no such catch and throws on a non-numeric segment.
 */
package com.welvimex.www.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 设备与应用信息
 */
public class Util {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // "" stands for any failure to read the package info, so callers cannot tell it apart
            // from an empty version name.
            return "";
        }
    }

    /**
     * 设备IMEI；无权限读取时用ANDROID_ID。
     */
    public static String getDeviceId(Context context) {
        try {
            // Without phone-state permission this call throws SecurityException, which is caught
            // below; a null or empty IMEI also falls through to ANDROID_ID.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (imei != null && imei.length() > 0)
                return imei;
        } catch (Exception e) {
            LogUtil.print("getDeviceId: " + e);
        }
        return getAndroidId(context);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocalCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 屏幕尺寸为large及以上时视为平板。
     */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits; since the size constants rise from small to xlarge,
        // both LARGE and XLARGE count as a pad, while NORMAL and SMALL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 应用签名证书的SHA-1，Base64编码；取不到时为""。
     */
    public static String getKeyHash(Context context) {
        try {
            // Only the first signing certificate is hashed, and an app without signatures ends in
            // the catch below.
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // "SHA" is SHA-1 in the standard providers: 20 bytes, which NO_WRAP turns into 28
            // Base64 characters with no trailing newline.
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(signatures[0].toByteArray());
            return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.print("getKeyHash: " + e);
            return "";
        }
    }

    /**
     * 逐段比较版本号，如"1.3.0"与"1.2.7"：前者新时大于0，相同为0，旧时小于0。
     */
    public static int compareVersion(String version1, String version2) {
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        // Segments compare as numbers, not text, and the shorter version is padded with 0. For
        // example "1.10" against "1.9" returns 1 at the second segment, and "1.2" against "1.2.0"
        // returns 0.
        for (int i = 0; i < Math.max(v1.length, v2.length); i++) {
            // A segment such as "0-beta" makes parseInt throw NumberFormatException, which reaches
            // the caller; a null argument fails at split.
            int part1 = i < v1.length ? Integer.parseInt(v1[i].trim()) : 0;
            int part2 = i < v2.length ? Integer.parseInt(v2[i].trim()) : 0;
            if (part1 != part2)
                return part1 > part2 ? 1 : -1;
        }
        return 0;
    }

    /**
     * HTTP日期（如"Thu, 01 Jan 1970 00:00:10 GMT"）转为毫秒；无法解析时为0。
     */
    public static long date2mills(String httpDate) {
        try {
            // Locale.ENGLISH lets "Thu" and "Jan" parse whatever the device language is. A new
            // formatter on each call keeps the non-thread-safe SimpleDateFormat from being shared.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.parse(httpDate.trim()).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isInteger(String str) {
        // Accepts "+12" and "-7" but not "", "-" or "1.0"; digits of any length match, so
        // "99999999999" passes even though it exceeds int range.
        return str != null && str.matches("[-+]?\\d+");
    }
}

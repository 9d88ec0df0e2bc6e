/*
 * Gates Log.i calls behind one static flag that starts false. print adds the caller's thread name
 * and always uses the fixed tag.
 */
package com.sydatix.www.utils;

import android.util.Log;

/**
 * Silent while debug is off; FtServerLog.init switches it with its isDebug.
 */
public class LogUtil {
    private static String TAG = "SYDATIX";
    private static boolean debug = false;

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void print(String msg) {
        if (debug) {
            // For example, "x" logged on the main thread becomes "x [ThreadName=main]".
            msg += " [ThreadName=" + Thread.currentThread().getName() + "]";
            Log.i(TAG, msg);
        }
    }

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }
}

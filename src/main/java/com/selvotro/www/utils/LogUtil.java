/*
 * Gates Android logcat output behind one static debug flag, so debug messages can be turned off at
 * runtime through setDebug. Most helpers return early when the flag is off and otherwise write
 * under the fixed tag. print and printe add the current thread name, and logMap and logMapList
 * route every entry through print between two separator lines. logEvent ignores the flag and
 * writes under its own event tag. showToast relies on SELVOTROLogical.mActivity being set before
 * it is called.
 */
package com.selvotro.www.utils;

import android.util.Log;
import android.widget.Toast;

import com.selvotro.www.logical.SELVOTROLogical;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LogUtil {
    private static String TAG = "SELVOTRO";
    /**
     * Starts true, so output stays on until setDebug(false) is called.
     */
    private static boolean debug = true;

    public static boolean isDebug() {
        return debug;
    }

    public static void e(String str) {
        if (!isDebug()) {
            return;
        }
        Log.e(TAG, str);
    }

    public static void e(String str, Throwable t) {
        if (!isDebug()) {
            return;
        }
        Log.e(TAG, str, t);
    }

    public static void e(Throwable t) {
        if (!isDebug()) {
            return;
        }
        // t must be non-null, because its message is read before anything is logged.
        Log.e(TAG, t.getMessage(), t);
    }

    /**
     * Unlike the other helpers, this uses the caller's tag instead of TAG.
     */
    public static void i(String tag, String str) {
        if (!isDebug()) {
            return;
        }
        Log.i(tag, str);
    }

    public static void i(String str, Throwable t) {
        if (!isDebug()) {
            return;
        }
        Log.i(TAG, str, t);
    }

    public static void logEvent(String msg) {
        // Null messages are dropped, and this method logs even when debug is false.
        if (msg == null)
            return;
        Log.i("FTGcfg_EVENT", msg);
    }

    public static void logMap(Map<String, Object> data) {
        if (data == null) {
            return;
        }
        print("***************************************************");
        Iterator<Map.Entry<String, Object>> it = data.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            // String concatenation prints a null value as "null". For key "uid", value 42 on the
            // main thread, print writes "uid = 42\n [ThreadName=main]", so the thread suffix lands
            // on its own line.
            print(key + " = " + value + "\n");
        }
        print("***************************************************");
    }

    public static void logMapList(Map<String, List<String>> data) {
        if (data == null) {
            return;
        }
        print("***************************************************");
        Iterator<Map.Entry<String, List<String>>> it = data.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            String key = entry.getKey();
            // Each list is printed in its toString form, for example "ids = [a, b]".
            Object value = entry.getValue();
            print(key + " = " + value + "\n");
        }
        print("***************************************************");
    }

    public static void print(String str) {
        if (debug) {
            // Adding the thread name shows which thread wrote each line.
            str += " [ThreadName=" + Thread.currentThread().getName() + "]";
            Log.i(TAG, str);
        }
    }

    public static void printe(String str) {
        if (debug) {
            str += " [ThreadName=" + Thread.currentThread().getName() + "]";
            Log.e(TAG, str);
        }
    }

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    /**
     * The message is logged first, then the Toast is posted to the UI thread. A null
     * SELVOTROLogical.mActivity throws inside the try and is only printed.
     */
    public static void showToast(final String message) {
        // The toast appears only in debug mode, and the message also goes to logcat through print.
        if (debug) {
            try {
                LogUtil.print(message);
                // A Toast must be shown on the UI thread, so it is posted there, and callers on
                // worker threads can use this method.
                SELVOTROLogical.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SELVOTROLogical.mActivity, message, Toast.LENGTH_LONG).show();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

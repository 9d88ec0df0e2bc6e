/*
 * Wraps android.util.Log behind a static debug switch that is on by default and changed through
 * setDebug. Most methods return without output when the switch is off, but logEvent and the
 * instance method loge log regardless. Text logged through print gets the current thread name and
 * a version tag appended, and the logArray and logMap helpers route through print. The two send
 * methods also broadcast the text within the app's own package and forward it to
 * Unity2Android.callUnity.
 */
package com.solsadex.www.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.peldevo.www.utils.Unity2Android;

import java.util.List;
import java.util.Map;

public class LogUtil {

    private static boolean debug = true;
    private static String TAG = "RTSSDK";

    /**
     * Broadcast action and extra key shared by the two send methods; receivers must use the same
     * strings.
     */
    public static String LOG_TEXT_ACTION = "LOG_TEXT_ACTION";
    public static String LOG_TEXT_EXTRA = "LOG_TEXT_EXTRA";

    public static void e(String msg) {
        if (!isDebug()) {
            return;
        }
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        if (!isDebug()) {
            return;
        }
        Log.e(TAG, msg, tr);
    }

    public static void e(Throwable tr) {
        if (!isDebug()) {
            return;
        }
        Log.e(TAG, tr.getMessage(), tr);
    }

    public static void i(String tag, String msg) {
        if (!isDebug()) {
            return;
        }
        Log.i(tag, msg);
    }

    public static void i(String msg, Throwable tr) {
        if (!isDebug()) {
            return;
        }
        Log.i(TAG, msg, tr);
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Null arrays log nothing; otherwise the description and one element per line are framed by
     * separator rows and logged in a single print call.
     */
    public static void logArray(String describe, String[] arr) {
        if (null == arr) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(describe + "\n");
        sb.append("***************************************************\n");
        sb.append("[\n");
        for (String s : arr) {
            sb.append(s + "\n");
        }
        sb.append("]\n");
        sb.append("***************************************************\n");
        LogUtil.print(sb.toString());
    }

    public static void logEvent(String msg) {
        if (null == msg) {
            return;
        }
        Log.i("FTGcfg_EVENT", msg);
    }

    /**
     * Each entry is printed as its own log line between two separator lines, with values shown
     * through their toString.
     */
    public static void logMap(Map<String, Object> map) {
        if (null == map) {
            return;
        }
        print("***************************************************");
        for (Map.Entry<String, Object> e : map.entrySet()) {
            LogUtil.print((e.getKey() + " = " + e.getValue()) + "\n");
        }
        print("***************************************************");
    }

    public static void logMapList(Map<String, List<String>> map) {
        if (null == map) {
            return;
        }
        print("***************************************************\n");
        for (Map.Entry<String, List<String>> e : map.entrySet()) {
            LogUtil.print((e.getKey() + " = " + e.getValue()) + "\n");
        }
        print("***************************************************\n");
    }

    public static void print(String msg) {
        if (debug) {
            // The appended suffix names the calling thread, so output from background and UI
            // threads can be told apart.
            msg += " [Thread-" + Thread.currentThread().getName() + " | VER = 3.0.6]";
            Log.i(TAG, msg);
        }
    }

    /**
     * When debug is on, logs the text, broadcasts it in red HTML under LOG_TEXT_ACTION to the own
     * package only, and passes it to Unity2Android.callUnity. Exceptions are swallowed so the caller continues.
     */
    public static void sendErrorMessage(Context context, final String content) {
        if (debug) {
            try {
                LogUtil.print(content);
                String text = "时间戳: " + Long.valueOf(System.currentTimeMillis()).toString() + "<br>" + content;
                Intent intent = new Intent(LOG_TEXT_ACTION);
                intent.putExtra(LOG_TEXT_EXTRA, "<font color=\"#ff0000\">" + text + "</font>");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                Unity2Android.callUnity("FORADS", "UnityPrint",
                        text + "\n\n-----------------------------------------------------------------------------\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as sendErrorMessage, except that the text is plain, lines are joined with a newline
     * instead of <br>, and callUnity gets "RTS" instead of "FORADS".
     */
    public static void sendMessageReceiver(Context context, final String content) {
        if (debug) {
            try {
                LogUtil.print(content);
                String text = "时间戳: " + Long.valueOf(System.currentTimeMillis()).toString() + "\n" + content;
                Intent intent = new Intent(LOG_TEXT_ACTION);
                intent.putExtra(LOG_TEXT_EXTRA, text);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                Unity2Android.callUnity("RTS", "UnityPrint",
                        text + "\n\n-----------------------------------------------------------------------------\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setDebug(boolean mode) {
        debug = mode;
    }

    /**
     * A Toast must be shown on the UI thread, so the call is posted through runOnUiThread and may
     * be invoked from any thread; the message is also logged through print.
     */
    public static void showToast(final Activity activity, final String msg) {
        if (debug) {
            try {
                LogUtil.print(msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits long messages because logcat truncates very long entries. Text is sent in
     * 3072-character chunks, each prefixed with dashes, so 7000 characters log as 3072, 3072 and
     * 856. A null or empty tag or message logs nothing.
     */
    public void loge(String TAG, String msg) {
        if (TAG == null || TAG.length() == 0
                || msg == null || msg.length() == 0)
            return;

        int segmentSize = 3 * 1024;
        long length = msg.length();
        if (length <= segmentSize) {
            Log.e(TAG, msg);
        } else {
            while (msg.length() > segmentSize) {
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                Log.e(TAG, "-------------------" + logContent);
            }
            Log.e(TAG, "-------------------" + msg);
        }
    }

}

/*
 * Central logger under the fixed tag WELVIMEX. Most methods return without logging when the debug
 * flag is off, but logEvent ignores the flag. print adds the thread name, and the map methods
 * print one entry per line between separator rows. sendMessageReceiver sends a timestamped text to
 * a broadcast, a log file and a Unity callback.
 */
package com.welvimex.www.utils;

import android.content.Intent;
import android.util.Log;

import com.welvimex.www.logical.WELVIMEXLogical;

import java.util.List;
import java.util.Map;

/**
 * 日志管理器
 *
 */
public class LogUtil
{
    private static String TAG = "WELVIMEX";
    private static boolean debug = true;

    /**
     * Action and extra key of the broadcast sent by sendMessageReceiver; receivers must use the
     * same strings to get the text.
     */
    public static String LOG_TEXT_ACTION = "LOG_TEXT_ACTION";
    public static String LOG_TEXT_EXTRA = "LOG_TEXT_EXTRA";

    public static void e(String text)
    {
        if (!isDebug())
            return;
        Log.e(TAG, text);
    }

    public static void e(String msg, Throwable tr)
    {
        if (!isDebug())
            return;
        Log.e(TAG, msg, tr);
    }

    public static void e(Throwable tr)
    {
        if (!isDebug())
            return;
        Log.e(TAG, tr.getMessage(), tr);
    }

    /**
     * Logs under the caller's tag instead of TAG.
     */
    public static void i(String tag, String text)
    {
        if (!isDebug())
            return;
        Log.i(tag, text);
    }

    public static void i(String msg, Throwable tr)
    {
        if (!isDebug())
            return;
        Log.i(TAG, msg, tr);
    }

    public static boolean isDebug()
    {
        return debug;
    }

    /**
     * Logs under the tag FTGcfg_EVENT whatever the debug flag is; only a null name is dropped.
     */
    public static void logEvent(String eventName)
    {
        if (eventName == null)
            return;
        Log.i("FTGcfg_" + "EVENT", eventName);
    }

    public static void logMap(Map<String, Object> map)
    {
        if (map == null)
            return;
        print("***************************************************");
        for (Map.Entry<String, Object> entry : map.entrySet())
        {
            print(entry.getKey() + " = " + entry.getValue() + "\n");
        }
        print("***************************************************");
    }

    public static void logMapList(Map<String, List<String>> map)
    {
        if (map == null)
            return;
        print("***************************************************");
        for (Map.Entry<String, List<String>> entry : map.entrySet())
        {
            print(entry.getKey() + " = " + entry.getValue() + "\n");
        }
        print("***************************************************");
    }

    /**
     * Reads the field directly, with the same effect as isDebug. A call print("x") on the main
     * thread logs "message:\nx\n [ThreadName=main]".
     */
    public static void print(String text)
    {
        if (debug)
        {
            text = "message:\n" + text + "\n";
            text += " [ThreadName=" + Thread.currentThread().getName() + "]";
            Log.i(TAG, text);
        }
    }

    /**
     * Steps run in order: log, add a millisecond timestamp, broadcast, write the file, call Unity.
     * Any throw, for example a null WELVIMEXLogical.mActivity, skips the remaining steps and is only
     * printed.
     */
    public static void sendMessageReceiver(String text)
    {
        try
        {
            print(text);
            // The timestamp goes only into the broadcast, file and Unity copies; the print above
            // logged the text without it.
            text = "时间戳: " + String.valueOf(System.currentTimeMillis()) + "\n\n" + text;

            Intent intent = new Intent(LOG_TEXT_ACTION);
            intent.putExtra(LOG_TEXT_EXTRA, text);
            WELVIMEXLogical.mActivity.sendBroadcast(intent);
            FileController.getFileControl().writeToLogFile(text);
            Unity2Android.callUnity("WELVIMEX", "UnityPrint", text + "\n\n" + "-----------------------------------------------------------------------------" + "\n");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void setDebug(boolean debug)
    {
        LogUtil.debug = true;//此处debug强行为true!
    }
}

/*
 * Wraps Android logging behind one static debug switch, which is on until setDebug changes it.
 * Most methods log only while the switch is on, under the fixed [FtForward] tag. print also
 * appends the thread name and mirrors the line to a Unity GameObject through Unity2Android.
 * logEvent ignores the switch and writes under its own tag. logMap and logMapList frame their
 * entries with star rulers, and all of that output goes through print, so they share its gate.
 */
package com.sysaro.ftforward.utils;

import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * 打印日志
 */
public class LogUtil {

    private static String TAG = "[FtForward]";
    private static boolean debug = true;

    public static void e(String message) {
        if (isDebug()) {
            Log.e(TAG, message);
        }
    }

    public static void e(String message, Throwable tr) {
        if (isDebug()) {
            Log.e(TAG, message, tr);
        }
    }

    public static void e(Throwable tr) {
        if (isDebug()) {
            Log.e(TAG, tr.getMessage(), tr);
        }
    }

    /**
     * Unlike the other overloads, this one logs under the caller's tag rather than TAG.
     */
    public static void i(String tag, String message) {
        if (isDebug()) {
            Log.i(tag, message);
        }
    }

    public static void i(String message, Throwable tr) {
        if (isDebug()) {
            Log.i(TAG, message, tr);
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * 统一打印事件的格式
     *
     * @param event:事件信息字符串
     */
    public static void logEvent(String event) {
        // logEvent does not check debug, so events are written even when debug is off; a null
        // event is skipped.
        if (event != null) {
            Log.i("FTGcfg_EVENT", event);
        }
    }

    /**
     * 格式化打印Map对象
     *
     * @param map:待打印的Map对象
     */
    public static void logMap(Map<String, Object> map) {
        if (null != map) {
            print("***************************************************");
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Each entry becomes key = value with a newline; concatenation prints a null value
                // as null.
                String mapString = entry.getKey() + " = "
                        + (entry.getValue()) + "\n";
                print(mapString);
            }
            print("***************************************************");
        }
    }

    /**
     * 格式化打印Map对象，List<String>的类型
     *
     * @param map:待打印的Map对象
     */
    public static void logMapList(Map<String, List<String>> map) {
        if (null != map) {
            print("***************************************************");
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                // A list prints through its toString, e.g. key ids mapped to a and b gives ids =
                // [a, b].
                String mapString = entry.getKey() + " = "
                        + (entry.getValue()) + "\n";
                print(mapString);
            }
            print("***************************************************");
        }
    }

    public static void print(String message) {
        if (debug) {
            String threadName = Thread.currentThread().getName();
            // The thread name is appended to message itself, so both the logcat line and the Unity
            // copy carry it.
            message += " [ThreadName=" + threadName + "]";
            Log.i(TAG, message);

            // 同步输出到 Unity
            String sendMessage = TAG + ": " + message;
            // The result of callUnity is ignored; without the Unity player class it returns false
            // and only the logcat line remains.
            Unity2Android.callUnity("FTCrossPlatformAndroid", "UnityPrint", sendMessage + "\n\n-----------------------------------------------------------------------------\n");
        }
    }

    public static void printe(String message) {
        if (debug) {
            String threadName = Thread.currentThread().getName();
            message += " [ThreadName=" + threadName + "]";
            Log.e(TAG, message);
        }
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}

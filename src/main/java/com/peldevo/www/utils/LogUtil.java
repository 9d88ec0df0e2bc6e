/*
 * Writes debug output to Logcat, to an in-app broadcast receiver, to Unity and as Toasts, almost
 * all of it gated by the static debug flag that setDebug changes. Most methods prefix "[BISDK]",
 * and several append the current thread name. The broadcast and Unity paths, showToast and toast
 * reach the UI through PELDEVOLogical.mActivity, so they need that activity set. logEvent and
 * toast are the only methods whose output does not depend on the flag.
 */
package com.peldevo.www.utils;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.peldevo.www.logical.PELDEVOLogical;

import java.util.List;
import java.util.Map;

public class LogUtil {
    /**
     * Default tag; i(tag, msg), logEvent and testPrint use their own tags instead.
     */
    private static String TAG = "peldevo";
    private static boolean debug = false;
    /**
     * Action of the intents sent by sendErrorMessage and sendMessageReceiver; LOG_TEXT_EXTRA is
     * the extra key that holds the text.
     */
    public static String LOG_TEXT_ACTION = "LOG_TEXT_ACTION";
    public static String LOG_TEXT_EXTRA = "LOG_TEXT_EXTRA";

    public static void e(String msg) {
        if (!isDebug()) {
            return;
        }

        msg = "[BISDK] " + msg;

        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        if (!isDebug()) {
            return;
        }

        msg = "[BISDK] " + msg;

        Log.e(TAG, msg, tr);
    }

    public static void e(Throwable tr) {
        if (!isDebug()) {
            return;
        }

        // A throwable without a message logs "[BISDK] null".
        String msg = "[BISDK] " + tr.getMessage();

        Log.e(TAG, msg, tr);
    }

    public static void i(String tag, String msg) {
        if (!isDebug()) {
            return;
        }

        // The thread name goes on before the prefix, e.g. "init" on the main thread logs "[BISDK]
        // init [ThreadName=main]".
        msg += " [ThreadName=" + Thread.currentThread().getName() + "]";
        msg = "[BISDK] " + msg;

        Log.i(tag, msg);
    }

    public static void i(String msg, Throwable tr) {
        if (!isDebug()) {
            return;
        }

        msg = "[BISDK] " + msg;

        Log.i(TAG, msg, tr);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void logEvent(String msg) {
        if (msg == null) {
            return;
        }
        // Logged for any non-null message, whatever the debug flag.
        Log.i("FTD_EVENT", "[BISDK] " + msg);
    }

    /**
     * Each line goes through print, which adds its own prefix and thread name. Key "a" with value
     * 1 therefore logs "[BISDK] [BISDK] a = 1\n [ThreadName=main]", and nothing appears unless
     * debug is on.
     */
    public static void logMap(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        print("***************************************************");
        for (Map.Entry entry : map.entrySet()) {
            String val;
            if (entry.getValue() == null) {
                val = "null";
            } else {
                val = entry.getValue().toString();
            }
            String msg = "[BISDK] " + entry.getKey() + " = " + val + "\n";
            print(msg);
        }
        print("***************************************************");
    }

    /**
     * Same output as logMap, with each list shown by its toString, e.g. "[x, y]".
     */
    public static void logMapList(Map<String, List<String>> map) {
        if (map == null) {
            return;
        }
        print("***************************************************");
        for (Map.Entry entry : map.entrySet()) {
            String val;
            if (entry.getValue() == null) {
                val = "null";
            } else {
                val = entry.getValue().toString();
            }
            String msg = "[BISDK] " + entry.getKey() + " = " + val + "\n";
            print(msg);
        }
        print("***************************************************");
    }

    public static void print(String msg) {
        if (debug) {
            msg += " [ThreadName=" + Thread.currentThread().getName() + "]";
            msg = "[BISDK] " + msg;
            Log.i(TAG, msg);
        }
    }

    public static void printe(String msg) {
        if (debug) {
            msg += " [ThreadName=" + Thread.currentThread().getName() + "]";
            msg = "[BISDK] " + msg;
            Log.e(TAG, msg);
        }
    }

    /**
     * The text is wrapped in a red font tag for the broadcast receiver. PELDEVOLogical.mActivity
     * must be set. If sendBroadcast throws, the Unity call is skipped because both share one try
     * block.
     */
    public static void sendErrorMessage(String text) {
        if (debug) {
            try {
                print(text);
                text = "<br>[BISDK]\n" + text;
                Intent intent = new Intent(LOG_TEXT_ACTION);
                intent.putExtra(LOG_TEXT_EXTRA, "<font color=\"#ff0000\">" + text + "</font>");
                PELDEVOLogical.mActivity.sendBroadcast(intent);

                // Unity receives the same prefixed text plus a dashed separator line.
                Unity2Android.callUnity("PeldeVo",  "UnityPrint", text + "\n\n-----------------------------------------------------------------------------\n");
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Same path as sendErrorMessage but with plain text, no "<br>" and no font tag; an exception
     * from the broadcast also skips the Unity call.
     */
    public static void sendMessageReceiver(String text) {
        if (debug) {
            try {
                print(text);
                text = "[BISDK]\n" + text;
                Intent intent = new Intent(LOG_TEXT_ACTION);
                intent.putExtra(LOG_TEXT_EXTRA, text);
                PELDEVOLogical.mActivity.sendBroadcast(intent);

                Unity2Android.callUnity("PeldeVo",  "UnityPrint", text + "\n\n-----------------------------------------------------------------------------\n");
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void showToast(final String msg) {
        //debug 直接弹Toast 直接使用msg
        if (debug) {
            try {
                print(msg);
                // The Toast is posted through runOnUiThread, so callers on worker threads can use
                // this; a null mActivity throws here and is only printed.
                PELDEVOLogical.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PELDEVOLogical.mActivity, msg, Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses tag "FT_TEST"; FirebaseEventManager.sendEvent reports through it.
     */
    public static void testPrint(String msg) {
        if (debug) {
            msg += " [ThreadName=" + Thread.currentThread().getName() + "]";
            msg = "[BISDK] " + msg;
            Log.i("FT_TEST", msg);
        }
    }

    /**
     * Not gated by debug; only PELDEVOLogical.isInit is required.
     */
    public static void toast(final String message) {
        // Without init the message is dropped; the reason shows only when debug is on, because
        // print checks the flag.
        if (!PELDEVOLogical.isInit) {
            print("PeldeVo not init.");
            return;
        }

        PELDEVOLogical.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Uses appContext for the Toast, where showToast uses the activity.
                Toast.makeText(PELDEVOLogical.appContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }

}

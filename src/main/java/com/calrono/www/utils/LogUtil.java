/*
 * Formats and routes the SDK's debug messages. All methods check the static debug flag first;
 * while it is false they return at once and do nothing. The broadcast, toast and Unity calls all
 * reach the app through ApplicationContext.mActivity, so they need it set. Any exception they
 * throw is caught and printed, and never reaches the caller. setDebug is the only writer of the
 * flag.
 */
package com.calrono.www.utils;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.calrono.www.context.ApplicationContext;
import com.peldevo.www.utils.Unity2Android;

/**
 * Silent until setDebug(true). Messages go to logcat, to the LOG_TEXT_ACTION broadcast and to the
 * Unity object FORADS's UnityPrint.
 */
public class LogUtil {
    private static String TAG = "FORADS";
    private static boolean debug = false;
    public static String LOG_TEXT_ACTION = "LOG_TEXT_ACTION";
    public static String LOG_TEXT_EXTRA = "LOG_TEXT_EXTRA";

    public static void print(String msg) {
        if (debug) {
            // The calling thread's name is appended so lines logged from the UI thread and from
            // worker threads can be told apart, e.g. "init [ThreadName=main]".
            msg += " [ThreadName=" + Thread.currentThread().getName() + "]";
            Log.i(TAG, msg);
        }
    }

    /**
     * Same as sendMessageReceiver, with the broadcast text in red.
     */
    public static void sendErrorMessage(String text) {
        if (debug) {
            try {
                print(text);
                // text is reassigned before both uses, so the leading <br> and prefix reach the
                // Unity side as well as the HTML-styled broadcast.
                text = "<br>[FORADS]\n" + text;
                Intent intent = new Intent(LOG_TEXT_ACTION);
                intent.putExtra(LOG_TEXT_EXTRA, "<font color=\"#ff0000\">" + text + "</font>");
                // The broadcast runs first; if mActivity is null the exception is caught below and
                // the Unity call after it is skipped too.
                ApplicationContext.mActivity.sendBroadcast(intent);

                Unity2Android.callUnity("FORADS", "UnityPrint", text + "\n\n-----------------------------------------------------------------------------\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendMessageReceiver(String text) {
        if (debug) {
            try {
                print(text);
                text = "[FORADS]\n" + text;
                Intent intent = new Intent(LOG_TEXT_ACTION);
                intent.putExtra(LOG_TEXT_EXTRA, text);
                ApplicationContext.mActivity.sendBroadcast(intent);

                Unity2Android.callUnity("FORADS", "UnityPrint", text + "\n\n-----------------------------------------------------------------------------\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
        // Copies the flag into ApplicationContext.isDebug so code reading that field follows the
        // same switch.
        ApplicationContext.isDebug = debug;
    }

    public static void showToast(final String msg) {
        if (debug) {
            try {
                print(msg);
                // A toast must be shown from the UI thread, so it is posted there; msg is final so
                // the Runnable can capture it.
                ApplicationContext.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ApplicationContext.mActivity, msg, Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

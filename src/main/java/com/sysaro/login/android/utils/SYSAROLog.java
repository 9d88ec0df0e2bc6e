/*
 * Writes debug messages, only after setDebug(true), to logcat, to an optional on-screen TextView
 * and to Unity through SYSAROUtils.unitySendMessage. Panel updates go through a main-looper
 * Handler, so d can be called from any thread.
 */
package com.sysaro.login.android.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

/**
 * 工具类-LOG
 */

public class SYSAROLog {

    private static boolean isDebug;
    private static String tag = "SYSAROLog";

    //调试控制台面板
    private static TextView textView;

    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            String line = (String) msg.obj;
            String log = textView.getText().toString();
            textView.setText(log + "\n" + line);
        }
    };

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String message) {
        if (isDebug) {
            Log.d(tag, message);
            if (textView != null) {
                mHandler.obtainMessage(1, message).sendToTarget();
            }
            SYSAROUtils.unitySendMessage("FTLoginManager", "Xcode2UnityLog", message);
        }
    }

    /**
     * 调试信息输出到调试面板
     *
     * @param textView
     */
    public static void setView(TextView textView) {
        SYSAROLog.textView = textView;
    }

}

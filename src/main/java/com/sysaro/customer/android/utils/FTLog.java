/*
 * Debug-only logging. When enabled, each message goes to logcat under one tag, is appended to an
 * optional TextView through a main-looper handler, and is forwarded to Unity.
 */
package com.sysaro.customer.android.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

public class FTLog {

  private static boolean isDebug;
  private static TextView textView;
  private static String tag = "FTCustomerSDK";

  @SuppressLint("HandlerLeak")
  private static Handler mHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void dispatchMessage(Message msg) {
      super.dispatchMessage(msg);
      String str = (String) msg.obj;
      FTLog.textView.setText(FTLog.textView.getText().toString() + "\n" + str);
    }
  };

  public static void d(String str) {
    if (isDebug) {
      Log.d(tag, str);
      if (textView != null) {
        // Posting through the main-looper handler lets d be called from any thread, while the
        // TextView is only touched on the main thread.
        mHandler.obtainMessage(1, str).sendToTarget();
      }
      FTUtils.unitySendMessage("FTLoginManager", "Xcode2UnityLog", str);
    }
  }

  public static void setDebug(boolean debug) {
    isDebug = debug;
  }

  public static void setView(TextView view) {
    textView = view;
  }
}

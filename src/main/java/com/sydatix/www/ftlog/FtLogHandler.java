/*
 * Starts one FtLogCallbackThread on first use and handles messages on its looper, so log calls run
 * one at a time in send order, off the caller's thread. Message 2001 initialises FtLogHttpAgency
 * with FtServerLog's app id and the device id. Message 2002 forwards one log entry built from the
 * HashMap in msg.obj.
 */
package com.sydatix.www.ftlog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import java.util.HashMap;

/**
 * Runs FtServerLog's requests in order on its own thread: 2001 init, 2002 one log line.
 */
public class FtLogHandler extends Handler {

    private static FtLogHandler mFtLogHandler;

    private FtLogHandler(Looper looper) {
        super(looper);
    }

    /**
     * The thread is started before getLooper, which waits until the looper is ready. synchronized
     * keeps it to a single thread.
     */
    public static synchronized FtLogHandler getInstance() {
        if (mFtLogHandler == null) {
            FtLogCallbackThread thread = new FtLogCallbackThread("FtLogHandleThread");
            thread.start();
            mFtLogHandler = new FtLogHandler(thread.getLooper());
        }
        return mFtLogHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what are ignored.
        switch (msg.what) {
            case 2001:
                // The device's ANDROID_ID stands for the distinct id.
                String distinctId = Settings.Secure.getString(FtServerLog.mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                FtLogHttpAgency.getInstance().init(FtServerLog.appId, distinctId);
                break;
            case 2002:
                // msg.obj must be a HashMap holding strings under platform, tag, level and msg; a
                // missing key passes null.
                HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                FtLogHttpAgency.getInstance().logger((String) data.get("platform"), FtServerLog.appId,
                        (String) data.get("tag"), (String) data.get("level"), (String) data.get("msg"), FtServerLog.gaid);
                break;
        }
    }
}

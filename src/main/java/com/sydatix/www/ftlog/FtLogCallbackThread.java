package com.sydatix.www.ftlog;

import android.os.HandlerThread;

/**
 * The log's own looper thread (requests queued by FtLogHandler, answers for FtLogResponseHandler).
 */
public class FtLogCallbackThread extends HandlerThread {

    public FtLogCallbackThread(String name) {
        super(name);
    }
}

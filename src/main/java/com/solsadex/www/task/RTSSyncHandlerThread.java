package com.solsadex.www.task;

import android.os.HandlerThread;

/**
 * 同步线程: the looper that SyncData2ServerHandler runs the sync rounds on.
 */
public class RTSSyncHandlerThread extends HandlerThread {
    public RTSSyncHandlerThread(String name) {
        super(name);
    }
}

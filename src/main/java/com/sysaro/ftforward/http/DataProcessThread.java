/*
 * A named HandlerThread; it must be started before its looper can back a handler.
 */
package com.sysaro.ftforward.http;

import android.os.HandlerThread;

/**
 * 处理请求结果的线程
 */
public class DataProcessThread extends HandlerThread {

    public DataProcessThread(String name) {
        super(name);
    }
}

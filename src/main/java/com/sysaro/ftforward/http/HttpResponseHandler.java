/*
 * A handler bound to the given looper that turns each message into one log line.
 */
package com.sysaro.ftforward.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sysaro.ftforward.utils.LogUtil;

/**
 * 请求结果处理: the answers are only logged.
 */
public class HttpResponseHandler extends Handler {

    public HttpResponseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only msg.obj goes into the line; what and the other message fields are ignored.
        LogUtil.print("ftforward response >> " + msg.obj);
    }
}

/*
 * Reports whether the local tables were uploaded to the server, with a code and message.
 */
package com.solsadex.www.listeners;

/**
 * 上传本地存档结果
 */
public interface PushListener {
    void onPushComplete(String uuid, boolean isSuccess, int code, String msg);
}

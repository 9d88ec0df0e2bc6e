/*
 * Reports a full pull's result and, on success, the pulled tables as JSON text.
 */
package com.solsadex.www.listeners;

/**
 * 全量更新结果
 */
public interface PullListener {
    void onPullComplete(String uuid, boolean isSuccess, int code, String msg, String data);
}

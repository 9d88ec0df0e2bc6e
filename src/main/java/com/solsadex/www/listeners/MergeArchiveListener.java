/*
 * Reports whether a snapshot merged into the current archive, with its code and message.
 */
package com.solsadex.www.listeners;

/**
 * 合并快照结果
 */
public interface MergeArchiveListener {
    void onResult(String uuid, boolean isSuccess, int code, String msg);
}

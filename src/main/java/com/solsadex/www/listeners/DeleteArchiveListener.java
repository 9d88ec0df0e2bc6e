/*
 * Reports an archive deletion's result: the caller's uuid, a success flag, a code and a message.
 */
package com.solsadex.www.listeners;

/**
 * 删除存档结果
 */
public interface DeleteArchiveListener {
    void onResult(String uuid, boolean isSuccess, int code, String msg);
}

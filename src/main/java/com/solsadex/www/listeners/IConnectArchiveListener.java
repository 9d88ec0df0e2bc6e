/*
 * Reports a server archive bind: success, error code and message, and the server's answer as JSON
 * text.
 */
package com.solsadex.www.listeners;

/**
 * 连接服务器存档结果
 */
public interface IConnectArchiveListener {
    void onCompleted(String uuid, boolean isSuccess, int errorCode, String errorMsg, String archiveJsonStr);
}

package com.solsadex.www.listeners;

/**
 * 获取其他存档结果: on success msg carries the data read.
 */
public interface FetchArchiveListener {
    void onResult(String uuid, boolean isSuccess, int code, String msg);
}

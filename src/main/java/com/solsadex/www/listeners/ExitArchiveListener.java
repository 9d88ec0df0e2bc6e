/*
 * Reports that leaving an archive has finished, with the caller's uuid and a result code.
 */
package com.solsadex.www.listeners;

/**
 * 退出存档结果
 */
public interface ExitArchiveListener {
    void onExitCompleted(String uuid, int code);
}

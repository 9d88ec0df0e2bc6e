/*
 * Receives the code and message of a failed sync; RTSResponseHandler calls it on the main thread.
 */
package com.solsadex.www.listeners;

/**
 * 同步失败
 */
public interface SyncFailedListener {
    void onSyncFailed(int code, String msg);
}

package com.solsadex.www.listeners;

/**
 * 被踢下线: the server closed this device's socket.
 */
public interface KickOutListener {
    void onKickOut(int code, String reason);
}

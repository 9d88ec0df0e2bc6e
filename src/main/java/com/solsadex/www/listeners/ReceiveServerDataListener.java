package com.solsadex.www.listeners;

/**
 * 接收服务器数据: the JSON of the tables a READ brought back.
 */
public interface ReceiveServerDataListener {
    void onReceiveServerData(String data);
}

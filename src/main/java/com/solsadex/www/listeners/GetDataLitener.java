/*
 * Delivers one table's stored text with the caller's uuid and a result code.
 */
package com.solsadex.www.listeners;

/**
 * 表数据读取结果
 */
public interface GetDataLitener {
    void onGetDataComplete(String uuid, int code, String data);
}

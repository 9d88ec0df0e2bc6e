package com.solsadex.www.http;

/**
 * 请求回调: code is the HTTP status, or -101 when the request failed locally.
 */
public interface RTSHttpCallBack {
    void onResponse(int code, RTSRequest request, RTSResponse response, String ext);
}

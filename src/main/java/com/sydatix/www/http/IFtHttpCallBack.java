package com.sydatix.www.http;

/**
 * The outcome of one request; the last argument carries ext, null or "" depending on the path.
 */
public interface IFtHttpCallBack {
    void onResponse(int code, FtRequest request, FtResponse response, String ext);
}

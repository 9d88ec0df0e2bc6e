/*
 * A Runnable that does one GET away from the caller's thread. The constructor stores the URL,
 * headers, ext and callback, setParams builds a query string, and run passes the URL plus that
 * string to a new RTSHttpConnection.HttpURLConnectionGet.
 */
package com.solsadex.www.http;

import com.solsadex.www.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RTSHttpGetThread implements Runnable {

    private StringBuilder params;
    private RTSHttpCallBack mRTSHttpCallBack;
    private String urlPath;
    private HashMap<String, String> header;
    private String ext;

    public RTSHttpGetThread(String urlPath, HashMap<String, String> header, String ext, RTSHttpCallBack mRTSHttpCallBack) {
        this.urlPath = urlPath;
        this.mRTSHttpCallBack = mRTSHttpCallBack;
        this.header = header;
        this.ext = ext;
    }

    public RTSHttpCallBack getmRTSHttpCallBack() {
        return mRTSHttpCallBack;
    }

    @Override
    public void run() {
        // The field is read only when the response arrives, so a callback set with
        // setmRTSHttpCallBack before then is used; a null field means the result is dropped.
        RTSHttpConnection.getConnection().HttpURLConnectionGet(params == null ? urlPath : urlPath + params, header, ext, new RTSHttpCallBack() {
            @Override
            public void onResponse(int code, RTSRequest request, RTSResponse mResponse, String ext) {
                if (mRTSHttpCallBack != null) {
                    mRTSHttpCallBack.onResponse(code, request, mResponse, ext);
                }
            }
        });
    }

    public void setParams(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        if (params == null) {
            // The string starts as "?", so a length above 1 means a pair has already been written.
            params = new StringBuilder("?");
        }
        for (Map.Entry<String, String> item : map.entrySet()) {
            // {a=1,b=2} becomes "?a=1&b=2", with each value URL-encoded; a later call adds "&c=3".
            if (params.length() > 1) {
                params.append("&");
            }
            try {
                // Keys are appended as they are; a null value is encoded as "null".
                params.append(item.getKey() + "=" + URLEncoder.encode(String.valueOf(item.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        LogUtil.print("RTSHttpGetThread params = " + params.toString());
    }

    public void setmRTSHttpCallBack(RTSHttpCallBack mRTSHttpCallBack) {
        this.mRTSHttpCallBack = mRTSHttpCallBack;
    }

}

/*
 * Performs one HTTP GET as a Runnable, turning JSON parameters into a query string when it is
 * constructed. run picks one of two paths. With an FtRetrofit, it builds a GET connection
 * configured from the retrofit's URL, headers, timeouts, type, request filters, log settings and
 * try count. Without one, it calls the plain httpURLConnectionGet on urlPath. Both paths report
 * the same way: the optional caller callback first, then an optional Handler message tagged with
 * handleTag that carries the response. Unlike the POST runnable, this one runs no response filters
 * and calls no aspect callback.
 */
package com.sydatix.www.http;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FtHttpGetThread implements Runnable {
    /**
     * Set only by the retrofit constructor; whether it is null decides the branch taken in run.
     */
    private FtRetrofit   mFtRetrofit;
    private String       urlPath;
    private IFtHttpCallBack mIFtHttpCallBack;
    private Handler      mHandler;
    private int          handleTag;
    private String       ext;
    /**
     * Starts empty, so constructors without parameters, or whose JSON fails to read, append
     * nothing to the URL.
     */
    private String       paramsStr = "";

    /**
     * paramsStr stays empty if the JSON cannot be read.
     */
    public FtHttpGetThread(String urlPath, JSONObject obj, Handler handler, int handleTag) {
        this.urlPath = urlPath;
        this.mHandler = handler;
        this.handleTag = handleTag;
        try {
            paramsStr = JsonParams2String(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no parameters and no callback, results arrive only as Handler messages.
     */
    public FtHttpGetThread(String urlPath, Handler handler, int handleTag) {
        this.urlPath = urlPath;
        this.mHandler = handler;
        this.handleTag = handleTag;
    }

    public FtHttpGetThread(FtRetrofit mFtRetrofit, JSONObject obj, Handler handler, String ext, int handleTag, IFtHttpCallBack mIFtHttpCallBack) {
        this.mFtRetrofit = mFtRetrofit;
        // urlPath keeps the URL as it was at this point, but run asks the retrofit again, so a
        // later setUriInterface on it changes the target.
        this.urlPath = mFtRetrofit.getHttpUrl();
        this.mIFtHttpCallBack = mIFtHttpCallBack;
        this.mHandler = handler;
        this.handleTag = handleTag;
        this.ext = ext;
        try {
            paramsStr = JsonParams2String(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no Handler, so results reach only the callback, and handleTag stays 0.
     */
    public FtHttpGetThread(String urlPath, IFtHttpCallBack ftHttpCallBack) {
        this.urlPath = urlPath;
        this.mIFtHttpCallBack = ftHttpCallBack;
    }

    /**
     * Builds a query string by appending key=value& for each key and then dropping the final
     * character. For {"a":"1","b":"x"} this gives ?a=1&b=x, in the order the key iterator yields.
     * A null or empty object gives an empty string.
     */
    private String JsonParams2String(JSONObject obj) throws JSONException {
        if (obj == null || obj.length() < 1)
            return "";
        StringBuilder mStringBuilder = new StringBuilder("?");
        Iterator<String> it = obj.keys();
        while (it.hasNext()) {
            String key = it.next();
            mStringBuilder.append(key + "=" + obj.getString(key) + "&");
        }
        return mStringBuilder.substring(0, mStringBuilder.length() - 1);
    }

    public IFtHttpCallBack getmIFtHttpCallBack() {
        return mIFtHttpCallBack;
    }

    @Override
    public void run() {
        // With a retrofit, every connection setting comes from it. Without one, urlPath is
        // requested with paramsStr added.
        if (mFtRetrofit != null) {
            FtHttpConnection.getConnection(mFtRetrofit.getHttpUrl() + paramsStr, ext, FtHttpConnection.RequestMethod.GET)
                            .setConnectTimeoutMills(mFtRetrofit.getConTimeoutMills())
                            .setHttpHeader(mFtRetrofit.getHeader())
                            .setReadTimeoutMills(mFtRetrofit.getReadTimeoutMills())
                            .setHttpType(mFtRetrofit.getFtHttpType())
                            .setRequestFilters(mFtRetrofit.getRequestFilters())
                            .setLogParams(mFtRetrofit.isLog(), mFtRetrofit.getLogTag())
                            .setTryCount(mFtRetrofit.getTryCount())
                            .doGet(new IFtHttpCallBack() {
                                @Override
                                public void onResponse(int responseCode, FtRequest request, FtResponse response, String error) {
                                    // The caller's callback runs before the Handler message is
                                    // sent; msg.what carries handleTag so that one Handler can
                                    // tell requests apart.
                                    if (mIFtHttpCallBack != null)
                                        mIFtHttpCallBack.onResponse(responseCode, request, response, error);
                                    if (mHandler != null) {
                                        Message msg = Message.obtain();
                                        msg.what = handleTag;
                                        msg.obj = response;
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            });
        } else {
            // Reports the same way as the retrofit branch: the callback first, then the tagged
            // Handler message.
            FtHttpConnection.getConnection().httpURLConnectionGet(urlPath + paramsStr, new IFtHttpCallBack() {
                @Override
                public void onResponse(int responseCode, FtRequest request, FtResponse response, String error) {
                    if (mIFtHttpCallBack != null)
                        mIFtHttpCallBack.onResponse(responseCode, request, response, error);
                    if (mHandler != null) {
                        Message msg = Message.obtain();
                        msg.what = handleTag;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }
            }, null);
        }
    }

    public void setmIFtHttpCallBack(IFtHttpCallBack mIFtHttpCallBack) {
        this.mIFtHttpCallBack = mIFtHttpCallBack;
    }
}

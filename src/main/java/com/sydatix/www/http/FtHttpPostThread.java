/*
 * Performs one HTTP POST as a Runnable, sending paramsJson to the retrofit's current URL over a
 * connection configured from that retrofit's headers, timeouts, type, request filters, log
 * settings and try count. The response comes back to the inner FilterHttpCallback. It stamps the
 * response with handleTag and runs the retrofit's response filters on it. It then notifies, in
 * turn, the aspect callback, the caller's callback and the Handler. The aspect callback comes from
 * the retrofit, except in the one constructor that is given an explicit one.
 */
package com.sydatix.www.http;

import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONObject;

public class FtHttpPostThread implements Runnable {
    private FtRetrofit      mFtRetrofit;
    private IFtHttpCallBack mIFtHttpCallBack;
    private JSONObject      paramsJson;
    private Handler         mHandler;
    /**
     * Copied from the retrofit at construction, so later changes to the retrofit's aspect callback
     * do not reach an existing runnable.
     */
    private IFtHttpCallBack mAspectResponse;
    private int             handleTag;
    private String          ext;

    /**
     * In this Handler-only form there is no caller callback, and ext stays null.
     */
    public FtHttpPostThread(FtRetrofit mFtRetrofit, JSONObject paramsJson, Handler mHandler, int handleTag) {
        this.mFtRetrofit = mFtRetrofit;
        this.paramsJson = paramsJson;
        this.mHandler = mHandler;
        this.mAspectResponse = mFtRetrofit.getmAspectResponse();
        this.handleTag = handleTag;
    }

    public FtHttpPostThread(FtRetrofit retrofit, JSONObject args,
                            Handler handler, String ext, int handleTag, IFtHttpCallBack ftHttpCallBack) {
        this.mFtRetrofit = retrofit;
        this.paramsJson = args;
        this.mHandler = handler;
        this.mAspectResponse = retrofit.getmAspectResponse();
        this.mIFtHttpCallBack = ftHttpCallBack;
        this.handleTag = handleTag;
        this.ext = ext;
    }

    /**
     * The only constructor that takes the aspect callback as an argument instead of reading the
     * retrofit's. With no Handler, handleTag stays 0.
     */
    public FtHttpPostThread(FtRetrofit mFtRetrofit, JSONObject paramsJson, IFtHttpCallBack mIFtHttpCallBack, IFtHttpCallBack mAspectResponse, String ext) {
        this.mFtRetrofit = mFtRetrofit;
        this.paramsJson = paramsJson;
        this.mIFtHttpCallBack = mIFtHttpCallBack;
        this.mAspectResponse = mAspectResponse;
        this.ext = ext;
    }

    public FtHttpPostThread(FtRetrofit mFtRetrofit, JSONObject paramsJson, IFtHttpCallBack mIFtHttpCallBack, String ext) {
        this.mFtRetrofit = mFtRetrofit;
        this.paramsJson = paramsJson;
        this.mIFtHttpCallBack = mIFtHttpCallBack;
        this.mAspectResponse = mFtRetrofit.getmAspectResponse();
        this.ext = ext;
    }

    public JSONObject getParamsJson() {
        return paramsJson;
    }

    public IFtHttpCallBack getmAspectResponse() {
        return mAspectResponse;
    }

    public FtRetrofit getmFtRetrofit() {
        return mFtRetrofit;
    }

    public IFtHttpCallBack getmIFtHttpCallBack() {
        return mIFtHttpCallBack;
    }

    @Override
    public void run() {
        // mFtRetrofit must be non-null here. The URL is read from it at run time, not at
        // construction.
        FtHttpConnection.getConnection(mFtRetrofit.getHttpUrl(), ext, FtHttpConnection.RequestMethod.POST)
                        .setConnectTimeoutMills(mFtRetrofit.getConTimeoutMills())
                        .setHttpHeader(mFtRetrofit.getHeader())
                        .setReadTimeoutMills(mFtRetrofit.getReadTimeoutMills())
                        .setHttpType(mFtRetrofit.getFtHttpType())
                        .setRequestFilters(mFtRetrofit.getRequestFilters())
                        .setLogParams(mFtRetrofit.isLog(), mFtRetrofit.getLogTag())
                        .setTryCount(mFtRetrofit.getTryCount())
                        .doPost(paramsJson, new FilterHttpCallback());
    }

    public void setParamsJson(JSONObject paramsJson) {
        this.paramsJson = paramsJson;
    }

    public void setmAspectResponse(IFtHttpCallBack mAspectResponse) {
        this.mAspectResponse = mAspectResponse;
    }

    public void setmFtRetrofit(FtRetrofit mFtRetrofit) {
        this.mFtRetrofit = mFtRetrofit;
    }

    public void setmIFtHttpCallBack(IFtHttpCallBack mIFtHttpCallBack) {
        this.mIFtHttpCallBack = mIFtHttpCallBack;
    }

    class FilterHttpCallback implements IFtHttpCallBack {
        @Override
        public void onResponse(int responseCode, FtRequest request, FtResponse response, String error) {
            // Tagging the response first lets the callbacks and Handler receivers learn which
            // request it answers through getHandleTag.
            response.setHandleTag(handleTag);
            // Filters run in list order on the same response object, so the aspect callback, the
            // caller callback and the Handler all see it after filtering.
            ArrayList<IFtResponseFilter> responseFilters = mFtRetrofit == null ? null : mFtRetrofit.getResponseFilters();
            if (responseFilters != null)
                for (int x = 0; x < responseFilters.size(); x++) {
                    responseFilters.get(x).dealWithResponse(response);
                }
            if (mAspectResponse != null) {
                // When the connection's static debugMiss flag is true, only the aspect callback is
                // told HTTP 502 (bad gateway); the caller callback still gets the real code.
                if (FtHttpConnection.debugMiss)
                    mAspectResponse.onResponse(HttpURLConnection.HTTP_BAD_GATEWAY, request, response, error);
                else
                    mAspectResponse.onResponse(responseCode, request, response, error);
            }
            if (mIFtHttpCallBack != null) {
                mIFtHttpCallBack.onResponse(responseCode, request, response, error);
            }
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.what = handleTag;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }

        }
    }
}

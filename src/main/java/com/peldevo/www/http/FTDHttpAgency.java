/*
 * Builds one FtRetrofit connection on the first getInstance call. That connection carries a
 * 10-second connect timeout, the shared header and the device params, and lifecycle and event post
 * through a PELDEVOServiceApi proxy created from it. The base URL is tmp_httpUrl when set, else
 * httpUrl. Every post gets a ResponseCallback that logs the answer, passes it to the caller's own
 * callback if there is one, and then to PELDEVOLogical.callback.
 */
package com.peldevo.www.http;

import android.text.TextUtils;

import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.LogUtil;
import com.sydatix.www.http.FtRequest;
import com.sydatix.www.http.FtResponse;
import com.sydatix.www.http.FtRetrofit;
import com.sydatix.www.http.IFtHttpCallBack;

import org.json.JSONObject;

/**
 * The uploader of the SDK's own events and play sessions. Each answer goes to the callback given
 * by setHttpCallback.
 */
public class FTDHttpAgency {

    private static FTDHttpAgency mFTDHttpAgency;
    private static FtRetrofit mFTRetrofit;
    private static PELDEVOServiceApi api;
    public static String httpUrl = "https://analytics.sdkhost.example";
    private static String tmp_httpUrl = null;

    private FTDHttpAgency() {
    }

    /**
     * Needs init to have run, for the device params and the header.
     */
    public static synchronized FTDHttpAgency getInstance() {
        if (mFTDHttpAgency == null) {
            // A null or empty tmp_httpUrl falls back to httpUrl; the choice is made only here,
            // when the connection is first built.
            String url = TextUtils.isEmpty(tmp_httpUrl) ? httpUrl : tmp_httpUrl;
            LogUtil.print("HTTP URL: " + url);
            mFTRetrofit = FtRetrofit.getConnection(url)
                    .setConnectTimeoutMills(10000)
                    .addHttpHeader(HttpServiceHeader.getInstance())
                    .addCommonparams("device", SydaTixParams.getInstance())
                    .setmAspectResponse(null);
            api = mFTRetrofit.creatService(PELDEVOServiceApi.class);
            mFTDHttpAgency = new FTDHttpAgency();
        }
        return mFTDHttpAgency;
    }

    public static String getTmp_httpUrl() {
        return tmp_httpUrl;
    }

    public static void setTmp_httpUrl(String tmpUrl) {
        // Before the first getInstance only the field changes and is picked up when the connection
        // is built; after it, the live connection's base URL is changed directly.
        tmp_httpUrl = tmpUrl;
        if (null != mFTRetrofit) {
            mFTRetrofit.setBaseUrl(tmpUrl);
        }
    }

    /**
     * 在线时长上报：way "in" 或 "out"，时间单位为秒，datastate "1" 为补报。params 为 setOnlineTimeParams 存下的参数。
     */
    public void lifecycle(String way, long intime, long outtime, String datastate) {
        JSONObject params = new JSONObject();
        try {
            // An empty stored value or a parse failure leaves params as an empty object, so the
            // post still goes out.
            String stored = (String) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference(PELDEVOLogical.SPONLINETIMEPARAMSNAME, "");
            if (!TextUtils.isEmpty(stored)) {
                params = new JSONObject(stored);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lifecycle(way, intime, outtime, datastate, params, null);
    }

    public void lifecycle(String way, long intime, long outtime, String datastate, JSONObject params, IFtHttpCallBack then) {
        // The action is always "getonlinetime"; the label passed to ResponseCallback adds the way,
        // e.g. "getonlinetime out", for the log line.
        api.lifecycle("getonlinetime", way, intime, outtime, datastate, params, new ResponseCallback("getonlinetime " + way, then));
    }

    /**
     * 事件上报
     */
    public void event(String action, JSONObject params) {
        api.event(action, params, new ResponseCallback(action, null));
    }

    class ResponseCallback implements IFtHttpCallBack {

        private String action;
        private IFtHttpCallBack then;

        ResponseCallback(String action, IFtHttpCallBack then) {
            this.action = action;
            this.then = then;
        }

        @Override
        public void onResponse(int code, FtRequest request, FtResponse response, String ext) {
            // A null response, as when no answer arrived, is logged with an empty body.
            LogUtil.print(action + " >> " + code + " " + (response == null ? "" : response.getBody()));
            // The per-call callback runs before PELDEVOLogical.callback, so the replay in
            // DataProcessHandler has already deleted its row when the host callback sees a 200.
            if (then != null) {
                then.onResponse(code, request, response, ext);
            }
            if (PELDEVOLogical.callback != null) {
                PELDEVOLogical.callback.onResponse(code, request, response, ext);
            }
        }
    }
}

/*
 * Reports to the house-ad server where a clicked ad was opened, through one shared instance. It
 * posts the app key from FTADConfig together with the ad's id, bid, adid and the jump code to
 * /jump, and only logs the answer's code.
 */
package com.selvotro.www.http;

import com.selvotro.www.logical.SELVOTROLogical;
import com.selvotro.www.models.Ad;
import com.selvotro.www.models.FTADConfig;
import com.selvotro.www.utils.LogUtil;
import com.sydatix.www.http.FtRequest;
import com.sydatix.www.http.FtResponse;
import com.sydatix.www.http.FtRetrofit;
import com.sydatix.www.http.IFtHttpCallBack;

/**
 * Tells the house-ad server where a click went.
 */
public class FTADEventHttpAgency {

    /**
     * Public and mutable, so the server address can be changed before a report is sent; each call
     * passes the current value to getConnection.
     */
    public static String httpUrl = "https://ftad.example"; // house-ad server url

    private FTADEventHttpAgency() {
    }

    public static FTADEventHttpAgency getInstance() {
        return FTADEventHttpAgencyHolder.INSTANCE;
    }

    /**
     * @param jump "0" opened in the store app, "1" in the WebView
     */
    public void sendJump(Ad ad, String jump) {
        LogUtil.print("sendJump posId=" + ad.getId() + " jump=" + jump);
        // The app key is read through FTADConfig with SELVOTROLogical.mActivity, which init sets,
        // so init must run first; the connect timeout is 10 * 1000 ms, i.e. 10 s.
        FtRetrofit.getConnection(httpUrl).setConnectTimeoutMills(10 * 1000).creatService(FTADServiceApi.class)
                .sendJump(FTADConfig.getInstance(SELVOTROLogical.mActivity).getFTAD().getAppKey(), ad.getId(), ad.getBid(), ad.getAdid(), jump, new IFtHttpCallBack() {
                    @Override
                    public void onResponse(int code, FtRequest request, FtResponse response, String ext) {
                        // The answer is only logged; a failed report is not retried.
                        LogUtil.print("sendJump >> " + code);
                    }
                });
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialisation makes that thread-safe.
     */
    private static class FTADEventHttpAgencyHolder {
        private static final FTADEventHttpAgency INSTANCE = new FTADEventHttpAgency();
    }
}

/*
 * Asks the house-ad server for an ad for one slot. It posts the app key and the slot's info,
 * parsed from its JSON text, to /ad and passes the caller's callback through untouched, so reading
 * the reply is left to the caller.
 */
package com.selvotro.www.http;

import com.selvotro.www.logical.SELVOTROLogical;
import com.selvotro.www.models.AdSpace;
import com.selvotro.www.models.FTADConfig;
import com.selvotro.www.utils.LogUtil;
import com.sydatix.www.http.FtRetrofit;
import com.sydatix.www.http.IFtHttpCallBack;

import org.json.JSONObject;

/**
 * Asks the house-ad server for an ad for a slot; it answers {"data": ad}.
 */
public class FTADHttpAgency {

    /**
     * Separate from FTADEventHttpAgency.httpUrl; both must be changed to move to another server.
     */
    public static String httpUrl = "https://ftad.example"; // house-ad server url

    private FTADHttpAgency() {
    }

    public static FTADHttpAgency getInstance() {
        return FTADHttpAgencyHolder.INSTANCE;
    }

    public void getAd(AdSpace adSpace, IFtHttpCallBack callBack) {
        try {
            LogUtil.print("getAd " + adSpace.getAdSpaceInfo());
            // When the slot info is not valid JSON, the exception is printed, no request is sent
            // and the callback is not called.
            FtRetrofit.getConnection(httpUrl).setConnectTimeoutMills(10 * 1000).creatService(FTADServiceApi.class)
                    .getAd(FTADConfig.getInstance(SELVOTROLogical.mActivity).getFTAD().getAppKey(), new JSONObject(adSpace.getAdSpaceInfo()), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class FTADHttpAgencyHolder {
        private static final FTADHttpAgency INSTANCE = new FTADHttpAgency();
    }
}

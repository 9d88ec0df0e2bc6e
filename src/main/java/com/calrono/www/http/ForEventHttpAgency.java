package com.calrono.www.http;

import com.calrono.www.utils.LogUtil;
import com.sydatix.www.http.FtRequest;
import com.sydatix.www.http.FtResponse;
import com.sydatix.www.http.FtRetrofit;
import com.sydatix.www.http.IFtHttpCallBack;

/**
 * Sends the positions' process events to the ad server.
 */
public class ForEventHttpAgency {

    public static String httpUrl = "https://ads.example"; // ad server url

    private ForEventHttpAgency() {
    }

    public static ForEventHttpAgency getInstance() {
        return ForEventHttpAgencyHolder.INSTANCE;
    }

    /**
     * @param step  the event, e.g. "7" a display that the SDK does not show
     * @param extra sent as its text, or left out when null
     */
    public void sendEvent_Process(String posId, String step, int code, Object extra) {
        LogUtil.print("sendEvent_Process posId=" + posId + " step=" + step);
        ForServiceApi api = FtRetrofit.getConnection(httpUrl).setConnectTimeoutMills(10 * 1000).creatService(ForServiceApi.class);
        api.sendEvent(posId, step, code, extra == null ? null : extra.toString(), new IFtHttpCallBack() {
            @Override
            public void onResponse(int code, FtRequest request, FtResponse response, String ext) {
                LogUtil.print("sendEvent_Process >> " + code);
            }
        });
    }

    private static class ForEventHttpAgencyHolder {
        private static final ForEventHttpAgency INSTANCE = new ForEventHttpAgency();
    }
}

/*
 * Builds the "device" block of common HTTP request parameters, held in one static map that every
 * caller shares. The first getInstance call reads the OS version, model, brand, device and
 * language data once. Each getInstance call also starts an asynchronous Google advertising id
 * lookup while none is known yet. getParams refreshes the advertising id and the network type
 * before each use and returns that same map.
 */
package com.welvimex.www.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sydatix.www.http.IFtHttpCommParams;
import com.sydatix.www.utils.FtUtil;
import com.welvimex.www.logical.WELVIMEXLogical;
import com.welvimex.www.utils.NetStateUtil;
import com.welvimex.www.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class FTDeviceParams implements IFtHttpCommParams {

    private static FTDeviceParams mFTDeviceParams;
    private static Map<String, Object> deviceParams = new HashMap<>();
    private static String devicebrand;
    private static String deviceModel;
    private static String osVersion;
    private static String deviceid;
    private static String androidId;
    private static String gps_adid;
    private static String sysLanguage;
    private static String devicecountry;
    private static String keyHash;

    private FTDeviceParams() {
    }

    public static String getAdid() {
        return gps_adid;
    }

    public static synchronized FTDeviceParams getInstance(Context context) {
        if (mFTDeviceParams == null) {
            mFTDeviceParams = new FTDeviceParams();
            initCommParams(context);
        }

        // The lookup is asynchronous, so the id may still be empty when this returns. The callback
        // stores it later, and the next getParams call copies it into the map.
        if (TextUtils.isEmpty(gps_adid)) {
            FtUtil.getGoogleAdid(WELVIMEXLogical.mActivity, new FtUtil.GetGoogleAdidCallBack() {
                @Override
                public void onResult(String result) {
                    gps_adid = result;
                }
            });
        }

        return mFTDeviceParams;
    }

    private static void initCommParams(Context context) {
        osVersion = android.os.Build.VERSION.RELEASE;
        deviceModel = android.os.Build.MODEL;
        devicebrand = android.os.Build.BRAND;
        deviceid = Util.getDeviceId(WELVIMEXLogical.appContext);
        androidId = Util.getAndroidId(WELVIMEXLogical.appContext);
        sysLanguage = Util.getLocalLanguage();
        devicecountry = Util.getLocalCountry();

        try {
            deviceParams.put("brand", devicebrand);
            deviceParams.put("model", deviceModel);
            deviceParams.put("ua", "");
            deviceParams.put("sysver", osVersion);
            // On the first initialisation gps_adid is usually still null, which makes this entry a
            // placeholder until getParams overwrites it.
            deviceParams.put("gaid", gps_adid);
            deviceParams.put("dvid", deviceid);
            deviceParams.put("sdkVer", "3.4.2");
            deviceParams.put("unitySdkVer", WELVIMEXLogical.unitySDKVer);
            deviceParams.put("unityVer", WELVIMEXLogical.unityVer);
            deviceParams.put("lng", sysLanguage);
            // "1" marks a tablet and "0" any other device.
            deviceParams.put("type", Util.isPad(WELVIMEXLogical.appContext) ? "1" : "0");
            deviceParams.put("keyhash", Util.getKeyHash(WELVIMEXLogical.appContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAdid(String adid) {
        gps_adid = adid;
    }

    @Override
    public synchronized Map<String, Object> getParams() {
        // A missing advertising id is sent as an empty string instead of null. The network type is
        // read again on every call, so it reflects the connection at request time rather than at
        // init.
        deviceParams.put("gaid", gps_adid == null ? "" : gps_adid);
        deviceParams.put("nw", NetStateUtil.getNetworkType(WELVIMEXLogical.appContext));
        return deviceParams;
    }
}

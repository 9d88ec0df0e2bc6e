/*
 * Fills a shared static map with the device fields on the first getInstance call. Each getParams
 * writes the advertising id and the Unity SDK and Unity versions into that same map. While the
 * advertising id is still empty, every getInstance call starts another fetch, and its result lands
 * in the static field when the fetch calls back. Posts made before then carry "null" as gaid.
 */
package com.peldevo.www.http;

import android.provider.Settings;
import android.text.TextUtils;

import com.peldevo.www.BuildConfig;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.Util;
import com.sydatix.www.http.IFtHttpCommParams;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The device params, sent as the "device" group of every post and given by getDeviceInfo.
 */
public class SydaTixParams implements IFtHttpCommParams {

    private static SydaTixParams mSydaTixParams;
    private static Map<String, Object> deviceParams = new HashMap<>();
    private static String gps_adid;

    private SydaTixParams() {
    }

    public static String getAdid() {
        return gps_adid;
    }

    public static void setAdid(String adid) {
        gps_adid = adid;
    }

    /**
     * Needs PELDEVOLogical.appContext. The advertising id is fetched in the background while it
     * is unknown.
     */
    public static synchronized SydaTixParams getInstance() {
        if (mSydaTixParams == null) {
            mSydaTixParams = new SydaTixParams();
            deviceParams.put("brand", android.os.Build.BRAND);
            deviceParams.put("model", android.os.Build.MODEL);
            deviceParams.put("sysver", android.os.Build.VERSION.RELEASE);
            // Appending "" makes a null ANDROID_ID read as the string "null" rather than a null
            // entry.
            deviceParams.put("dvid", Settings.Secure.getString(PELDEVOLogical.appContext.getContentResolver(), Settings.Secure.ANDROID_ID) + "");
            deviceParams.put("sdkVer", BuildConfig.SDK_VERSION);
            deviceParams.put("lng", Locale.getDefault().getLanguage());
        }
        if (TextUtils.isEmpty(gps_adid)) {
            Util.getGoogleAdid(PELDEVOLogical.appContext, new Util.GetGoogleAdidCallBack() {
                @Override
                public void onResult(String result) {
                    gps_adid = result;
                }
            });
        }
        return mSydaTixParams;
    }

    @Override
    public synchronized Map<String, Object> getParams() {
        // Returns the shared map itself, so values a caller already holds change on the next
        // getParams call.
        deviceParams.put("gaid", gps_adid + "");
        deviceParams.put("unitySdkVer", PELDEVOLogical.getUnitySDKVer());
        deviceParams.put("unityVer", PELDEVOLogical.getUnityVer());
        return deviceParams;
    }
}

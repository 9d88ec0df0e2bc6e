package com.selvotro.www.logical;

import android.app.Activity;

import com.selvotro.www.http.FTADHttpAgency;
import com.selvotro.www.listeners.FTAdListener;
import com.selvotro.www.models.Ad;
import com.selvotro.www.models.AdSpace;
import com.selvotro.www.models.FTADConfig;
import com.selvotro.www.utils.JSONUtil;
import com.selvotro.www.utils.LogUtil;
import com.sydatix.www.http.FtRequest;
import com.sydatix.www.http.FtResponse;
import com.sydatix.www.http.IFtHttpCallBack;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The house ads' core behind SELVOTRO: the activity, the game's listener and the ads got for the
 * slots, cached under "adspaceid_" + slot id until the ad is closed.
 */
public class SELVOTROLogical {
    public static Activity mActivity;
    public static FTAdListener mFTAdListener;
    private static Map<String, Ad> cachedAds = new ConcurrentHashMap<>();
    private static Set<String> requested = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * The app key and debug flag given here override those of ftad_config.json.
     */
    public static void init(Activity activity, String appKey, boolean isDebug) {
        mActivity = activity;
        FTADConfig.getInstance(activity).init(appKey, isDebug);
        LogUtil.setDebug(isDebug);
    }

    /**
     * The slot's cached ad; without one it asks the house-ad server for an ad (once until the
     * answer), cached when it comes, and answers null.
     */
    public static Ad getAd(AdSpace adSpace) {
        final String key = "adspaceid_" + adSpace.getId();
        Ad ad = cachedAds.get(key);
        if (ad != null || !requested.add(key)) {
            return ad;
        }
        // 先计算宽高和方向，请求带上
        adSpace.getW();
        FTADHttpAgency.getInstance().getAd(adSpace, new IFtHttpCallBack() {
            @Override
            public void onResponse(int code, FtRequest request, FtResponse response, String ext) {
                try {
                    cachedAds.put(key, (Ad) JSONUtil.json2Object(new JSONObject(response.getBody()).getJSONObject("data").toString(), Ad.class));
                } catch (Exception e) {
                    LogUtil.e("no ad for " + key + ": " + code + " " + response.getBody());
                }
                requested.remove(key);
            }
        });
        return null;
    }

    public static void removeCachedAd(String key) {
        cachedAds.remove(key);
    }
}

/*
 * Looks up the device's Google advertising id on a new thread, because the lookup blocks. It hands
 * the id, or null when the lookup throws, to the callback on that same thread, so callers must
 * switch threads themselves before touching UI.
 */
package com.peldevo.www.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class Util {

    public interface GetGoogleAdidCallBack {
        void onResult(String googleAdid);
    }

    /**
     * 获取谷歌广告id：在子线程中查询，结果在该线程回调，失败时为 null
     */
    public static void getGoogleAdid(final Context context, final GetGoogleAdidCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String adid = null;
                try {
                    adid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.print("googleAdid = " + adid);
                // Reached on success and on failure alike, so each call ends in one callback.
                callBack.onResult(adid);
            }
        }).start();
    }
}

/*
 * Two helpers. One looks up the advertising id off the main thread and hands it to a callback. The
 * other checks whether a name appears in the top level of the app's assets.
 */
package com.sydatix.www.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sydatix.www.http.FtThreadPoolUtils;

import java.util.Arrays;

public class FtUtil {

    public interface GetGoogleAdidCallBack {
        void onResult(String googleAdid);
    }

    /**
     * Fetches the advertising id on a pool thread and calls back there, with null on failure.
     */
    public static void getGoogleAdid(final Activity activity, final GetGoogleAdidCallBack callBack) {
        FtThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String adid = null;
                try {
                    // getAdvertisingIdInfo blocks and must not run on the main thread, which is
                    // why it runs in the pool. Any exception here leaves adid null.
                    adid = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Printed only while LogUtil's debug flag is on.
                LogUtil.print("googleAdid = " + adid);
                callBack.onResult(adid);
            }
        });
    }

    /**
     * Whether the file is in the root of assets.
     */
    public static boolean isFileExistsInAssets(Context context, String name) {
        try {
            // list("") returns only the entry names in the assets root, so a path such as
            // "fonts/a.ttf" is never matched.
            String[] names = context.getAssets().list("");
            return names != null && Arrays.asList(names).contains(name);
        } catch (Exception e) {
            // An exception from the asset manager counts as the file being absent.
            e.printStackTrace();
            return false;
        }
    }
}

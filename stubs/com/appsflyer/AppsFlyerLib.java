package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt): prints each call. start
 * reports conversionData, when set, to the conversion listener on the main thread; each event is
 * accepted; the purchase validator can not check a receipt, so it answers that it was not
 * validated.
 */
public class AppsFlyerLib {

    /** The conversion data that start reports, as the service would for this install; none when null. */
    public static Map<String, Object> conversionData;

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener conversionListener;
    private AppsFlyerInAppPurchaseValidatorListener validatorListener;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    private static void print(String call) {
        System.out.println("[AppsFlyer stand-in] " + call);
    }

    public String getSdkVersion() {
        return "stand-in";
    }

    public void setDebugLog(boolean debug) {
        print("setDebugLog(" + debug + ")");
    }

    public void setSharingFilterForAllPartners() {
        print("setSharingFilterForAllPartners");
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        print("init(" + devKey + ")");
        conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        print("start");
        final Map<String, Object> data = conversionData;
        if (data != null && conversionListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    print("conversion data " + data);
                    conversionListener.onConversionDataSuccess(data);
                }
            });
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        print("logEvent " + eventName + " " + eventValues);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        print("registerValidatorListener");
        validatorListener = listener;
    }

    public void validateAndLogInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                            String price, String currency, Map<String, String> additionalParameters) {
        print("validateAndLogInAppPurchase " + price + " " + currency + " " + additionalParameters);
        if (validatorListener != null) {
            validatorListener.onValidateInAppFailure("purchase not validated: the stand-in checks no receipt");
        }
    }
}

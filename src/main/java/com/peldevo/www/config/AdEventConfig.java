/*
 * Loads advertising and attribution settings once from the ad_event.json asset into a process-wide
 * AdEventConfig, which holds one settings bean per service: FTD, Adjust, AppsFlyer, Facebook and
 * Firebase. getInstance parses the file on its first call and caches the result. If the file is
 * missing or empty, or reading or parsing fails, it falls back to a freshly constructed instance
 * whose beans carry their field defaults. Each bean reports through isAvailable whether its
 * service is configured, and the getters hand out the live bean objects, so a setter call on one
 * is seen by every later reader.
 */
package com.peldevo.www.config;

import android.content.Context;
import android.text.TextUtils;

import com.sydatix.www.utils.FtUtil;
import com.peldevo.www.api.AvailableApi;
import com.peldevo.www.utils.JSONUtil;
import com.peldevo.www.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONException;

public class AdEventConfig {
    private static AdEventConfig mAdEventConfig;

    /**
     * Each bean starts non-null with its defaults, so a fallback instance built by the constructor
     * never hands out a null bean.
     */
    private FTDBean ftd = new FTDBean();
    private AdjustBean adjust = new AdjustBean();
    private AppsflyerBean appsflyer = new AppsflyerBean();
    private FacebookBean facebook = new FacebookBean();
    private FirebaseBean firebase = new FirebaseBean();

    /**
     * Protected, so callers outside this package go through AdEventConfigManager.init. The context
     * is used only on the first call; later calls return the cached object whatever context they
     * pass. The class lock makes concurrent first calls read the file only once.
     */
    protected static AdEventConfig getInstance(Context context) {
        synchronized (AdEventConfig.class) {
            if (mAdEventConfig == null) {
                String json = "";
                try {
                    // A missing asset is not treated as an error. It logs and returns a default
                    // instance, in which Adjust, AppsFlyer and Facebook are unavailable and FTD
                    // and Firebase are available.
                    if (FtUtil.isFileExistsInAssets(context, "ad_event.json")) {
                        InputStream in = context.getAssets().open("ad_event.json");
                        BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));
                        StringBuilder stringBuilder = new StringBuilder();
                        String line = null;
                        // Lines are joined with no separator, so line breaks vanish and a file of
                        // blank lines only becomes an empty string.
                        while ((line = br.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        json = stringBuilder.toString();
                        in.close();
                        br.close();
                        // A zero-byte asset, or one of blank lines only, reaches this point as an
                        // empty string and gets a default instance rather than a parse error.
                        if (!TextUtils.isEmpty(json)) {
                            mAdEventConfig = (AdEventConfig) JSONUtil.json2Object(json, AdEventConfig.class);
                        } else {
                            mAdEventConfig = new AdEventConfig();
                        }
                    } else {
                        LogUtil.print("can not find ad_event.json");
                        mAdEventConfig = new AdEventConfig();
                        return mAdEventConfig;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    mAdEventConfig = new AdEventConfig();
                    LogUtil.print("读取配置文件 ad_event.json 错误！");
                    LogUtil.toast("读取配置文件 ad_event.json 错误！");
                } catch (JSONException e) {
                    mAdEventConfig = new AdEventConfig();
                    e.printStackTrace();
                    String errInfo = "配置文件 ad_event.json 格式有误！";
                    if (json.contains("//")) {
                        errInfo = "配置文件 ad_event.json 格式有误！是不是有注释？";
                    }
                    LogUtil.print(errInfo);
                    LogUtil.toast(errInfo);
                } catch (Exception e) {
                    mAdEventConfig = new AdEventConfig();
                    e.printStackTrace();
                }
            }
            return mAdEventConfig;
        }
    }

    /**
     * The getters return the stored bean objects themselves, so setters called on them change the
     * shared configuration for every caller.
     */
    public AdjustBean getAdjust() {
        return adjust;
    }

    public AppsflyerBean getAppsflyer() {
        return appsflyer;
    }

    public FTDBean getFTD() {
        return ftd;
    }

    public FacebookBean getFacebook() {
        return facebook;
    }

    public FirebaseBean getFirebase() {
        return firebase;
    }

    /**
     * isAvailable is constantly true, so FTD needs no key to count as configured. Both use flags
     * default to true and debug defaults to false.
     */
    public static class FTDBean implements AvailableApi {
        private boolean useSdkNewUser = true;
        private boolean useSdkForwardEvent = true;
        private boolean isDebug = false;

        @Override
        public boolean isAvailable() {
            return true;
        }

        public boolean isDebug() {
            return isDebug;
        }

        public boolean isUseSdkForwardEvent() {
            return useSdkForwardEvent;
        }

        public boolean isUseSdkNewUser() {
            return useSdkNewUser;
        }

        public void setDebug(boolean debug) {
            isDebug = debug;
        }

        public void setUseSdkForwardEvent(boolean useSdkForwardEvent) {
            this.useSdkForwardEvent = useSdkForwardEvent;
        }

        public void setUseSdkNewUser(boolean useSdkNewUser) {
            this.useSdkNewUser = useSdkNewUser;
        }
    }

    /**
     * Facebook counts as configured only with a non-empty applicationId, since TextUtils.isEmpty
     * is true for both null and the empty string. priceRatio defaults to 1f.
     */
    public static class FacebookBean implements AvailableApi {
        private boolean isDebug = false;
        private float priceRatio = 1f;
        private String applicationId;

        public String getApplicationId() {
            return applicationId;
        }

        public float getPriceRatio() {
            return priceRatio;
        }

        @Override
        public boolean isAvailable() {
            return !TextUtils.isEmpty(applicationId);
        }

        public boolean isDebug() {
            return isDebug;
        }

        public void setApplicationId(String applicationId) {
            this.applicationId = applicationId;
        }

        public void setDebug(boolean debug) {
            isDebug = debug;
        }

        public void setPriceRatio(float priceRatio) {
            this.priceRatio = priceRatio;
        }
    }

    /**
     * Unlike the keyed services, Firebase is available by default, because enable starts true and
     * the class has no setter for it.
     */
    public static class FirebaseBean implements AvailableApi {
        private boolean isDebug = false;
        private float priceRatio = 1f;
        private boolean enable = true;

        public float getPriceRatio() {
            return priceRatio;
        }

        @Override
        public boolean isAvailable() {
            return enable;
        }

        public boolean isDebug() {
            return isDebug;
        }

        public void setDebug(boolean debug) {
            isDebug = debug;
        }

        public void setPriceRatio(float priceRatio) {
            this.priceRatio = priceRatio;
        }
    }

    /**
     * Availability depends on appToken alone, so the per-event tokens may still be null when
     * isAvailable returns true.
     */
    public static class AdjustBean implements AvailableApi {

        private boolean isDebug = false;
        private float priceRatio = 1f;
        private String appToken;
        private String registToken;
        private String loginToken;
        private String completedTutorialToken;
        private String revenueToken;

        public String getAppToken() {
            return appToken;
        }

        public String getCompletedTutorialToken() {
            return completedTutorialToken;
        }

        public String getLoginToken() {
            return loginToken;
        }

        public float getPriceRatio() {
            return priceRatio;
        }

        public String getRegistToken() {
            return registToken;
        }

        public String getRevenueToken() {
            return revenueToken;
        }

        @Override
        public boolean isAvailable() {
            return !TextUtils.isEmpty(appToken);
        }

        public boolean isDebug() {
            return isDebug;
        }

        public void setAppToken(String appToken) {
            this.appToken = appToken;
        }

        public void setCompletedTutorialToken(String completedTutorialToken) {
            this.completedTutorialToken = completedTutorialToken;
        }

        public void setDebug(boolean debug) {
            isDebug = debug;
        }

        public void setLoginToken(String loginToken) {
            this.loginToken = loginToken;
        }

        public void setPriceRatio(float priceRatio) {
            this.priceRatio = priceRatio;
        }

        public void setRegistToken(String registToken) {
            this.registToken = registToken;
        }

        public void setRevenueToken(String revenueToken) {
            this.revenueToken = revenueToken;
        }
    }

    /**
     * AppsFlyer is available once afDevkey is non-empty. purchaseMediaSource has no initializer,
     * so it stays null unless it is set, and readers of getPurchaseMediaSource must allow for
     * that.
     */
    public static class AppsflyerBean implements AvailableApi {
        private boolean isDebug = false;
        private float priceRatio = 1f;
        private String afDevkey;
        private ArrayList<String> purchaseMediaSource;
        private boolean isCheckMediaSources = false;

        public String getAfDevkey() {
            return afDevkey;
        }

        public float getPriceRatio() {
            return priceRatio;
        }

        public ArrayList<String> getPurchaseMediaSource() {
            return purchaseMediaSource;
        }

        @Override
        public boolean isAvailable() {
            return !TextUtils.isEmpty(afDevkey);
        }

        public boolean isCheckMediaSources() {
            return isCheckMediaSources;
        }

        public boolean isDebug() {
            return isDebug;
        }

        public void setAfDevkey(String afDevkey) {
            this.afDevkey = afDevkey;
        }

        public void setCheckMediaSources(boolean checkMediaSources) {
            isCheckMediaSources = checkMediaSources;
        }

        public void setDebug(boolean debug) {
            isDebug = debug;
        }

        public void setPriceRatio(float priceRatio) {
            this.priceRatio = priceRatio;
        }

        public void setPurchaseMediaSource(ArrayList<String> purchaseMediaSource) {
            this.purchaseMediaSource = purchaseMediaSource;
        }
    }
}

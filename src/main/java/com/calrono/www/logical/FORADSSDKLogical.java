/*
 * Static init records the activity and context, sets up the preference helper, the lifecycle hooks
 * and the position pool, marks the SDK as initialised and sends the init config request. Load and
 * display calls register the caller's listener for their ids with AdListenerManager before passing
 * the ids to ForAdPool; loads are dropped with an error until init has run. Consent setters store
 * the state, then push it to every platform manager. Destroy clears the pool, the platform ads,
 * the listeners and the latch that loads wait on.
 */
package com.calrono.www.logical;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calrono.www.ads.BannerPosition;
import com.calrono.www.ads.BannerSize;
import com.calrono.www.ads.forAds.AdSpace;
import com.calrono.www.ads.forAds.ForAdPool;
import com.calrono.www.ads.platformAds.PlatformAdPool;
import com.calrono.www.ads.platformAds.PlatformAdSpace;
import com.calrono.www.ads.platformAds.PlatformAdState;
import com.calrono.www.context.ApplicationContext;
import com.calrono.www.context.ForadsApplication;
import com.calrono.www.http.ForHttpAgency;
import com.calrono.www.listeners.AdListenerManager;
import com.calrono.www.listeners.ForAdListener;
import com.calrono.www.listeners.IGetBannerHeightListener;
import com.calrono.www.platforms.Platform;
import com.calrono.www.platforms.PlatformManagerFactory;
import com.calrono.www.utils.LogUtil;
import com.selvotro.www.utils.SharedPreferencesHelper;
import com.sydatix.www.utils.ClazzUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * The SDK's core behind FORADS.
 */
public class FORADSSDKLogical {
    /**
     * Keeps the consent states: "gdpr_state" and "gad_rdp", 0 unset, 1 agreed, 2 refused.
     */
    public static SharedPreferencesHelper mSharedPreferencesHelper;

    // action: 2000 初始化, 2001 展示或关闭后重新加载, 2002 游戏调用加载, 2006 无配置的banner展示
    private static final int ACTION_INIT = 2000;
    /**
     * Sent with loads the game asks for; only init's 2000 request passes ForHttpAgency with no
     * ids.
     */
    private static final int ACTION_LOAD = 2002;

    /**
     * The size loadBanner gave each position id, read back by getBannerHeight; a later loadBanner
     * for the same id replaces it.
     */
    private Map<String, BannerSize> bannerSizes = new ConcurrentHashMap<>();
    /**
     * Null until setUserTags is called, and config requests then send no tags.
     */
    private String[] userTags;

    private FORADSSDKLogical() {
    }

    public static FORADSSDKLogical getInstance() {
        return LogicalHolder.INSTANCE;
    }

    /**
     * Keeps the activity and the app, then asks the ad server for the platforms' config (action
     * 2000), whose answer starts them.
     */
    public static void init(Activity activity, String packageName, boolean isScanMulDex) {
        LogUtil.print("FORADS init packageName=" + packageName + " isScanMulDex=" + isScanMulDex);
        ApplicationContext.mActivity = activity;
        ApplicationContext.appContext = activity.getApplicationContext();
        // True only when the androidx ActivityCompat class can be found.
        ApplicationContext.supportAndroidx = ClazzUtils.classIsValid("androidx.core.app.ActivityCompat");
        mSharedPreferencesHelper = new SharedPreferencesHelper(activity);
        ForadsApplication.getInstance().init(activity.getApplication());
        ForAdPool.getInstance().init();
        ApplicationContext.isInit = true;
        // The empty id list and "[]" ask only for the platforms; the answer's app ids start them
        // and release Platform.initLatch.
        ForHttpAgency.getInstance().getConfig(new String[0], PlatformManagerFactory.getInstance().getIntegratedPlatforms(), ACTION_INIT, "[]");
    }

    public static void setIsAgreePrivacyAboutGdpr(Activity activity, boolean consented) {
        // Stored as 1 for consent and 2 for refusal; the getters return 0 while nothing is stored.
        sharedPreferences(activity).put("gdpr_state", consented ? 1 : 2);
        PlatformManagerFactory.getInstance().setGdprState();
    }

    public static void setIsAgreePrivacyAboutCcpa(Activity activity, boolean consented) {
        sharedPreferences(activity).put("gad_rdp", consented ? 1 : 2);
        PlatformManagerFactory.getInstance().setCcpaState();
    }

    public static int getConsentStateAboutGdpr(Activity activity) {
        return (int) sharedPreferences(activity).getSharedPreference("gdpr_state", 0);
    }

    public static int getConsentStateAboutCcpa(Activity activity) {
        return (int) sharedPreferences(activity).getSharedPreference("gad_rdp", 0);
    }

    /**
     * Kept where the IAB CCPA framework has platforms read it.
     */
    public static void setIABUSPrivacyString(Activity activity, String usPrivacyString) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABUSPrivacy_String", usPrivacyString).apply();
    }

    private static SharedPreferencesHelper sharedPreferences(Activity activity) {
        // Lets the consent calls work before init by building the helper from the given activity;
        // init replaces it.
        if (mSharedPreferencesHelper == null) {
            mSharedPreferencesHelper = new SharedPreferencesHelper(activity);
        }
        return mSharedPreferencesHelper;
    }

    public void load(String[] placementIds, ForAdListener listener) {
        if (!ApplicationContext.isInit) {
            LogUtil.sendErrorMessage("FORADS was not init.");
            return;
        }
        // The listener is set before the pool is asked; a null one leaves the position's earlier
        // listener in place.
        AdListenerManager.getInstance().setAdListener(placementIds, listener);
        ForAdPool.getInstance().load(placementIds, ACTION_LOAD);
    }

    public void loadButton(String[] placementIds, ForAdListener listener) {
        load(placementIds, listener);
    }

    public void loadBanner(String[] placementIds, BannerPosition position, BannerSize size) {
        // Null and empty ids are skipped; placementIds itself must not be null, since it is
        // iterated here before load's checks.
        for (String id : placementIds) {
            if (!TextUtils.isEmpty(id)) {
                bannerSizes.put(id, size);
            }
        }
        // Banners load with no listener of their own, so only one set earlier or the general
        // listener hears them.
        load(placementIds, null);
    }

    public void display(String placementId, ForAdListener listener, Activity activity) {
        // The given activity becomes the SDK's current one before the pool displays.
        ApplicationContext.mActivity = activity;
        AdListenerManager.getInstance().setAdListener(new String[]{placementId}, listener);
        ForAdPool.getInstance().display(placementId, activity);
    }

    public void displayBanner(String placementId, BannerPosition position, ForAdListener listener, Activity activity) {
        ApplicationContext.mActivity = activity;
        AdListenerManager.getInstance().setAdListener(new String[]{placementId}, listener);
        ForAdPool.getInstance().displayBanner(placementId, position, activity);
    }

    /**
     * The banner's height in pixels, from the size given to loadBanner (BANNER_50 by default).
     */
    public void getBannerHeight(Activity activity, String placementId, IGetBannerHeightListener listener) {
        BannerSize size = placementId == null ? null : bannerSizes.get(placementId);
        if (size == null) {
            size = BannerSize.BANNER_50;
        }
        // Height times screen density, rounded to the nearest pixel: a height of 50 at density
        // 2.75 gives 137.5 + 0.5 = 138.
        listener.onGetBannerHeight((int) (size.getHeight() * activity.getResources().getDisplayMetrics().density + 0.5f));
    }

    public void hideBanner(String placementId) {
        ForAdPool.getInstance().hideBanner(placementId);
    }

    /**
     * The eCPM the config gives the loaded platform slot, "0" when nothing is loaded.
     */
    public String fetchAdEcpm(String placementId) {
        AdSpace adSpace = ForAdPool.getInstance().getAdSpaceById(placementId);
        PlatformAdSpace loaded = adSpace == null ? null : adSpace.getPlatformAdByState(PlatformAdState.LOADED);
        // A missing position, no loaded slot or no eCPM all give "0"; otherwise the config's
        // string comes back unchanged.
        return loaded == null || loaded.getEcpm() == null ? "0" : loaded.getEcpm();
    }

    public boolean isDisplaying(String placementId) {
        AdSpace adSpace = ForAdPool.getInstance().getAdSpaceById(placementId);
        // Unknown ids give false rather than failing.
        return adSpace != null && adSpace.isDisplaying();
    }

    public boolean isLoaded(String placementId) {
        AdSpace adSpace = ForAdPool.getInstance().getAdSpaceById(placementId);
        return adSpace != null && adSpace.isLoaded();
    }

    public void setForAdListener(ForAdListener forAdListener) {
        AdListenerManager.getInstance().setForAdListener(forAdListener);
    }

    /**
     * 用户分层: sent with each config request.
     */
    public void setUserTags(String[] userTags) {
        this.userTags = userTags;
    }

    public String[] getUserTags() {
        return userTags;
    }

    /**
     * Stops the banner refreshes and forgets the positions, their platform ads and the listeners;
     * loads wait for the platforms again after the next init.
     */
    public void destroy() {
        // Stops each banner refresh and unhooks its lifecycle callbacks before the positions are
        // dropped.
        ForadsApplication.getInstance().destroy();
        ForAdPool.getInstance().getAdSpacePool().clear();
        PlatformAdPool.getInstance().init();
        AdListenerManager.getInstance().clear();
        // A fresh latch, so loads after the next init wait for that init's config answer, as the
        // first ones did.
        Platform.initLatch = new CountDownLatch(1);
        LogUtil.print("FORADS destroyed.");
    }

    private static class LogicalHolder {
        private static final FORADSSDKLogical INSTANCE = new FORADSSDKLogical();
    }
}

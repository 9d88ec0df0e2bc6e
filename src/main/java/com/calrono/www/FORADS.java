/*
 * Static entry point for the ad SDK: most methods forward straight to the FORADSSDKLogical
 * singleton or its static methods, adding only light argument handling. A single placement id is
 * wrapped in a one-element array so single and batch loads share the same array-based call. The
 * String-based banner overloads turn case-insensitive names into enums, and any unknown name falls
 * back to a default. hideBanner and the setUserTags overloads reject null or empty input with a
 * logged message and forward nothing. destroy shuts down the singleton and then clears the
 * ApplicationContext.isInit flag.
 */
package com.calrono.www;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.calrono.www.ads.BannerPosition;
import com.calrono.www.ads.BannerSize;
import com.calrono.www.context.ApplicationContext;
import com.calrono.www.listeners.ForAdListener;
import com.calrono.www.listeners.IGetBannerHeightListener;
import com.calrono.www.logical.FORADSSDKLogical;
import com.calrono.www.testmodule.androidx.ActivityTest;
import com.calrono.www.utils.LogUtil;

import java.util.Arrays;

public class FORADS {

    public static String fetchAdEcpm(String placementId) {
        return FORADSSDKLogical.getInstance().fetchAdEcpm(placementId);
    }

    public static boolean isDisplaying(String placementId) {
        return FORADSSDKLogical.getInstance().isDisplaying(placementId);
    }

    public static boolean isLoaded(String placementId) {
        return FORADSSDKLogical.getInstance().isLoaded(placementId);
    }

    public static void loadAd(String placementId) {


        // No per-call listener is given here, so loading goes through the same call as the
        // listener overload with null in its place.
        FORADSSDKLogical.getInstance().load(new String[]{placementId}, null);
    }

    public static void loadAd(String placementId, ForAdListener listener) {
        FORADSSDKLogical.getInstance().load(new String[]{placementId}, listener);
    }

    /**
     * The array is forwarded as is, with no null or length check, unlike setUserTags(String[]).
     */
    public static void loadAd(String[] placementIds) {
        FORADSSDKLogical.getInstance().load(placementIds, null);
    }

    public static void loadAd(String[] placementIds, ForAdListener listener) {
        FORADSSDKLogical.getInstance().load(placementIds, listener);
    }

    /**
     * Button ads have no listener overload, so null is always passed.
     */
    public static void loadButtonAd(String placementId) {
        FORADSSDKLogical.getInstance().loadButton(new String[]{placementId}, null);
    }

    @Deprecated
    public static void loadBanner(String placementId, BannerPosition position, BannerSize size) {
        FORADSSDKLogical.getInstance().loadBanner(new String[]{placementId}, position, size);
    }

    @Deprecated
    public static void loadBanner(String placementId, String position, String size) {
        // BOTTOM is the default, and it is kept for null, empty or unrecognised text. For example
        // "top" maps to TOP, while "middle" stays BOTTOM.
        BannerPosition bannerPosition = BannerPosition.BOTTOM;
        if (!TextUtils.isEmpty(position)) {
            if ("TOP".equalsIgnoreCase(position)) {
                bannerPosition = BannerPosition.TOP;
            } else if ("BOTTOM".equalsIgnoreCase(position)) {
                bannerPosition = BannerPosition.BOTTOM;
            }
        }
        // BANNER_50 is the default for null, empty or unknown text such as "BANNER_100". Note that
        // "BANNER_250" maps to the differently named RECTANGLE_HEIGHT_250.
        BannerSize bannerSize = BannerSize.BANNER_50;
        if (!TextUtils.isEmpty(size)) {
            if ("BANNER_50".equalsIgnoreCase(size)) {
                bannerSize = BannerSize.BANNER_50;
            } else if ("BANNER_90".equalsIgnoreCase(size)) {
                bannerSize = BannerSize.BANNER_90;
            } else if ("BANNER_250".equalsIgnoreCase(size)) {
                bannerSize = BannerSize.RECTANGLE_HEIGHT_250;
            }
        }
        FORADSSDKLogical.getInstance().loadBanner(new String[]{placementId}, bannerPosition, bannerSize);
    }

    public static void displayAd(String placementId, Activity activity) {
        FORADSSDKLogical.getInstance().display(placementId, null, activity);
    }

    public static void displayAd(String placementId, ForAdListener listener, Activity activity) {
        FORADSSDKLogical.getInstance().display(placementId, listener, activity);
    }

    public static void displayBanner(String placementId, BannerPosition position, Activity activity) {
        // Delegates to the full overload with a null listener, so the log line and forwarding
        // happen in one place.
        displayBanner(placementId, position, null, activity);
    }

    public static void displayBanner(String placementId, BannerPosition position, ForAdListener listener, Activity activity) {
        LogUtil.print("FORADS>>>showBanner");
        FORADSSDKLogical.getInstance().displayBanner(placementId, position, listener, activity);
    }

    public static void displayBanner(String placementId, String position, Activity activity) {
        // Uses the same position mapping as loadBanner: null, empty or unknown text gives BOTTOM.
        // No listener is passed.
        BannerPosition bannerPosition = BannerPosition.BOTTOM;
        if (!TextUtils.isEmpty(position)) {
            if ("TOP".equalsIgnoreCase(position)) {
                bannerPosition = BannerPosition.TOP;
            } else if ("BOTTOM".equalsIgnoreCase(position)) {
                bannerPosition = BannerPosition.BOTTOM;
            }
        }
        displayBanner(placementId, bannerPosition, null, activity);
    }

    public static void getBannerHeight(Activity activity, String placementId, IGetBannerHeightListener listener){
        FORADSSDKLogical.getInstance().getBannerHeight(activity, placementId, listener);
    }

    public static void hideBanner(String placementId) {
        // TextUtils.isEmpty is true for both null and "". The id is reported through the message
        // receiver (placement id must not be empty) and the hide request is dropped. The other
        // banner calls forward ids without this check.
        if (TextUtils.isEmpty(placementId)) {
            LogUtil.sendMessageReceiver("广告位id不能为空!");
            return;
        }

        FORADSSDKLogical.getInstance().hideBanner(placementId);
    }
    /**
     * forads sdk shutdown.
     */
    public static void destroy(){
        // The singleton is shut down first. The init flag is cleared only after that call returns.
        FORADSSDKLogical.getInstance().destroy();

        ApplicationContext.isInit = false;
    }

    /**
     * 设置回调
     *
     * @param forAdListener
     */
    public static void setForAdListener(ForAdListener forAdListener) {
        FORADSSDKLogical.getInstance().setForAdListener(forAdListener);
    }

    public static void init(Activity activity) {
        // Same as the three-argument init with a null package name and multidex scanning turned
        // off.
        FORADSSDKLogical.init(activity, null, false);
    }


    public static void init(Activity activity, String packageName, boolean isScanMulDex) {

        FORADSSDKLogical.init(activity, packageName, isScanMulDex);
    }

    public static void setUserTags(Object userTags) {

        // A null object is logged and ignored. Any other object is reduced to its toString text as
        // a single tag, so an Integer 3 becomes the tag "3".
        if (userTags == null) {
            LogUtil.sendMessageReceiver("Object userTag : null");
            return;
        }

        FORADSSDKLogical.getInstance().setUserTags(new String[]{userTags.toString()});
    }

    public static void setUserTags(String userTags) {

        // Null or empty text is rejected with a logged message (user tier parameter invalid).
        // Nothing is forwarded.
        if (TextUtils.isEmpty(userTags)) {
            LogUtil.sendMessageReceiver("用户分层参数不合法");
            return;
        }

        FORADSSDKLogical.getInstance().setUserTags(new String[]{userTags});

        // Logged only on the accepted path, after the tags have been forwarded.
        LogUtil.sendMessageReceiver("String userTag : " + userTags);
    }

    public static void setUserTags(String[] userTags) {

        // Only a null or zero-length array is rejected. The elements themselves are not checked,
        // so {""} is forwarded.
        if (userTags == null || userTags.length < 1) {
            LogUtil.sendMessageReceiver("用户分层参数不合法");

            return;
        }

        FORADSSDKLogical.getInstance().setUserTags(userTags);

        LogUtil.sendMessageReceiver("String[] userTags : " + Arrays.toString(userTags));
    }

    public static void displayTestView(final Activity activity) {

        // Debug logging is switched on for the whole SDK as a side effect, and nothing here
        // switches it back off.
        LogUtil.setDebug(true);

        LogUtil.print("isSupportAndroidx = " + ApplicationContext.supportAndroidx);
        LogUtil.print("使用 androidx library");
        // 判断是否引入 androidx 包
        if (ApplicationContext.supportAndroidx) {
            // The activity launch is posted with runOnUiThread, so this method may be called off
            // the main thread.
            final Intent intent = new Intent(activity, ActivityTest.class);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                }
            });
        } else {
            // Without androidx the test page is not opened, and a toast reports that it only
            // supports androidx.
            LogUtil.showToast("测试页面只支持androidx library");
        }
    }

    public static void setIsAgreePrivacyAboutGdpr(Activity activity, boolean consented){
        FORADSSDKLogical.setIsAgreePrivacyAboutGdpr(activity, consented);
    }

    public static void setIsAgreePrivacyAboutCcpa(Activity activity, boolean consented){
        FORADSSDKLogical.setIsAgreePrivacyAboutCcpa(activity, consented);
    }

    public static int getConsentStateAboutGdpr(Activity activity){
        return FORADSSDKLogical.getConsentStateAboutGdpr(activity);
    }

    public static int getConsentStateAboutCcpa(Activity activity){
        return FORADSSDKLogical.getConsentStateAboutCcpa(activity);
    }

    @Deprecated
    public static void setIABUSPrivacyString(Activity activity, String usPrivacyString){
        FORADSSDKLogical.setIABUSPrivacyString(activity, usPrivacyString);
    }

    @Deprecated
    public static void setUsePrivacyPolicy(Activity activity, boolean usePrivacyPolicy) {
        // Forwards to the CCPA consent setter, so it behaves exactly like
        // setIsAgreePrivacyAboutCcpa.
        FORADSSDKLogical.setIsAgreePrivacyAboutCcpa(activity, usePrivacyPolicy);
    }



}

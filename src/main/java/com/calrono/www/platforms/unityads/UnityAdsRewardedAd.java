/*
 * Wraps one Unity Ads rewarded placement as a platform ad. load() checks the SDK's readiness
 * instead of requesting an ad, display() asks the SDK to show, and the inner PlacementListener
 * turns SDK callbacks into the base class's displayed, closed, reward and failure notifications.
 * The constructor registers that listener on the manager's relay and destroy() removes it. Every
 * instance therefore hears events for all placements and filters them by comparing placement ids,
 * ignoring case, while an ad without a position id accepts events from any placement.
 * UnityAdsManager.init() must have run before construction so the relay exists.
 */
package com.calrono.www.platforms.unityads;

import android.app.Activity;

import com.calrono.www.ForError;
import com.calrono.www.ads.platformAds.PlatformAdSpace;
import com.calrono.www.context.ApplicationContext;
import com.calrono.www.platforms.ForRewardItem;
import com.calrono.www.platforms.PlatformBaseAd;
import com.calrono.www.utils.LogUtil;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAdsRewardedAd extends PlatformBaseAd {

    /**
     * One listener per ad instance; the same object is passed to both addListener and
     * removeListener.
     */
    private PlacementListener placementListener = new PlacementListener();

    public UnityAdsRewardedAd(PlatformAdSpace adSpace) {
        super(adSpace);
        UnityAdsManager.getInstance().unityAdListener.addListener(placementListener);
    }

    @Override
    public void destroy() {
        UnityAdsManager.getInstance().unityAdListener.removeListener(placementListener);
    }

    @Override
    public void load() {
        try {
            // With no position id the SDK's default placement is queried, otherwise the configured
            // one; isLoaded and display make the same choice.
            UnityAds.PlacementState placementState = ad.isNoPosId() ?
                    UnityAds.getPlacementState() : UnityAds.getPlacementState(ad.getPos_id());

            // A WAITING placement gets a single fixed 3-second pause on the calling thread before
            // readiness is checked; any other state is judged at once.
            if(UnityAds.PlacementState.WAITING == placementState){
                Thread.sleep(3000);
            }
            // isLoaded also requires that the ad is not displaying, so a load during playback
            // reports a failure carrying the placement's current state.
            if(isLoaded()){
                onPlatformAdLoaded(currentAdSpaceId, ad);
            }else {
                UnityAds.PlacementState currentState = ad.isNoPosId() ?
                        UnityAds.getPlacementState() : UnityAds.getPlacementState(ad.getPos_id());

                // The message field holds the PlacementState value, read again after the wait, so
                // a placement that is still waiting reports WAITING.
                JSONObject errorInfo = new JSONObject();
                errorInfo.put("message", currentState);

                onPlatformAdFailedToLoad(currentAdSpaceId, ad, ForError.PLATFORM_INTERNAL_ERROR.setPlatformMessage(errorInfo));
            }
        }catch (Exception e){
            e.printStackTrace();
            // If building the JSON fails, errorInfo stays null and is still passed on, so the
            // failure is reported either way. An InterruptedException from the sleep also lands
            // here.
            JSONObject errorInfo = null;
            try {
                errorInfo = new JSONObject().put("code", -1).put("message", e.getMessage());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            onPlatformAdFailedToLoad(currentAdSpaceId, ad, ForError.PLATFORM_INTERNAL_ERROR.setPlatformMessage(errorInfo));
        }
    }

    @Override
    public void display(Activity activity) {
        try {
            if(ad.isNoPosId()){
                // Shows in ApplicationContext.mActivity, not the activity argument. An exception
                // here is only printed, so show problems reach the caller only through
                // PlacementListener.
                UnityAds.show(ApplicationContext.mActivity);
            }else {
                UnityAds.show(ApplicationContext.mActivity, ad.getPos_id());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isLoaded() {
        // isDisplaying comes from the base class, so a ready placement that is currently showing
        // counts as not loaded.
        return ad.isNoPosId() ? (UnityAds.isReady() && !isDisplaying) : (UnityAds.isReady(ad.getPos_id()) && !isDisplaying);
    }

    @Override
    public boolean isValid() {
        // Reports valid unconditionally; availability is judged by isLoaded instead.
        return true;
    }

    class PlacementListener implements IUnityAdsListener{
        @Override
        public void onUnityAdsReady(String placementId) {
            // Ready events are only logged, because load() learns of readiness by querying the
            // SDK.
            LogUtil.print(UnityAdsRewardedAd.this.getClass().getSimpleName()+">> onUnityAdsReady："+"placementId="+placementId);

        }

        @Override
        public void onUnityAdsStart(String placementId) {
            LogUtil.print(UnityAdsRewardedAd.this.getClass().getSimpleName()+">> onUnityAdsStart："+"placementId="+placementId);
            // The display is reported when playback starts; a placement id that does not match is
            // ignored, so other ads' starts do not reach this ad.
            if(ad.isNoPosId()){
                onPlatformAdDisplayed(currentAdSpaceId, ad);
            }else if(ad.getPos_id().equalsIgnoreCase(placementId)){
                onPlatformAdDisplayed(currentAdSpaceId, ad);
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            LogUtil.print(UnityAdsRewardedAd.this.getClass().getSimpleName()+">> onUnityAdsFinish："+"finishState="+finishState);
            // SKIPPED closes without a reward, ERROR reports a display failure without closing,
            // and COMPLETED grants the reward and then closes; each happens only for a matching
            // placement.
            switch (finishState){
                case SKIPPED:
                    if(ad.isNoPosId()) {
                        onPlatformAdClosed(currentAdSpaceId, ad);
                    }else if(ad.getPos_id().equalsIgnoreCase(placementId)){
                        onPlatformAdClosed(currentAdSpaceId, ad);
                    }
                    break;
                case ERROR:
                    if(ad.isNoPosId()) {
                        onPlatformAdFailedToDisplay(currentAdSpaceId, ad, ForError.PLATFORM_INTERNAL_ERROR);
                    }else if(ad.getPos_id().equalsIgnoreCase(placementId)){
                        onPlatformAdFailedToDisplay(currentAdSpaceId, ad, ForError.PLATFORM_INTERNAL_ERROR);
                    }
                    break;
                case COMPLETED:
                    // The reward item is built before the placement check, so a completion for
                    // another placement creates one and discards it.
                    ForRewardItem rewardItem = new ForRewardItem();
                    rewardItem.setPlatform(ad.getPlatform().toString());
                    rewardItem.setPlatformPosId(ad.getPos_id());
                    rewardItem.setForPosId(currentAdSpaceId);

                    if(ad.isNoPosId()) {
                        // The reward is sent before the close, so listeners see the reward ahead
                        // of the close notification.
                        onPlatformUserEarnedReward(currentAdSpaceId, ad, rewardItem);
                        onPlatformAdClosed(currentAdSpaceId, ad);
                    }else if(ad.getPos_id().equalsIgnoreCase(placementId)){
                        onPlatformUserEarnedReward(currentAdSpaceId, ad, rewardItem);
                        onPlatformAdClosed(currentAdSpaceId, ad);
                    }
                    break;
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
            LogUtil.print(UnityAdsRewardedAd.this.getClass().getSimpleName()+">> unityAdsError："+"unityAdsError="+unityAdsError);
            // Every error kind sets code "-1" and a message with the enum name, but only
            // VIDEO_PLAYER_ERROR and SHOW_ERROR notify the ad, as a display failure for a matching
            // placement; the others are only logged and the JSON is dropped.
            JSONObject errorInfo = new JSONObject();
            try {
                errorInfo.put("code", "-1");
                switch (unityAdsError){
                    case FILE_IO_ERROR:
                        errorInfo.put("message", "FILE_IO_ERROR");
                        break;
                    case INTERNAL_ERROR:
                        errorInfo.put("message", "INTERNAL_ERROR");
                        break;
                    case DEVICE_ID_ERROR:
                        errorInfo.put("message", "DEVICE_ID_ERROR");
                        break;
                    case NOT_INITIALIZED:
                        errorInfo.put("message", "NOT_INITIALIZED");
                        break;
                    case INVALID_ARGUMENT:
                        errorInfo.put("message", "INVALID_ARGUMENT");
                        break;
                    case INITIALIZE_FAILED:
                        errorInfo.put("message", "INITIALIZE_FAILED");
                        break;
                    case VIDEO_PLAYER_ERROR:
                        errorInfo.put("message", "VIDEO_PLAYER_ERROR");
                        if(ad.isNoPosId()) {
                            onPlatformAdFailedToDisplay(currentAdSpaceId, ad, ForError.PLATFORM_INTERNAL_ERROR.setPlatformMessage(errorInfo));
                        }else if(ad.getPos_id().equalsIgnoreCase(placementId)){
                            onPlatformAdFailedToDisplay(currentAdSpaceId, ad, ForError.PLATFORM_INTERNAL_ERROR);
                        }
                        break;
                    case INIT_SANITY_CHECK_FAIL:
                        errorInfo.put("message", "INIT_SANITY_CHECK_FAIL");
                        break;
                    case SHOW_ERROR:
                        errorInfo.put("message", "SHOW_ERROR");
                        if(ad.isNoPosId()) {
                            onPlatformAdFailedToDisplay(currentAdSpaceId, ad, ForError.PLATFORM_INTERNAL_ERROR);
                        }else if(ad.getPos_id().equalsIgnoreCase(placementId)){
                            onPlatformAdFailedToDisplay(currentAdSpaceId, ad, ForError.PLATFORM_INTERNAL_ERROR);
                        }
                        break;
                    case AD_BLOCKER_DETECTED:
                        errorInfo.put("message", "AD_BLOCKER_DETECTED");
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}

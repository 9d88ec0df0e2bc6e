package com.calrono.www.platforms;

import com.calrono.www.ads.AdType;
import com.calrono.www.ads.platformAds.PlatformAdSpace;
import com.calrono.www.platforms.unityads.UnityAdsManager;
import com.calrono.www.platforms.unityads.UnityAdsRewardedAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform managers and adapters the SDK holds: Unity Ads rewarded.
 */
public class PlatformManagerFactory {

    private PlatformManagerFactory() {
    }

    public static PlatformManagerFactory getInstance() {
        return FactoryHolder.INSTANCE;
    }

    public BasePlatfromManager getManager(Platform platform) {
        switch (platform) {
            case UNITY:
                return UnityAdsManager.getInstance();
        }
        return null;
    }

    /**
     * The platforms whose SDK is in the app, with their SDK versions, e.g. {"UNITY":"3.7.5"}.
     */
    public JSONObject getIntegratedPlatforms() {
        JSONObject platforms = new JSONObject();
        for (Platform platform : Platform.values()) {
            if (platform.isSDKValid()) {
                try {
                    platforms.put(platform.toString(), getManager(platform).getSDKVersion());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return platforms;
    }

    /**
     * Gives each platform not yet started its app id from the config ({"UNITY": game id}) and the
     * consent states, starts it, then lets the waiting loads go.
     */
    public void initPlatforms(JSONObject initKeys) {
        for (Platform platform : Platform.values()) {
            BasePlatfromManager manager = getManager(platform);
            if (manager.isInit || !manager.isSdkValid() || initKeys == null) {
                continue;
            }
            manager.initKey = initKeys.optString(platform.toString());
            manager.setGdprState();
            manager.setCcpaState();
            manager.init();
        }
        Platform.initLatch.countDown();
    }

    public void setGdprState() {
        for (Platform platform : Platform.values()) {
            getManager(platform).setGdprState();
        }
    }

    public void setCcpaState() {
        for (Platform platform : Platform.values()) {
            getManager(platform).setCcpaState();
        }
    }

    /**
     * The adapter of a slot, or null where the SDK has none for its platform and ad type.
     */
    public PlatformBaseAd createAd(PlatformAdSpace adSpace) {
        if (adSpace.getPlatform() == Platform.UNITY && AdType.REWARDEDAD.getId().equals(adSpace.getAdType())) {
            return new UnityAdsRewardedAd(adSpace);
        }
        return null;
    }

    private static class FactoryHolder {
        private static final PlatformManagerFactory INSTANCE = new PlatformManagerFactory();
    }
}

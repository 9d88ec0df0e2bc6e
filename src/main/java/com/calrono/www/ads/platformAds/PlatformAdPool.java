package com.calrono.www.ads.platformAds;

import com.calrono.www.platforms.PlatformBaseAd;
import com.calrono.www.platforms.PlatformManagerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platform ads, one per placement and ad type, shared by the positions that use them.
 */
public class PlatformAdPool {
    private Map<String, PlatformBaseAd> platformAds = new ConcurrentHashMap<>();

    private PlatformAdPool() {
    }

    public static PlatformAdPool getInstance() {
        return PlatformAdPoolHolder.INSTANCE;
    }

    public PlatformBaseAd getAdByPlatFormPosId(String posId, String adType) {
        return platformAds.get(posId + "_" + adType);
    }

    /**
     * The slot's pooled ad, made by its platform's adapter on first use; null where there is none.
     */
    public synchronized PlatformBaseAd getAd(PlatformAdSpace adSpace) {
        String key = adSpace.getPos_id() + "_" + adSpace.getAdType();
        PlatformBaseAd platformAd = platformAds.get(key);
        if (platformAd == null) {
            platformAd = PlatformManagerFactory.getInstance().createAd(adSpace);
            if (platformAd != null) {
                platformAds.put(key, platformAd);
            }
        }
        return platformAd;
    }

    /**
     * Drops the pooled ads; each stops hearing its platform.
     */
    public void init() {
        for (PlatformBaseAd platformAd : platformAds.values()) {
            platformAd.destroy();
        }
        platformAds.clear();
    }

    private static class PlatformAdPoolHolder {
        private static final PlatformAdPool INSTANCE = new PlatformAdPool();
    }
}

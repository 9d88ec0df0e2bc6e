package com.calrono.www.ads;

import com.calrono.www.ads.forAds.AdSpace;
import com.calrono.www.ads.platformAds.PlatformAdSpace;

import java.util.List;

/**
 * request_type "1": the platform slots load one after another, in the config's order, until one
 * loads.
 */
public class WaterFallLoadTask extends BaseLoadTask {

    public WaterFallLoadTask(AdSpace adSpace, int action) {
        super(adSpace, action);
    }

    @Override
    protected void load(List<PlatformAdSpace> platforms) {
        for (PlatformAdSpace platformAdSpace : platforms) {
            if (loadPlatform(platformAdSpace)) {
                return;
            }
        }
    }
}

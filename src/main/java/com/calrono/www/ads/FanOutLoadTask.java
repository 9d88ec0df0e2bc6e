/*
 * Starts one pool task per platform slot and blocks until every slot has finished its own wait of
 * up to 30 s. Because the slots run in parallel, the whole load takes about as long as its slowest
 * slot.
 */
package com.calrono.www.ads;

import com.calrono.www.ads.forAds.AdSpace;
import com.calrono.www.ads.platformAds.PlatformAdSpace;
import com.sydatix.www.http.FtThreadPoolUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * request_type "2": all platform slots load at once.
 */
public class FanOutLoadTask extends BaseLoadTask {

    public FanOutLoadTask(AdSpace adSpace, int action) {
        super(adSpace, action);
    }

    @Override
    protected void load(List<PlatformAdSpace> platforms) {
        // The latch counts one per slot, and each task counts down after its loadPlatform returns.
        // An empty list gives a count of 0, so await returns at once.
        final CountDownLatch done = new CountDownLatch(platforms.size());
        for (final PlatformAdSpace platformAdSpace : platforms) {
            FtThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    loadPlatform(platformAdSpace);
                    done.countDown();
                }
            });
        }
        try {
            // Blocks until every slot has a final state, so run checks states only after all of
            // them finish; an interrupt ends the wait early.
            done.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

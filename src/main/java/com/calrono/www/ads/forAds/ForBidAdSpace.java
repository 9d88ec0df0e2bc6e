package com.calrono.www.ads.forAds;

import com.sydatix.www.http.FtThreadPoolUtils;

import java.util.UUID;

/**
 * A position with the bidding step before its load.
 */
public class ForBidAdSpace extends ForAd {

    /**
     * No platform the SDK holds bids (Unity Ads 3.x has no bidding), so no position asks the
     * bidding server.
     */
    public boolean needRequestBid() {
        return false;
    }

    /**
     * With no bidding platform there is no bid to wait for: the position loads as the others do.
     */
    public void requestBiddingServer() {
        FtThreadPoolUtils.execute(loadTask.setLoadId(UUID.randomUUID().toString()));
    }
}

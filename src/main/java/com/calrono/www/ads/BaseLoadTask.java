/*
 * run marks the position as loading and passes its platform slots to the subclass's load, which
 * calls loadPlatform for each slot it tries. loadPlatform starts the slot's pooled platform ad and
 * polls the slot state every 100 ms for up to 30 s. Once load returns, the position becomes LOADED
 * if any slot is LOADED, otherwise FAILED, and AdListenerManager is told. Banner refresh uses a
 * Handler on the main looper: startAutoRefresh posts refresh, refresh reloads, and the lifecycle
 * callbacks remove it on pause and post it again on resume while autoRefresh is set.
 */
package com.calrono.www.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.calrono.www.ForError;
import com.calrono.www.ads.forAds.AdSpace;
import com.calrono.www.ads.platformAds.PlatformAdPool;
import com.calrono.www.ads.platformAds.PlatformAdSpace;
import com.calrono.www.ads.platformAds.PlatformAdState;
import com.calrono.www.context.ApplicationContext;
import com.calrono.www.listeners.AdListenerManager;
import com.calrono.www.platforms.PlatformBaseAd;
import com.calrono.www.utils.LogUtil;

import java.util.List;

/**
 * Loads a position's platform slots (the subclass decides the order), then tells its listeners
 * whether one loaded. It also refreshes a banner on screen, paused while the app's activity is.
 */
public abstract class BaseLoadTask implements Runnable, Application.ActivityLifecycleCallbacks {
    // 等待一个平台加载结果的最长时间
    private static final int PLATFORM_LOAD_TIMEOUT = 30 * 1000;

    /**
     * action is the code passed on to loadAd and tested in run; 2006 means a banner that was asked
     * for before its config.
     */
    protected AdSpace adSpace;
    protected int action;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a refresh should run. Pausing keeps it set so that resume can post again; refresh
     * and stopAutoRefresh clear it.
     */
    private boolean autoRefresh;
    private Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // A hidden banner, or one no longer on screen, ends refreshing and clears autoRefresh,
            // so a later resume does not restart it.
            if (adSpace.isHide() || !adSpace.isDisplaying()) {
                autoRefresh = false;
                return;
            }
            LogUtil.sendMessageReceiver("广告位：" + adSpace.getId() + " 自动刷新");
            adSpace.loadAd(action);
        }
    };

    public BaseLoadTask(AdSpace adSpace, int action) {
        this.adSpace = adSpace;
        this.action = action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Returns this so the caller can pass the task straight to an executor, as ForBidAdSpace does.
     */
    public BaseLoadTask setLoadId(String loadId) {
        adSpace.setLoadId(loadId);
        return this;
    }

    @Override
    public void run() {
        LogUtil.sendMessageReceiver("广告位：" + adSpace.getId() + " " + adSpace.getRequest_type_name() + " action=" + action);
        adSpace.loadStart();
        // A position with no platform list skips load, finds no LOADED slot, and ends FAILED with
        // ALL_PLATFORM_AD_FAIL_ERROR.
        if (adSpace.getPlatforms() != null) {
            load(adSpace.getPlatforms());
        }
        adSpace.loadEnd();
        adSpace.setIsloading(false);
        // Any slot left LOADED by the subclass's pass counts as success, whether one slot or
        // several loaded.
        if (adSpace.getPlatformAdByState(PlatformAdState.LOADED) != null) {
            adSpace.setAdState(AdState.LOADED);
            AdListenerManager.getInstance().onAdLoaded(adSpace);
        } else {
            adSpace.setAdState(AdState.FAILED);
            adSpace.setError(ForError.ALL_PLATFORM_AD_FAIL_ERROR);
            AdListenerManager.getInstance().onAdFailedToLoad(adSpace, ForError.ALL_PLATFORM_AD_FAIL_ERROR);
        }
        // A banner asked for before its config (2006), or on screen, shows what was loaded.
        if (AdType.BANNERAD.getId().equals(adSpace.getAd_type()) && !adSpace.isHide()
                && (action == 2006 || adSpace.isDisplaying())) {
            // A banner is displayed in the activity ApplicationContext keeps, whether it loaded or
            // failed.
            adSpace.displayAd(ApplicationContext.mActivity);
        }
    }

    protected abstract void load(List<PlatformAdSpace> platforms);

    /**
     * Loads one slot through its platform's ad and waits for the answer; true when it loaded.
     */
    protected boolean loadPlatform(PlatformAdSpace platformAdSpace) {
        // A slot gets the pool's ad for its pos_id and ad type, shared with any other position
        // that uses the same placement.
        PlatformBaseAd platformAd = PlatformAdPool.getInstance().getAd(platformAdSpace);
        ForError error = null;
        if (platformAd == null) {
            error = ForError.PLATFORM_AD_TYPE_UNKOWN;
        } else if (!platformAdSpace.getPlatform().isSDKValid() || !platformAdSpace.getPlatform().isEnable()) {
            error = ForError.PLATFORM_IS_NOT_ENABLE;
        } else {
            // The state is set to LOADING before load() so the poll below has a state to wait on.
            // Only the platform ad moving it to LOADED or FAILED ends the wait early.
            platformAdSpace.setState(PlatformAdState.LOADING);
            platformAd.ad = platformAdSpace;
            platformAd.currentAdSpaceId = adSpace.getId();
            platformAd.load();
            try {
                // waited grows by 100 each sleep and stops at 30000, so a silent platform is given
                // at most 300 sleeps (about 30 s).
                for (int waited = 0; platformAdSpace.getState() == PlatformAdState.LOADING && waited < PLATFORM_LOAD_TIMEOUT; waited += 100) {
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A slot still LOADING after the wait or an interrupt is counted as a timeout.
            if (platformAdSpace.getState() == PlatformAdState.LOADING) {
                error = ForError.PLATFORM_TIMEOUT_ERROR;
            }
        }
        if (error != null) {
            LogUtil.sendErrorMessage("广告位：" + adSpace.getId() + " " + platformAdSpace.getPlatform() + " " + platformAdSpace.getPos_id() + " : " + error);
            // Every error path leaves the slot FAILED, so isAvailable below is false.
            platformAdSpace.setState(PlatformAdState.FAILED);
        }
        // True only for LOADED, so a slot the platform itself set to FAILED also returns false.
        return platformAdSpace.isAvailable();
    }

    /**
     * Reloads a banner on screen every group_info "second" seconds while refresh_type is "2".
     */
    public void startAutoRefresh() {
        if (!adSpace.isAutoRefreshBanner()) {
            return;
        }
        autoRefresh = true;
        // Removing before posting keeps at most one refresh pending, with its delay starting over.
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, adSpace.getAutoRefreshBannerTime());
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refresh);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the pending post is removed; autoRefresh stays set, so onActivityResumed posts
        // again with a full delay.
        handler.removeCallbacks(refresh);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (autoRefresh) {
            startAutoRefresh();
        }
    }

    /**
     * The remaining lifecycle callbacks have empty bodies: only pause and resume affect
     * refreshing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

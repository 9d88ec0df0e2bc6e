package com.calrono.www.ads.forAds;

import android.app.Activity;

import com.calrono.www.ForError;
import com.calrono.www.ads.AdState;
import com.calrono.www.ads.AdType;
import com.calrono.www.ads.FanOutLoadTask;
import com.calrono.www.ads.WaterFallLoadTask;
import com.calrono.www.ads.platformAds.PlatformAdPool;
import com.calrono.www.ads.platformAds.PlatformAdSpace;
import com.calrono.www.context.ForadsApplication;
import com.calrono.www.http.ForEventHttpAgency;
import com.calrono.www.listeners.AdListenerManager;
import com.calrono.www.platforms.Platform;
import com.calrono.www.platforms.PlatformBaseAd;
import com.calrono.www.utils.LogUtil;
import com.sydatix.www.http.FtThreadPoolUtils;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Ad position that shows the first ready platform ad from its configured list, and owns the load
 * task that fills that list.
 */
public class AdSpace extends ForBidAdSpace{

    /**
     * Native positions are only reported, never shown. Otherwise the platform spaces are tried in
     * list order and the first loaded, valid ad is shown.
     */
    public void displayAd(Activity activity){
        if(!isValid){
            LogUtil.sendMessageReceiver("广告位："+id+" 不可用.");
            return;
        }
        //NativeAd 原生广告只做报告，无需SDK展示
        if (AdType.NATIVEAD.getId().equalsIgnoreCase(ad_type)) {
            LogUtil.sendMessageReceiver("原生广告不能通过SDK 进行展示，需要研发自己渲染展示");
            ForEventHttpAgency.getInstance().sendEvent_Process(id, "7", 0,null);
            return;
        }

        if (platforms==null || platforms.isEmpty()){
            AdListenerManager.getInstance().onAdFailedToDisplay(this, ForError.INVALID_PLEAMENTID);
            return;
        }
        try {
            // List order is priority: the first match is shown and the method returns at once.
            for (PlatformAdSpace platformAdSpace : platforms) {
                if (!platformAdSpace.isAvailable())
                    continue;
                if (!platformAdSpace.getPlatform().isSDKValid())
                    continue;
                if (!platformAdSpace.getPlatform().isEnable())
                    continue;

                PlatformBaseAd platformAd = PlatformAdPool.getInstance()
                        .getAdByPlatFormPosId(platformAdSpace.getPos_id(),platformAdSpace.getAdType());

                if (platformAd != null && platformAd.isLoaded() && platformAd.isValid()) {
                    platformAd.display(id,activity);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A banner with nothing ready is marked as displaying and starts auto refresh instead of
        // reporting a failure. Before its first load task exists, the load under way shows it or
        // starts the refresh when it ends.
        if (AdType.BANNERAD.getId().equals(ad_type)){
            // 是否是横幅广告 ,是否自动刷新
            displaying = true;
            if (loadTask != null)
                loadTask.startAutoRefresh();
            return;
        }
        // The displaying flag tells apart "already showing" from "nothing loaded" in the failure
        // sent to listeners.
        if (displaying) {
            LogUtil.print("》》》》广告位正在展示.");
            AdListenerManager.getInstance().onAdFailedToDisplay(this, ForError.AD_IS_ALREADY_SHOWING);
        } else {
            AdListenerManager.getInstance().onAdFailedToDisplay(this, ForError.NO_AD_VALID);
        }
        LogUtil.print("无可用广告.");
    }

    /**
     * 加载广告。
     */
    public synchronized void loadAd(final int action) {
        if (!isValid){
            LogUtil.sendMessageReceiver("广告位："+id+" 不可用.");
            return;
        }
        // The wait on the init latch runs on its own thread, so the caller is not blocked. The
        // method lock only covers starting that thread; the loading check and mark share it, so
        // one of two quick loads goes ahead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.sendMessageReceiver("广告位："+id+" 等待初始化完成后开始load...");
                    // Waits at most 2 seconds. The load goes ahead even if init has not finished
                    // or the wait is interrupted.
                    Platform.initLatch.await(2000, TimeUnit.MILLISECONDS);
                    LogUtil.sendMessageReceiver("广告位："+id+" 初始化完成，开始load...");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (AdSpace.this) {
                    if (isloading) {
                        LogUtil.sendMessageReceiver("广告位："+id+" 正在load.");
                        return;
                    }
                    setIsloading(true);
                }
                adState = AdState.LOADING;

                // The load task is built once and reused; later loads only change its action.
                if (loadTask == null) {
                    if ("2".equals(request_type)) { //Fan Out
                        loadTask = new FanOutLoadTask(AdSpace.this,action);

                    } else { //Water Fall: "1", and a position without request_type
                        loadTask = new WaterFallLoadTask(AdSpace.this,action);
                    }
                }
                loadTask.setAction(action);
                ForadsApplication.getInstance().addLifecycleCallback(loadTask);
                //某些广告平台SDK需要竞价，先去竞价，之后走集成等后续流程
                if (needRequestBid()) {
                    requestBiddingServer();
                }else {
                    FtThreadPoolUtils.execute(
                            loadTask.setLoadId(UUID.randomUUID().toString()));
                }
            }
        }).start();

    }

}

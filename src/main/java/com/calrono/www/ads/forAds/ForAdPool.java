/*
 * Singleton pool of ad positions keyed by position id, fed by config updates that arrive through
 * the Observer callback once init registers it. updata copies each position's ad type down to its
 * platform spaces, merges the new configs into the pool and starts a load for each valid one. load
 * starts pooled valid positions directly and requests config for the rest, while display and
 * displayBanner look positions up and hand off to AdSpace.displayAd. getAdSpaceById inserts an
 * invalid placeholder for an unknown id, which a later config update replaces.
 */
package com.calrono.www.ads.forAds;

import android.app.Activity;
import android.text.TextUtils;

import com.calrono.www.ads.AdType;
import com.calrono.www.ads.BannerPosition;
import com.calrono.www.ads.SingleLoadTask;
import com.calrono.www.ads.platformAds.PlatformAdPool;
import com.calrono.www.ads.platformAds.PlatformAdSpace;
import com.calrono.www.configs.FORADSConfigManager;
import com.calrono.www.http.ForEventHttpAgency;
import com.calrono.www.http.ForHttpAgency;
import com.calrono.www.observers.Observer;
import com.calrono.www.platforms.PlatformBaseAd;
import com.calrono.www.platforms.PlatformManagerFactory;
import com.calrono.www.utils.LogUtil;
import com.sydatix.www.http.FtThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

/**
 * 缓存配置
 */
public class ForAdPool implements Observer {
    /**
     * ConcurrentHashMap, so lookups from display calls and config updates on other threads need no
     * extra lock.
     */
    Map<String, AdSpace> adSpacePool = new ConcurrentHashMap();
    /**
     * Remembers the last position given to displayBanner for each id; getBannerPositionByAdSpaceId
     * falls back to BOTTOM.
     */
    private Map<String,BannerPosition> bannerPositionMap = new ConcurrentHashMap<>();
    private ForAdPool(){}
    public static final ForAdPool getInstance(){
        return ForAdPoolHolder.INSTANCE;
    }

    /**
     * 收到集成的平台广告位配置
     */
    public void dealAdSpaces(ArrayList<AdSpace> ads,int action){
        // Null and invalid entries are skipped. A position already pooled loads as the pooled
        // object, which display uses.
        for (AdSpace ad:ads){
            if (ad==null||!ad.isValid()){
                continue;
            }
            // When called from updataPoolFromConfig, every id was put in the pool first, so this
            // lookup finds an object.
            adSpacePool.get(ad.getId()).loadAd(action);
        }
    }
    public void display(String positionId, Activity activity){
        // An unknown id comes back as an invalid placeholder, so it takes the else branch and
        // reports event "7".
        AdSpace adSpace = getInstance().getAdSpaceById(positionId);
        if (adSpace!=null) {
            adSpace.setHide(false);
        }
        if (adSpace!=null && adSpace.isValid()){
            adSpace.displayAd(activity);
        }else {
            LogUtil.sendMessageReceiver("此广告位不可用，是否还没有请求配置？>>"+positionId);
            ForEventHttpAgency.getInstance().sendEvent_Process(positionId,"7",0,null);
        }
    }
    public void displayBanner(String positionId,BannerPosition position, Activity activity){
        LogUtil.print("ForAdPool>>>showBanner");
        AdSpace adSpace = getInstance().getAdSpaceById(positionId);
        if (adSpace!=null) {
            adSpace.setHide(false);
        }
        // Stored before the validity check, so the position is kept even when config has to be
        // fetched first with action 2006.
        bannerPositionMap.put(positionId,position);
        if (adSpace!=null && adSpace.isValid()){
            display(positionId,activity);
        }else {
            LogUtil.sendMessageReceiver("此Banner广告位不可用，开始请求配置："+">>"+positionId);
            load(new String[]{positionId}, 2006);
        }
    }
    /**
     * Returns null only for an empty id. Otherwise it always returns a pooled object, creating an
     * invalid one if needed; the lock keeps two callers from inserting different placeholders for
     * one id.
     */
    public synchronized AdSpace getAdSpaceById(String positionId){
        if (TextUtils.isEmpty(positionId)){
            return null;
        }
        if (!adSpacePool.containsKey(positionId)){
            AdSpace placeholder = new AdSpace();
            placeholder.setId(positionId);
            placeholder.setValid(false);
            adSpacePool.put(positionId,placeholder);
            return placeholder;
        }
        return adSpacePool.get(positionId);
    }
    public Map<String, AdSpace> getAdSpacePool(){
        return adSpacePool;
    }
    public BannerPosition getBannerPositionByAdSpaceId(String id) {
        BannerPosition bannerPosition = bannerPositionMap.get(id);
        if (null==bannerPosition){
            bannerPosition = BannerPosition.BOTTOM;
        }
        return bannerPosition;
    }
    public void hideBanner(String positionId) {
        AdSpace adSpace = getInstance().getAdSpaceById(positionId);
        // The hide flag is set even when no platform ad is showing, and display clears it again.
        adSpace.setHide(true);
        List<PlatformAdSpace> platformAdSpaces = adSpace.getPlatforms();
        if (platformAdSpaces==null||platformAdSpaces.isEmpty()){
            return;
        }
        for (PlatformAdSpace platformAdSpace:platformAdSpaces){
            PlatformBaseAd platformAd = PlatformAdPool.getInstance()
                    .getAdByPlatFormPosId(platformAdSpace.getPos_id(),platformAdSpace.getAdType());
            if (platformAd!=null&&platformAd.isValid()&&platformAd.isDisplaying()){
                // Only platform ads that are valid and currently displaying are asked to hide.
                platformAd.hideBanner(positionId);
            }
        }
        getInstance().getAdSpaceById(positionId).setDisplaying(false);
        LogUtil.print("没有在展示的广告.");
    }
    public void init(){
        FORADSConfigManager.getInstance().addObserver(this);
    }
    public void load(String[] positionIds,int action){
        if(positionIds==null||positionIds.length<1){
            return;
        }
        // Ids with no pooled object or only an invalid one are gathered here for a config request.
        ArrayList<String> unloadedAds = new ArrayList<>();
        for (String id:positionIds) {
            if (TextUtils.isEmpty(id))
                continue;
            AdSpace adSpace = adSpacePool.get(id);
            if (adSpace!=null && adSpace.isValid()){
                adSpace.loadAd(action);
                continue;
            }
            unloadedAds.add(id);
        }
        JSONArray array = new JSONArray(unloadedAds);
        // The config request is sent even when the list is empty. For example, ids "a" and "" with
        // "a" valid and pooled load "a" and send an empty array.
        ForHttpAgency.getInstance()
                .getConfig(unloadedAds.toArray(new String[unloadedAds.size()])
                        , PlatformManagerFactory.getInstance().getIntegratedPlatforms(),action,array.toString());
    }
    /**
     * getAdSpaceById never returns null for a non-empty id, so a placeholder still gets a reload,
     * which goes through the config request.
     */
    public void loadOnClose(String id) {
        AdSpace ad = getAdSpaceById(id);
        if (ad==null){
            return;
        }else{
            LogUtil.sendMessageReceiver("执行广告位: "+ad.getId()+" 开始重新加载广告");
            ForAdPool.getInstance().load(new String[]{ad.getId()},2001);
        }
    }
    public void loadOnDisplay(String id) {
        AdSpace ad = getAdSpaceById(id);
        if (ad==null){
            return;
        }else{
            // Banners return here; they are handled by the banner auto refresh instead.
            if (AdType.BANNERAD.getId().equalsIgnoreCase(ad.getAd_type()))
                return;
            if ("0".equals(ad.getShow_request()))
                return;
            LogUtil.sendMessageReceiver("执行广告位: "+ad.getId()+" 开始重新加载广告");
            ForAdPool.getInstance().load(new String[]{ad.getId()},2001);
        }
    }
    public void resetAdSpace(String positionId) {
        adSpacePool.get(positionId).resetAdSpace();
    }
    public void setPlatformAdType(ArrayList<AdSpace> ads){
        // 将下一层级 广告位的adType 设置为为此广告位的adType,默认是普通的广告位

        if (ads==null||ads.isEmpty()){
            return;
        }
        for (AdSpace space:ads){
            space.resetPlatformAdType();
        }
    }

    public void  singleLoad(AdSpace adSpace, int action){
        // Runs a SingleLoadTask on the shared pool, outside AdSpace's own loading check.
        FtThreadPoolUtils.execute(new SingleLoadTask(adSpace, action));
    }

    @Override
    public void updata(ArrayList<AdSpace> adSpaces,int action) {
        // Platform types are set before merging, so positions that enter the pool already carry
        // them.
        setPlatformAdType(adSpaces);
        updataPoolFromConfig(adSpaces,action);

    }

    public void updataPoolFromConfig(ArrayList<AdSpace> adSpaces,int action){
        // Action 2000 clears both the platform ad pool and this pool, so every config in the list
        // is put in fresh.
        if(action==2000){  // 初始化时清空广告位缓存
            PlatformAdPool.getInstance().init();
            adSpacePool.clear();
        }
        for (AdSpace ad:adSpaces){
            if (adSpacePool.containsKey(ad.getId())){
                AdSpace oldAdSpace = adSpacePool.get(ad.getId());
                // 避免使用返回的配置中，覆盖原有可用配置，旧的不可用时再覆盖
                if (!oldAdSpace.isValid()){
                    ad.setHide(oldAdSpace.isHide());
                    adSpacePool.put(ad.getId(),ad);
                }
            }else {
                adSpacePool.put(ad.getId(),ad);
            }
        }
        // This walks the incoming list but loads the pooled objects, which may be older ones kept
        // above.
        dealAdSpaces(adSpaces,action);
    }

    /**
     * The holder class creates the instance on first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static class ForAdPoolHolder {
        private static final ForAdPool INSTANCE = new ForAdPool();
    }
}

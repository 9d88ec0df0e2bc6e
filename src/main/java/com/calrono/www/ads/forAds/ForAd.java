/*
 * Holds one ad position's configuration and runtime state, and answers queries about it by walking
 * its list of platform ad spaces. Most lookups scan `platforms` in order and return the first
 * match by state or clicked flag, or null when the list is null or a scan throws. getForUnityAd
 * turns such a match into a Unity-facing object whose concrete class follows ad_type. Banner
 * refresh settings come from the group_info map, which read methods create empty when null so that
 * missing keys fall back to defaults. Equality and hashing use id plus ad_type, and the JSON forms
 * come from Gson serialization of the fields, which leaves out the transient loadTask.
 */
package com.calrono.www.ads.forAds;

import android.text.TextUtils;

import com.calrono.www.ForError;
import com.calrono.www.ads.AdState;
import com.calrono.www.ads.AdType;
import com.calrono.www.ads.BaseLoadTask;
import com.calrono.www.ads.platformAds.PlatformAdSpace;
import com.calrono.www.ads.platformAds.PlatformAdState;
import com.calrono.www.unity.ForUnityAd;
import com.calrono.www.unity.ForUnityButtonAd;
import com.calrono.www.unity.ForUnityNativeAd;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ForAd {
    /**
     * Set to LOADING by AdSpace.loadAd when a load passes its busy check.
     */
    protected AdState adState;
    protected String id;
    protected String pre_load;  // 预加载状态
    protected String next_load; // 隐藏广告之后，是否加载下一条
    protected String close_time; // 关闭广告 的广告位 是否刷新
    protected String show_request;// 展示广告之后，是否重新加载此广告位
    // ad type  :  1插屏,2按钮,3横幅,4激励视频,5原生,6开屏
    protected String ad_type;
    // 标识是否在展示中
    protected boolean displaying = false;
    // 隐藏banner广告
    protected boolean isHide = false;
    // 标识此广告位是否一直可用，有错误的广告位会标记此状态
    protected boolean isValid = true;
    /**
     * Checked and set under the instance lock in AdSpace.loadAd so only one load runs at a time;
     * resetAdSpace clears it.
     */
    protected boolean isloading = false;
    protected ForError error;
    /**
     * Transient, so Gson leaves it out of toString and toJSONObject.
     */
    protected transient BaseLoadTask loadTask;
    /**
     * AdSpace.loadAd picks fan-out only for "2" and water-fall for anything else, including null.
     */
    protected String request_type; // 1 WF,2 FOL
    protected String group_id;
    protected String loadId;
    protected String requestUuid;
    /**
     * The keys read here are "second", "ad_type" and "refresh_type".
     */
    protected HashMap<String,String> group_info;
    protected String reward_time; //  奖励时间
    /**
     * Seconds since the epoch, written by loadStart; end_time is written the same way by loadEnd.
     */
    protected long start_time; // load 开始时间
    protected long end_time; // load 结束时间
    protected String rule_id;
    /**
     * Iterators of CopyOnWriteArrayList walk a snapshot, so the loops below see a fixed list even
     * while another thread replaces elements.
     */
    protected CopyOnWriteArrayList<PlatformAdSpace> platforms;

    /**
     * show_request "1" means ForAdPool.loadOnDisplay reloads after a display unless the config
     * sets it to "0".
     */
    public ForAd() {
        reward_time = "0";
        close_time = "0";
        show_request = "1";
    }
    public ForUnityAd getForUnityAdByState(PlatformAdState state){
        // States are compared by reference, and the first platform space in list order wins.
        PlatformAdSpace platformAdSpace = getPlatformAdByState(state);
        return getForUnityAd(platformAdSpace);
    }

    public ForUnityAd getForUnityAdClicked(){
        PlatformAdSpace platformAdSpace = getPlatformAdClicked();
        return getForUnityAd(platformAdSpace);
    }
    /**
     * The subclass follows ad_type. Platform fields are filled only when a match was found, so a
     * null match still gives an object carrying the type and position id.
     */
    private ForUnityAd getForUnityAd(PlatformAdSpace platformAdSpace) {
        ForUnityAd ad=null;
        if (AdType.BUTTONAD.getId().equalsIgnoreCase(ad_type)) {
            ForUnityButtonAd buttonAd = new ForUnityButtonAd();
            if (platformAdSpace!=null) {
                buttonAd.setPlatformId(platformAdSpace.getPos_id());
                buttonAd.setPlatformDesc(platformAdSpace.getPlatform().getName());
                buttonAd.setButtonImageUrl(platformAdSpace.getButtonUrl());
            }
            buttonAd.setAdType(ad_type);
            buttonAd.setPositionId(id);
            ad = buttonAd;
        } else if (AdType.NATIVEAD.getId().equalsIgnoreCase(ad_type)) {
            ForUnityNativeAd nativeAd = new ForUnityNativeAd();
            if (platformAdSpace!=null) {
                nativeAd.setPlatformId(platformAdSpace.getPos_id());
                nativeAd.setPlatformDesc(platformAdSpace.getPlatform().getName());
                // The native payload is passed on as its toString text, or null.
                nativeAd.setNativeAd(platformAdSpace.getNativeAd() == null ? null : platformAdSpace.getNativeAd().toString());
            }
            nativeAd.setAdType(ad_type);
            nativeAd.setPositionId(id);
            ad =  nativeAd;
        } else {
            ForUnityAd forUnityAd = new ForUnityAd();
            if (platformAdSpace!=null) {
                forUnityAd.setPlatformId(platformAdSpace.getPos_id());
                forUnityAd.setPlatformDesc(platformAdSpace.getPlatform().getName());
            }
            forUnityAd.setAdType(ad_type);
            forUnityAd.setPositionId(id);
            ad = forUnityAd;
        }
        return ad;
    }
    /**
     * Must stay in step with hashCode, which hashes the same id + ad_type string. Null and objects
     * that are not positions are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ForAd)) {
            return false;
        }
        ForAd ad = (ForAd) o;
        // Null fields join as the text "null", so id "5" with a null type compares as "5null".
        return (id + ad_type).equals(ad.id + ad.ad_type);
    }

    public AdState getAdState() {
        return adState;
    }

    public String getAd_type() {
        return ad_type;
    }

    /**
     * 获取banner 广告刷新时间，<=0 说明不需要刷新
     */
    public int getAutoRefreshBannerTime() {
        // Reads "second" as seconds and returns milliseconds. For example "30" gives 30000, while
        // a missing, empty or non-numeric value such as "abc" gives 0, which means no refresh.
        if (group_info == null){
            group_info = new HashMap<>();
        }
        String secondText = group_info.get("second");
        if (TextUtils.isEmpty(secondText)){
            secondText = "0";
        }
        int seconds;
        try {
            seconds = Integer.parseInt(secondText);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            seconds = 0;
        }
        return seconds*1000;
    }

    /**
     * 此banner 广告的类型，默认为 1
     */
    public String getBannerType(){
        // It reads the "ad_type" key of group_info, not this position's type.
        if (group_info == null){
            group_info = new HashMap<>();
        }
        String bannerType = group_info.get("ad_type");
        if (TextUtils.isEmpty(bannerType)){
           bannerType = "1";
        }
        return bannerType;
    }
    /**
     * Null for any position that is not a button type, even if a platform space has the state.
     */
    public PlatformAdSpace getButtonAdByState(PlatformAdState state){
        if (!AdType.BUTTONAD.getId().equalsIgnoreCase(ad_type)){
            return null;
        }
        return getPlatformAdByState(state);
    }
    public PlatformAdSpace getButtonAdClicked(){
        if (!AdType.BUTTONAD.getId().equalsIgnoreCase(ad_type)){
            return null;
        }
        return getPlatformAdClicked();
    }

    public String getClose_time() {
        return close_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public ForError getError() {
        return error;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getId() {
        return id;
    }

    public String getLoadId() {
        return loadId;
    }

    public PlatformAdSpace getNativeAd() {
        // The first platform space in LOADED state is returned.
        if (!AdType.NATIVEAD.getId().equalsIgnoreCase(ad_type)){
            return null;
        }
        return getPlatformAdByState(PlatformAdState.LOADED);
    }

    public String getNext_load() {
        return next_load;
    }
    public PlatformAdSpace getPlatformAdByState(PlatformAdState state){
        // A null list yields null. A scan that throws is logged and also yields null, just like
        // finding no match.
        if (platforms==null){
            return null;
        }
        try {
            for (PlatformAdSpace platformAdSpace : platforms) {
                if (state == platformAdSpace.getState()) {
                    return platformAdSpace;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    public PlatformAdSpace getPlatformAdClicked(){
        if (platforms==null){
            return null;
        }
        try {
            for (PlatformAdSpace platformAdSpace : platforms) {
                if (platformAdSpace.isClicked()) {
                    return platformAdSpace;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    public CopyOnWriteArrayList<PlatformAdSpace> getPlatforms() {
        return platforms;
    }

    public String getPre_load() {
        return pre_load;
    }

    public String getRequestUuid() {
        return requestUuid;
    }

    /**
     * 返回刷新方式的名称
     */
    public String getRequest_type_name(){
        // Names only "1" and "2". Null and other values report "unknown", even though loading
        // treats them as water-fall.
        String name;
        if ("2".equals(request_type)){
            name="FanOutLoad";
        }else if ("1".equals(request_type)){
            name="WaterFallLoad";
        }else {
            name="unknown";
        }
        return name;
    }
    public String getReward_time() {
        return reward_time;
    }
    public String getRule_id() {
        return rule_id;
    }

    public String getShow_request(){
        return show_request;
    }
    public long getStart_time() {
        return start_time;
    }

    @Override
    public int hashCode() {
        // Uses the same id + ad_type string as equals, so pooled sets and maps treat the two
        // alike.
        return (id + ad_type).hashCode();
    }

    /**
     * 此广告是否自动刷新
     */
    public boolean isAutoRefreshBanner(){
        // True only when refresh_type is "2" and the refresh time is non-zero. For example, "2"
        // with second "15" gives true, and "2" with no second gives false.
        if (group_info == null){
            group_info = new HashMap<>();
        }
        String type = group_info.get("refresh_type");
        return "2".equals(type) && getAutoRefreshBannerTime()!=0;
    }

    public boolean isDisplaying() {
        return displaying;
    }

    public boolean isHide() {
        return isHide;
    }

    public boolean isLoaded() {
        try {
            if (ad_type == null) {
                return false;
            }
            // A banner counts as loaded without looking at its platforms, so callers never wait on
            // banner availability here.
            if (AdType.BANNERAD.getId().equalsIgnoreCase(ad_type)) {
                return true;
            }
            if (platforms==null || platforms.size()<1) {
                return false;
            }
            try {
                for (PlatformAdSpace platform : platforms) {
                    // Any one non-null available platform space is enough; null entries are
                    // skipped.
                    if (platform != null && platform.isAvailable())
                        return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean isValid() {
        return isValid;
    }

    public void loadEnd(){
        // Whole seconds, because integer division drops the milliseconds.
        end_time = System.currentTimeMillis()/1000;
    }
    public void loadStart(){
        start_time = System.currentTimeMillis()/1000;
    }
    public void resetAdSpace() {
        // Cleared before the empty-list return, so a position with no platforms can still start
        // its next load.
        isloading = false;
        if (this.getPlatforms() == null || this.getPlatforms().size() <= 0){
            return;
        }
        try {
            for (PlatformAdSpace platformAdSpace : this.getPlatforms()) {
                platformAdSpace.resetAdSpace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void resetPlatformAdType(){
        // 将下一层级 广告位的adType 设置为为此广告位的adType
        if (platforms==null || platforms.isEmpty()){
            return;
        }
        try {
            for (PlatformAdSpace platformAdSpace:platforms){

                platformAdSpace.setAdType(this.ad_type);
                // Every platform space is also given type "0".
                platformAdSpace.setType("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdState(AdState adState) {
        this.adState = adState;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setDisplaying(boolean displaying) {
        this.displaying = displaying;
    }

    public void setError(ForError error) {
        this.error = error;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsloading(boolean isloading) {
        this.isloading = isloading;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public void setPlatforms(CopyOnWriteArrayList<PlatformAdSpace> platforms) {
        this.platforms = platforms;
    }

    public void setRequestUuid(String requestUuid) {
        this.requestUuid = requestUuid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    /**
     * Returns null when the Gson text cannot be parsed as a JSON object.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = null;
        try {
            Gson gson = new Gson();
            jsonObject = new JSONObject(gson.toJson(this));

        } catch (JSONException e) {
                e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

package com.selvotro.www.models;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvotro.www.http.FTADEventHttpAgency;
import com.selvotro.www.logical.SELVOTROLogical;
import com.selvotro.www.logical.ListenerManager;
import com.selvotro.www.ui.WebViewActivity;
import com.selvotro.www.utils.LogUtil;
import com.sydatix.www.http.FtHttpGetThread;
import com.sydatix.www.http.FtRequest;
import com.sydatix.www.http.FtResponse;
import com.sydatix.www.http.FtThreadPoolUtils;
import com.sydatix.www.http.IFtHttpCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息
 */

public class Ad implements Parcelable {
    private String id, type, adid, bundle, turl, marketUrl, score, icon, name, title,
            bid;
    protected String reward_time, close_time;
    private ArrayList<String> ctrk, itrk, img_slides;
    private Img img;
    private NativeAd nativead;
    private Video video;

    public Ad() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, starting with bid. Any field
     * added, removed or moved must change both methods the same way, or every later field gets the
     * wrong value.
     */
    protected Ad(Parcel in) {
        bid = in.readString();
        id = in.readString();
        type = in.readString();
        adid = in.readString();
        bundle = in.readString();
        turl = in.readString();
        marketUrl = in.readString();
        score = in.readString();
        icon = in.readString();
        name = in.readString();
        title = in.readString();
        reward_time = in.readString();
        close_time = in.readString();
        ctrk = in.createStringArrayList();
        itrk = in.createStringArrayList();
        img_slides = in.createStringArrayList();
        nativead = in.readParcelable(NativeAd.class.getClassLoader());
        img = in.readParcelable(Img.class.getClassLoader());
        video = in.readParcelable(Video.class.getClassLoader());
    }

    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };

    public String getAdid() {
        return adid;
    }

    public String getBid() {
        return bid;
    }

    public String getBundle() {
        return bundle;
    }

    public String getClose_time() {
        return close_time;
    }

    public ArrayList<String> getCtrk() {
        return ctrk;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public Img getImg() {
        return img;
    }

    public ArrayList<String> getImg_slides() {
        return img_slides;
    }

    public ArrayList<String> getItrk() {
        return itrk;
    }

    public String getMarketUrl() {
        if (TextUtils.isEmpty(marketUrl)) {
            if (turl.contains("play.google.com")) {

                try {
                    marketUrl = "market://details?" + turl.split("\\?")[1];
                } catch (Exception e) {
                    marketUrl = turl;
                }
            } else
                marketUrl = turl;

        }
        return marketUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns nativead only when type is "5", case-insensitive. For any other type it logs and
     * returns null, even if nativead is set.
     */
    public NativeAd getNativead() {

        if (!"5".equalsIgnoreCase(type))
            Log.e("FTAD", "广告类型不匹配，无法获得Native Ad");
        else {
            return nativead;
        }
        return null;
    }

    public String getReward_time() {
        return reward_time;
    }

    public String getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public String getTurl() {
        return turl;
    }

    public String getType() {
        return type;
    }

    public Video getVideo() {
        return video;
    }

    public boolean hasImage() {
        return img != null && !TextUtils.isEmpty(img.getUrl());
    }

    public boolean hasVideo() {
        return video != null && !TextUtils.isEmpty(video.getUrl());
    }

    public void onClick() {
        onClick(SELVOTROLogical.mActivity);
    }

    /**
     * Click tracking is sent before the activity check, so it is sent even when nothing can be
     * opened. Then the ad opens in the Play Store app if it is installed, otherwise in
     * WebViewActivity.
     */
    public void onClick(final Activity mActivity) {
        try {

            sendAdEvent(ctrk);
            if (mActivity == null)
                return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getMarketUrl()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage("com.android.vending");
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // A null result means no activity inside the com.android.vending package
                        // can handle this URL.
                        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                            LogUtil.print("使用Google Play打开");
                            LogUtil.print("marketUrl == == " + getMarketUrl());
                            mActivity.startActivity(intent);
                            // Jump code "0" marks the store path and "1" the WebView path.
                            FTADEventHttpAgency.getInstance().sendJump(Ad.this, "0");
                        } else {
                            LogUtil.print("没有google市场，使用WebView打开");
                            LogUtil.print("turl == == " + turl);
                            openWithWebView(mActivity);
                            FTADEventHttpAgency.getInstance().sendJump(Ad.this, "1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        openWithWebView(mActivity);
                        FTADEventHttpAgency.getInstance().sendJump(Ad.this, "1");
                    }
                    // Both the global listener and ListenerManager are told, on either path.
                    if (SELVOTROLogical.mFTAdListener != null)
                        SELVOTROLogical.mFTAdListener.onAdClicked(Ad.this);
                    ListenerManager.getInstance().onAdClicked(Ad.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onClosed() {
        onClosed(SELVOTROLogical.mActivity);
    }

    /**
     * With no activity, this returns before the cached ad is removed.
     */
    public void onClosed(final Activity mActivity) {
        if (mActivity == null)
            return;
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (SELVOTROLogical.mFTAdListener != null)
                        SELVOTROLogical.mFTAdListener.onAdClosed(Ad.this);
                    ListenerManager.getInstance().onAdClosed(Ad.this);
                }
            });
            // The cache key is "adspaceid_" plus id, e.g. id "12" gives "adspaceid_12". It is
            // removed as soon as the callback is posted, possibly before listeners run.
            SELVOTROLogical.removeCachedAd("adspaceid_" + id);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDisplay() {
        onDisplay(SELVOTROLogical.mActivity);
    }

    /**
     * Impression tracking is sent before the activity check. Then turl is loaded into one static
     * WebView shared by all ads. It is created once, with the application as its context, so that it
     * keeps no activity.
     */
    public void onDisplay(final Activity mActivity) {
        try {
            sendAdEvent(itrk);
            if (mActivity == null)
                return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (SELVOTROLogical.mFTAdListener != null)
                        SELVOTROLogical.mFTAdListener.onAdDisplayed(Ad.this);
                    ListenerManager.getInstance().onAdDisplayed(Ad.this);
                }
            });
            if (WebViewActivity.mWebView == null) {
                WebViewActivity.mWebView = new WebView(mActivity.getApplicationContext());
                WebViewActivity.mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }
            // A plain client keeps the page's redirects inside the WebView, so that no app or
            // browser opens without a click.
            WebViewActivity.mWebView.setWebViewClient(new WebViewClient());
            WebViewActivity.mWebView.loadUrl(turl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no null check here, so mActivity must be non-null.
     */
    public void onUserEarnedReward(final Activity mActivity) {
        LogUtil.print("onUserEarnedReward");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SELVOTROLogical.mFTAdListener != null)
                    SELVOTROLogical.mFTAdListener.onUserEarnedReward(Ad.this);
                ListenerManager.getInstance().onUserEarnedReward(Ad.this);
            }
        });
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public void setCtrk(ArrayList<String> ctrk) {
        this.ctrk = ctrk;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(Img img) {
        this.img = img;
    }

    public void setImg_slides(ArrayList<String> img_slides) {
        this.img_slides = img_slides;
    }

    public void setItrk(ArrayList<String> itrk) {
        this.itrk = itrk;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativead(NativeAd nativead) {
        this.nativead = nativead;
    }

    public void setReward_time(String reward_time) {
        this.reward_time = reward_time;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTurl(String turl) {
        this.turl = turl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // marketUrl is written as stored, not derived through getMarketUrl. img and video are
        // nested by parsing their own toString JSON.
        JSONObject o = new JSONObject();
        try {
            o.put("id", id)
                    .put("bid", bid)
                    .put("adid", adid)
                    .put("title", title)
                    .put("type", type)
                    .put("ctrk", new JSONArray(ctrk))
                    .put("itrk", new JSONArray(itrk))
                    .put("img_slides", new JSONArray(img_slides))
                    .put("bundle", bundle)
                    .put("turl", turl)
                    .put("reward_time", reward_time)
                    .put("close_time", close_time)
                    .put("marketUrl", marketUrl)
                    .put("score", score)
                    .put("icon", icon)
                    .put("name", name);
            if (nativead != null)
                o.put("nativead", nativead.toJSONObject());
            if (img != null)
                o.put("img", new JSONObject(img.toString()));
            if (video != null)
                o.put("video", new JSONObject(video.toString()));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /**
     * 使用WebView打开
     */
    private void openWithWebView(Activity mActivity) {
        if (mActivity == null)
            return;
        // The position id travels under the extra key "posId". The receiving activity reads these
        // four keys.
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("url", turl);
        intent.putExtra("bid", bid);
        intent.putExtra("posId", id);
        intent.putExtra("adid", adid);
        mActivity.startActivity(intent);
    }

    /**
     * 事件发送
     *
     * @param trks 事件链接
     *
     */
    private void sendAdEvent(ArrayList<String> trks) {
        try {
            if (trks != null && trks.size() > 0) {
                for (String trackUrl : trks) {
                    LogUtil.print("adEventSend:trackurl=" + trackUrl.replace(" ", ""));
                    FtThreadPoolUtils.execute(new FtHttpGetThread(trackUrl.replace(" ", ""), new IFtHttpCallBack() {
                        @Override
                        public void onResponse(int code, FtRequest request, FtResponse response, String ext) {
                        }
                    }));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bid);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(adid);
        dest.writeString(bundle);
        dest.writeString(turl);
        dest.writeString(marketUrl);
        dest.writeString(score);
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(reward_time);
        dest.writeString(close_time);
        dest.writeStringList(ctrk);
        dest.writeStringList(itrk);
        dest.writeStringList(img_slides);
        dest.writeParcelable(nativead, flags);
        dest.writeParcelable(img, flags);
        dest.writeParcelable(video, flags);
    }
}

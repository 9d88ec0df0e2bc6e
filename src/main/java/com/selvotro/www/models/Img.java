package com.selvotro.www.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片信息
 */

public class Img implements Parcelable {
    /**
     * Width and height are kept as strings, exactly as received.
     */
    private String url, w, h;

    /**
     * Read order url, w, h must match writeToParcel.
     */
    protected Img(Parcel in) {
        url = in.readString();
        w = in.readString();
        h = in.readString();
    }

    public Img() {
    }

    public static final Creator<Img> CREATOR = new Creator<Img>() {
        @Override
        public Img createFromParcel(Parcel in) {
            return new Img(in);
        }

        @Override
        public Img[] newArray(int size) {
            return new Img[size];
        }
    };

    /**
     * An empty or null h reads as "1" and is stored. So toString shows null before this getter is
     * called and "1" after.
     */
    public String getH() {
        if (TextUtils.isEmpty(h)) h = "1";
        return h;
    }

    public String getUrl() {
        return url;
    }

    public String getW() {
        // Same defaulting as getH, for width.
        if (TextUtils.isEmpty(w)) w = "1";
        return w;
    }

    public void setH(String h) {
        this.h = h;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setW(String w) {
        this.w = w;
    }

    @Override
    public String toString() {
        JSONObject o = new JSONObject();
        try {
            o.put("url", url)
                    .put("w", w)
                    .put("h", h);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(w);
        dest.writeString(h);
    }
}

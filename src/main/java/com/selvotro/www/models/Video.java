/*
 * Holds a video's url and its width and height, all kept as strings, and carries them across
 * Parcels and as JSON text. The Parcel constructor must read url, w and h in the order
 * writeToParcel writes them.
 */
package com.selvotro.www.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频信息
 */
public class Video implements Parcelable {
    private String url, w, h;

    public Video() {
    }

    protected Video(Parcel in) {
        url = in.readString();
        w = in.readString();
        h = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public String getUrl() {
        return url;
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

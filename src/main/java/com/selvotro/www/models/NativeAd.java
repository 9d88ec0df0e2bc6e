/*
 * Holds the four strings a native ad is drawn from and carries them across Parcels and into JSON.
 * The Parcel constructor reads title, desc, icon and cta in the order writeToParcel writes them,
 * so the two must change together.
 */
package com.selvotro.www.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生广告信息: what the game renders a native ad (type "5") from.
 */
public class NativeAd implements Parcelable {
    private String title, desc, icon, cta;

    public NativeAd() {
    }

    protected NativeAd(Parcel in) {
        title = in.readString();
        desc = in.readString();
        icon = in.readString();
        cta = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild instances from a Parcel.
     */
    public static final Creator<NativeAd> CREATOR = new Creator<NativeAd>() {
        @Override
        public NativeAd createFromParcel(Parcel in) {
            return new NativeAd(in);
        }

        @Override
        public NativeAd[] newArray(int size) {
            return new NativeAd[size];
        }
    };

    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        try {
            // A null field ends up as an absent key, since JSONObject.put with a null value
            // removes the key.
            o.put("title", title)
                    .put("desc", desc)
                    .put("icon", icon)
                    .put("cta", cta);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeString(cta);
    }
}

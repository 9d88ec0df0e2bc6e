package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Unity Ads 3.x's MetaData (see com.unity3d.ads.UnityAds): set keeps a value, commit
 * hands the set values to the SDK, here the process-wide map committed, and prints them.
 */
public class MetaData {

    /** Every value committed so far, by key. */
    public static final Map<String, Object> committed = new HashMap<>();

    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        synchronized (committed) {
            committed.putAll(values);
        }
        System.out.println("UnityAds MetaData commit " + values);
    }
}

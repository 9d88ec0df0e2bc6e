/*
 * Records every ad callback as one text line under a lock, so the SDK's threads can add while a
 * test reads. next lets a test wait for these answers in order, one kind and position at a time.
 */
package com.calrono.www;

import static org.junit.Assert.assertTrue;

import com.calrono.www.listeners.ForAdListener;
import com.calrono.www.platforms.ForRewardItem;
import com.calrono.www.unity.ForUnityAd;

import example.Host;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The game's ForAdListener: keeps each answer as "kind position payload [error | reward]". */
final class Answers implements ForAdListener {

    private final List<String> lines = new ArrayList<>();
    private final Map<String, Integer> taken = new HashMap<>();

    /** Waits for the next answer of this kind for the position; answers what follows its id. */
    String next(String kind, String positionId) throws Exception {
        // The trailing space in the prefix keeps a position such as "rv" from matching lines for
        // "rv-load".
        String prefix = kind + " " + positionId + " ";
        // taken counts the answers already consumed per prefix. Successive calls for the same kind
        // and position therefore return the first, second, third matching line, and so on.
        int skip = taken.getOrDefault(prefix, 0);
        String[] found = new String[1];
        // The poll scans a fresh copy each time. If no matching line arrives within the 10000
        // wait, the assertion fails and lists every line received.
        assertTrue("no " + prefix + "in " + lines(), Host.waitFor(() -> {
            int seen = 0;
            for (String line : lines()) {
                if (line.startsWith(prefix) && seen++ == skip) {
                    found[0] = line.substring(prefix.length());
                    return true;
                }
            }
            return false;
        }, 10000));
        // The count advances only after a match, since a failed wait has already thrown.
        taken.put(prefix, skip + 1);
        return found[0];
    }

    synchronized List<String> lines() {
        // A copy is returned so callers can iterate while listener callbacks keep adding.
        return new ArrayList<>(lines);
    }

    private synchronized void add(String kind, ForUnityAd ad, Object more) {
        try {
            // The position id is read from the ad's own JSON text, which also becomes the line's
            // payload. more adds the error code or the reward item after one more space.
            lines.add(kind + " " + new JSONObject(ad.toString()).optString("positionId") + " " + ad + (more == null ? "" : " " + more));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onAdLoaded(ForUnityAd ad) {
        add("loaded", ad, null);
    }

    @Override
    public void onAdFailedToLoad(ForUnityAd ad, ForError error) {
        add("failedToLoad", ad, error.getCode());
    }

    @Override
    public void onAdDisplayed(ForUnityAd ad) {
        add("displayed", ad, null);
    }

    @Override
    public void onAdFailedToDisplay(ForUnityAd ad, ForError error) {
        add("failedToDisplay", ad, error.getCode());
    }

    @Override
    public void onAdClosed(ForUnityAd ad) {
        add("closed", ad, null);
    }

    @Override
    public void onUserEarnedReward(ForUnityAd ad, ForRewardItem rewardItem) {
        add("reward", ad, rewardItem);
    }
}

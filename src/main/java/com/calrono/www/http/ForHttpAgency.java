/*
 * Builds one config request from the ids, the integrated platforms, the action and the user tags
 * set on FORADSSDKLogical, then handles the answer in the callback. A good answer first starts the
 * platforms, then maps the returned positions by id and hands FORADSConfigManager a list in the
 * order of the ids asked for. A body that cannot be parsed or lacks a required field instead
 * reports a network error for each asked id, and nothing is updated.
 */
package com.calrono.www.http;

import com.calrono.www.ForError;
import com.calrono.www.ads.forAds.AdSpace;
import com.calrono.www.ads.forAds.ForAdPool;
import com.calrono.www.configs.FORADSConfigManager;
import com.calrono.www.listeners.AdListenerManager;
import com.calrono.www.logical.FORADSSDKLogical;
import com.calrono.www.platforms.PlatformManagerFactory;
import com.calrono.www.utils.LogUtil;
import com.google.gson.Gson;
import com.sydatix.www.http.FtRequest;
import com.sydatix.www.http.FtResponse;
import com.sydatix.www.http.FtRetrofit;
import com.sydatix.www.http.IFtHttpCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the ad server for the config of positions. The answer,
 * {"data": {"platforms": {"UNITY": game id}, "positions": [position, ...]}}, starts the platforms
 * and goes to FORADSConfigManager, one position for each id asked for: an id the server does not
 * know comes back invalid and fails to load.
 */
public class ForHttpAgency {

    /**
     * Base address each connection is built on; it is public, static and not final, so a change
     * applies to the requests made after it.
     */
    public static String httpUrl = "https://ads.example"; // ad server url

    private ForHttpAgency() {
    }

    public static ForHttpAgency getInstance() {
        return ForHttpAgencyHolder.INSTANCE;
    }

    /**
     * Only init (2000) asks with no ids, for the platforms' config; other calls with none are not
     * sent.
     */
    public void getConfig(final String[] ids, JSONObject platforms, final int action, String idsJson) {
        LogUtil.print("getConfig " + idsJson + " action=" + action);
        // An init with no ids still goes out, because its answer carries the platforms' app ids,
        // and starting them releases the loads waiting on Platform.initLatch.
        if (ids.length == 0 && action != 2000) {
            return;
        }
        String[] userTags = FORADSSDKLogical.getInstance().getUserTags();
        ForServiceApi api = FtRetrofit.getConnection(httpUrl).setConnectTimeoutMills(10 * 1000).creatService(ForServiceApi.class);
        // User tags go as a JSON array, or as null when setUserTags was never called; idsJson is
        // sent as given, while the answer is matched against the ids array, so both should name
        // the same ids.
        api.getConfig(idsJson, platforms, action, userTags == null ? null : new JSONArray(Arrays.asList(userTags)), new IFtHttpCallBack() {
            @Override
            public void onResponse(int code, FtRequest request, FtResponse response, String ext) {
                ArrayList<AdSpace> adSpaces = new ArrayList<>();
                try {
                    // A body that is not JSON or has no "data" or "positions" throws into the
                    // catch below; "platforms" is optional, and initPlatforms gets null then.
                    JSONObject data = new JSONObject(response.getBody()).getJSONObject("data");
                    PlatformManagerFactory.getInstance().initPlatforms(data.optJSONObject("platforms"));
                    JSONArray positions = data.getJSONArray("positions");
                    Map<String, AdSpace> configured = new HashMap<>();
                    for (int i = 0; i < positions.length(); i++) {
                        // If the server returns the same id twice, the later position replaces the
                        // earlier one.
                        AdSpace adSpace = new Gson().fromJson(positions.getJSONObject(i).toString(), AdSpace.class);
                        configured.put(adSpace.getId(), adSpace);
                    }
                    // The result follows the order of ids, not the server's list, so extra
                    // positions the server sends are dropped; with init's empty ids the list stays
                    // empty.
                    for (String id : ids) {
                        AdSpace adSpace = configured.get(id);
                        if (adSpace == null) {
                            adSpace = new AdSpace();
                            adSpace.setId(id);
                            adSpace.setValid(false);
                            adSpace.setError(ForError.INVALID_PLEAMENTID);
                            AdListenerManager.getInstance().onAdFailedToLoad(adSpace, ForError.INVALID_PLEAMENTID);
                        }
                        adSpaces.add(adSpace);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.sendErrorMessage("getConfig failed: " + code + " " + response);
                    // On failure nothing reaches FORADSConfigManager, so each asked id is told of
                    // a network error instead.
                    for (String id : ids) {
                        AdListenerManager.getInstance().onAdFailedToLoad(ForAdPool.getInstance().getAdSpaceById(id), ForError.NETWORK_ERROR);
                    }
                    return;
                }
                FORADSConfigManager.getInstance().updata(adSpaces, action);
            }
        });
    }

    private static class ForHttpAgencyHolder {
        private static final ForHttpAgency INSTANCE = new ForHttpAgency();
    }
}

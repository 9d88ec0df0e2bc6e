package com.peldevo.www.thirdevent.config;

import com.peldevo.www.utils.PlaceholderResolver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What a matched rule sends: eventName to channel ("facebook" or "Firebase"), with params whose
 * ${path} placeholders are filled from the event.
 */
public class ForwardData {

    private String channel;
    private String eventName;
    private Map<String, String> params;
    // The params filled from the last matched event; the placeholders in params stay.
    private Map<String, String> values = new HashMap<>();

    public void replaceParamsValue(JSONObject object) {
        Map<String, String> filled = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                filled.put(entry.getKey(), PlaceholderResolver.getDefaultResolver().resolveByJson(entry.getValue(), object.toString()));
            }
        }
        values = filled;
    }

    public String getChannel() {
        return channel;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getValues() {
        return values;
    }
}

package com.peldevo.www.thirdevent;

import android.app.Application;

import com.peldevo.www.api.AvailableApi;

import java.util.Map;

/**
 * A third-party SDK that forwarded events go to. It is available when its library is present and
 * ad_event.json configures it.
 */
public abstract class ThirdEventBaseManager implements AvailableApi {

    protected String channel;

    public ThirdEventBaseManager() {
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public boolean isAvailable() {
        return sdkIsValid() && configIsValid();
    }

    public abstract boolean isInit();

    public abstract boolean sdkIsValid();

    public abstract boolean configIsValid();

    public abstract void init(Application application);

    public abstract void sendEvent(String eventName, Map<String, String> params);
}

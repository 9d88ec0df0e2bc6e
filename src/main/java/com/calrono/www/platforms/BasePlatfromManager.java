package com.calrono.www.platforms;

import com.calrono.www.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One platform SDK: its app id from the config (initKey), its start and its consent states.
 */
public abstract class BasePlatfromManager {
    protected String initKey;
    protected boolean isInit;
    protected Map<String, Boolean> needSendLoadEventAds = new ConcurrentHashMap<>();

    public BasePlatfromManager() {
    }

    public void init() {
        LogUtil.print(getClass().getSimpleName() + " init, initKey=" + initKey);
    }

    public abstract boolean isSdkValid();

    public String getSDKVersion() {
        return "";
    }

    public abstract void setGdprState();

    public abstract void setCcpaState();

    public abstract boolean isEnable();
}

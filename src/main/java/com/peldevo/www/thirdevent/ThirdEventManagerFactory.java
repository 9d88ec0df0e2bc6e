/*
 * Holds the forwarding channels in a holder-class singleton. On its first call, init creates the
 * Facebook and Firebase managers, and each call starts any manager not yet started, so a later
 * call retries only those. sendEvent finds a channel by name and drops the forward with a log line
 * when the channel is unknown or not started. Before init, no channel is found.
 */
package com.peldevo.www.thirdevent;

import android.app.Application;

import com.peldevo.www.thirdevent.config.ForwardData;
import com.peldevo.www.thirdevent.facebook.FacebookEventManager;
import com.peldevo.www.thirdevent.firebase.FirebaseEventManager;
import com.peldevo.www.utils.LogUtil;

/**
 * 转发渠道管理：初始化各渠道，并把转发数据交给其渠道
 */
public class ThirdEventManagerFactory {

    private ThirdEventBaseManager[] managers;

    private ThirdEventManagerFactory() {
    }

    private static class ThirdEventManagerFactoryHolder {
        private static final ThirdEventManagerFactory INSTANCE = new ThirdEventManagerFactory();
    }

    public static final ThirdEventManagerFactory getInstance() {
        return ThirdEventManagerFactoryHolder.INSTANCE;
    }

    public void init(Application application) {
        if (managers == null) {
            managers = new ThirdEventBaseManager[]{FacebookEventManager.getInstance(), FirebaseEventManager.getInstance()};
        }
        for (ThirdEventBaseManager manager : managers) {
            if (!manager.isInit()) {
                manager.init(application);
            }
        }
    }

    /**
     * The manager whose channel matches, ignoring case; null when there is none.
     */
    public ThirdEventBaseManager getManager(String channel) {
        if (managers != null) {
            for (ThirdEventBaseManager manager : managers) {
                // Matching ignores case, so a rule's "Firebase" finds the same manager as
                // "firebase"; the first match in array order wins.
                if (manager.getChannel().equalsIgnoreCase(channel)) {
                    return manager;
                }
            }
        }
        return null;
    }

    /**
     * Sends the forward's event, with its filled params, through its channel once that is started.
     */
    public void sendEvent(ForwardData data) {
        ThirdEventBaseManager manager = getManager(data.getChannel());
        if (manager == null || !manager.isInit()) {
            LogUtil.print("转发渠道不可用: " + data.getChannel());
            return;
        }
        // getValues holds the params that replaceParamsValue filled from the last matched event,
        // not the raw placeholders.
        manager.sendEvent(data.getEventName(), data.getValues());
    }
}

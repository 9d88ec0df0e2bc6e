package com.calrono.www.context;

import android.app.Application;

import com.calrono.www.ads.BaseLoadTask;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands the app's activity pauses and resumes to the positions' load tasks, which pause their
 * banner refresh meanwhile.
 */
public class ForadsApplication {
    private Application application;
    private Set<BaseLoadTask> lifecycleCallbacks = Collections.newSetFromMap(new ConcurrentHashMap<BaseLoadTask, Boolean>());

    private ForadsApplication() {
    }

    public static ForadsApplication getInstance() {
        return ForadsApplicationHolder.INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * Each task is registered once, however often its position loads.
     */
    public void addLifecycleCallback(BaseLoadTask loadTask) {
        if (application != null && lifecycleCallbacks.add(loadTask)) {
            application.registerActivityLifecycleCallbacks(loadTask);
        }
    }

    public void destroy() {
        for (BaseLoadTask loadTask : lifecycleCallbacks) {
            loadTask.stopAutoRefresh();
            application.unregisterActivityLifecycleCallbacks(loadTask);
        }
        lifecycleCallbacks.clear();
    }

    private static class ForadsApplicationHolder {
        private static final ForadsApplication INSTANCE = new ForadsApplication();
    }
}

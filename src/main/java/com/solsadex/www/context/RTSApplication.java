/*
 * Tracks whether the app is in the foreground or the background and starts an immediate data sync
 * whenever a move to the background is reported. init sets up three listeners. An activity resume
 * marks the app as foreground, while a screen-off broadcast or a UI-hidden memory trim marks it as
 * background. The static isBackground flag means only the first resume after a background change
 * notifies anything. Background reports are not merged, so a screen-off followed by a UI-hidden
 * trim syncs twice. Both notify methods do nothing while ApplicationContext.isInit is false.
 */
package com.solsadex.www.context;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsadex.www.task.SyncData2ServerHandler;
import com.solsadex.www.utils.LogUtil;

public class RTSApplication {
    private static String TAG = "FTDApplication";
    private static RTSApplication mFTDApplication;
    public static boolean isLaunching;
    /**
     * Starts true, so the first resume after init counts as entering the foreground and calls
     * notifyForeground.
     */
    private static boolean isBackground = true;
    private static int HEARTBEAT_DELAY = 10;
    static BroadcastReceiver mScreenTurningOffReceiver;
    /**
     * Tracks whether mScreenTurningOffReceiver is registered right now, which keeps register and
     * unregister calls paired. notifyBackground clears it and listenForScreenTurningOff sets it.
     */
    private static boolean isScreenOffRegistered;

    private RTSApplication() {
        mFTDApplication = this;
    }

    /**
     * Creates the single instance lazily on the first call. The constructor also stores itself in
     * mFTDApplication.
     */
    public static RTSApplication getInstance() {
        if (mFTDApplication == null) {
            mFTDApplication = new RTSApplication();
        }
        return mFTDApplication;
    }

    /**
     * Each call registers the lifecycle and memory listeners again, so calling it twice doubles
     * those callbacks.
     */
    public void init(Application application) {
        listenForForeground(application);
        listenTrimMemory(application);
        listenForScreenTurningOff(application);
    }


    /**
     * 在页面的暂停与返回的时候。
     */
    private void listenForForeground(final Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtil.i(TAG, "onActivityResumed");
                // Later resumes while already in the foreground only log, so foreground work runs
                // once per background-to-foreground change.
                if (isBackground) {
                    isBackground = false;
                    LogUtil.i(TAG, "应用进入前台");
                    notifyForeground(application);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }


    /**
     * 注册息屏监听
     */
    private void listenForScreenTurningOff(final Application application) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // The receiver object is created once and reused, so the unregister in notifyBackground
        // removes the same object that was registered here.
        if (mScreenTurningOffReceiver == null) {
            mScreenTurningOffReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    isBackground = true;
                    LogUtil.i(TAG, "屏幕关闭");
                    notifyBackground(application);
                }
            };
        }
        // Registered once: init and the first resume after it both come here.
        if (isScreenOffRegistered) {
            return;
        }
        LogUtil.i(TAG, "listenForScreenTurningOff >> 注册息屏监听");
        application.registerReceiver(mScreenTurningOffReceiver, filter);
        isScreenOffRegistered = true;
    }

    /**
     * 监听内存使用情况
     */
    private void listenTrimMemory(final Application application) {
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                if (application == null) {
                    return;
                }
                // Only TRIM_MEMORY_UI_HIDDEN, which Android sends when all of the app's UI is
                // hidden, counts as going to the background. Every other trim level is ignored.
                switch (level) {
                    //应用进入后台
                    case TRIM_MEMORY_UI_HIDDEN:
                        isBackground = true;
                        LogUtil.i(TAG, "onTrimMemory >> 应用进入后台");
                        notifyBackground(application);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
            }
        });
    }


    /**
     * Runs on every background notification that passes the isInit check, and forces the pending
     * data to be sent at once.
     */
    private synchronized void onPause() {
        LogUtil.print("进入后台，立即同步数据");
        SyncData2ServerHandler.getInstance().syncDataNow();
    }

    private synchronized void onResume() {
        LogUtil.print("onResume");
    }

    public void notifyBackground(Application application) {
        // Callers have already set isBackground to true, so before init the flag still changes
        // even though neither the receiver change nor the sync happens.
        if (!ApplicationContext.isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        if (application != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException.
                // For example, a UI-hidden trim that follows a screen-off does this. The exception
                // is caught, and the flag, already false in that case, stays false.
                application.unregisterReceiver(mScreenTurningOffReceiver);
                isScreenOffRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onPause();
    }

    public void notifyForeground(Application application) {
        if (!ApplicationContext.isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        // Registers again the screen-off receiver that the last background notification removed.
        listenForScreenTurningOff(application);
        onResume();
    }

}

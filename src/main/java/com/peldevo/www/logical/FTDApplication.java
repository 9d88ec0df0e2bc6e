/*
 * Tracks when the host app moves between foreground and background and, on each switch, posts a
 * pause or resume message to PELDEVOLogical's data handler. Activity resumes mark the foreground,
 * while a UI-hidden trim-memory signal or a screen-off broadcast marks the background, and the
 * shared static isBackground flag makes a run of resumes count as one switch. While in the
 * foreground, a 10-second heartbeat keeps saving the current time. If the app dies without a
 * background switch, the next foreground reads that time and reports the missed "out" event. init
 * must run first, and both notify methods do nothing until PELDEVOLogical.isInit is true.
 */
package com.peldevo.www.logical;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.peldevo.www.http.FTDHttpAgency;
import com.peldevo.www.utils.HandlerTimer;
import com.peldevo.www.utils.LogUtil;
import com.peldevo.www.utils.ReflectionUtils;

import java.util.concurrent.TimeUnit;

/*******************************************************************************
 * File Name:     FTDApplication.java
 *
 * File Description:
 *     获取Application对象并监听前后台切换。
 *
 *******************************************************************************/
public class FTDApplication {

    //运行开关，标志是否进入完全前台
    public static boolean isLaunching = false;
    //运行开关，标志进入后台
    private static boolean isBackground = true;

    /**
     * Lazily created singleton; the private constructor also assigns it, so it always points at
     * the one instance in use.
     */
    private static FTDApplication mFTDApplication;

    /**
     * Created once and reused; registered on every foreground switch and unregistered on every
     * background switch.
     */
    static BroadcastReceiver mScreenTurningOffReceiver;

    private static String TAG = "FTDApplication";
    /**
     * Heartbeat interval in seconds, passed to HandlerTimer with TimeUnit.SECONDS.
     */
    private static int HEARTBEAT_DELAY = 10;

    /**
     * Built on the first foreground switch and kept for the life of the process, with its own
     * looper thread.
     */
    private static HandlerTimer handlerTimer;
    /**
     * Scheduled once; a background switch cancels it and later foreground switches restart the
     * same task.
     */
    private static HandlerTimer.TimerTask timerTask;

    /**
     * @Description Instantiates a new FTDApplication object.
     */
    private FTDApplication(){
        mFTDApplication = this;
    }

    /**
     * @Description Gets instance.
     * @return the instance
     */
    public static FTDApplication getInstance() {
        if(mFTDApplication == null){
            mFTDApplication = new FTDApplication();
        }

        return mFTDApplication;
    }

    /**
     * Registers only the resume and trim-memory listeners; the screen-off receiver is added later
     * by notifyForeground.
     */
    protected void init(final Application application){
        //监听前后台切换
        listenForForeground(application);
        //监听TrimMemory（界面隐藏）
        listenTrimMemory(application);
    }


    /** Listen for the application into the foreground. */
    private void listenForForeground(final Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle bundle) {

            }
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {

                LogUtil.i(TAG, "onActivityResumed");
                // isBackground starts true, so the first resume counts as entering the foreground;
                // later resumes do nothing until a background signal sets it back to true.
                if (isBackground) {
                    isBackground = false;
                    LogUtil.i(TAG, "应用进入前台");
                    notifyForeground(application);
                }
            }
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /** 黑屏后上报onPause */
    private void listenForScreenTurningOff(final Application application) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // The receiver sets isBackground itself, so after a screen-off the next resume is treated
        // as a new foreground switch.
        if(mScreenTurningOffReceiver == null){
            mScreenTurningOffReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    isBackground = true;
                    LogUtil.i(TAG, "屏幕关闭");
                    notifyBackground(application);
                }
            };
        }
        LogUtil.i(TAG, "listenForScreenTurningOff >> " + "注册息屏监听");
        // This runs on every foreground switch and is paired with the unregister call in
        // notifyBackground.
        application.registerReceiver(mScreenTurningOffReceiver, intentFilter);
    }

    private void listenTrimMemory(final Application application){
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // Only the UI-hidden level is handled; other trim levels leave the foreground
                // state as it is.
                if(level == TRIM_MEMORY_UI_HIDDEN){
                    isBackground = true;
                    LogUtil.i(TAG, "onTrimMemory >> " + "应用进入后台");
                    notifyBackground(application);
                }
            }
            @Override
            public void onConfigurationChanged(Configuration configuration) {}
            @Override
            public void onLowMemory() {

            }
        });
    }

    public void notifyBackground(Application application){
        //判断SDK是否已经初始化
        if(!PELDEVOLogical.isInit){
            LogUtil.print("PeldeVo not init.");
            return;
        }
        // Stops the heartbeat, so the last stored heartbeat time approximates when the app left
        // the foreground.
        if(handlerTimer != null)
            handlerTimer.cancel(timerTask);
        if(application != null){
            // Android throws when a receiver is not registered, for example when both screen-off
            // and UI-hidden fire for one background switch; the catch absorbs that.
            try{
                //注销监听对象
                application.unregisterReceiver(mScreenTurningOffReceiver);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        onPause();
    }

    public void notifyForeground(Application application){
        //判断SDK是否已经初始化
        if(!PELDEVOLogical.isInit){
            LogUtil.print("PeldeVo not init.");
            return;
        }
        //补报上次丢失的 out 事件
        checkAndSendMissOut();
        //添加黑屏监听
        listenForScreenTurningOff(application);
        // The missed "out" event is read and cleared above before the heartbeat restarts here,
        // because the heartbeat would overwrite app_heartbeat_end_time.
        onResume();
        startTimeTask();
    }

    /**
     * @Description 暂停应用
     */
    private synchronized void onPause() {
        // Shares the instance monitor with onResume, so pause and resume messages are not posted
        // at the same time.
        Message message = Message.obtain();
        message.what = 120010;
        PELDEVOLogical.mDataProcessHandler.sendMessage(message);
    }

    /**
     * @Description 恢复应用
     */
    private void  onResume() {
        synchronized (this) {
            LogUtil.print("onResume");
            LogUtil.print("onResume ---- isLaunching" + isLaunching);
            // The callback replay runs only while isLaunching is false, and it is set to true
            // below. It therefore happens once unless other code resets the public flag, and only
            // when a Unity SDK version is set and an activity is known.
            if (!TextUtils.isEmpty(PELDEVOLogical.unitySDKVer) && !isLaunching && PELDEVOLogical.mActivity != null) {
                //获取已注册的生命周期回调
                Object collectListenersObj = ReflectionUtils.invokeMethod(PELDEVOLogical.appContext, "collectActivityLifecycleCallbacks", null, null);
                // The reflective call returns the Application's registered lifecycle callbacks as
                // an array; a null result skips the replay.
                if (collectListenersObj != null) {
                    Object[] collectListeners = (Object[]) collectListenersObj;
                    for(int i = 0 ; i < collectListeners.length; i ++){
                        final Object mActivityLifecycleCallback = collectListeners[i];
                        if(mActivityLifecycleCallback != null){
                            //选择监听appsflyer
                            if(mActivityLifecycleCallback.getClass().getName().contains("appsflyer")){
                                // Each matching callback gets onActivityStarted and then
                                // onActivityResumed on the UI thread, as if the current activity
                                // had just come forward.
                                PELDEVOLogical.mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((Application.ActivityLifecycleCallbacks) mActivityLifecycleCallback).onActivityStarted(PELDEVOLogical.mActivity);
                                        ((Application.ActivityLifecycleCallbacks) mActivityLifecycleCallback).onActivityResumed(PELDEVOLogical.mActivity);
                                    }
                                });
                            }
                        }
                    }
                }
            }
            //非第一次启动
            isLaunching = true;

            // Posted after the replay check, for every foreground switch.
            Message message = Message.obtain();
            message.what = 120009;
            PELDEVOLogical.mDataProcessHandler.sendMessage(message);
        }
    }

    /**
     * @Description 开启应用心跳计时任务
     */
    private void startTimeTask() {
        if(handlerTimer == null){
            //初始化循环任务器
            HandlerThread timerThread = new HandlerThread("ftd-loop-timer");
            timerThread.start();
            // The looper thread is never stopped, so the timer can be restarted on later
            // foreground switches.
            handlerTimer = new HandlerTimer(new Handler(timerThread.getLooper()), HEARTBEAT_DELAY, HEARTBEAT_DELAY, TimeUnit.SECONDS);
        }

        if(timerTask == null){
            //安排delay后开启循环任务
            timerTask = handlerTimer.schedule(new Runnable() {
                @Override
                public void run() {
                    // Stored as epoch seconds, for example 1700000030, and overwritten on every
                    // tick.
                    long currentTime = System.currentTimeMillis()/1000;
                    PELDEVOLogical.mSharedPreferencesHelper.put("app_heartbeat_end_time",currentTime);
                    LogUtil.i("ftd-loop-timer", "app_heartbeat_end_time >>> " +  ">>> " + currentTime);
                }
            });
        }
        // Restarts a task that notifyBackground cancelled, instead of scheduling a second one.
        if(timerTask.isCancelled()) handlerTimer.start(timerTask);
    }

    /**
     * @Description 检查并上报上次丢失的out事件
     */
    private void checkAndSendMissOut() {
        try {
            // Both values are epoch seconds, and 0 means nothing is stored.
            long inTime = (long) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference("currentInTime", 0L);
            long lastOutTime = (long) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference("app_heartbeat_end_time", 0L);
            // With inTime 1700000000 and lastOutTime 1700000030, an "out" event covering those 30
            // seconds is sent. If either value is missing, nothing is reported.
            if(inTime == 0 || lastOutTime == 0){
                LogUtil.i("DataProcessHandler", "没有丢失的out事件");
                return;
            }
            LogUtil.i("DataProcessHandler", "补报上次丢失的out事件");
            FTDHttpAgency.getInstance().lifecycle(
                    "out",
                    inTime,
                    lastOutTime,
                    "1");
            // Both keys are removed so the same missed event is not reported on the next
            // foreground switch.
            PELDEVOLogical.mSharedPreferencesHelper.remove("currentInTime");
            PELDEVOLogical.mSharedPreferencesHelper.remove("app_heartbeat_end_time");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}

/*
 * Runs one shared sync task on a dedicated background looper thread. getInstance creates the
 * thread, starts it and binds the single handler to its looper on first use. startSyncData resets
 * count, sets needSyncData and queues the task 5000 ms out, while syncDataNow and syncDataDelayed
 * reschedule it only while that flag is set. Every scheduling call first removes any pending run
 * of the task, so queued runs do not pile up; stopSyncData removes it and clears the flag.
 */
package com.solsadex.www.task;

import android.os.Handler;
import android.os.Looper;

public class SyncData2ServerHandler extends Handler {

    protected static int count = 0;
    private static SyncData2ServerHandler instance;
    private static RTSSyncHandlerThread thread;
    public static boolean needSyncData = false;

    private SyncData2ServerHandler(Looper looper) {
        super(looper);
    }

    public static SyncData2ServerHandler getInstance() {
        if (instance == null) {
            if (thread == null) {
                thread = new RTSSyncHandlerThread("SyncData2Server-thread");
            }
            thread.start();
            instance = new SyncData2ServerHandler(thread.getLooper());
        }
        return instance;
    }

    private void syncData(int time) {
        if (needSyncData) {
            try {
                removeCallbacks(SyncData2ServerTask.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (time == 0) {
                post(SyncData2ServerTask.getInstance());
            } else {
                postDelayed(SyncData2ServerTask.getInstance(), time);
            }
        }
    }

    public void startSyncData() {
        count = 0;
        needSyncData = true;
        syncDataDelayed();
    }

    public void stopSyncData() {
        try {
            removeCallbacks(SyncData2ServerTask.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        needSyncData = false;
    }

    public void syncDataDelayed() {
        syncData(5000);
    }

    public void syncDataNow() {
        syncData(0);
    }

}

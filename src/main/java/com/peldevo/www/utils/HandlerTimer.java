/*
 * Runs Runnables on an Android Handler after an initial delay and, optionally, again every period,
 * with both measured in the one TimeUnit given to the constructor. Calls go schedule, then start,
 * then cancel when done. schedule wraps the command in a TimerTask, start clears the task's
 * cancelled flag and posts it after the delay, and cancel sets the flag and removes any pending
 * post. Because a TimerTask starts cancelled, a task posted without start runs nothing.
 */
package com.peldevo.www.utils;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

public class HandlerTimer {


    private TimeUnit delayTimeUnit;

    private Handler handler;

    private long delay;

    private long period;

    public HandlerTimer(Handler handler, long delay, long period, TimeUnit delayTimeUnit) {
        this.handler = handler;
        this.delay = delay;
        this.period = period;
        this.delayTimeUnit = delayTimeUnit;
    }

    /**
     * period stays 0 here, so the task from schedule never reposts.
     */
    public HandlerTimer(Handler handler, long delay, TimeUnit delayTimeUnit) {
        this.handler = handler;
        this.delay = delay;
        this.delayTimeUnit = delayTimeUnit;
    }

    public void cancel(TimerTask task) {
        LogUtil.i("ftd-loop-timer", "终止计时");
        if (task != null) {
            task.cancel();
            // The flag makes any run still dispatched skip doRun, and removeCallbacks drops the
            // queued post; together they end the repost chain.
            handler.removeCallbacks(task);
        }
    }

    /**
     * The task reposts itself after each command, so the period counts from the end of the
     * command. With the three-argument constructor, period is 0 and the command runs once.
     */
    public TimerTask schedule(final Runnable command) {
        return new TimerTask() {
            @Override
            public void doRun() {
                command.run();
                if (period > 0) {
                    handler.postDelayed(this, delayTimeUnit.toMillis(period));
                }
            }
        };
    }

    public void start(TimerTask task) {
        LogUtil.i("ftd-loop-timer", "开始计时");
        if (task != null) {
            task.start();
            // The delay is converted with the constructor's unit, e.g. delay 2 with
            // TimeUnit.SECONDS posts the first run after 2000 ms.
            handler.postDelayed(task, delayTimeUnit.toMillis(delay));
        }
    }

    public static abstract class TimerTask implements Runnable {
        /**
         * volatile, so a cancel made on another thread is seen by the Handler's thread; it starts
         * true, so run() does nothing until start().
         */
        private volatile boolean isCancelled = true;

        public abstract void doRun();

        @Override
        public void run() {
            // Checked on every run, including each repost, so cancelling between runs stops the
            // next one.
            if (!isCancelled) {
                doRun();
            }
        }

        public void cancel() {
            isCancelled = true;
        }

        public boolean isCancelled() {
            return isCancelled;
        }

        public void start() {
            isCancelled = false;
        }
    }
}

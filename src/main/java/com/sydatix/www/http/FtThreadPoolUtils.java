package com.sydatix.www.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background pool: requests and downloads run here, never on the main thread.
 */
public class FtThreadPoolUtils {

    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}

/*
 * Shares one cached thread pool across callers. addTask runs each task on an idle pool thread or a
 * new one, and idle threads are reclaimed after a while.
 */
package com.game.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void addTask(Runnable task) {
        pool.execute(task);
    }
}

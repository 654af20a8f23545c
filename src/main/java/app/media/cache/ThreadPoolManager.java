/*
 * Holds one cached worker pool for background tasks and a handler on the main looper for UI work,
 * both created with the single instance from getInstance().
 */
package app.media.cache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide worker pool, and a handler that runs tasks on the UI thread.
 */
public class ThreadPoolManager {

    public static ThreadPoolManager instance;

    /**
     * A cached pool starts threads as tasks arrive and reuses idle ones, so tasks are not queued
     * behind each other.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper at creation, so runUiTask() runs its task on the UI thread
     * whichever thread posts it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void runUiTask(Runnable task) {
        mainHandler.post(task);
    }
}

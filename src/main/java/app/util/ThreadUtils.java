/*
 * Runs work on a shared pool of five threads, on a new thread, or on the main thread.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadUtils {
    public static Handler mainHandler;
    public static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(5);


    public static void execute(Runnable r) {
        executor.execute(r);
    }

    public static void runInNewThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnMainThreadDelayed(runnable, 0);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delay) {
        // With no delay and already on the main thread, the runnable runs at once, synchronously.
        // Otherwise it is posted to the main looper, so even a delay of 0 from a worker thread
        // runs later.
        if (delay <= 0 && Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            runnable.run();
        } else {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.postDelayed(runnable, delay);
        }
    }
}

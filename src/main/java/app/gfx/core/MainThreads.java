/*
 * Offers a Handler that posts work to the main looper, and two checks that throw a
 * RuntimeException when called on the wrong side of the main thread.
 */
package app.gfx.core;

import android.os.Handler;
import android.os.Looper;

public class MainThreads {
    public static final Handler mainHandler;



    public static void assertNotMainThread() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("???");
        }
    }

    public static void assertMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("???");
        }
    }

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }
}

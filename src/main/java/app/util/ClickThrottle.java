/*
 * Time-based debouncing with one global click window, shared by isRapidClick and
 * isRapidClickWithin, plus an independent window for each string key. Timestamps change only when
 * an action is allowed, so repeated rejected taps do not extend the wait.
 */
package app.util;

import app.util2.AppUtils;

import java.util.HashMap;

public class ClickThrottle {
    public static long lastClickTime = 0;
    public static final HashMap<String, Long> lastKeyTimes = new HashMap<>();

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        // Example: last accepted at 1000 ms and now 1500 ms gives 500 < 700, so this returns true
        // and keeps 1000. Math.abs also makes a backwards clock change count as elapsed time.
        boolean canClick = Math.abs(currentTime - lastClickTime) >= 700;
        if (canClick) {
            lastClickTime = currentTime;
        }
        return !canClick;
    }

    public static boolean isRapidClickWithin(long maxMS) {
        long currentTime = System.currentTimeMillis();
        boolean canClick = Math.abs(currentTime - lastClickTime) >= maxMS;
        if (canClick) {
            lastClickTime = currentTime;
        }
        return !canClick;
    }

    public static boolean isKeyThrottled(String key, long maxMS) {
        return !tryAcquireKey(key, maxMS);
    }

    public static boolean tryAcquireKey(String key, long maxMS) {
        boolean canAcquire = false;
        long currentTime = System.currentTimeMillis();
        // An unseen key uses 0 as its last time, so its first call is allowed.
        long lastTime = AppUtils.getOrDefault(lastKeyTimes, key, 0L);
        if (Math.abs(currentTime - lastTime) >= maxMS) {
            canAcquire = true;
            lastKeyTimes.put(key, currentTime);
        }
        return canAcquire;
    }

}

/*
 * Process-wide throttle: returns true, and restarts the timer, only when more than interval ms
 * have passed since the last true.
 */
package app.util3;

public class ThrottleUtil {
    public static long lastTime = 0;

    public static boolean isIntervalElapsed(long interval) {
        long current = System.currentTimeMillis();
        if (Math.abs(current - lastTime) > interval) {
            lastTime =  current;
            return true;
        }
        return false;
    }
}

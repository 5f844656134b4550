/*
 * Static helpers for time-lapse settings. They lazily build the lists of total durations and
 * capture intervals, find an interval by nearly equal seconds, and turn the stored total time and
 * interval into a frame count and a video length. Each list is cached in a static field on first
 * call and shared by all callers.
 */
package app.timelapse;

import com.risingcabbage.hd.camera.cn.R;

import app.billing.CameraSettings;
import app.timelapse.extra.ExtraItem;
import app.util.GeometryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntervalUtils {

    public static List<Integer> durations;
    public static List<ExtraItem> extraIntervals;
    public static List<IntervalItem> intervals;
    public static List<Integer> fpsOptions;

    /**
     * Matching uses a tolerance because interval seconds are floats such as 0.5; the first close
     * entry is returned, or null when none is close.
     */
    public static IntervalItem findInterval(List<IntervalItem> intervals, float seconds) {
        for (IntervalItem interval : intervals) {
            if (GeometryUtil.isNearlyEqual(interval.seconds, seconds)) {
                return interval;
            }
        }
        return null;
    }

    public static int selectedDurationIndex() {
        return divideDuration(
                CameraSettings.getInstance().getTimeLapseTotalTime(),
                CameraSettings.getInstance().getTimeLapseInterval()
        );
    }

    public static float selectedIntervalSeconds() {
        return computeSeconds(
                CameraSettings.getInstance().getTimeLapseTotalTime(),
                CameraSettings.getInstance().getTimeLapseInterval()
        );
    }

    /**
     * Divides the frame count from divideDuration by the stored frames per second to get the video
     * length in seconds. A total time of 600 at a 2-second interval gives 300 frames, which is 10
     * seconds at 30 fps; -1 passes straight through.
     */
    public static float computeSeconds(int totalFrames, float intervalSeconds) {
        int interval = divideDuration(totalFrames, intervalSeconds);
        if (interval == -1) {
            return -1;
        }
        return 1f * interval / CameraSettings.getInstance().getTimeLapseFps();
    }

    public static List<Integer> getDurations() {
        if (durations == null) {
            durations = new ArrayList<>();
            // Minutes from 5 to 360 are stored as seconds, so 90 becomes 5400; -1 is appended last
            // as the endless entry.
            for (Integer durationMinutes : Arrays.asList(5, 10, 20, 30, 60, 90, 120, 240, 360)) {
                int seconds = durationMinutes * 60;
                durations.add(seconds);
            }
            durations.add(-1);
        }
        return durations;
    }

    public static List<IntervalItem> getIntervals() {
        if (intervals == null) {
            intervals = new ArrayList<>();
            intervals.add(new IntervalItem(0.5f, "0.5s"));
            intervals.add(new IntervalItem(1.0f, "1s", R.drawable.interval_tool_btn_car_n, R.drawable.interval_tool_btn_car_s));
            intervals.add(new IntervalItem(2.0f, "2s"));
            intervals.add(new IntervalItem(3.0f, "3s", R.drawable.interval_tool_btn_windy_n, R.drawable.interval_tool_btn_windy_s));
            intervals.add(new IntervalItem(5.0f, "5s", R.drawable.interval_icon_sunset_n, R.drawable.interval_icon_sunset_s));
            intervals.add(new IntervalItem(10.0f, "10s"));
            intervals.add(new IntervalItem(60.0f, "1min", R.drawable.turntable_icon_macro2_n, R.drawable.turntable_icon_macro2_s));
            intervals.add(new IntervalItem(120.0f, "2min"));
        }
        return intervals;
    }

    /**
     * The cast truncates toward zero: 300 seconds at 0.5-second intervals gives 600, and 5 seconds
     * at a 2-second interval gives 2. Only -1 is treated as endless, and other negative values are
     * divided like any other.
     */
    public static int divideDuration(int totalFrames, float intervalSeconds) {
        if (totalFrames == -1) {
            return -1;
        }
        int interval = (int) (totalFrames / intervalSeconds);
        return interval;
    }
}

/*
 * Holds the camera's exposure-time and ISO limits in one shared instance and builds from them the
 * value lists the pro-mode dials step through. It also offers static helpers that format shutter
 * speed, focus distance and exposure compensation for display. loadSettings copies the limits from
 * a CameraController and empties both lists. getShutterSpeeds and getIsoValues then fill and cache
 * the lists on first use, so loadSettings must run before the getters if the lists are to match
 * the current camera. Each list starts with the minimum, ends with the maximum, and holds fixed
 * candidates strictly between them in rising order.
 */
package app.promode.controls;

import com.prilaren.procamera.App;
import com.risingcabbage.hd.camera.cn.R;

import app.camera2.CameraController;
import app.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动生成shutter和ISO可选数值；
 */
public class ExposureParams {
    /**
     * "#.#" drops a trailing zero, so 2.0 prints as "2" and 1.5 as "1.5".
     */
    public static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("#.#");
    /**
     * Always prints two decimals, so 2.5 prints as "2.50".
     */
    public static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("0.00");

    public long minIso, maxIso;
    public long minShutter, maxShutter;
    public List<Long> shutterValues;
    public List<Long> isoValues;

    /**
     * Lazy holder: INSTANCE is created when Holder is first initialised, for example by the first
     * getInstance call.
     */
    public static class Holder {
        public static final ExposureParams INSTANCE = new ExposureParams();
    }

    public static ExposureParams getInstance() {
        return Holder.INSTANCE;
    }

    public static String formatShutterSpeed(long duration) {
        // duration is in nanoseconds and value is the same time in seconds. Below 0.1 s the speed
        // shows as a rounded reciprocal with a leading space, e.g. 4,000,000 ns gives 0.004 s and
        // " 1/250". Longer times use one decimal, e.g. 1,500,000,000 ns gives "1.5". Both forms
        // get the seconds abbreviation.
        double value = duration * 1.0f / 1000_000_000L;
        //noinspection StringConcatenationInMethod
        String res = duration < 100_000_000L
                ? new StringBuilder(" 1/")
                    .append((int) (1.0 / value + 0.5))
                    .append(App.appContext.getResources().getString(R.string.seconds_abbreviation))
                    .toString()
                : ONE_DECIMAL_FORMAT.format(value) + App.appContext.getResources().getString(R.string.seconds_abbreviation);
        return res;
    }

    public static String formatFocusDistance(float diopters) {
        // Diopters are reciprocal metres; zero or negative diopters fall through to the Infinity
        // string.
        if (diopters > 0) {
            float meters = 1.0f / diopters;
            // Meters split at 10.
            if (meters > 10.0f) {
                // Over 10 m the distance shows as whole metres, e.g. 0.05 diopters gives 20 m and
                // "20".
                return String.valueOf(
                        Math.round(meters));
            } else {
                // At 10 m or nearer it keeps two decimals, e.g. 0.4 diopters gives "2.50".
                return TWO_DECIMAL_FORMAT.format(meters);
            }
        } else {
            return App.appContext.getString(R.string.Infinity);
        }
    }

    /**
     * ev counts compensation steps and step is the EV per step. Only positive results get an
     * explicit "+"; negatives carry the formatter's minus, e.g. ev 2 with step 0.5 gives "+1.00".
     */
    public static String formatExposureCompensation(int ev, float step) {
        //noinspection StringConcatenationInMethod
        return (ev > 0 ? "+" : "") + TWO_DECIMAL_FORMAT.format(ev * step);
    }

    /**
     * 获取一个值最接近的list中所有值中的位置，返回比例，如10/100
     */
    public static float getClosestIndexRatio(List<Long> values, long end) {
        // A null list shows a prepared toast and returns -1 instead of a ratio.
        if (values == null) {
            ToastUtils.prepare();
            return -1;
        }
        long closestIsoDiff = 0;
        int closestIsoPos = -1;
        for (int index = 0; index < values.size(); index++) {
            long value = values.get(index);
            long diff1 = Math.abs(value - end);

            // The first element seeds the best match, and after that only a strictly smaller
            // difference replaces it, so on a tie the earlier index wins.
            if (closestIsoPos == -1 || diff1 < closestIsoDiff) {
                closestIsoDiff = diff1;
                closestIsoPos = index;
            }
        }
        // The ratio is index over size, so the last element gives (n-1)/n and never 1; e.g. the
        // closest at index 2 of 4 gives 0.5. An empty list leaves the index at -1, and float
        // division by zero size then yields negative infinity.
        return closestIsoPos * 1.0f / values.size();
    }

    public List<Long> getShutterSpeeds() {
        // A non-empty list is returned as cached; loadSettings empties it so that the next call
        // rebuilds it.
        if (shutterValues != null && shutterValues.size() > 0)
            return shutterValues;
        shutterValues = new ArrayList<>();
        // The minimum goes first. Candidates are then 1/denominator seconds converted to
        // nanoseconds, e.g. 1/5000 s is about 200,000 ns, and each is kept only if it lies
        // strictly inside the limits.
        shutterValues.add(minShutter);
        // Denominators fall with shrinking steps: 5000 to 2000 by 1000, 1000 to 600 by 200, then
        // 400 and 300, 200 to 110 by 30, and so on down to 1/2 s.
        for (int denominator = 5000; denominator > 1000; denominator = denominator - 1000) {
            this.addIfInRange(shutterValues, minShutter, maxShutter, (long) (1.0f / denominator * 1000_000_000f));
        }

        for (int denominator = 1000; denominator > 400; denominator = denominator - 200) {
            this.addIfInRange(shutterValues, minShutter, maxShutter, (long) (1.0f / denominator * 1000_000_000f));
        }
        for (int denominator = 400; denominator > 200; denominator = denominator - 100) {
            this.addIfInRange(shutterValues, minShutter, maxShutter, (long) (1.0f / denominator * 1000_000_000f));
        }
        for (int denominator = 200; denominator > 100; denominator = denominator - 30) {
            this.addIfInRange(shutterValues, minShutter, maxShutter, (long) (1.0f / denominator * 1000_000_000f));
        }
        for (int denominator = 100; denominator > 50; denominator = denominator - 5) {
            this.addIfInRange(shutterValues, minShutter, maxShutter, (long) (1.0f / denominator * 1000_000_000f));
        }
        for (int denominator = 50; denominator > 30; denominator = denominator - 4) {
            this.addIfInRange(shutterValues, minShutter, maxShutter, (long) (1.0f / denominator * 1000_000_000f));
        }
        for (int denominator = 30; denominator > 10; denominator = denominator - 3) {
            this.addIfInRange(shutterValues, minShutter, maxShutter, (long) (1.0f / denominator * 1000_000_000f));
        }
        for (int denominator = 10; denominator > 1; denominator = denominator - 2) {
            this.addIfInRange(shutterValues, minShutter, maxShutter, (long) (1.0f / denominator * 1000_000_000f));
        }
        // Whole-second candidates: 1.0, 1.5 and 2.0 s.
        for (float second = 1.0f; second <= 2.0f; second = (float) (second + 0.5)) {
            this.addIfInRange(shutterValues, minShutter, maxShutter, (long) (second * 1000_000_000f));
        }
        // The maximum is appended even when it equals the minimum, so a degenerate range yields
        // two equal entries.
        shutterValues.add(maxShutter);
        return shutterValues;
    }

    public List<Long> getIsoValues() {
        if (isoValues != null && isoValues.size() > 0)
            return isoValues;
        isoValues = new ArrayList<>();
        isoValues.add(minIso);

        // Spacing widens with the value: every integer below 100, then steps of 5 up to 495, of 10
        // up to 990, of 50 up to 4950 and of 100 up to 9900.
        for (long iso = 1; iso < 100; iso++) {
            if (iso > minIso && iso < maxIso) {
                isoValues.add(iso);
            }
        }
        for (long iso = 100; iso < 500; iso = iso + 5) {
            if (iso > minIso && iso < maxIso) {
                isoValues.add(iso);
            }
        }
        for (long iso = 500; iso < 1000; iso = iso + 10) {
            if (iso > minIso && iso < maxIso) {
                isoValues.add(iso);
            }
        }
        for (long iso = 1000; iso < 5000; iso = iso + 50) {
            if (iso > minIso && iso < maxIso) {
                isoValues.add(iso);
            }
        }
        for (long iso = 5000; iso < 10000; iso = iso + 100) {
            if (iso > minIso && iso < maxIso) {
                isoValues.add(iso);
            }
        }
        isoValues.add(maxIso);

        return isoValues;
    }

    public void loadSettings(CameraController controller) {
        // Empty lists fail the cache checks in both getters, so the next call rebuilds them from
        // the new limits.
        shutterValues = new ArrayList<>();
        isoValues = new ArrayList<>();

        minShutter = controller.minExposureTime;
        maxShutter = controller.getMaxExposureTime();

        minIso = controller.minIso;
        maxIso = controller.maxIso;
    }

    public final void addIfInRange(List<Long> list, long minimum, long maximum, long value) {
        // The bounds are exclusive, so a candidate equal to a limit is not added twice next to the
        // explicit end entries.
        if (value > minimum && value < maximum) {
            list.add(value);
        }
    }
}

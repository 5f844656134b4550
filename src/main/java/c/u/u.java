package c.u;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Device facts read from /proc and sysfs: CPU hardware text, maximum CPU frequency, core count,
 * file contents.
 */
public class u {

    /**
     * The "Hardware" line of /proc/cpuinfo, else its "model name" line; null when neither exists.
     */
    public static String z() {
        String hardware = null;
        String modelName = null;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim().toLowerCase(Locale.US);
                String value = line.substring(colon + 1).trim();
                if (key.equals("hardware") && hardware == null) {
                    hardware = value;
                } else if (key.equals("model name") && modelName == null) {
                    modelName = value;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return !TextUtils.isEmpty(hardware) ? hardware : modelName;
    }

    /**
     * Highest cpuinfo_max_freq over all cores in MHz; 0 when unknown.
     */
    public static int A() {
        int max = 0;
        int cores = y();
        for (int i = 0; i < cores; i++) {
            String text = d("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            try {
                int mhz = (int) (Long.parseLong(text.trim()) / 1000L);
                if (mhz > max) {
                    max = mhz;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return max;
    }

    /**
     * Number of cpuN folders in /sys/devices/system/cpu, else the processors the runtime sees.
     */
    public static int y() {
        File[] files = new File("/sys/devices/system/cpu/").listFiles(
                f -> f.getName().matches("cpu[0-9]+"));
        if (files != null && files.length > 0) {
            return files.length;
        }
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Trimmed text of the file; null when it can't be read.
     */
    public static String d(String path) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(line);
            }
        } catch (IOException e) {
            return null;
        }
        return builder.toString().trim();
    }
}

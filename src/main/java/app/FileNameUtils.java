package app;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class FileNameUtils {
    private static final AtomicInteger counter = new AtomicInteger();

    /**
     * A name without extension, unique within the process: time stamp plus a running number.
     */
    public static String newFileName() {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return time + "_" + counter.incrementAndGet();
    }
}

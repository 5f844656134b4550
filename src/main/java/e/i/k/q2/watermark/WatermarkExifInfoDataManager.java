/*
 * Keeps one process-wide set of EXIF shooting values read from a source image and writes them into
 * another image file. readExifInfo reads on the caller's thread and posts the values to the main
 * thread, where setExifInfo stores them and sets enabled. writeExifInfo must run off the main
 * thread; it copies the values under the same lock and writes only when enabled is set. A read
 * failure posts ResetFlagTask, so a later write does nothing.
 */
package e.i.k.q2.watermark;

import android.util.Log;

import app.gfx.core.MainThreads;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WatermarkExifInfoDataManager {
    public final WatermarkExifInfo info;
    public final ExecutorService executor;
    /**
     * volatile so that writes made outside the lock, such as ResetFlagTask's, are visible to other
     * threads.
     */
    public volatile boolean enabled;

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the single instance once even under concurrent calls.
     */
    public static class InstanceHolder {
        public static final WatermarkExifInfoDataManager INSTANCE = new WatermarkExifInfoDataManager();
    }

    public static WatermarkExifInfoDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private WatermarkExifInfoDataManager() {
        info = new WatermarkExifInfo();
        // Tasks run one at a time on a single named thread.
        executor = Executors.newSingleThreadExecutor((Runnable task) -> {
            final Thread thread = new Thread(task);
            thread.setName("WatermarkExifInfoDataMa");
            return thread;
        });
    }

    public synchronized void setExifInfo(String focalLength, String exposureTime, String fNumber, String iso, String datetime) {
        // When all five values are missing there is no data; the previous values stay in info but
        // are ignored because enabled is false.
        if (focalLength == null
                && exposureTime == null
                && fNumber == null
                && iso == null
                && datetime == null
        ) {
            enabled = false;
            return;
        }
        enabled = true;
        info.focalLength = focalLength;
        info.exposureTime = exposureTime;
        info.fNumber = fNumber;
        info.iso = iso;
        info.dateTime = datetime;
    }

    public void readExifInfo(String path) {
        try {
            final ExifInterface exif = new ExifInterface(path);
            final String focalLength = exif.getAttribute("FocalLength");//焦距
            final String exposureTime = exif.getAttribute("ExposureTime");//曝光时间
            final String fNumber = exif.getAttribute("FNumber");//光圈
            final String iso = exif.getAttribute("PhotographicSensitivity");//ISO
            final String datetime = exif.getAttribute("DateTime");//拍摄时间
            // The values are handed to the main thread, and setExifInfo is synchronized, so
            // writeExifInfo never sees a half-updated set.
            MainThreads.mainHandler.post(() -> setExifInfo(focalLength, exposureTime, fNumber, iso, datetime));
        } catch (final IOException e) {
            Log.e("WatermarkExifInfoDataMa", "setData: ", e);
            MainThreads.mainHandler.post(new ResetFlagTask(this));
        }
    }

    public void writeExifInfo(String path) {
        MainThreads.assertNotMainThread();
        final String focalLength;
        final String exposureTime;
        final String fNumber;
        final String iso;
        final String dateTime;
        // The values are copied under the lock and the file is written outside it, so slow file
        // I/O does not block setExifInfo.
        synchronized (this) {
            if (!enabled) {
                return;
            }
            focalLength = info.focalLength;
            exposureTime = info.exposureTime;
            fNumber = info.fNumber;
            iso = info.iso;
            dateTime = info.dateTime;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute("FocalLength", focalLength);
            exif.setAttribute("ExposureTime", exposureTime);
            exif.setAttribute("FNumber", fNumber);
            exif.setAttribute("PhotographicSensitivity", iso);
            exif.setAttribute("DateTime", dateTime);
            // saveAttributes writes the changes back into the file at path.
            exif.saveAttributes();
        } catch (IOException e) {
            Log.e("WatermarkExifInfoDataMa", "writeExifInfoToFile: ", e);
        }
    }
}

package app.timelapse;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.billing.CameraSettings;
import app.camera.ValueCallback;
import app.camera2.CameraController;
import app.core.media.export.ExportResult;
import app.core.media.export.ExportTask;
import app.util.ThreadUtils;

import java.io.File;
import java.util.Timer;

/**
 * Runs a time lapse: takes a preview frame every interval into BitmapPool while the exporter
 * encodes the queued frames at the time-lapse fps; stop() ends the capture, and ExportCallback
 * saves the video once the last frame is encoded.
 */
public class TimeLapseHost {

    public static class Holder {
        public static final TimeLapseHost instance = new TimeLapseHost();
    }

    public static TimeLapseHost getInstance() {
        return Holder.instance;
    }

    public CameraController cameraController;
    public final FrameGrabber previewer = new FrameGrabber();
    public TimeLapseExporter exporter;
    /**
     * Gets the export results other than SUCCESS and FAILED, i.e. CANCELLED.
     */
    public ValueCallback<ExportResult> callback;
    /**
     * Gets the number of frames taken, on the main thread, after each frame.
     */
    public ValueCallback<Integer> frameListener;
    /**
     * Gets the export state on the main thread: 0 while the last frames are encoded, -1 when done.
     */
    public ValueCallback<Integer> progressListener;
    public Timer timer;
    public volatile boolean running;
    public volatile int count;
    /**
     * Frames to take, -1 for no limit.
     */
    public int maxCount = -1;
    public int progress = -1;

    public boolean isRunning() {
        return running;
    }

    public int getCount() {
        return count;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        ValueCallback<Integer> listener = progressListener;
        if (listener != null) {
            ThreadUtils.runOnMainThread(() -> listener.accept(progress));
        }
    }

    /**
     * Starts capturing with the stored interval, total time, fps and time-lapse size. Returns
     * false when a time lapse runs or an export is still busy, or the camera is closed.
     */
    public boolean start(CameraController controller) {
        if (running || progress >= 0 || controller == null || controller.camera == null) {
            return false;
        }
        CameraSettings settings = CameraSettings.getInstance();
        cameraController = controller;
        count = 0;
        maxCount = IntervalUtils.selectedDurationIndex();
        BitmapPool.getInstance().bitmaps.clear();

        PointF size = CameraSettings.getVideoSizePoint(settings.getTlSize(controller.isFrontFacing()));
        exporter = new TimeLapseExporter(BitmapPool.getInstance(), settings.getTimeLapseFps(),
                (int) size.x, (int) size.y);
        String path = new File(controller.activity.getCacheDir(),
                "timelapse_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        ExportTask task = new ExportTask();
        task.outputPath = path;
        task.mute = true;
        task.duration = maxCount < 0 ? -1 : maxCount * 1_000_000L / exporter.fps;

        running = true;
        previewer.start(controller);
        exporter.start(task, new ExportCallback(this, path));
        long interval = Math.max(1L, (long) (settings.getTimeLapseInterval() * 1000f));
        timer = new Timer("time-lapse", true);
        timer.scheduleAtFixedRate(new FrameCaptureTask(this), interval, interval);
        return true;
    }

    /**
     * One interval tick, on the timer thread: queues the newest preview frame, waiting while the
     * exporter is five frames behind, and stops after the last frame of a limited time lapse.
     */
    public void takeFrame() {
        if (!running) {
            return;
        }
        if (exporter.ended) {
            // The export failed while capturing; nothing would take the frames.
            running = false;
            timer.cancel();
            previewer.stop();
            return;
        }
        Bitmap frame = previewer.grabFrame();
        if (frame == null || !running) {
            return;
        }
        BitmapPool.getInstance().putBitmap(frame);
        int taken = ++count;
        ValueCallback<Integer> listener = frameListener;
        if (listener != null) {
            ThreadUtils.runOnMainThread(() -> listener.accept(taken));
        }
        if (maxCount > 0 && taken >= maxCount) {
            ThreadUtils.runOnMainThread(this::stop);
        }
    }

    /**
     * Ends the capture; the exporter encodes what is queued and then calls ExportCallback.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        timer.cancel();
        previewer.stop();
        setProgress(0);
        exporter.finish();
    }

    /**
     * Ends the capture without saving and restarts the preview in time-lapse mode.
     */
    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        previewer.stop();
        exporter.cancel();
        timer.cancel();
        Timer reset = new Timer("time-lapse-reset", true);
        reset.schedule(new PreviewResetTask(this), 0L);
    }
}

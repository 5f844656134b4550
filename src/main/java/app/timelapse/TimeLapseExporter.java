/*
 * A worker thread started by start takes bitmaps from pool.bitmaps and opens the encoder and muxer
 * on the first one. It converts each frame to I420, queues it with a timestamp of frameIndex/fps
 * seconds, and drains encoded output into the muxer. finish queues the placeholder behind the
 * pending frames, while cancel sets a flag and offers the placeholder. When the worker ends, it
 * sends end of stream unless cancelled, releases the codec and muxer, deletes the file on any
 * non-success result, and then calls onEnd.
 */
package app.timelapse;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import app.core.media.export.ExportListener;
import app.core.media.export.ExportResult;
import app.core.media.export.ExportTask;
import app.core.media.export.VideoExporter;
import app.util2.AppUtils;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Encodes the bitmaps queued in BitmapPool, one frame each at the given fps, into an H.264 mp4
 * on its own thread, until the pool's placeholder is queued. The first frame sets the video
 * size, scaled down to fit maxWidth x maxHeight (either orientation).
 */
public class TimeLapseExporter {
    public static final String TAG = "TimeLapseExporter";
    /**
     * Wait per dequeue call, in microseconds, which is 10 ms.
     */
    public static final long TIMEOUT_US = 10000;

    public final BitmapPool pool;
    public final int fps;
    public final int maxWidth;
    public final int maxHeight;
    public Thread thread;
    public volatile boolean cancelled;
    /**
     * Set before onEnd is called.
     */
    public volatile boolean ended;

    public MediaCodec encoder;
    public MediaMuxer muxer;
    /**
     * Stays -1 until the encoder reports its output format and the track is added.
     */
    public int videoTrack = -1;
    public boolean muxerStarted;
    public int width;
    public int height;
    /**
     * Number of frames queued so far, and also the source of timestamps: frame n gets
     * n*1,000,000/fps microseconds.
     */
    public long frameIndex;
    /**
     * I420 buffer of width*height*3/2 bytes, allocated by open and reused for every frame.
     */
    public byte[] yuv;

    public TimeLapseExporter(BitmapPool pool, int fps, int maxWidth, int maxHeight) {
        this.pool = pool;
        // A non-positive fps falls back to 24, which also keeps the timestamp division from
        // dividing by zero.
        this.fps = fps > 0 ? fps : 24;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void start(ExportTask task, ExportListener listener) {
        cancelled = false;
        ended = false;
        thread = new Thread(() -> run(task, listener), TAG);
        thread.start();
    }

    /**
     * Ends the video after the frames queued so far.
     */
    public void finish() {
        // put can block while a bounded queue is full, so it runs on its own thread and finish
        // returns at once; the placeholder still lands after the frames already queued.
        new Thread(() -> {
            try {
                pool.bitmaps.put(pool.placeholder);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, TAG + "-finish").start();
    }

    public void cancel() {
        cancelled = true;
        // offer never blocks. If the queue is full, the worker is not waiting in take, and it
        // stops at its next frame because cancelled is checked there.
        pool.bitmaps.offer(pool.placeholder);
    }

    public void run(ExportTask task, ExportListener listener) {
        int code = ExportResult.SUCCESS;
        Exception error = null;
        try {
            while (true) {
                Bitmap frame = pool.bitmaps.take();
                if (frame == pool.placeholder || cancelled) {
                    break;
                }
                if (encoder == null) {
                    // The first frame fixes the video size; encodeFrame scales later frames of any
                    // other size to match it.
                    open(task.outputPath, frame.getWidth(), frame.getHeight());
                }
                encodeFrame(frame);
                AppUtils.recycleBitmap(frame);
                // Reports progress as the timestamp after this frame, in microseconds; for
                // example, 48 frames at 24 fps reports 2,000,000.
                listener.onProgress(frameIndex * 1_000_000L / fps, task.duration);
            }
            // A cancelled run skips end of stream, and a run with no frames never opened an
            // encoder, so there is nothing to end.
            if (cancelled) {
                code = ExportResult.CANCELLED;
            } else if (encoder != null) {
                queueEndOfStream();
                drainEncoder(true);
            }
        } catch (Exception e) {
            Log.e(TAG, "export failed", e);
            code = ExportResult.FAILED;
            error = e;
        } finally {
            // Releases the codec and muxer on every path, including after an exception.
            release();
        }
        // Frames were queued but the encoder never reported an output format, so no track was
        // written; the run counts as a failure.
        if (code == ExportResult.SUCCESS && frameIndex > 0 && !muxerStarted) {
            code = ExportResult.FAILED;
        }
        if (code != ExportResult.SUCCESS) {
            new File(task.outputPath).delete();
        }
        ended = true;
        listener.onEnd(task, new ExportResult(code, error), null);
    }

    public void open(String path, int frameWidth, int frameHeight) throws Exception {
        // The box follows the frame's orientation: the larger of maxWidth and maxHeight is put on
        // the frame's long side.
        boolean portrait = frameHeight > frameWidth;
        int boxWidth = portrait ? Math.min(maxWidth, maxHeight) : Math.max(maxWidth, maxHeight);
        int boxHeight = portrait ? Math.max(maxWidth, maxHeight) : Math.min(maxWidth, maxHeight);
        // Only scales down. For example, a 4000x3000 frame in a 1920x1080 box gives min(0.48,
        // 0.36) = 0.36, which is 1440x1080.
        float scale = Math.min(1f, Math.min(boxWidth / (float) frameWidth, boxHeight / (float) frameHeight));
        // Rounds down to an even size because I420 chroma is half size in each direction, with a
        // minimum of 2; for example, 1441 becomes 1440.
        width = Math.max(2, Math.round(frameWidth * scale) / 2 * 2);
        height = Math.max(2, Math.round(frameHeight * scale) / 2 * 2);
        yuv = new byte[width * height * 3 / 2];

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        // The bit rate is width*height*4 bits per second with a floor of 1 Mbps; for example,
        // 1440x1080 gives 6,220,800.
        format.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(1_000_000, width * height * 4));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        // The muxer is not started here; drainEncoder adds the track and starts it once the
        // encoder reports its format.
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public void encodeFrame(Bitmap frame) {
        Bitmap scaled = frame.getWidth() == width && frame.getHeight() == height
                ? frame : Bitmap.createScaledBitmap(frame, width, height, true);
        int[] argb = new int[width * height];
        scaled.getPixels(argb, 0, width, 0, 0, width, height);
        if (scaled != frame) {
            scaled.recycle();
        }
        toI420(argb, width, height, yuv);

        int index;
        // While no input buffer is free, draining output lets the codec hand input buffers back.
        while ((index = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            drainEncoder(false);
        }
        long ptsUs = frameIndex * 1_000_000L / fps;
        Image image = null;
        try {
            // getInputImage exposes the planes of the flexible YUV format; if it throws or returns
            // null, the raw input buffer is used instead.
            image = encoder.getInputImage(index);
        } catch (RuntimeException e) {
            Log.w(TAG, "no input image", e);
        }
        if (image != null) {
            writeImage(image, yuv, width, height);
        } else {
            // The codec takes the frame as planar I420 in its buffer.
            ByteBuffer buffer = encoder.getInputBuffer(index);
            if (buffer == null || buffer.capacity() < yuv.length) {
                throw new IllegalStateException("encoder input buffer too small for " + width + "x" + height);
            }
            buffer.clear();
            buffer.put(yuv);
        }
        // Both paths queue yuv.length bytes with this frame's timestamp.
        encoder.queueInputBuffer(index, 0, yuv.length, ptsUs, 0);
        frameIndex++;
        drainEncoder(false);
    }

    public void queueEndOfStream() {
        int index;
        while ((index = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            drainEncoder(false);
        }
        // The end-of-stream buffer carries no data and the timestamp that would follow the last
        // frame.
        encoder.queueInputBuffer(index, 0, 0, frameIndex * 1_000_000L / fps, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    public void drainEncoder(boolean endOfStream) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            // Without end of stream, the drain returns at the first empty poll; with it, polling
            // goes on until writeSample returns true.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track is added and the muxer started only once the format is known; samples
                // before that are passed with a null muxer.
                videoTrack = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                if (VideoExporter.writeSample(encoder, index, info, muxerStarted ? muxer : null, videoTrack)) {
                    return;
                }
            }
        }
    }

    /**
     * BT.601 limited-range ARGB to I420 (Y plane, then U and V at half resolution).
     */
    public static void toI420(int[] argb, int width, int height, byte[] out) {
        int frameSize = width * height;
        int uIndex = frameSize;
        // The V plane starts a quarter frame after U; for example, a 4x2 frame puts Y at 0-7, U at
        // 8-9 and V at 10-11.
        int vIndex = frameSize + frameSize / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                // Fixed point scaled by 256. White (255,255,255) gives (220*255+128)>>8 = 219,
                // plus 16 = 235.
                out[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma is taken from the top-left pixel of each 2x2 block, without averaging.
                if ((y & 1) == 0 && (x & 1) == 0) {
                    out[uIndex++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    out[vIndex++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    /**
     * Copies an I420 frame into the codec's input image, whatever its strides.
     */
    public static void writeImage(Image image, byte[] i420, int width, int height) {
        Image.Plane[] planes = image.getPlanes();
        int offset = 0;
        for (int p = 0; p < 3; p++) {
            int w = p == 0 ? width : width / 2;
            int h = p == 0 ? height : height / 2;
            ByteBuffer buffer = planes[p].getBuffer();
            int rowStride = planes[p].getRowStride();
            int pixelStride = planes[p].getPixelStride();
            for (int row = 0; row < h; row++) {
                // Honours row and pixel strides, so padded or interleaved planes are filled
                // correctly; the absolute put leaves the buffer position unchanged.
                int pos = row * rowStride;
                for (int col = 0; col < w; col++) {
                    buffer.put(pos + col * pixelStride, i420[offset + row * w + col]);
                }
            }
            offset += w * h;
        }
    }

    public void release() {
        // muxerStarted is set to the value releaseEncoder returns.
        muxerStarted = VideoExporter.releaseEncoder(encoder, muxer, muxerStarted);
        encoder = null;
        muxer = null;
    }
}

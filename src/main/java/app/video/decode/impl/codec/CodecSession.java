/*
 * Wraps one MediaExtractor and one MediaCodec for the source's first video track. init opens the
 * source and reads duration, size and frame rate, failing when duration or size is missing. It
 * then configures the decoder onto the surface, shrinking the configured size unless the device
 * model is whitelisted. decodeFrame feeds samples and drains frames until one lands near a
 * requested time, storing its timestamp in presentationTimeUs, which other threads read. seek
 * repositions the extractor and flushes the codec. release frees both and also cleans up after any
 * failed step of init.
 */
package app.video.decode.impl.codec;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import app.cache.AppContextHolder;
import app.video.decode.DeviceWhitelist;

import app.utils.UriUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

public class CodecSession {
    /**
     * Long.MIN_VALUE until the first frame is decoded, so every non-negative request compares as
     * ahead of the decoder.
     */
    public volatile long presentationTimeUs = Long.MIN_VALUE;
    /**
     * Set once a frame has come out; seek flushes the codec only when this is true, and release
     * clears it.
     */
    public volatile boolean hasOutput = false;
    public boolean endOfStream;
    public int width;
    public int height;
    /**
     * Time one frame spans, used as the tolerance when matching a frame to a requested time.
     */
    public long frameDurationUs;
    public MediaFormat format;
    public MediaExtractor extractor;
    public MediaCodec codec;
    public long durationUs;
    public MediaCodec.BufferInfo bufferInfo;

    public boolean init(String source, Surface surface) {
        extractor = new MediaExtractor();
        try {
            // A content:// source is opened as a URI through the content resolver; otherwise it goes
            // to the extractor as a path.
            if (UriUtils.isContentUri(source)) {
                Uri uri = Uri.parse(source);
                ParcelFileDescriptor descriptor = AppContextHolder.appContext.getContentResolver()
                        .openFileDescriptor(uri, "r");
                if (descriptor == null) {
                    release();
                    return false;
                }
                // The descriptor is closed whether or not setDataSource succeeds; an IOException
                // from it reaches the outer catch and fails init.
                try {
                    extractor.setDataSource(descriptor.getFileDescriptor());
                } finally {
                    try {
                        descriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            } else {
                extractor.setDataSource(source);
            }
        } catch (IOException e) {
            release();
            return false;
        }
        // Picks the first track whose MIME starts with "video"; any exception while reading the
        // formats releases everything and fails.
        int trackIndex = -1;
        try {
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("video")) {
                    trackIndex = i;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("e.i.o.l.d.c.a", "init: ", e);
            release();
            return false;
        }
        if (trackIndex < 0) {
            Log.e("e.i.o.l.d.c.a", "Not Found Video Track!!!");
            release();
            return false;
        }
        extractor.selectTrack(trackIndex);
        format = extractor.getTrackFormat(trackIndex);
        if (format.containsKey(MediaFormat.KEY_DURATION)) {
            durationUs = format.getLong(MediaFormat.KEY_DURATION);
        }
        Log.e("duration format", "d:" + durationUs);
        // A missing duration key leaves this at 0, which fails init just like a non-positive
        // value.
        if (durationUs <= 0) {
            release();
            return false;
        }
        if (format.containsKey(MediaFormat.KEY_WIDTH)) {
            width = format.getInteger(MediaFormat.KEY_WIDTH);
        }
        if (format.containsKey(MediaFormat.KEY_HEIGHT)) {
            height = format.getInteger(MediaFormat.KEY_HEIGHT);
        }
        if (width <= 0 || height <= 0) {
            release();
            return false;
        }
        // The frame rate may be stored as an integer or a float, so a ClassCastException falls
        // back to reading a float.
        float frameRate;
        if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            try {
                frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
            } catch (ClassCastException e) {
                frameRate = format.getFloat(MediaFormat.KEY_FRAME_RATE);
            }
        } else {
            frameRate = 0;
        }
        if (frameRate > 0) {
            // At 30 fps this gives 1/30 × 1,000,000 ≈ 33,333 µs, and at 29.97 fps 33,366 µs.
            frameDurationUs = (long) (1.0 / frameRate * 1000.0 * 1000.0);
        } else {
            // 30,000 µs is used when the rate is missing or zero.
            frameDurationUs = 30000;
        }
        String mime = format.getString(MediaFormat.KEY_MIME);
        if (TextUtils.isEmpty(mime)) {
            release();
            return false;
        }
        try {
            codec = MediaCodec.createDecoderByType(mime);
        } catch (Exception e) {
            Log.e("e.i.o.l.d.c.a", "init: ", e);
            release();
            return false;
        }
        // Needs an exact match of Build.MODEL against the list, and an empty model never matches.
        boolean whitelisted = false;
        String model = Build.MODEL;
        if (DeviceWhitelist.models != null && !TextUtils.isEmpty(model)) {
            whitelisted = DeviceWhitelist.models.contains(model);
        }
        boolean configured = false;
        if (!whitelisted) {
            // Grow the output size in steps of 16 until the decoder accepts the configuration
            int shortSide = Math.min(160, Math.min(width, height));
            boolean portrait = height > width;
            // shortSide starts at the smaller of 160 and the track's shorter side, so at most 115
            // sizes (160 to 1984) are tried before init gives up.
            while (shortSide < 2000) {
                if (portrait) {
                    // The long side keeps the track's aspect ratio and is rounded up to a multiple
                    // of 16, for example 1920×1080 at shortSide 160 gives 284, then 288.
                    int longSide = (int) ((float) height / width * shortSide);
                    if (longSide % 16 != 0) {
                        longSide = (longSide / 16 + 1) * 16;
                    }
                    // These writes change the shared format object, while the width and height
                    // fields keep the track's real size.
                    format.setInteger(MediaFormat.KEY_WIDTH, shortSide);
                    format.setInteger(MediaFormat.KEY_HEIGHT, longSide);
                } else {
                    int longSide = (int) ((float) width / height * shortSide);
                    if (longSide % 16 != 0) {
                        longSide = (longSide / 16 + 1) * 16;
                    }
                    format.setInteger(MediaFormat.KEY_WIDTH, longSide);
                    format.setInteger(MediaFormat.KEY_HEIGHT, shortSide);
                }
                try {
                    codec.configure(format, surface, null, 0);
                    codec.start();
                    configured = true;
                    break;
                } catch (Exception e) {
                    shortSide += 16;
                }
            }
        } else {
            // Whitelisted models get one attempt at the unchanged size, and a failure there fails
            // init.
            try {
                codec.configure(format, surface, null, 0);
                codec.start();
                configured = true;
            } catch (Exception e) {
            }
        }
        if (!configured) {
            release();
            return false;
        }
        try {
            // Holds the caller for 100 ms after start; an interrupt only prints its trace and init
            // still succeeds.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // bufferInfo is created last, so decodeFrame may only run after init has returned true.
        bufferInfo = new MediaCodec.BufferInfo();
        return true;
    }

    /**
     * Returns RESULT_HIT for a frame at or after the request or within one frame of it, FINISHED
     * at end of stream, and otherwise RESULT_ERROR. At most one output frame is consumed per call,
     * so callers loop to walk forward frame by frame.
     */
    public int decodeFrame(long requestTimeUs, boolean seeking) {
        long ms = System.currentTimeMillis();
        boolean doRender = false;
        boolean outputAvailable = true;
        int result = DecodeResult.RESULT_ERROR;
        int retry = 0;
        // retry counts only empty output polls, each taking up to 1 ms on input and 1 ms on
        // output.
        while (outputAvailable && retry < 100) {
            int inIndex = codec.dequeueInputBuffer(1000);
            if (inIndex > -1) {
                ByteBuffer inBuffer = codec.getInputBuffers()[inIndex];
                inBuffer.clear();
                int sampleSize = extractor.readSampleData(inBuffer, 0);
                if (sampleSize >= 0) {
                    long sampleTime = extractor.getSampleTime();
                    codec.queueInputBuffer(inIndex, 0, sampleSize, sampleTime, 0);
                    extractor.advance();
                } else {
                    // Once the extractor runs out of samples, an empty buffer flagged
                    // end-of-stream tells the codec to drain.
                    codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
            }
            while (true) {
                int outIndex = codec.dequeueOutputBuffer(bufferInfo, 1000);
                if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    retry++;
                    break;
                } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // A buffers-changed notice is polled again at once and does not count as a
                    // retry.
                    continue;
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = codec.getOutputFormat();
                    int colorFormat = newFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                } else if (outIndex < 0) {
                } else {
                    this.hasOutput = true;
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        endOfStream = true;
                        // At end of stream the position is pinned to the track duration.
                        presentationTimeUs = durationUs;
                    } else {
                        endOfStream = false;
                        presentationTimeUs = bufferInfo.presentationTimeUs;
                    }
                    if (endOfStream) {
                        doRender = true;
                        result = DecodeResult.FINISHED;
                    } else {
                        // For a request of 1,000,000 with 33,333 µs frames, a frame at 970,000
                        // hits (gap 30,000) but one at 966,667 does not (gap equals the
                        // tolerance).
                        if (presentationTimeUs > requestTimeUs || Math.abs(presentationTimeUs - requestTimeUs) < frameDurationUs) {
                            doRender = true;
                            result = DecodeResult.RESULT_HIT;
                        }
                    }
                    // While seeking and at end of stream the frame is released without being
                    // drawn, even when it is a hit.
                    if (seeking || endOfStream) {
                        doRender = false;
                    }
                    codec.releaseOutputBuffer(outIndex, doRender);
                    // Any real output buffer ends the call, hit or not.
                    outputAvailable = false;
                    break;
                }
            }
        }
        return result;
    }

    public long getPresentationTime() {
        return presentationTimeUs;
    }

    /**
     * Exceptions from stop and release are swallowed, and both handles are nulled so a repeat call
     * skips them.
     */
    public void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception e) {
            }
            try {
                codec.release();
                codec = null;
            } catch (Exception e) {
            }
            System.gc();
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        this.hasOutput = false;
    }

    public void seek(long resultTimeUs) {
        if (extractor != null) {
            // SEEK_TO_PREVIOUS_SYNC lands on the key frame at or before the time, so callers must
            // decode forward to reach the exact frame.
            extractor.seekTo(resultTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
        if (codec != null && this.hasOutput) {
            try {
                codec.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clearing endOfStream lets later frames update the position normally again.
        this.endOfStream = false;
    }
}

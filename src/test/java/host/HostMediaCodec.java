/*
 * Extends the shadow codec so a test's encoders and decoders move frames as on a device. A static
 * map ties each input Surface to its encoder, so frameDrawn, given the swapped window, finds the
 * codec and queues a sample through the public MediaCodec calls. native_configure runs first: it
 * records the output Surface and the frame length, and for an encoder fed raw frames it widens the
 * input buffers. Each sample's timestamp is the sample count times that frame length. An end of
 * stream that finds no free input buffer stays pending and is retried whenever an output buffer is
 * released.
 */
package host;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the device's video codecs, on top of Robolectric's ShadowMediaCodec (whose codec
 * copies each input buffer to an output buffer). Raw-frame input buffers are sized for the
 * configured frame; an encoder's samples are cut to its output buffer, as encoding shrinks them.
 * An encoder's input surface yields one sample per frame swapped onto it (see HostEGL14) and
 * ends on signalEndOfInputStream. A decoder reports a colour format, and a frame it renders to
 * a SurfaceTexture's Surface tells that texture a frame is available.
 */
@Implements(MediaCodec.class)
public class HostMediaCodec extends ShadowMediaCodec {
    /**
     * Keyed by the Surfaces that createInputSurface hands out, and cleared by reset so no encoder
     * is carried into the next test.
     */
    private static final Map<Surface, HostMediaCodec> inputSurfaces = new ConcurrentHashMap<>();

    @RealObject
    private MediaCodec codec;
    private Surface outputSurface;
    /**
     * Microseconds per frame: 33_333 is about 30 frames per second until a positive integer
     * KEY_FRAME_RATE replaces it, e.g. 25 gives 1_000_000 / 25 = 40_000.
     */
    private long frameUs = 33_333;
    /**
     * Counts the samples queued so far: at 40_000 µs per frame, the third sample is stamped 2 *
     * 40_000 = 80_000.
     */
    private long frames;
    /**
     * Set by signalEndOfInputStream and cleared once the end-of-stream sample is queued; while it
     * is set, each releaseOutputBuffer retries the end.
     */
    private volatile boolean endPending;

    @Resetter
    public static void reset() {
        inputSurfaces.clear();
    }

    /** A frame was swapped onto the window win. */
    static void frameDrawn(Object win) {
        // A window that is not an encoder's input surface gives null and is ignored.
        HostMediaCodec encoder = inputSurfaces.get(win);
        if (encoder != null) {
            encoder.queueSample(0);
        }
    }

    @Implementation(minSdk = 26)
    @Override
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
                                    @ClassName("android.os.IHwBinder") Object descrambler, int flags) {
        // The shadow builds its buffers first, and the loop below then replaces the ones that are
        // too small.
        super.native_configure(keys, values, surface, crypto, descrambler, flags);
        outputSurface = surface;
        int width = 0;
        int height = 0;
        int colorFormat = 0;
        // A frame rate that is a float, zero or negative leaves frameUs unchanged.
        for (int i = 0; i < keys.length; i++) {
            if (MediaFormat.KEY_WIDTH.equals(keys[i])) {
                width = (Integer) values[i];
            } else if (MediaFormat.KEY_HEIGHT.equals(keys[i])) {
                height = (Integer) values[i];
            } else if (MediaFormat.KEY_COLOR_FORMAT.equals(keys[i])) {
                colorFormat = (Integer) values[i];
            } else if (MediaFormat.KEY_FRAME_RATE.equals(keys[i]) && values[i] instanceof Integer && (Integer) values[i] > 0) {
                frameUs = 1_000_000L / (Integer) values[i];
            }
        }
        // Only an encoder fed byte buffers needs room for a whole frame; an encoder fed through
        // its input surface, and any decoder, keep the shadow's buffers.
        boolean rawFrames = (flags & MediaCodec.CONFIGURE_FLAG_ENCODE) != 0
                && colorFormat != MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
        ByteBuffer[] inputs = ReflectionHelpers.getField(this, "inputBuffers");
        // YUV 4:2:0 takes 1.5 bytes per pixel: 640x480 needs 640 * 480 * 3 / 2 = 460_800 bytes.
        // Without a width or height this is 0, and nothing is replaced.
        int frameBytes = width * height * 3 / 2;
        for (int i = 0; rawFrames && i < inputs.length; i++) {
            if (inputs[i].capacity() < frameBytes) {
                inputs[i] = ByteBuffer.allocateDirect(frameBytes).order(ByteOrder.LITTLE_ENDIAN);
            }
        }
    }

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface();
        inputSurfaces.put(surface, this);
        return surface;
    }

    @Implementation
    protected void signalEndOfInputStream() {
        endPending = true;
        // Tries once at once; if no input buffer is free, endPending keeps the end waiting for
        // releaseOutputBuffer.
        queueSample(MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    @Implementation(minSdk = 21)
    @Override
    protected void native_queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        ByteBuffer[] outputs = ReflectionHelpers.getField(this, "outputBuffers");
        // Input beyond the capacity of the output buffer at the same index is dropped: 460_800
        // bytes into a 100_000-byte output buffer queue 100_000. An index outside the outputs
        // passes the size unchanged.
        int capacity = index >= 0 && index < outputs.length ? outputs[index].capacity() : size;
        super.native_queueInputBuffer(index, offset, Math.min(size, capacity), presentationTimeUs, flags);
    }

    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        // Releasing an output buffer may free an input buffer, so a pending end is retried here.
        if (endPending) {
            queueSample(MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        // Only a rendered frame whose output Surface was made from a SurfaceTexture signals that
        // texture. It does so through SurfaceTexture's static postEventFromNative, passing a weak
        // reference.
        SurfaceTexture texture = render && outputSurface != null
                ? ((ShadowSurface) Shadow.extract(outputSurface)).getSurfaceTexture() : null;
        if (texture != null) {
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
        }
    }

    @Implementation
    @Override
    protected MediaFormat getOutputFormat() {
        MediaFormat format = super.getOutputFormat();
        // A colour format already in the format is kept. Otherwise a codec with an output Surface
        // reports COLOR_FormatSurface, and one without reports the flexible YUV format.
        if (!format.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, outputSurface != null
                    ? MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                    : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        }
        return format;
    }

    /** Queues one sample drawn on the input surface, or the end of stream once a buffer is free. */
    private synchronized void queueSample(int flags) {
        // An end-of-stream call counts only while one is pending, so a repeat after the end was
        // queued does nothing.
        boolean end = (flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        if (end && !endPending) {
            return;
        }
        // A frame waits up to 10_000 µs for an input buffer and is dropped if none frees up. The
        // end does not wait; it stays pending instead.
        int index = codec.dequeueInputBuffer(end ? 0 : 10_000);
        if (index < 0) {
            return;
        }
        ByteBuffer buffer = codec.getInputBuffer(index);
        // A frame fills the whole input buffer; the end-of-stream sample is empty.
        int size = end || buffer == null ? 0 : buffer.capacity();
        codec.queueInputBuffer(index, 0, size, frames++ * frameUs, flags);
        if (end) {
            endPending = false;
        }
    }
}

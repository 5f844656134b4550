/*
 * Keeps audio tracks keyed by caller id and sums them into one block of 16-bit little-endian
 * stereo PCM per readFrame call. Each track owns a MediaExtractor and MediaCodec that decode the
 * first audio track of one file. addAudio opens a track at its source start, and seekTo moves
 * every track to the file position for a timeline time. readFrame has each track add its samples
 * for that time into a shared int buffer, then clamps the sums to shorts. The four mixer methods
 * synchronize on the mixer, so a track is not replaced while another of them is decoding.
 */
package com.prilaren.vavcomposition.audio;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

import video.audio.AudioConfig;

/**
 * Decodes the audio tracks of media files and mixes them into 16-bit stereo PCM at
 * AUDIO_CONFIG's rate, one frame (FRAME_SAMPLES samples per channel) per readFrame call.
 */
public class AudioMixer {
    public static final String TAG = "AudioMixer";
    public static final AudioConfig AUDIO_CONFIG =
            new AudioConfig(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
    /**
     * Output frames per readFrame call, so each call returns 1024 × 2 channels × 2 bytes = 4096
     * bytes.
     */
    public static final int FRAME_SAMPLES = 1024;

    public final Map<Integer, Track> tracks = new LinkedHashMap<>();

    /**
     * Adds the audio of path at beginUs on the mix timeline, read from srcStartUs in the file for
     * durationUs, scaled by volume.
     */
    public synchronized void addAudio(int id, String path, long beginUs, long srcStartUs, long durationUs,
                                      float volume, float speed, Object fadeIn, Object fadeOut, boolean loop) {
        // The old track for this id is taken out and its codec released before the new one opens,
        // so re-adding an id does not leave a running decoder behind.
        Track old = tracks.remove(id);
        if (old != null) {
            old.release();
        }
        Track track = new Track(path, beginUs, srcStartUs, durationUs, volume, loop);
        // A file with no audio track, or one that fails to open, is released and not stored, so it
        // adds nothing to later frames.
        if (track.open()) {
            tracks.put(id, track);
        } else {
            track.release();
        }
    }

    public synchronized void seekTo(long timeUs) {
        for (Track t : tracks.values()) {
            t.seek(timeUs);
        }
    }

    /**
     * Returns the next mixed frame; silence where no track has data.
     */
    public synchronized byte[] readFrame(long timeUs) {
        int channels = 2;
        // Summing in ints lets overlapping tracks exceed the short range without wrapping: two
        // tracks at 30000 give 60000, which the clamp below turns into 32767.
        int[] mix = new int[FRAME_SAMPLES * channels];
        for (Track t : tracks.values()) {
            t.read(mix, timeUs);
        }
        byte[] out = new byte[mix.length * 2];
        // Interleaved left then right, little-endian, matching the 16-bit stereo format of
        // AUDIO_CONFIG.
        ShortBuffer sb = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        for (int v : mix) {
            sb.put((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v)));
        }
        return out;
    }

    public synchronized void destroy() {
        for (Track t : tracks.values()) {
            t.release();
        }
        tracks.clear();
    }

    public static class Track {
        public final String path;
        public final long beginUs;
        public final long srcStartUs;
        public final long durationUs;
        public final float volume;
        public final boolean loop;
        /**
         * Null until open succeeds and again after release; read and seek return at once while
         * codec is null.
         */
        public MediaExtractor extractor;
        public MediaCodec codec;
        public int srcRate;
        public int srcChannels;
        public boolean inputDone;
        public boolean outputDone;
        // Decoded samples (interleaved, source channel count) not yet consumed.
        public short[] pending = new short[0];
        public int pendingPos;
        // Fractional read position for resampling.
        public double srcPos;

        public Track(String path, long beginUs, long srcStartUs, long durationUs, float volume, boolean loop) {
            this.path = path;
            this.beginUs = beginUs;
            this.srcStartUs = srcStartUs;
            this.durationUs = durationUs;
            this.volume = volume;
            this.loop = loop;
        }

        /**
         * Selects the first track whose MIME type starts with audio/, starts a decoder for it and
         * seeks to the sync sample at or before srcStartUs, so decoding can begin a little early.
         * Any exception is logged and gives false, and addAudio then releases whatever was built.
         */
        public boolean open() {
            try {
                extractor = new MediaExtractor();
                extractor.setDataSource(path);
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.startsWith("audio/")) {
                        extractor.selectTrack(i);
                        srcRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        srcChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        codec = MediaCodec.createDecoderByType(mime);
                        codec.configure(format, null, null, 0);
                        codec.start();
                        extractor.seekTo(srcStartUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        return true;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "open: " + path, e);
            }
            return false;
        }

        public void seek(long timeUs) {
            if (codec == null) {
                return;
            }
            // Maps timeline time to file time and clamps times before beginUs to the source start:
            // with beginUs 2 s and srcStartUs 1 s, timeUs 5 s gives 4 s and timeUs 1 s gives 1 s.
            long src = srcStartUs + Math.max(0, timeUs - beginUs);
            extractor.seekTo(src, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // Flushing drops output decoded for the old position, and the end flags, buffered
            // samples and fraction are reset so decoding and resampling restart from the new
            // point.
            codec.flush();
            inputDone = false;
            outputDone = false;
            pending = new short[0];
            pendingPos = 0;
            srcPos = 0;
        }

        /**
         * Adds one frame of this track, converted to stereo at the mix rate, into mix.
         */
        public void read(int[] mix, long timeUs) {
            // A track sounds only from beginUs to beginUs + durationUs; a durationUs of zero or
            // less leaves the end open.
            if (codec == null || timeUs < beginUs || (durationUs > 0 && timeUs > beginUs + durationUs)) {
                return;
            }
            // Source frames per output frame. A 48000 Hz file gives about 1.088, and each output
            // frame takes the source frame at the integer part of the running position, with no
            // interpolation.
            double step = srcRate / (double) AUDIO_CONFIG.sampleRate;
            int frames = mix.length / 2;
            for (int i = 0; i < frames; i++) {
                int idx = (int) srcPos;
                // Keeps at least idx + 2 source frames buffered. If no more can be decoded, the
                // rest of this frame gets nothing from this track.
                while ((pending.length - pendingPos) / Math.max(1, srcChannels) <= idx + 1) {
                    if (!decodeMore()) {
                        return;
                    }
                }
                int base = pendingPos + idx * srcChannels;
                int l = pending[base];
                // A mono source feeds the same sample to both sides; channels past the second are
                // not read.
                int r = srcChannels > 1 ? pending[base + 1] : l;
                mix[i * 2] += (int) (l * volume);
                mix[i * 2 + 1] += (int) (r * volume);
                // The whole part of the advance skips consumed frames and only the fraction
                // carries over. With step 1.088 and srcPos 0.95, srcPos becomes 2.038, pendingPos
                // moves two frames and srcPos keeps 0.038.
                srcPos += step;
                int whole = (int) srcPos;
                pendingPos += whole * srcChannels;
                srcPos -= whole;
            }
        }

        /**
         * Feeds compressed samples and drains decoded ones for up to 50 rounds, waiting at most 10
         * ms for each buffer. Returns true as soon as an output buffer adds samples, and false
         * once output has ended or the rounds run out.
         */
        public boolean decodeMore() {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int tries = 0; tries < 50 && !outputDone; tries++) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        ByteBuffer buf = codec.getInputBuffer(in);
                        int size = extractor.readSampleData(buf, 0);
                        long sampleTime = extractor.getSampleTime();
                        // Input ends when the extractor has no more samples or passes srcStartUs +
                        // durationUs. The empty end-of-stream buffer lets the codec emit its last
                        // output.
                        boolean over = durationUs > 0 && sampleTime > srcStartUs + durationUs;
                        if (size < 0 || over) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, sampleTime, 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out >= 0) {
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                    ByteBuffer buf = codec.getOutputBuffer(out);
                    short[] got = new short[info.size / 2];
                    if (buf != null && got.length > 0) {
                        buf.position(info.offset);
                        buf.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(got);
                    }
                    codec.releaseOutputBuffer(out, false);
                    if (got.length > 0) {
                        // The unconsumed tail moves to the front of a new array, the fresh samples
                        // go after it, and pendingPos restarts at 0.
                        short[] rest = new short[pending.length - pendingPos + got.length];
                        System.arraycopy(pending, pendingPos, rest, 0, pending.length - pendingPos);
                        System.arraycopy(got, 0, rest, pending.length - pendingPos, got.length);
                        pending = rest;
                        pendingPos = 0;
                        return true;
                    }
                } else if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // read uses the new channel count at once and the new rate from its next call,
                    // since step is computed on entry.
                    MediaFormat f = codec.getOutputFormat();
                    srcRate = f.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    srcChannels = f.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                }
            }
            // A looping track seeks back to its source start, because seek(beginUs) maps to
            // srcStartUs. This call still returns false, so the current frame stops here and the
            // next read decodes from the start.
            if (outputDone && loop) {
                seek(beginUs);
            }
            return false;
        }

        public void release() {
            try {
                if (codec != null) {
                    codec.stop();
                    codec.release();
                }
            } catch (Exception e) {
                Log.e(TAG, "release", e);
            }
            codec = null;
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
        }
    }
}

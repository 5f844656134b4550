/*
 * Adapts CodecSession and DecodeWorker to the VideoDecoder contract. setSource and setSurface must
 * come before prepare, which builds the session from them and starts a worker thread only if init
 * succeeds. seek only queues a request, so it returns without decoding. The worker's frame
 * callbacks reach the listener as time ranges, and frames flagged finished are dropped. release
 * stops the worker thread before freeing the codec.
 */
package app.video.decode.impl;

import android.view.Surface;

import app.video.decode.VideoDecoder;
import app.video.decode.impl.codec.CodecSession;
import app.video.decode.impl.worker.DecodeWorker;
import app.video.decode.impl.worker.SeekRequest;
import video.player.listener.TimeRangeListener;

public class ExtractorVideoDecoder implements VideoDecoder {

    public Surface surface;

    public String source;

    public CodecSession codec;

    public DecodeWorker worker;

    public TimeRangeListener listener;

    @Override
    public void start2() {
        // Reports the last requested time and the latest decoded frame time without decoding
        // anything.
        if (listener != null && worker != null) {
            listener.onTimeRange(worker.lastRequestUs, worker.session.presentationTimeUs);
        }
    }

    @Override
    public void setListener(TimeRangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public boolean prepare() {
        codec = new CodecSession();
        boolean ready = codec.init(source, surface);
        if (!ready) {
            return false;
        }

        worker = new DecodeWorker(codec);
        worker.start();
        worker.listener = (requestUs, resultUs, finished) -> {
            if (listener != null && !finished) {
                listener.onTimeRange(requestUs, resultUs);
            }
        };

        return true;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public long getCurrentPosition() {
        // Gives the end of the current frame, its timestamp plus one frame duration, for example
        // 1,000,000 + 33,333 = 1,033,333 µs.
        return worker.session.getPresentationTime() + worker.session.frameDurationUs;
    }

    @Override
    public void seek(long positionUs, boolean exact) {
        if (worker != null) {
            try {
                // put only enqueues, so the caller never waits for the decode itself.
                worker.requests.put(new SeekRequest(positionUs, exact));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        if (worker != null) {
            worker.stop();
            worker = null;
        }
        if (codec != null) {
            codec.release();
            codec = null;
        }
    }
}

/*
 * Decodes on one background thread fed by a blocking queue of SeekRequests. Requests flagged exact
 * go to seekToKeyframe, which seeks just before the target and decodes without drawing. Other
 * requests go to decodeTo, which decodes forward, seeking only when needed, and reports through
 * listener. lastDecodedUs, synced and the session's presentation time let repeated or
 * already-passed forward requests answer at once. stop sets the flag, queues a wake-up request and
 * joins the thread.
 */
package app.video.decode.impl.worker;

import android.util.Log;

import app.video.decode.impl.codec.CodecSession;
import app.video.decode.impl.codec.DecodeResult;

import java.util.concurrent.LinkedBlockingQueue;

public class DecodeWorker {

    public interface FrameListener {
        void onFrame(long requestUs, long resultUs, boolean finished);
    }

    public CodecSession session;
    public long lastRequestUs;
    /**
     * Last target handed to the decoder; starting at -1 makes any first request of 0 or more count
     * as forward.
     */
    public long lastDecodedUs = -1;
    /**
     * True once end of stream was reached, so later forward requests just report the current frame
     * until a backward request or seekToKeyframe clears it.
     */
    public boolean synced = false;
    public LinkedBlockingQueue<SeekRequest> requests;
    public FrameListener listener;
    public Thread thread;
    public volatile boolean stopped;

    public DecodeWorker(CodecSession session) {
        this.session = session;
        requests = new LinkedBlockingQueue<>();
    }

    public void stop() {
        stopped = true;
        try {
            // This request only wakes take(); run sees stopped and exits without handling it.
            requests.put(new SeekRequest(-1, false));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            // Blocks until any decode in progress finishes its loop.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        requests.clear();
    }

    /**
     * Reports lastRequestUs as given by the caller, before clamping, and reports nothing after
     * stop.
     */
    public final void notifyFrame(long resultTimeUs, boolean finished) {
        if (stopped) {
            return;
        }
        if (listener != null) {
            listener.onFrame(lastRequestUs, resultTimeUs, finished);
        }
    }

    public void start() {
        thread = new Thread(this::run);
        thread.start();
    }

    public void run() {
        while (!stopped) {
            SeekRequest request = null;
            try {
                request = requests.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (stopped) {
                break;
            }
            // request stays null only when take() was interrupted, in which case the current
            // position is reported.
            if (request == null) {
                notifyFrame(session.getPresentationTime(), false);
            } else if (request.exact) {
                seekToKeyframe(request.positionUs);
            } else {
                decodeTo(request.positionUs);
            }
        }
    }

    public final void seekToKeyframe(long requestTimeUs) {
        // A request of 2,000,000 with 33,333 µs frames seeks to 1,966,667, clamped at 0, and
        // lastRequestUs is left unchanged.
        long fixTimeUs = requestTimeUs - session.frameDurationUs;
        if (fixTimeUs < 0) {
            fixTimeUs = 0;
        }
        synced = false;
        // Recording the target lets a following decodeTo for the same time return without
        // decoding.
        lastDecodedUs = fixTimeUs;
        session.seek(fixTimeUs);
        while (true) {
            int result;
            try {
                // seeking=true releases frames undrawn; each RESULT_ERROR call consumes one frame,
                // so the loop walks forward until a hit or end of stream.
                result = session.decodeFrame(fixTimeUs, true);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
            if (result == DecodeResult.RESULT_PERFORM_SEEK) {
                session.seek(fixTimeUs);
            } else if (result == DecodeResult.RESULT_ERROR) {
                // ignore and try next frame
            } else if (result == DecodeResult.RESULT_HIT) {
                break;
            } else if (result == DecodeResult.FINISHED) {
                synced = true;
                break;
            }
        }
    }

    public final void decodeTo(long requestTimeUs) {
        long st = System.currentTimeMillis();
        // Stored before clamping, so a negative request reaches the listener unchanged.
        lastRequestUs = requestTimeUs;
        if (requestTimeUs < 0) {
            requestTimeUs = 0;
        }
        // The same target as last time reports the current frame without touching the codec.
        if (lastDecodedUs == requestTimeUs) {
            notifyFrame(session.presentationTimeUs, false);
            return;
        }
        boolean forward = requestTimeUs > lastDecodedUs;
        if (!forward) {
            synced = false;
        }
        // With the decoder at 2,000,000, a forward request for 1,900,000 reports 2,000,000 without
        // decoding.
        if ((synced && forward) || (requestTimeUs <= session.presentationTimeUs && forward)) {
            notifyFrame(session.presentationTimeUs, false);
            return;
        }
        lastDecodedUs = requestTimeUs;
        // Seeks when the target is 0, backward, or more than 5 s past the current frame; for
        // example, from 1,000,000 a request for 7,000,000 seeks, while 4,000,000 decodes onward.
        if (requestTimeUs == 0 || !forward || requestTimeUs > session.presentationTimeUs + 5000000) {
            session.seek(requestTimeUs);
        }
        while (true) {
            int result;
            try {
                result = session.decodeFrame(requestTimeUs, false);
            } catch (Exception e) {
                Log.e("videoDecoder.decode", "videoDecoder.decode exception:", e);
                break;
            }
            if (result == DecodeResult.RESULT_PERFORM_SEEK) {
                session.seek(requestTimeUs);
                synced = false;
            } else if (result == DecodeResult.RESULT_ERROR) {
                continue;
            } else if (result == DecodeResult.FINISHED) {
                synced = true;
                notifyFrame(session.presentationTimeUs, false);
                break;
            } else if (result == DecodeResult.RESULT_HIT) {
                break;
            } else {
                notifyFrame(session.presentationTimeUs, false);
                break;
            }
        }
    }
}

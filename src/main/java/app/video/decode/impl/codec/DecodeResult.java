/*
 * Integer codes DecodeWorker's loops branch on after each CodecSession.decodeFrame call.
 */
package app.video.decode.impl.codec;

public final class DecodeResult {
    public static final int RESULT_PERFORM_SEEK = 1;
    public static final int FINISHED = 2;
    public static final int RESULT_HIT = 3;
    public static final int RESULT_ERROR = 4;

    private DecodeResult() {
    }
}

/*
 * Wraps a video decoder chosen at construction: HARDWARE_DECODE gives an ExtractorVideoDecoder and
 * any other mode an SDecoder. release logs, releases that decoder and requests garbage collection.
 */
package video.player;

import android.util.Log;

import com.prilaren.vavcomposition.video.softdecoder.SDecoder;

import app.video.decode.DecodeMode;
import app.video.decode.VideoDecoder;
import app.video.decode.impl.ExtractorVideoDecoder;

public class PlayerDecoder {
    public final VideoDecoder decoder;

    public PlayerDecoder(DecodeMode mode) {
        if (mode == DecodeMode.HARDWARE_DECODE) {
            decoder = new ExtractorVideoDecoder();
        } else {
            decoder = new SDecoder();
        }
    }

    public void release() {
        Log.e("VPlayer release", "release");
        decoder.release();
        System.gc();
    }
}

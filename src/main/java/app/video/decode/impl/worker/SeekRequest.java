/*
 * One queued decode request: a target time in microseconds and the exact flag.
 */
package app.video.decode.impl.worker;

public class SeekRequest {
    public long positionUs;
    public boolean exact;

    public SeekRequest(long positionUs, boolean exact) {
        this.positionUs = positionUs;
        this.exact = exact;
    }
}

/*
 * A trim window over a clip: startOffset and endPosition bound the part kept within duration, and
 * enabled marks whether trimming applies.
 */
package app.editvideo.callbacks;

public class TrimRange {
    public long duration;
    public long startOffset;
    public long endPosition;
    public boolean enabled;

    /**
     * Kept length: start 2,000 and end 7,500 give 5,500. Nothing clamps it, so a start past the
     * end gives a negative value.
     */
    public long getDuration() {
        return endPosition - startOffset;
    }

    /**
     * A new range covers the whole clip and starts disabled.
     */
    public TrimRange(long duration) {
        this.duration = duration;
        startOffset = 0;
        endPosition = duration;
        enabled = false;
    }

    public TrimRange(TrimRange o) {
        duration = o.duration;
        startOffset = o.startOffset;
        endPosition = o.endPosition;
        enabled = o.enabled;
    }

    /**
     * Matches only when all four fields are equal, and never matches null.
     */
    public boolean equalsRange(TrimRange o) {
        if (o == null) {
            return false;
        }
        if (duration != o.duration) {
            return false;
        }
        if (startOffset != o.startOffset) {
            return false;
        }
        if (endPosition != o.endPosition) {
            return false;
        }
        if (enabled != o.enabled) {
            return false;
        }
        return true;
    }
}

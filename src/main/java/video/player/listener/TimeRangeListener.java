/*
 * Callback that receives a time range as its start and end values.
 */
package video.player.listener;

public interface TimeRangeListener {
    void onTimeRange(
            final long start,
            final long end);
}

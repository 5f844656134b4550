/*
 * Callback that receives an event name and a version string.
 */
package app.common.event;

public interface EventSink {
    void onResult(String event, String version);
}

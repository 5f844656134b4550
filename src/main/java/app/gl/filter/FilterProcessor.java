/*
 * Contract for filter stages: release frees GL resources, and a stage counts as enabled unless it
 * overrides isEnabled.
 */
package app.gl.filter;

public interface FilterProcessor {
    void release();

    default boolean isEnabled() {
        return true;
    }
}

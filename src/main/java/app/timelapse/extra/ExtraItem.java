package app.timelapse.extra;

/**
 * An extra time-lapse interval entry.
 */
public class ExtraItem {
}

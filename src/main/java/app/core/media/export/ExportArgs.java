package app.core.media.export;

import app.media.metadata.MediaMetadata;

/**
 * Source of an export and the part of it to export, in microseconds.
 */
public class ExportArgs {
    public final MediaMetadata source;
    public final long startUs;
    public final long durationUs;

    public ExportArgs(MediaMetadata source, long startUs, long durationUs) {
        this.source = source;
        this.startUs = startUs;
        this.durationUs = durationUs;
    }
}

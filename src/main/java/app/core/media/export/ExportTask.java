package app.core.media.export;

import app.media.metadata.MediaMetadata;

/**
 * Output of an export: file path, whether audio is dropped, and length in microseconds.
 */
public class ExportTask {
    public String outputPath;
    public boolean mute;
    public String title;
    public String description;
    public MediaMetadata metadata;
    public long duration;

    public static class Builder {
        public static ExportTask build(String outputPath, boolean mute, String title, String description,
                                       MediaMetadata metadata) {
            ExportTask task = new ExportTask();
            task.outputPath = outputPath;
            task.mute = mute;
            task.title = title;
            task.description = description;
            task.metadata = metadata;
            task.duration = metadata.durationS;
            return task;
        }
    }
}

package app.core.media.export;

import android.net.Uri;

/**
 * Export progress and end, called on the exporter's thread.
 */
public interface ExportListener {
    void onProgress(long progress, long duration);

    void onEnd(ExportTask task, ExportResult result, Uri uri);
}

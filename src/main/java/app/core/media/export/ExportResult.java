package app.core.media.export;

/**
 * Outcome of an export: SUCCESS, FAILED or CANCELLED, with the error when there was one.
 */
public class ExportResult {
    public static final int SUCCESS = 1000;
    public static final int FAILED = 1001;
    public static final int CANCELLED = 1002;

    public final int code;
    public final Exception error;

    public ExportResult(int code, Exception error) {
        this.code = code;
        this.error = error;
    }
}

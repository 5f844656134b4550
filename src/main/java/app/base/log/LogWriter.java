/*
 * Single sink for a log line: priority, tag, message, extra text.
 */
package app.base.log;

public interface LogWriter {
    void write(int priority, String tag, String message, String extra);
}

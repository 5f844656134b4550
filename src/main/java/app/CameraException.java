/*
 * Checked exception that carries only an integer code, with no message or cause set.
 */
package app;

public class CameraException extends Exception {

    public final int code;

    public CameraException(int code) {
        this.code = code;
    }
}

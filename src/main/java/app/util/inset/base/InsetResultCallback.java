/*
 * Receives a strategy's result: the cutout flag and the top inset.
 */
package app.util.inset.base;

public interface InsetResultCallback {
    void onResult(InsetCallback callback);
}

/*
 * Single-method receiver that JsonCallback uses to deliver a converted response.
 */
package app.net.request;

public interface ResultCallback<T> {
    void onResult(T result);
}

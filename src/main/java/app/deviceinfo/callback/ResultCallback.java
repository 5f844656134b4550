/*
 * Generic single-method callback that receives one result of type T.
 */
package app.deviceinfo.callback;

public interface ResultCallback<T> {
    void accept(T result);
}

/*
 * Callback that receives one result of type T through onResult.
 */
package app.analytics;

public interface ResultCallback<T>{
    void onResult(T result);
}

package app.util.http;

/**
 * Receives the result ResponseCallback parsed for the request's TypeReference.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}

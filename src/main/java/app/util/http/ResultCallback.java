package app.util.http;

/**
 * Declares no methods; ResponseCallback delivers results by casting it to ResultListener.
 */
public interface ResultCallback<T> {
}

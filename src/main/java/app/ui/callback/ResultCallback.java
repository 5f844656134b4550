/*
 * Callback contract receiving a flag string and an image path string.
 */
package app.ui.callback;

public interface ResultCallback {
    void onResult(String callBackFlag, String imagePath);
}

/*
 * Receives the result of binding a video into the preview. On the first true result it runs the
 * enter animation on the UI thread with the stored scale and vertical offset, then starts playback
 * if animate is set. Every call turns clickEnabled back on, whatever the result.
 */
package app.album.preview;

import com.prilaren.procamera.album.AlbumPreviewActivity;

import app.camera.ValueCallback;

public class PreviewEnterCallback implements ValueCallback {

    /**
     * Makes the animation run at most once for this callback, even if accept is called with true
     * again.
     */
    public boolean handled;

    public final AlbumPreviewActivity previewActivity;
    public final float scale;
    public final int offsetY;
    public final boolean animate;

    public PreviewEnterCallback(AlbumPreviewActivity previewActivity, float scale, int offsetY, boolean animate) {
        this.previewActivity = previewActivity;
        this.scale = scale;
        this.offsetY = offsetY;
        this.animate = animate;
    }

    @Override
    public void accept(Object o) {
        // The value must be a Boolean; null or any other type fails the cast.
        boolean result = (boolean) o;
        previewActivity.clickEnabled = true;
        if (result && !handled) {
            handled = true;
            previewActivity.runOnUiThread(() -> {
                previewActivity.binding.videoPreview.showAnimated(scale, scale, 0, offsetY);
                if (animate) {
                    previewActivity.binding.videoPreview.startPlayback();
                }
            });
        }
    }

}

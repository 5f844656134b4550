/*
 * Takes one blurred, shrunken snapshot of the frame on request. When bitmapCallback is set,
 * process blurs the frame into a texture at 40% size, reads it back, passes the bitmap to the
 * callback and clears the callback, so one request yields one bitmap. The frame itself always
 * passes through unchanged.
 */
package app.filter.pipeline;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import androidx.core.util.Consumer;

import filter.chain.FilterStage;
import app.filter.effect.BlurFilter;
import app.gl.texture.GlTexture;
import app.gl.texture.OffscreenRenderer;

/**
 * Bitmap截取器
 */
public class BitmapCaptureFilter extends FilterStage {

    public BlurFilter blurFilter;
    public Consumer<Bitmap> bitmapCallback;

    public BitmapCaptureFilter(OffscreenRenderer context) {
        super(context);
    }

    @Override
    public GlTexture process(GlTexture texture, int w, int h) {
        if (bitmapCallback == null) {
            return texture;
        }

        if (blurFilter == null) {
            blurFilter = new BlurFilter();
            blurFilter.setIntensity(100d);
        }

        // Scales both sides, for example 1080x1920 becomes a 432x768 target.
        float scale = 0.4f;
        GlTexture smallTexture = context.obtainTexture((int) (w * scale), (int) (h * scale));
        blurFilter.renderToTarget(texture, smallTexture);

        Bitmap bitmap = smallTexture.toBitmap();
        smallTexture.release();
        bitmapCallback.accept(bitmap);
        bitmapCallback = null;

        // Restores the full-frame viewport after rendering into the smaller target.
        GLES20.glViewport(0, 0, w, h);

        return texture;
    }

    public void clear() {
        this.bitmapCallback = null;
        if (blurFilter != null) {
            blurFilter.release();
            blurFilter = null;
        }
    }

}

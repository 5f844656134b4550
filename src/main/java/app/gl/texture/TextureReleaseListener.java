/*
 * Release callback tied to an OffscreenRenderer; onRelease only requires the renderer to be
 * non-null, throwing NullPointerException otherwise.
 */
package app.gl.texture;

import java.util.Objects;

public final class TextureReleaseListener implements TexturePool.OnTextureReleased {
    public final OffscreenRenderer renderer;

    public TextureReleaseListener(OffscreenRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void onRelease(GlTexture tex) {
        final OffscreenRenderer mgr = this.renderer;
        Objects.requireNonNull(mgr);
    }
}

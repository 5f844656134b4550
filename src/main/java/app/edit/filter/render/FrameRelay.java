/*
 * Adapts PreviewRenderer to FrameConsumer, so FilterRenderer's source-frame requests draw the
 * current preview frame into the given surface.
 */
package app.edit.filter.render;

import app.gl.render.BindableSurface;

public final class FrameRelay implements FilterRenderer.FrameConsumer {

    public final PreviewRenderer renderer;

    public FrameRelay(PreviewRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void accept(BindableSurface frame) {
        renderer.drawFrame(frame);
    }
}

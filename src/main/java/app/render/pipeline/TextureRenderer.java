/*
 * Draws a texture into a target surface, fitted to the texture's aspect ratio inside the view
 * rectangle, then zoomed and panned by the ZoomState in transform. The fitted rectangle becomes an
 * Area, and a copy of it is scaled about its centre and shifted. PreviewTransform then binds the
 * texture and draws that quad across the whole target viewport. transform must be set before
 * render(); FilterPipeline2 assigns it from its state before each draw.
 */
package app.render.pipeline;

import android.graphics.RectF;
import android.opengl.GLES20;

import app.gl.render.BindableSurface;
import app.gl.render.ShaderProgram;
import app.gl.render.Texture2D;
import app.geometry.Area;
import app.json.BitmapUtils;
import e.i.o.g.filter.PreviewTransform;
import e.i.k.q2.zoom.ZoomState;

public class TextureRenderer {

    public final PreviewTransform shader = new PreviewTransform();
    public ZoomState transform;

    public void render(BindableSurface target, Texture2D texture, int viewL, int viewT, int viewR, int viewB) {
        // texture size
        // ---------------------------------------------------------
        final int iw = texture.getWidth();
        final int ih = texture.getHeight();

        // viewport
        // ---------------------------------------------------------
        final RectF viewport = new RectF();

        final float vw = viewR - viewL;
        final float vh = viewB - viewT;
        // An empty or inverted view, such as right equal to left, collapses the viewport to a
        // zero-size rectangle at (1,1) instead of fitting.
        if (BitmapUtils.isLessOrEqual(vw, 0f) || BitmapUtils.isLessOrEqual(vh, 0f)) {
            viewport.set(1f, 1f, 1f, 1f);
        } else {
            // A 0x0 texture gives 0/0, which is NaN, and a zero width with a nonzero height gives
            // 0. Both fall back to the same empty rectangle.
            final float imageAspect = 1f * iw / ih;
            if (Float.isNaN(imageAspect)) {
                viewport.set(1, 1, 1, 1);
            } else if (BitmapUtils.isLessOrEqual(imageAspect, 0)) {
                viewport.set(1, 1, 1, 1);
            } else {
                BitmapUtils.fitAspectRect(viewport, vw, vh, (float) imageAspect);
                // fitAspectRect is given only the view size, so its result is moved to the view's
                // left and top corner.
                viewport.offset(viewL, viewT);
            }
        }

        // area
        // ---------------------------------------------------------
        final Area area = new Area();
        area.setSize(viewport.width(), viewport.height());
        area.setPosition(viewport.left, viewport.top);

        // draw
        // ---------------------------------------------------------
        ShaderProgram shader = this.shader;
        shader.ensureProgram();
        GLES20.glUseProgram(shader.programId);
        try {
            // transform
            final Area t = new Area();
            t.copyFrom(area);
            // A scale of 0 is treated as 1, so an unset zoom does not shrink the quad to nothing.
            final float s = transform.scale == 0f ? 1f : transform.scale;
            t.scaleAt(s, s, t.centerX(), t.centerY());
            // Translation is a fraction of the fitted size: translateX 0.1 on a 1000-wide area
            // shifts the quad by 100.
            float dx = transform.translateX * area.width;
            float dy = transform.translateY * area.height;
            t.translate(dx, dy);

            shader.debugEnabled = true;
            shader.stage = 0;
            final PreviewTransform preview = this.shader;
            preview.setViewport(0, 0, target.getWidth(), target.getHeight());
            preview.bindTexture("inputImageTexture", texture);
            preview.setFilterValues(texture.getWidth(), texture.getHeight(),
                    0, 0, texture.getWidth(), texture.getHeight(), 0,
                    texture.getWidth() / 2f, texture.getHeight() / 2f);
            preview.setQuad(
                    t.posX, t.posY, t.width, t.height,
                    0, 0, 0, 0, 0,
                    0, 0);
            preview.draw(target);
        } finally {
            // The program is unbound even if drawing throws, so later GL calls do not run with
            // this shader bound.
            GLES20.glUseProgram(0);
        }
    }
}

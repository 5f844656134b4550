/*
 * Draws an overlay image over each frame. The image is loaded once into a texture and placed by
 * OverlayTransformer into frame-sized vertex positions. A DefaultFilter renders it into an
 * offscreen texture, and an OpacityFilter whose shader follows the overlay's blend mode blends
 * that with the frame. setOverlay reloads only when the overlay changes by name; the flip and
 * rotation fields are read on every frame.
 */
package app.filter.skin;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prilaren.kolorofilter.entity.OverlayTransformer;
import com.prilaren.procamera.bean.filter.OverlayFilter;
import com.prilaren.utils.EncryptShaderUtil;

import app.util2.AppUtils;
import app.filter.blend.BlendModeMap;
import app.filter.blend.OverlayFilterMap;
import app.filter.effect.DefaultFilter;
import app.filter.effect.OpacityFilter;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;
import app.gl.shader.ShaderLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Overlay 渲染器
 */
public class OverlayStage {
    public final DefaultFilter renderer = new DefaultFilter();
    public final OverlayTransformer transformer;
    /**
     * 32 bytes hold eight floats, which is four 2D corner positions, refilled on each frame.
     */
    public final FloatBuffer vertexBuffer;
    public OverlayFilter overlayFilter;
    public GlTexture overlayTexture;
    public OpacityFilter blendFilter;
    public float overlayOpacity = 1f;
    /**
     * Vertex positions before rotation, kept between frames; setOverlay clears them when the
     * overlay changes.
     */
    public float[] cachedVertices;
    private int cachedWidth;
    private int cachedHeight;
    public boolean flipHorizontal = false;
    public boolean flipVertical = false;
    public int rotation = 0;

    public OverlayStage() {
        if (!renderer.initialized) {
            renderer.prepareProgram();
        }
        transformer = new OverlayTransformer();
        vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void setRotation(int rot) {
        // Folds the angle into 0..359 for any input of -360 or more: -90 becomes 270 and 450
        // becomes 90.
        this.rotation = (rot + 360) % 360;
    }

    public void setOverlay(OverlayFilter overlayFilter, float opacity) {
        // needLoad is computed against the previous overlay before that overlay is overwritten.
        boolean needLoad = (this.overlayFilter != null || overlayFilter != null)
                && (this.overlayFilter == null || overlayFilter == null || !AppUtils.equalsNonBlank(this.overlayFilter.name, overlayFilter.name));
        this.overlayFilter = overlayFilter;
        this.overlayOpacity = opacity;
        if (needLoad) {
            this.cachedVertices = null;
            releaseOverlayTexture();
            loadOverlay();
        }
    }

    public GlTexture process(GlTexture frame) {
        if (overlayFilter == null || !overlayFilter.updateDownloadState()) {
            return frame;
        }
        // Called on each frame so a texture that failed to load earlier is tried again; once
        // loaded and with the blend mode unchanged, it does nothing.
        loadOverlay();
        if (overlayTexture == null || overlayTexture.textureId <= 0) {
            return frame;
        }
        int targetW = frame.width;
        int targetH = frame.height;

        transformer.clear();
        transformer.init(targetW, targetH);
        transformer.flipH = flipHorizontal;
        // The vertical flip is passed in inverted: flipVertical false yields flipV true.
        transformer.flipV = !flipVertical;
        // Vertex positions are computed on the first drawn frame and reused after that. They are
        // recomputed when another overlay is set or the frame size changes.
        if (cachedVertices == null || cachedWidth != targetW || cachedHeight != targetH) {
            cachedWidth = targetW;
            cachedHeight = targetH;
            transformer.resetLastVertexPos();
            transformer.resetVertexPos();
            transformer.setOverlaySize(overlayTexture.width, overlayTexture.height);
            OverlayFilterMap.applyFillMode(transformer, overlayFilter.scaleType);
            cachedVertices = transformer.getVertexPosition();
        } else {
            transformer.setVertexPosition(cachedVertices);
        }
        // Rotation is applied after the cache step, so a rotation change takes effect without
        // recomputing the cached positions.
        transformer.rotate(rotation);
        vertexBuffer.put(transformer.getFlipVertexPosition());
        renderer.positionAttrib.setBuffer(vertexBuffer);

        GlTexture overlayOutput = GlContextOps.getInstance().obtainTexture(targetW, targetH);
        // The overlay is first drawn into a texture the size of the frame, so the blend gets two
        // inputs of the same size.
        renderer.renderToTarget(overlayTexture, overlayOutput);
        blendFilter.opacityEnabled = false;
        blendFilter.opacityAmount = 0;
        blendFilter.opacity = overlayOpacity;
        GlTexture result = blendFilter.renderWithOpacity(frame, overlayOutput);
        // The intermediate texture is released once the blend has read it; the input frame is left
        // to the caller.
        overlayOutput.release();
        return result;
    }

    public void release() {
        overlayFilter = null;
        releaseOverlayTexture();
        if (blendFilter != null) {
            blendFilter.release();
            blendFilter = null;
        }
        renderer.release();
    }

    /**
     * Loads the texture on demand and keeps blendFilter matched to the overlay mode: a filter
     * built for a different shader id is released and rebuilt.
     */
    public final void loadOverlay() {
        if (overlayFilter == null || TextUtils.isEmpty(overlayFilter.getResPath())) {
            releaseOverlayTexture();
            return;
        }
        if (overlayTexture == null) {
            Bitmap image = EncryptShaderUtil.instance.getImageFromFullPath(overlayFilter.getResPath());
            if (image == null || image.isRecycled()) {
                return;
            }
            GlTexture texture = GlContextOps.getInstance().obtainTexture(image.getWidth(), image.getHeight());
            ShaderLoader.uploadBitmap(texture.textureId, image);
            texture.fromBitmap = true;
            overlayTexture = texture;
            image.recycle();
        }
        if (blendFilter != null) {
            if (BlendModeMap.getBlendMode(overlayFilter.mode) != blendFilter.shaderId) {
                blendFilter.release();
                blendFilter = null;
            }
        }
        if (blendFilter == null) {
            blendFilter = new OpacityFilter(BlendModeMap.getBlendMode(overlayFilter.mode));
            blendFilter.prepareProgram();
        }
    }

    public final void releaseOverlayTexture() {
        if (overlayTexture != null) {
            GlContextOps.getInstance().recycleTexture(overlayTexture);
            overlayTexture = null;
        }
    }

}

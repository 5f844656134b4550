/*
 * Applies a lookup table by loading its image once into a texture and drawing each frame through a
 * LookupFilter with that texture as the second input. setLut swaps the texture only when the LUT
 * changes by name. process tries to load again on every frame, so a LUT whose image cannot be read
 * yet is skipped until it can be.
 */
package app.filter.skin;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prilaren.procamera.bean.filter.LutFilter;
import com.prilaren.utils.EncryptShaderUtil;

import app.util2.AppUtils;
import app.filter.effect.LookupFilter;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;
import app.gl.shader.ShaderLoader;

/**
 * Lut 渲染器
 */
public class LutStage {
    public final LookupFilter processor = new LookupFilter();
    public LutFilter lutFilter; // 正在使用的LutFilter
    public GlTexture lutTexture; // LUT贴图
    public float lutOpacity = 1f;

    public LutStage() {
        processor.prepareProgram();
    }

    /**
     * Same change test as the other stages: the old texture is released and a new one loaded only
     * for a different LUT, while opacity is updated on every call.
     */
    public void setLut(LutFilter lutFilter, float opacity) {
        if ((this.lutFilter != null || lutFilter != null)
                && (this.lutFilter == null || lutFilter == null || !AppUtils.equalsNonBlank(this.lutFilter.name, lutFilter.name))) {
            this.lutFilter = lutFilter;
            releaseLutTexture();
            loadLut();
        }
        this.lutFilter = lutFilter;
        this.lutOpacity = opacity;
    }

    public GlTexture process(GlTexture frame) {
        if (lutFilter == null || !lutFilter.updateDownloadState()) {
            return frame;
        }
        loadLut();
        // A missing texture or a non-positive texture id means loading failed, so the frame passes
        // through unchanged.
        if (lutTexture == null || lutTexture.textureId <= 0) {
            return frame;
        }
        processor.positionAttrib.setBuffer(GlContextOps.vertexBuffer);
        processor.intensity = this.lutOpacity;
        processor.secondTexture = lutTexture;
        return processor.process(frame);
    }

    public void release() {
        lutFilter = null;
        releaseLutTexture();
        processor.release();
    }

    /**
     * Does nothing once a texture exists; an empty resource path releases any existing texture
     * instead.
     */
    public final void loadLut() {
        if (lutFilter == null || TextUtils.isEmpty(lutFilter.getResPath())) {
            releaseLutTexture();
            return;
        }
        if (lutTexture == null) {
            Bitmap lutImage = EncryptShaderUtil.instance.getImageFromFullPath(lutFilter.getResPath());
            if (lutImage == null || lutImage.isRecycled()) {
                return;
            }
            GlTexture texture = GlContextOps.getInstance().obtainTexture(lutImage.getWidth(), lutImage.getHeight());
            ShaderLoader.uploadBitmap(texture.textureId, lutImage);
            texture.fromBitmap = true;
            lutTexture = texture;
            // The bitmap is recycled right after the upload because the texture now holds its
            // pixels.
            lutImage.recycle();
        }
    }

    public final void releaseLutTexture() {
        if (lutTexture != null) {
            GlContextOps.getInstance().recycleTexture(lutTexture);
            lutTexture = null;
        }
    }

}

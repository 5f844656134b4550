/*
 * Draws an image on texture unit 0 mixed with a grain image on unit 1, with the mix weighted by a
 * per-draw percentage. The grain image is loaded from assets and uploaded to GL on the first
 * render, so that call must run with a current GL context. release deletes the uploaded texture.
 */
package app.filter.ccd;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import app.gl.filter.BaseShaderProgram;
import app.gl.GlUtil;

public class GrainPass extends BaseShaderProgram {

    public int grainTextureId = -1;//randomGrain图片资源id

    public GrainPass() {
        super(
                GlUtil.loadShaderFromAsset("shader/ccd/nomo_vsh.glsl"),
                GlUtil.loadShaderFromAsset("shader/ccd/nomo_grain_fsh.glsl"),
                true);
    }

    public void render(int textureId, float per) {
        // -1 means the grain image is not yet uploaded. After upload the bitmap is recycled, since
        // only the GL texture is needed.
        if (grainTextureId == -1) {
            Bitmap grainRandom = EncryptShaderUtil.instance.getImageFromAsset("shader/ccd/nomo_grain_tex.jpg");
            grainTextureId = GlUtil.loadTexture(grainRandom);
            if (grainRandom != null && !grainRandom.isRecycled()) {
                grainRandom.recycle();
            }
        }
        GLES20.glUseProgram(programId);
        setTexture("inputImageTexture", textureId, 0);
        setTexture("inputImageTexture2", grainTextureId, 1);
        setUniform("overPercent", "1f", per);
        super.draw();
    }

    @Override
    public void release() {
        super.release();
        // Resetting to -1 stops a second release from deleting the same texture id again.
        if (grainTextureId != -1) {
            GlUtil.deleteTexture(grainTextureId);
            grainTextureId = -1;
        }
    }

}

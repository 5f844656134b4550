/*
 * Sharpen pass whose shader source comes from EncryptShaderUtil instead of ShaderLoader.
 * drawTexture records the input's pixel size, and onPreDraw then sends that size together with the
 * sharpness and a fixed radius of 0.3.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.texture.GlTexture;
import com.prilaren.utils.EncryptShaderUtil;

public class SharpenFilter extends BaseFilter {

    public float sharpness = 0f;

    /**
     * These are filled in by drawTexture and stay zero until the first draw.
     */
    public float imageWidth;
    public float imageHeight;

    public int sharpnessLocation = -1;
    public int radiusLocation = -1;
    public int widthFactorLocation = -1;
    public int heightFactorLocation = -1;

    public SharpenFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromRaw(ShaderResources.koloro_filter_sharpen_fs));
    }

    @Override
    public boolean onInit() {
        sharpnessLocation = GLES20.glGetUniformLocation(program.getLocation(), "sharpness");
        radiusLocation = GLES20.glGetUniformLocation(program.getLocation(), "radius");
        heightFactorLocation = GLES20.glGetUniformLocation(program.getLocation(), "imageHeightFactor");
        widthFactorLocation = GLES20.glGetUniformLocation(program.getLocation(), "imageWidthFactor");
        return true;
    }

    @Override
    public boolean drawTexture(GlTexture textureId) {
        imageHeight = textureId.height;
        imageWidth = textureId.width;
        return super.drawTexture(textureId);
    }

    @Override
    public void onPreDraw() {
        setFloatUniform(sharpnessLocation, sharpness);
        setFloatUniform(radiusLocation, 0.3f);
        // The uniforms named as factors receive the plain pixel height and width.
        setFloatUniform(heightFactorLocation, imageHeight);
        setFloatUniform(widthFactorLocation, imageWidth);
    }

    @Override
    public void setParams(float[] params) {
        if (params.length > 0) {
            // Scales params[0] from 0..1 to a sharpness of 0..3: 0.5 gives 1.5 and 1 gives about
            // 3.0. An empty array leaves sharpness unchanged.
            sharpness = (float) (0 + (params[0] * 100.0f * 0.029999999329447746));
        }
    }

}

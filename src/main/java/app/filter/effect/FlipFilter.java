/*
 * Mirrors the image by passing two 0-or-1 float flags to the flip shader as the uniforms flipH and
 * flipV; the setters only store the flags, and onPreDraw sends them on each draw.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

/**
 * 镜像翻转
 */
public class FlipFilter extends BaseFilter {

    /**
     * Stays -1 until onInit looks the uniforms up.
     */
    public int flipHorizontalLocation = -1;
    public int flipVerticalLocation = -1;

    public float flipVertical ;
    public float flipHorizontal;

    public FlipFilter() {
        super(ShaderLoader.loadShader(ShaderResources.flip_fs));
    }

    @Override
    public boolean onInit() {
        flipHorizontalLocation = GLES20.glGetUniformLocation(program.getLocation(), "flipH");
        flipVerticalLocation = GLES20.glGetUniformLocation(program.getLocation(), "flipV");
        return true;
    }

    @Override
    public void onPreDraw() {
        setFloatUniform(flipHorizontalLocation, flipHorizontal);
        setFloatUniform(flipVerticalLocation, flipVertical);
    }

    public void setHorizontalFlip(boolean isHorizontalFlip){
        // Booleans become 1 or 0 because the shader receives float uniforms.
        flipHorizontal = isHorizontalFlip ? 1 : 0;
    }

    public void setVerticalFlip(boolean isVerticalFlip){
        flipVertical = isVerticalFlip ? 1 : 0;
    }

}

/*
 * Applies a motion blur shader driven by size, angle, radius and strength uniforms plus an
 * optional second texture. setParams converts three inputs into those fields. onPreDraw sends them
 * on each draw, scales radius to the input width and uses trigger to tell the shader whether
 * lutTexture is bound.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.gl.texture.GlTexture;
import app.gl.shader.ShaderLoader;
import app.filter.resource.ShaderResources;

public class MotionBlurFilter extends BaseFilter {

    public int sizeLocation;

    public int angleLocation;

    public int radiusLocation;

    public int strengthLocation;

    public int triggerLocation;

    public int textureLocation;

    public GlTexture lutTexture;

    /**
     * Sent as the vec2 size uniform; nothing here writes it, so callers fill both entries.
     */
    public final float[] size = new float[2];

    public float angle = 0.0f;

    public float radius = 0.0f;

    public float strength = 0.0f;

    public MotionBlurFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_motion_blur_fs));
        sizeLocation = -1;
        angleLocation = -1;
        radiusLocation = -1;
        strengthLocation = -1;
        triggerLocation = -1;
    }

    @Override
    public boolean onInit() {
        sizeLocation = GLES20.glGetUniformLocation(program.getLocation(), "size");
        angleLocation = GLES20.glGetUniformLocation(program.getLocation(), "angle");
        radiusLocation = GLES20.glGetUniformLocation(program.getLocation(), "radius");
        strengthLocation = GLES20.glGetUniformLocation(program.getLocation(), "strength");
        triggerLocation = GLES20.glGetUniformLocation(program.getLocation(), "trigger");
        textureLocation = GLES20.glGetUniformLocation(program.getLocation(), "inputImageTexture2");
        return true;
    }

    @Override
    public void onPreDraw() {
        // Scale the blur radius when the input is wider than the display
        float drawRadius = radius;
        if (inputWidth > getDisplayWidth()) {
            // The radius is scaled for this draw only, and the stored value is kept.
            // Input 2160 wide on a 1080 display doubles it.
            float ratio = (float) inputWidth * 1.0f / (float) getDisplayWidth();
            drawRadius = radius * ratio;
        }

        setVec2Uniform(sizeLocation, size);
        setFloatUniform(angleLocation, angle);
        setFloatUniform(radiusLocation, drawRadius);
        setFloatUniform(strengthLocation, strength);
        if (lutTexture != null) {
            setIntUniform(triggerLocation, 1);
            // 33985 is GL_TEXTURE1, which matches the sampler unit 1 set on the next line; trigger
            // tells the shader whether a texture was bound.
            lutTexture.bind(33985);
            setIntUniform(textureLocation, 1);
        } else {
            setIntUniform(triggerLocation, 0);
        }
    }

    @Override
    public void setParams(float[] params) {
        // Any other length is ignored. The *100 and /100 cancel, so strength = p0, radius = p1 *
        // 10 and angle = p2 * pi; for example {0.5, 0.3, 0.5} gives strength 0.5, radius 3.0 and
        // angle about 1.571.
        if (params.length == 3) {
            strength = (float) (params[0] * 100.0F * 1.0 / 100.0 + 0.0);
            radius = (float) (params[1] * 100.0F * 10.0 / 100.0 + 0.0);
            angle = (float) (params[2] * 100.0F * 3.1415927410125732 / 100.0 + 0.0);
        }
    }

    @Override
    public void onReleaseAfter() {
    }
}

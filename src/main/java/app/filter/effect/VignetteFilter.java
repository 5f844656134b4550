/*
 * Darkens or lightens the image edges by sending a center, a color and start and end distances to
 * the vignette shader on each draw. applyIntensity maps one value to both the color and the start
 * distance, while end stays at 0.8.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

import java.nio.FloatBuffer;

public class VignetteFilter extends BaseFilter {
    public static final float[] BLACK_COLOR = new float[]{0.0f, 0.0f, 0.0f};
    public static final float[] WHITE_COLOR = new float[]{1.0f, 1.0f, 1.0f};
    /**
     * The center defaults to the middle of the image in 0..1 coordinates.
     */
    public final float[] defaultCenter = new float[]{0.5f, 0.5f};
    public float[] center = this.defaultCenter;
    public float[] color = BLACK_COLOR;
    public float start = 0.7f;
    public float end = 0.8f;
    public int centerLocation;
    public int startLocation;
    public int endLocation;
    public int colorLocation;

    public VignetteFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_vignette_fs));
    }

    @Override
    public boolean onInit() {
        this.colorLocation = GLES20.glGetUniformLocation(this.program.getLocation(), "vignetteColor");
        this.centerLocation = GLES20.glGetUniformLocation(this.program.getLocation(), "vignetteCenter");
        this.startLocation = GLES20.glGetUniformLocation(this.program.getLocation(), "vignetteStart");
        this.endLocation = GLES20.glGetUniformLocation(this.program.getLocation(), "vignetteEnd");
        return true;
    }

    @Override
    public void onPreDraw() {
        setVec2Uniform(this.centerLocation, this.center);
        int unifomLocation2 = this.colorLocation;
        float[] unifomArray = this.color;
        // The color is sent as a vec3, and only when its location lookup succeeded.
        if (isValidLocation(unifomLocation2)) {
            GLES20.glUniform3fv(unifomLocation2, 1, FloatBuffer.wrap(unifomArray));
        }
        setFloatUniform(this.startLocation, this.start);
        setFloatUniform(this.endLocation, this.end);
    }

    @Override
    public void setParams(float[] params) {
        if (params.length > 0) {
            applyIntensity(100 * params[0]);
        }
    }

    public void applyIntensity(double num) {
        // Below 50 the vignette uses white; from 50 up it uses black.
        if (num < 50) {
            color = WHITE_COLOR;
        } else {
            color = BLACK_COLOR;
        }
        // Start peaks at num 50 and falls off linearly on both sides: num 0 or 100 gives 0.25, 50
        // gives 0.70, and 25 gives 0.475.
        start = (float) (0.25 + 0.44999998807907104 * (1 - Math.abs((num / 50) - 1)));
    }
}

/*
 * Emboss pass with three scalar uniforms (strength, distance and direction), plus the input size
 * sent as iResolution. setParams takes the values as given, without the 0..100 scaling the sibling
 * filters use, and only when exactly three are passed.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

public class VhsEmbossFilter extends BaseFilter {

    public float strength;
    public float distance;
    public float direction;
    public int resolutionLocation;
    public int strengthsLocation;
    public int distancesLocation;
    public int directionLocation;

    public VhsEmbossFilter() {
        super(ShaderLoader.loadShader(ShaderResources.ios_prequel_vhs_emboss_fs));
    }

    @Override
    public boolean onInit() {
        resolutionLocation = GLES20.glGetUniformLocation(program.getLocation(), "iResolution");
        strengthsLocation = GLES20.glGetUniformLocation(program.getLocation(), "strengths");
        distancesLocation = GLES20.glGetUniformLocation(program.getLocation(), "distances");
        directionLocation = GLES20.glGetUniformLocation(program.getLocation(), "direction");
        return true;
    }

    @Override
    public void onPreDraw() {
        // inputWidth and inputHeight come from BaseFilter and are sent as a fresh vec2 on every
        // draw.
        setVec2Uniform(resolutionLocation, new float[]{inputWidth, inputHeight});
        setFloatUniform(strengthsLocation, strength);
        setFloatUniform(distancesLocation, distance);
        setFloatUniform(directionLocation, direction);
    }

    @Override
    public void setParams(float[] params) {
        if (params.length == 3) {
            strength = params[0];
            distance = params[1];
            direction = params[2];
        }
    }
}

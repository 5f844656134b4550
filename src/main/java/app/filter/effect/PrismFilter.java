/*
 * Two-pass prism effect: renderToTarget first blurs the input with its own PrismBlurFilter into a
 * temporary texture, then runs the prism shader on that blur. The rotation and radius setters
 * write to this filter and to the blur filter. The center setters keep both center arrays equal,
 * so both passes share one center. onPreDraw expands angleValue into a 12-entry angle array on
 * every draw.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;

public class PrismFilter extends BaseFilter{

    public float radiusValue = 0.0F;
    public float angleValue = 0.0F;
    /**
     * Holds twelve angles, rebuilt from angleValue in every onPreDraw.
     */
    public final float[] rotateAngles = new float[12];
    public final float[] center = new float[]{0.5F, 0.5F};
    public final float[] resolution = new float[2];
    public int resolutionLocation = -1;
    public int centerLocation = -1;
    public int radiusLocation = -1;
    public int angleLocation = -1;
    public PrismBlurFilter blurFilter;

    public PrismFilter() {
        super(ShaderLoader.loadShader(ShaderResources.prism_frag_fix));
        blurFilter = new PrismBlurFilter();
    }

    @Override
    public boolean onInit() {
        resolutionLocation = GLES20.glGetUniformLocation(program.getLocation(), "iChannelResolution");
        centerLocation = GLES20.glGetUniformLocation(program.getLocation(), "uCenter");
        angleLocation = GLES20.glGetUniformLocation(program.getLocation(), "rotateAngle");
        radiusLocation = GLES20.glGetUniformLocation(program.getLocation(), "uRadius");
        return true;
    }

    @Override
    public void onPreDraw() {
        for (int i = 0; i < 12; ++i) {
            // The angles run from -10.8a at i = 0 to 1.2a at i = 11, in steps of 12a/11. With a =
            // 1 that gives -10.8, about -9.71, and so on up to 1.2.
            this.rotateAngles[i] = -10.8F * this.angleValue + (float) i * this.angleValue * 12.0F / 11.0F;
        }

        this.setFloatArrayUniform(angleLocation, this.rotateAngles);
        this.setVec2Uniform(resolutionLocation, this.resolution);
        this.setVec2Uniform(centerLocation, this.center);
        this.setFloatUniform(radiusLocation, this.radiusValue);
    }
    @Override
    public boolean renderToTarget(GlTexture inputTexture, GlTexture outputTexture) {
        // The resolution is set here because the prism pass draws the blurred texture, which has
        // the same size as the input.
        this.resolution[0] = inputTexture.width;
        this.resolution[1] = inputTexture.height;
        // blur into a temporary texture, then run the prism pass on it
        GlTexture blurTexture = GlContextOps.getInstance().obtainTexture(inputTexture.width, inputTexture.height);
        boolean blurred = this.blurFilter.renderToTarget(inputTexture, blurTexture);
        boolean result = false;
        if (blurred) {
            // The prism pass runs only after a successful blur; a failure in either pass makes the
            // result false.
            if (super.renderToTarget(blurTexture, outputTexture)) {
                result = true;
            }
        }

        // The temporary texture goes back to GlContextOps after both success and failure.
        GlContextOps.getInstance().recycleTexture(blurTexture);
        return result;
    }
    @Override
    public void setParams(float[] params) {
        // Two params set rotation and radius. Four params also set the center from params[2] and
        // params[3]. Any other length changes nothing.
        if (params.length == 2) {
            setRotation(params[0] * 100);
            setRadius(params[1] * 100);
        }

        if (params.length == 4) {
            setRotation(params[0] * 100);
            setRadius(params[1] * 100);
            center[0] = (float) (params[2] * 100 / 100.0);
            this.blurFilter.center[0] = center[0];
            // The y value goes to both filters in one chained assignment, as the x value above
            // does in two.
            this.blurFilter.center[1] = center[1] = (float) (params[3] * 100 / 100.0);
        }

    }

    public void setCenterX(float x) {
        center[0] = x;
        this.blurFilter.center[0] = x;
    }

    public void setCenterY(float y) {
        center[1] = y;
        this.blurFilter.center[1] = y;
    }

    public void setRadius(double progress) {
        // Maps progress 0..100 onto a radius of 0.12..1.0: 0 gives 0.12 and 50 gives about 0.56.
        // The value is mirrored into the blur filter.
        this.radiusValue = (float) (0.11999999731779099D + progress / 100.0D * 0.8799999952316284D);
        this.blurFilter.radius = this.radiusValue;
    }

    public void setRotation(double progress) {
        // progress / 100 serves as both the angle step and the blur strength; progress 30 gives
        // 0.3.
        this.angleValue = (float) (0.0D + 1.0D * progress / 100.0D);
        this.blurFilter.strength = this.angleValue;
    }
}

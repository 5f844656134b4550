/*
 * Vibrance adjustment in two passes: a BlurFilter smooths the input into a cached texture, then
 * the two-input shader combines the original with it using intensity and three float arrays.
 * setVibrance builds the curve data. It blends ms between ys and xs by intensity, then derives
 * monotone cubic tangents over the knots and stores them in weights. onPreDraw uploads the arrays
 * on every draw.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;
import com.prilaren.utils.EncryptShaderUtil;

public class VibranceFilter extends TwoInputFilter {

    public int xsLocation;
    public int ysLocation;
    public int msLocation;
    public int intensityLocation;
    public GlTexture curveTexture;
    /**
     * Target knot values; ms moves from ys toward these as intensity rises from 0 to 1.
     */
    public final float[] xs = new float[]{0.0F, 1.0F, 5.0F, 10.0F, 200.0F, 235.0F, 255.0F};
    public float[] ys = new float[]{0.0F, 1.0F, 2.0F, 10.0F, 92.0F, 220.0F, 255.0F};
    public float[] ms = new float[]{0.0F, 1.0F, 5.0F, 10.0F, 92.0F, 220.0F, 255.0F};
    public float[] weights = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public float intensity = 0.0F;

    public BlurFilter smoother = new BlurFilter();

    public VibranceFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromRaw(ShaderResources.filter_vibrance_pub_fs));
    }

    @Override
    public boolean onInit() {
        // The smoother is initialized first, and super.onInit runs only after the uniform lookups.
        smoother.onInit();
        this.xsLocation = GLES20.glGetUniformLocation(program.getLocation(), "xs");
        this.ysLocation = GLES20.glGetUniformLocation(program.getLocation(), "ys");
        this.msLocation = GLES20.glGetUniformLocation(program.getLocation(), "ms");
        intensityLocation = GLES20.glGetUniformLocation(program.getLocation(), "intensity");
        super.onInit();
        return true;
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        setFloatUniform(intensityLocation, this.intensity);
        // The uniform named xs receives ys, the one named ys receives ms, and the one named ms
        // receives the tangent array weights.
        setFloatArrayUniform(xsLocation, this.ys);
        setFloatArrayUniform(ysLocation, this.ms);
        setFloatArrayUniform(msLocation, this.weights);
    }

    @Override
    public void onReleaseResources() {
        if (curveTexture != null) {
            curveTexture.release();
            curveTexture = null;
        }
    }

    @Override
    public boolean renderToTarget(GlTexture inputTexture, GlTexture outputTexture) {
        if (curveTexture == null) {
            // The texture is allocated once at the first input's size and then reused; the
            // smoother redraws into it on every render.
            curveTexture = GlContextOps.getInstance().obtainTexture(inputTexture.width, inputTexture.height);
        }

        this.smoother.renderToTarget(inputTexture, curveTexture);
        return super.renderWithSecond(inputTexture, curveTexture, outputTexture);
    }

    @Override
    public void setParams(float[] params) {
        if (params.length > 0) setVibrance(params[0] * 100.f);
    }

    public void setVibrance(double progress) {
        // params[0] in 0..1 becomes progress 0..100 and an intensity of -1..1, so 0.5 gives 0 and
        // 1 gives 1. A negative intensity skips the block below, and ms and weights keep their
        // earlier values.
        this.intensity = (float) (-1.0 + (progress * 0.019999999552965164));

        if (this.intensity >= 0.0F) {
            for (int i = 0; i < this.ms.length; ++i) {
                // Linear blend per knot: at intensity 0.5, knot 4 gives 92 + 0.5 * (200 - 92) =
                // 146.
                this.ms[i] = this.ys[i] + this.intensity * (this.xs[i] - this.ys[i]);
            }

            int length = this.ys.length;
            float[] slopes = new float[length];
            float[] tangents = new float[length];

            for (int i = 0; i < length - 1; ++i) {
                int next = i + 1;
                // Secant slope of each segment, with ys as the horizontal axis. Repeated ys values
                // would give an infinite or NaN slope.
                slopes[i] = (this.ms[next] - this.ms[i]) / (this.ys[next] - this.ys[i]);
                if (i > 0) {
                    // Each interior tangent averages its two neighboring slopes; the two end
                    // tangents take their single adjacent slope below.
                    tangents[i] = (slopes[i - 1] + slopes[i]) / 2.0F;
                }
            }

            tangents[0] = slopes[0];
            tangents[length - 1] = slopes[length - 2];

            // flat segments get zero tangents at both ends
            int[] flatIndices = new int[length];
            int flatCount = 0;

            for (int i = 0; i < length - 1; ++i) {
                // A zero slope marks a flat segment. Both of its end tangents become zero so the
                // curve stays flat there.
                if (slopes[i] == 0.0F) {
                    flatIndices[flatCount] = i;
                    ++flatCount;
                }
            }

            for (int i = 0; i < flatCount; ++i) {
                int index = flatIndices[i];
                tangents[index + 1] = 0.0F;
                tangents[index] = 0.0F;
            }

            float[] alphas = new float[length];
            float[] betas = new float[length];
            float[] squareSums = new float[length];
            float[] scales = new float[length];

            for (int i = 0; i < length - 1; ++i) {
                // For a flat segment this is 0 / 0, which gives NaN. NaN fails the > 9 test below,
                // so those zero tangents are kept.
                alphas[i] = tangents[i] / slopes[i];
                betas[i] = tangents[i + 1] / slopes[i];
                squareSums[i] = (float) Math.pow((double) alphas[i], 2.0D) + (float) Math.pow((double) betas[i], 2.0D);
                scales[i] = 3.0F / (float) Math.sqrt((double) squareSums[i]);
            }

            // rescale tangents of segments whose alpha^2 + beta^2 exceeds 9
            int[] steepIndices = new int[length];
            int steepCount = 0;

            for (int i = 0; i < length - 1; ++i) {
                // For example, at intensity 1 the segment from ys 2 to 10 has slope 0.625, alpha
                // 3.7 and beta about 2.35. Then alpha^2 + beta^2 is about 19.2, so both tangents
                // are scaled by about 0.68.
                if (squareSums[i] > 9.0F) {
                    steepIndices[steepCount] = i;
                    ++steepCount;
                }
            }

            for (int i = 0; i < steepCount; ++i) {
                int index = steepIndices[i];
                tangents[index] = scales[index] * alphas[index] * slopes[index];
                tangents[index + 1] = scales[index] * betas[index] * slopes[index];
            }

            // weights then holds one tangent per knot, seven values in all.
            this.weights = tangents;
        }

    }

    @Override
    public void release() {
        // Releases the smoother and resets intensity before the base release runs.
        this.smoother.release();
        this.intensity = 0.0F;
        super.release();
    }
}

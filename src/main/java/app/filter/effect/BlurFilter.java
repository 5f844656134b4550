/*
 * Blurs a texture in three steps: it draws the texture into a small texture, runs a horizontal and
 * then a vertical stride pass that scale it back up to the working size, and draws that result
 * into the output. The working size and the downscale factor are computed on the first render,
 * while size still holds zeros, and are reused after that. Both inner passes read the outer
 * blurRadius and size when they set their uniforms, so renderToTarget sets blurRadius before they
 * draw.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.json.BitmapUtils;
import app.gl.shader.ShaderLoader;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;

public class BlurFilter extends BaseFilter {
    public final ScaledBlurPass horizontalPass;
    public final ScaledBlurPass verticalPass;
    public float blurRadius;
    public final float[] size;
    public float downscale;
    public float intensity;
    public int inputHeight2;
    public int inputWidth2;

    /**
     * Shader pass that reads the enclosing filter's blurRadius as the stride uniform and its size
     * array as iResolution, so it holds no settings of its own beyond uniform locations.
     */
    public class ScaledBlurPass extends BaseFilter {
        public int resolutionLocation;
        public int strideLocation;

        public ScaledBlurPass(String shader) {
            super(shader);
        }

        public boolean onInit() {
            this.strideLocation = GLES20.glGetUniformLocation(this.program.getLocation(), "stride");
            this.resolutionLocation = GLES20.glGetUniformLocation(this.program.getLocation(), "iResolution");
            return true;
        }

        public void onPreDraw() {
            setFloatUniform(this.strideLocation, blurRadius);
            setVec2Uniform(this.resolutionLocation, BlurFilter.this.size);
        }
    }

    public BlurFilter() {
        super(true);
        this.size = new float[2];
        // Default factor until the first render replaces it.
        this.downscale = 10;
        this.horizontalPass = new ScaledBlurPass(ShaderLoader.loadShader(ShaderResources.filter_gaussi_blur_h_fs));
        this.verticalPass = new ScaledBlurPass(ShaderLoader.loadShader(ShaderResources.filter_gaussi_blur_v_fs));
    }

    public boolean prepareProgram() {
        this.horizontalPass.prepareProgram();
        this.verticalPass.prepareProgram();
        return super.prepareProgram();
    }

    public boolean renderToTarget(GlTexture input, GlTexture output) {
        this.inputWidth2 = input.width;
        this.inputHeight2 = input.height;
        // Runs only while a dimension is zero or negative, which after construction means the
        // first call; a later input of another size keeps the first size.
        if (Math.min(this.size[0], this.size[1]) <= 0.0f) {
            int w1 = this.inputWidth2;
            int h1 = this.inputHeight2;
            // Caps the longer side at 1280 and keeps the aspect ratio: 1920x1080 gives scale 1.5
            // and size 1280x720.
            if (((float) Math.max(w1, h1)) > 1280.0f) {
                float scale = ((float) Math.max(w1, h1)) / 1280.0f;
                w1 = (int) (((float) w1) / scale);
                h1 = (int) (((float) h1) / scale);
            }
            this.size[0] = (float) w1;
            this.size[1] = (float) h1;
            // The longer side is at most 1280 here, so this quotient is at most 6.4 and the clamp
            // below always sets downscale to 10.
            this.downscale = ((float) Math.max((int) this.size[0], (int) this.size[1])) / 200.0f;
            float f = this.downscale;
            if (f < 10.0f) {
                f = 10.0f;
            }
            this.downscale = f;
        }
        // Blur stride runs from 0 up to downscale as intensity runs from 0 to 1.
        this.blurRadius = BitmapUtils.lerp(0.0f, this.downscale, this.intensity);
        // Reduced texture size, e.g. 1280x720 / 10 gives 128x72.
        int w = (int) (this.size[0] / this.downscale);
        int h = (int) (this.size[1] / this.downscale);
        GlTexture input2 = GlContextOps.getInstance().obtainTexture(w, h);
        // Draws the input into the reduced texture with this filter's own program.
        super.renderToTarget(input, input2);
        GlTexture half1 = GlContextOps.getInstance().obtainTexture((int) this.size[0], (int) this.size[1]);
        GlTexture half2 = GlContextOps.getInstance().obtainTexture((int) this.size[0], (int) this.size[1]);
        // The passes write into textures of the full working size, so the reduced image is scaled
        // back up while it is blurred.
        this.horizontalPass.renderToTarget(input2, half1);
        this.verticalPass.renderToTarget(half1, half2);
        GlTexture tmpInput = half2;
        GlTexture tmpOutput = output;
        boolean ok = super.renderToTarget(tmpInput, tmpOutput);
        // The pooled textures are released only after the final draw has read half2.
        input2.release();
        half1.release();
        half2.release();
        return ok;
    }

    public void setParams(float[] params) {
        if (params.length > 0) {
            // Multiplying by 100 here and dividing by 100 in setIntensity leaves intensity equal
            // to params[0].
            setIntensity((double) (100.0f * params[0]));
        }
    }

    public void setIntensity(double intensity2) {
        this.intensity = (float) (intensity2 / 100.0d);
    }

    public void release() {
        super.release();
        this.horizontalPass.release();
        this.verticalPass.release();
    }
}

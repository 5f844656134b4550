/*
 * Blurs a texture in two passes that share one stride value, blurRadius, set on the outer filter.
 * Each StridePass records its input size before drawing and sends it as iResolution along with the
 * stride. The init and after-release hooks are forwarded to both passes.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;

/**
 * Two-pass blur: vertical pass into a temporary texture, then horizontal pass into the output.
 */
public class StrideBlurFilter extends BaseFilter {
    public StridePass horizontalPass;
    public StridePass verticalPass;
    public float blurRadius;

    public StrideBlurFilter(){
        super(true);
        this.horizontalPass = new StridePass(ShaderLoader.loadShader(ShaderResources.koloro_blur_h_fs_zxy_11_2));
        this.verticalPass = new StridePass(ShaderLoader.loadShader(ShaderResources.koloro_blur_v_fs_zxy_11_2));
    }

    @Override
    public boolean onInit() {
        // Forwards straight to the passes' onInit, which only look up their uniform locations.
        this.horizontalPass.onInit();
        this.verticalPass.onInit();
        return true;
    }

    @Override
    public void onReleaseAfter() {
        super.onReleaseAfter();
        this.horizontalPass.onReleaseAfter();
        this.verticalPass.onReleaseAfter();
    }

    @Override
    public boolean renderToTarget(GlTexture input, GlTexture output) {
        // The temporary texture matches the input size, and it is released whether or not the
        // passes succeed.
        GlTexture tmp = GlContextOps.getInstance().obtainTexture(input.width, input.height);
        // The && stops before the horizontal pass if the vertical pass fails, and the output is
        // then left unwritten.
        boolean ret = this.verticalPass.renderToTarget(input, tmp) && this.horizontalPass.renderToTarget(tmp, output);
        tmp.release();
        return ret;
    }

    /**
     * Inner class, so onPreDraw can read the outer blurRadius; width and height hold the size of
     * the texture being drawn.
     */
    public class StridePass extends BaseFilter {
        public int resolutionLocation = -1;
        public int strideLocation = -1;

        public float width;
        public float height;
        public StridePass(String shader) {
            super(shader);
        }

        @Override
        public boolean onInit() {
            this.strideLocation = GLES20.glGetUniformLocation(this.program.getLocation(), "stride");
            this.resolutionLocation = GLES20.glGetUniformLocation(this.program.getLocation(), "iResolution");
            return true;
        }

        @Override
        public void onPreDraw() {
            // The stride comes from the enclosing filter, so both passes always use the same
            // value.
            setFloatUniform(this.strideLocation, blurRadius);
            setVec2Uniform(this.resolutionLocation, new float[]{width, height});
        }

        @Override
        public boolean renderToTarget(GlTexture input, GlTexture output) {
            // Captures the input size before super.renderToTarget so that onPreDraw sends the
            // current resolution.
            this.width = input.width;
            this.height = input.height;
            return super.renderToTarget(input, output);
        }
    }

}

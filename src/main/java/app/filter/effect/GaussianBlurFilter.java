/*
 * Applies a separable blur: a horizontal Gaussian pass goes from the input into a temporary
 * texture of the same size, and a vertical pass goes from that texture into the output. Both
 * passes always get the same radius, which starts at 5.5.
 */
package app.filter.effect;

import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;

/**
 * 高斯模糊
 */

public class GaussianBlurFilter extends BaseFilter {
    public final GaussianHorizontalFilter horizontalPass;
    public final GaussianVerticalFilter verticalPass;

    public GaussianBlurFilter() {
        super(true);
        this.horizontalPass = new GaussianHorizontalFilter();
        this.verticalPass = new GaussianVerticalFilter();
        this.horizontalPass.radius = 5.5f;
        this.verticalPass.radius = 5.5f;
    }

    public boolean prepareProgram() {
        this.horizontalPass.prepareProgram();
        this.verticalPass.prepareProgram();
        return super.prepareProgram();
    }

    @Override
    public boolean renderToTarget(GlTexture input, GlTexture output) {
        // Pooled texture matching the input size; it is released once the vertical pass has read
        // it.
        GlTexture half1 = GlContextOps.getInstance().obtainTexture(input.width, input.height);
        boolean renderRet1 = this.horizontalPass.renderToTarget(input, half1);
        boolean renderRet2 = this.verticalPass.renderToTarget(half1, output);
        half1.release();
        // Both passes run even if the first one fails; the result is true only if both succeed.
        return renderRet1 && renderRet2;
    }

    public void setParams(float[] params) {
        if (params.length > 0) {
            // Scales params[0] linearly onto 0..5.5: 0.5 gives 2.75, and 1.0 gives the default
            // 5.5.
            float realRadius = (float) ((100.f * params[0]) / 100.0 * 5.5d);
            this.horizontalPass.radius = realRadius;
            this.verticalPass.radius = realRadius;
        }
    }

    public void setBlurRadius(float radius) {
        this.horizontalPass.radius = radius;
        this.verticalPass.radius = radius;
    }

    public void release() {
        super.release();
        this.horizontalPass.release();
        this.verticalPass.release();
    }
}

/*
 * Draws only through renderToTarget and owns four inner filters, which are created here and
 * initialized and released through this filter's own onInit and onReleaseAfter. The scratch
 * texture in the inputTexture field survives between calls. It is dropped at the start of the next
 * render or by onReleaseResources. setParams feeds the two strengths, which renderToTarget turns
 * into the merge filter's shadow and highlight amounts on every call.
 */
package app.filter.effect;

import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;

/**
 * Three-stage pass. The input is weighted into a scratch texture and then blurred. The original
 * and the blurred copy are then merged by weightMergeFilter. strengthX and strengthY default to
 * 2.5, the midpoint of the 0..5 range that setParams produces.
 */
public class CompositeFilter2 extends BaseFilter{

    public float strengthY = 2.5f;
    public float strengthX =2.5f;
    public final WeightFilter weightFilter;
    public final WeightMergeFilter weightMergeFilter;
    public final BlurFilter blurFilter;
    public final ShadowHighlightFilter shadowHighlightFilter;

    /**
     * This field shares its name with the render parameters. It holds the scratch texture, and
     * after the blur step it holds the texture returned by blurFilter.process.
     */
    public GlTexture inputTexture;

    public CompositeFilter2() {
        super(true);

        this.weightFilter = new WeightFilter();
        this.weightMergeFilter = new WeightMergeFilter();
        this.blurFilter = new BlurFilter();
        this.shadowHighlightFilter = new ShadowHighlightFilter();
    }

    @Override
    public final boolean drawTexture(GlTexture inputTexture) {
        // All drawing goes through renderToTarget; this direct draw does nothing and reports
        // false.
        return false;
    }

    @Override
    public boolean onInit() {
        this.weightFilter.onInit();
        this.weightMergeFilter.onInit();
        this.blurFilter.onInit();
        this.shadowHighlightFilter.onInit();
        return true;
    }

    @Override
    public void onReleaseAfter() {
        this.weightFilter.onReleaseAfter();
        this.weightMergeFilter.onReleaseAfter();
        this.blurFilter.onReleaseAfter();
        this.shadowHighlightFilter.onReleaseAfter();
    }

    @Override
    public void onPreDraw() {

    }

    @Override
    public void onReleaseResources() {
        if (inputTexture != null) {
            inputTexture.release();
            inputTexture = null;
        }
    }

    @Override
    public boolean renderToTarget(GlTexture inputTexture, GlTexture outputTexture) {
        // Drops the previous call's texture before a new one is obtained at the input's size.
        onReleaseResources();
        this.inputTexture = GlContextOps.getInstance().obtainTexture(inputTexture.width, inputTexture.height);
        this.weightFilter.renderToTarget(inputTexture, this.inputTexture);
        this.blurFilter.setIntensity(100);
        this.inputTexture = this.blurFilter.process(this.inputTexture);
        // strengthY in 0..5 becomes a shadow of -0.5..0.5, and strengthX becomes a highlight of
        // -0.875..0.875. The default of 2.5 gives 0 for both. For example, strengthY 5 gives (1 -
        // 0.5) * 2 * 0.5 = 0.5.
        this.weightMergeFilter.shadow = ((strengthY / 5.0f) - 0.5f) * 2.0f * 0.5f;
        this.weightMergeFilter.highlight = ((strengthX / 5.0f) - 0.5f) * 1.75f;
        this.weightMergeFilter.renderWithSecond(inputTexture, this.inputTexture, outputTexture);
        return true;
    }

    @Override
    public void setParams(float[] params) {
        if (params.length == 2) {
            // Only a pair of params is accepted, and each 0..1 value is scaled to 0..5. params[0]
            // therefore drives the highlight and params[1] drives the shadow; 0.5 gives the
            // default 2.5.
            strengthX = (float) (params[0] * 100 / 100.0) * 5 + 0.0f;
            strengthY = (float) (params[1] * 100 / 100.0) * 5 + 0.0f;
        }
    }
}

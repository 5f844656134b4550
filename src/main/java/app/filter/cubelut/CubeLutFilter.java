/*
 * Computes a weight mask from the source, softens it with a two-pass separable blur, then merges
 * the blurred mask with the original source into the returned texture. Each step draws into a new
 * texture obtained from the shared renderer. Intermediates are recycled once the next step has
 * read them. strength affects only the blur radius.
 */
package app.filter.cubelut;

import app.filter.blur.GaussianBlur;
import app.gl.texture.GlTexture;
import app.gl.texture.OffscreenRenderer;
import filter.chain.FilterStage;

public class CubeLutFilter extends FilterStage {

    public CubeLutWeightPass weightPass;
    public GaussianBlur blurPass;
    public CubeLutMergePass mergePass;

    public float strength = 0.8f;

    public CubeLutFilter(OffscreenRenderer renderer) {
        super(renderer);
        weightPass = new CubeLutWeightPass();
        blurPass = new GaussianBlur();
        mergePass = new CubeLutMergePass();
    }

    @Override
    public GlTexture process(GlTexture source, int width, int height) {
        GlTexture mask, vertical, blur, output;
        // The merge pass samples source again, so it is kept alive until then. Its single matching
        // recycle comes at the end, leaving the caller's hold unchanged.
        source.retain();
        mask = context.obtainTexture(width, height);
        context.attachTexture(mask);
        weightPass.render(source.textureId);
        context.unbind();
        // blur radius grows with the image width above 756 px
        float radius = Math.max(width / 756.0f, 1.0f) * (strength * 100.0f) * 0.04f;
        // mask gets two recycles below: one for this retain and one for obtaining it.
        mask.retain();
        vertical = context.obtainTexture(width, height);
        context.attachTexture(vertical);
        blurPass.verticalPass.render(mask.textureId, width, height, radius);
        context.unbind();
        // The vertical pass has already read mask, so it can be released before the horizontal
        // pass.
        context.recycleTexture(mask);
        blur = context.obtainTexture(width, height);
        context.attachTexture(blur);
        blurPass.horizontalPass.render(vertical.textureId, width, height, radius);
        context.unbind();
        context.recycleTexture(vertical);
        context.recycleTexture(mask);
        output = context.obtainTexture(width, height);
        context.attachTexture(output);
        mergePass.render(source.textureId, blur.textureId);
        context.unbind();
        context.recycleTexture(blur);
        context.recycleTexture(source);
        return output;
    }
}

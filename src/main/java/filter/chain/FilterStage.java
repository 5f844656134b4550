/*
 * A texture-processing step that keeps its offscreen renderer and turns a source texture into an
 * output of given size.
 */
package filter.chain;

import app.gl.texture.GlTexture;
import app.gl.texture.OffscreenRenderer;

public abstract class FilterStage {

    public OffscreenRenderer context;

    public FilterStage(OffscreenRenderer ctx){
        this.context = ctx;
    }

    public abstract GlTexture process(GlTexture src, int width, int height);
}

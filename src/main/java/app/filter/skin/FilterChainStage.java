/*
 * Runs a frame through the composite filter stage and then the AdjustRenderer, reading the render
 * arguments from source on every frame; with no source, the frame passes through unchanged.
 */
package app.filter.skin;

import app.core.camera.model.filter.SourceFilter;
import render.adjust.AdjustRenderer;
import app.gl.texture.GlTexture;

/**
 * 组合滤镜后接调节渲染，不带覆盖层
 */
public class FilterChainStage {

    public SourceFilter source;
    public final CompositeFilterStage compositeStage = new CompositeFilterStage();
    public final AdjustRenderer adjustStage = new AdjustRenderer();

    public GlTexture process(GlTexture frame) {
        if (source == null) {
            return frame;
        }
        GlTexture output = compositeStage.process(frame);
        adjustStage.renderArgs = source.config.renderArgs;
        output = adjustStage.applyAdjustments(output);
        return output;
    }

}

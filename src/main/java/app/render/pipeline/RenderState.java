/*
 * Holds the live render parameters shared between the history entries, which change them in place,
 * and FilterPipeline2, which reads them on every frame. The copy constructor builds new parameter
 * objects through their copy constructors and copies the flags.
 */
package app.render.pipeline;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;

import app.crop.CropConfig;
import app.adjust.FilterParams;
import e.i.k.q2.zoom.ZoomState;

/**
 * Render parameters used by {@link FilterPipeline2}.
 */
public class RenderState {

    public boolean useCachedInput;
    public AdjustRenderArgs adjustArgs;
    public ZoomState zoomState;
    public CropConfig cropConfig;
    public FilterParams filterParams;
    /**
     * Read by FilterPipeline2: processed skips the colour and crop passes, cropRequested renders
     * the crop preview, and maskRequested reuses a cached frame.
     */
    public boolean processed;
    public boolean cropRequested;
    public boolean maskRequested;

    public RenderState() {
        adjustArgs = new AdjustRenderArgs();
        zoomState = new ZoomState();
        cropConfig = new CropConfig();
        filterParams = new FilterParams();
    }

    public RenderState(RenderState r) {
        adjustArgs = new AdjustRenderArgs(r.adjustArgs);
        zoomState = new ZoomState(r.zoomState);
        // Unlike the no-arg constructor, this leaves cropConfig null when r has none.
        cropConfig = r.cropConfig != null ? new CropConfig(r.cropConfig) : cropConfig;
        filterParams = new FilterParams(r.filterParams);
        useCachedInput = r.useCachedInput;
        processed = r.processed;
        cropRequested = r.cropRequested;
        maskRequested = r.maskRequested;
    }
}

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
    public ZoomState inputSize;
    public CropConfig curveArgs;
    public FilterParams hslArgs;
    public boolean processed;
    public boolean cropRequested;
    public boolean maskRequested;

    public RenderState() {
        adjustArgs = new AdjustRenderArgs();
        inputSize = new ZoomState();
        curveArgs = new CropConfig();
        hslArgs = new FilterParams();
    }

    /**
     * Makes a deep copy, so edits to this state do not reach r's argument objects.
     */
    public RenderState(RenderState r) {
        adjustArgs = new AdjustRenderArgs(r.adjustArgs);
        inputSize = new ZoomState(r.inputSize);
        // Unlike the no-arg constructor, this leaves curveArgs null when r has none.
        curveArgs = r.curveArgs != null ? new CropConfig(r.curveArgs) : curveArgs;
        hslArgs = new FilterParams(r.hslArgs);
        useCachedInput = r.useCachedInput;
        processed = r.processed;
        cropRequested = r.cropRequested;
        maskRequested = r.maskRequested;
    }
}

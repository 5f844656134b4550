package app.core.camera.model.filter;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;
import com.prilaren.procamera.bean.filter.CompositeFilter;

import app.core.main.service.fuji.AdjustCallback;

import java.util.ConcurrentModificationException;
import java.util.HashMap;

/**
 * A preset's filter chain: a composite filter at an intensity, followed by the adjustments of
 * config.renderArgs.
 */
public class SourceFilter {
    public CompositeFilter filter;
    public float intensity = 1f;
    public final Config config = new Config();

    public static class Config {
        public AdjustRenderArgs renderArgs = new AdjustRenderArgs();
    }

    /**
     * Takes the Fuji panel's filter, strength and parameter values (same ids as the adjust
     * renderer's). The panel writes on the main thread; a copy that meets a write keeps the
     * previous values until the next frame.
     */
    public void set(AdjustCallback state) {
        filter = state.filterSelection.filter;
        intensity = state.filterSelection.intensity;
        try {
            config.renderArgs.adjustValuesMap = new HashMap<>(state.params);
        } catch (ConcurrentModificationException e) {
            // kept from the last frame
        }
    }
}

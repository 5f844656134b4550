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
     * HSL groups (of the eight the HSL pass takes in hue order, red first) whose saturation the
     * warm and the cold colour effect set: red, orange, yellow; aqua, blue.
     */
    public static final int[] WARM_GROUPS = {0, 1, 2};
    public static final int[] COLD_GROUPS = {4, 5};

    /**
     * Takes the Fuji panel's filter, strength, parameter values (same ids as the adjust
     * renderer's) and colour effects (0.5 neutral, as the HSL values). The panel writes on the
     * main thread; a copy that meets a write keeps the previous values until the next frame.
     */
    public void set(AdjustCallback state) {
        filter = state.filterSelection.filter;
        intensity = state.filterSelection.intensity;
        try {
            config.renderArgs.adjustValuesMap = new HashMap<>(state.params);
        } catch (ConcurrentModificationException e) {
            // kept from the last frame
        }
        float[] hsl = config.renderArgs.hslValues;
        for (int group : WARM_GROUPS) {
            hsl[group * 3 + 1] = state.warmValue;
        }
        for (int group : COLD_GROUPS) {
            hsl[group * 3 + 1] = state.coldValue;
        }
    }
}

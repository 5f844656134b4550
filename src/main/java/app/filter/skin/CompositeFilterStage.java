/*
 * Applies a CompositeFilter as a LUT stage followed by its adjust steps, the reverse of
 * CcdFilterStage's order, with one opacity used for both. setFilter rebuilds the adjust steps only
 * when the filter changes by name. clear drops both the LUT texture and the steps.
 */
package app.filter.skin;

import com.prilaren.procamera.bean.filter.CompositeFilter;

import app.util2.AppUtils;
import app.gl.texture.GlTexture;

/**
 * 组合滤镜渲染器
 */
public class CompositeFilterStage {

    public CompositeFilter compositeFilter;
    public float opacity = 1f;
    public final LutStage lutStage = new LutStage();
    public final AdjustStage adjustStage = new AdjustStage();

    public void setFilter(CompositeFilter compositeFilter, float opacity) {
        if ((this.compositeFilter != null || compositeFilter != null)
                && (this.compositeFilter == null || compositeFilter == null
                || !AppUtils.equalsNonBlank(this.compositeFilter.name, compositeFilter.name))) {
            this.compositeFilter = compositeFilter;
            adjustStage.setAdjusts(compositeFilter == null ? null : compositeFilter.adjusts);
        }
        this.compositeFilter = compositeFilter;
        this.opacity = opacity;
    }

    public GlTexture process(GlTexture frame) {
        GlTexture output = frame;

        if (compositeFilter != null && compositeFilter.updateDownloadState()) {
            // The composite filter itself serves as the LUT source, and its opacity is applied
            // again on every frame.
            lutStage.setLut(compositeFilter, opacity);
            output = lutStage.process(output);
            adjustStage.intensity = opacity;
            output = adjustStage.process(output);
        }

        return output;
    }

    public void clear() {
        compositeFilter = null;
        lutStage.release();
        adjustStage.setAdjusts(null);
    }

}

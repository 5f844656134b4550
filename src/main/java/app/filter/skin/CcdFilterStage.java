/*
 * Applies a CCDFilter as three stages in a fixed order: adjusts, then LUT, then an optional
 * overlay. The stage opacity sets both the adjust intensity and the LUT opacity, while the overlay
 * uses the overlay's own opacity. Nothing is drawn until the filter's updateDownloadState returns
 * true.
 */
package app.filter.skin;

import com.prilaren.procamera.bean.filter.CCDFilter;

import app.util2.AppUtils;
import app.gl.texture.GlTexture;

/**
 * 质感滤镜渲染器 Stage
 */
public class CcdFilterStage {
    public CCDFilter ccdFilter;
    public float opacity = 1f;
    public final LutStage lutStage = new LutStage();
    public final AdjustStage adjustStage = new AdjustStage();
    public final OverlayStage overlayStage = new OverlayStage();

    public void setFilter(CCDFilter ccdFilter, float opacity) {
        // Adjust steps are rebuilt only when the filter changes: one side is null and the other is
        // not, or equalsNonBlank does not match the names. Passing the same name again only
        // updates opacity.
        if ((this.ccdFilter != null || ccdFilter != null)
                && (this.ccdFilter == null || ccdFilter == null || !AppUtils.equalsNonBlank(this.ccdFilter.name, ccdFilter.name))) {
            this.ccdFilter = ccdFilter;
            adjustStage.setAdjusts(ccdFilter == null ? null : ccdFilter.adjusts);
        }
        this.ccdFilter = ccdFilter;
        this.opacity = opacity;
    }

    public GlTexture process(GlTexture frame) {
        if (ccdFilter == null || !ccdFilter.updateDownloadState()) {
            return frame;
        }
        GlTexture output = frame;
        adjustStage.intensity = opacity;
        output = adjustStage.process(output);
        lutStage.setLut(ccdFilter.getLutFilter(), opacity);
        output = lutStage.process(output);
        if (ccdFilter.overlay != null) {
            overlayStage.setOverlay(ccdFilter.getOverlayFilter(), ccdFilter.overlay.opacity);
            output = overlayStage.process(output);
        }
        return output;
    }

    public void release() {
        ccdFilter = null;
        lutStage.release();
        adjustStage.clearSteps();
        overlayStage.release();
    }

}

/*
 * Turns a list of Adjust entries into a sequence of filters and runs a texture through them in
 * list order. setAdjusts releases the previous filters, maps each named adjust to a new filter and
 * prepares its program. process then scales each adjust's values by intensity and feeds each
 * filter's output into the next. intensity is a plain field that callers set before each process
 * call. Entries with unknown or blank names, or with null values, build no step and are skipped.
 */
package app.filter.skin;

import com.prilaren.procamera.bean.filter.entity.Adjust;

import app.utils.UriUtils;

import app.filter.ccd.GrainFilter;
import app.filter.ccd.MosaicFilter;
import app.filter.shader.structure.StructureFilter;
import app.filter.effect.AmbianceFilter;
import app.filter.effect.BaseFilter;
import app.filter.effect.BrightnessFilter;
import app.filter.effect.CompositeFilter2;
import app.filter.effect.ContrastFilter;
import app.filter.effect.CurveFilter;
import app.filter.effect.DefaultFilter;
import app.filter.effect.ExposureFilter;
import app.filter.effect.GaussianBlurFilter;
import app.filter.effect.GhostFilter;
import app.filter.effect.GlowBlendFilter;
import app.filter.effect.HslFilter;
import app.filter.effect.HueFilter;
import app.filter.effect.MotionBlurFilter;
import app.filter.effect.OpacityFilter;
import app.filter.effect.PollarGrainFilter;
import app.filter.effect.PrismFilter;
import app.filter.effect.SaturationFilter;
import app.filter.effect.SharpenFilter;
import app.filter.effect.ToneCurveFilter;
import app.filter.effect.UnsharpMaskFilter;
import app.filter.effect.VhsEmbossFilter;
import app.filter.effect.VibranceFilter;
import app.filter.effect.WhiteBalanceFilter;
import app.edit.PhotoEditConfig;
import app.gl.texture.GlTexture;

import java.util.ArrayList;
import java.util.List;

/**
 * 调节滤镜组合
 */
public class AdjustStage {
    // 调节信息
    public List<Adjust> adjusts;
    // 调节的滤镜
    public List<AdjustStep> adjustSteps;
    /**
     * Strength applied to every value in process: 1 keeps values as given, and 0 collapses them to
     * their center (0, 0.5, or 0 for the single-value names).
     */
    public float intensity;

    /**
     * Keeps the caller's list by reference and rebuilds the steps from scratch. A null or empty
     * list leaves adjustSteps null, which process treats as nothing to do.
     */
    public void setAdjusts(List<Adjust> adjusts) {
        this.adjusts = adjusts;
        clearSteps();
        if (this.adjusts == null || this.adjusts.isEmpty()) {
            return;
        }
        adjustSteps = new ArrayList<>(this.adjusts.size());
        for (Adjust adjust : this.adjusts) {
            // An entry with no name or no values cannot be mapped or given parameters, so it gets
            // no step.
            if (PhotoEditConfig.isBlank(adjust.adjustName) || adjust.values == null) {
                continue;
            }
            BaseFilter filter = null;
            // The three names matched here are the same ones process treats specially, passing
            // them only intensity times their first value.
            switch (adjust.adjustName) {
                case "structure":
                    filter = new StructureFilter();
                    break;
                case "nomoGrain":
                    filter = new GrainFilter();
                    break;
                case "mosaic":
                    filter = new MosaicFilter();
                    break;
            }
            // Any name missing from both switches leaves filter null, and the entry is dropped
            // without notice.
            if (filter == null) {
                switch (adjust.adjustName) {
                    case "brightness":
                        filter = new BrightnessFilter();
                        break;
                    case "contrast":
                        filter = new ContrastFilter();
                        break;
                    case "saturation":
                        filter = new SaturationFilter();
                        break;
                    case "sharpen":
                        filter = new SharpenFilter();
                        break;
                    case "blur":
                        filter = new GaussianBlurFilter();
                        break;
                    case "exposure":
                        filter = new ExposureFilter();
                        break;
                    case "fade":
                        filter = new ToneCurveFilter();
                        break;
                    case "highlightsShadows":
                        filter = new CompositeFilter2();
                        break;
                    case "ambient":
                        filter = new AmbianceFilter();
                        break;
                    case "whiteBalance":
                        filter = new WhiteBalanceFilter();
                        break;
                    case "ghost":
                        filter = new GhostFilter();
                        break;
                    case "hsl":
                        filter = new HslFilter();
                        break;
                    case "hue":
                        filter = new HueFilter();
                        break;
                    case "glow":
                        filter = new GlowBlendFilter();
                        break;
                    case "overlay":
                        filter = new DefaultFilter();
                        break;
                    case "blend":
                        filter = new OpacityFilter();
                        break;
                    case "vibrance":
                        filter = new VibranceFilter();
                        break;
                    case "curve":
                        filter = new CurveFilter();
                        break;
                    case "motion":
                        filter = new MotionBlurFilter();
                        break;
                    case "dispersion":
                        filter = new PrismFilter();
                        break;
                    case "unSharpMask":
                        filter = new UnsharpMaskFilter();
                        break;
                    case "vhsEmboss":
                        filter = new VhsEmbossFilter();
                        break;
                    case "grainpro":
                        filter = new PollarGrainFilter();
                        break;
                }
            }
            if (filter != null) {
                // Programs are prepared once here, not on every frame; clearSteps releases them.
                filter.prepareProgram();
                AdjustStep step = new AdjustStep();
                step.filter = filter;
                step.adjust = adjust;
                adjustSteps.add(step);
            }
        }
    }

    /**
     * Returns the input unchanged when there are no adjusts or UriUtils.isNotEmpty reports no
     * built steps; otherwise returns the last filter's output.
     */
    public GlTexture process(GlTexture frame) {
        if (adjusts == null || adjusts.isEmpty()) {
            return frame;
        }
        if (!UriUtils.isNotEmpty(adjustSteps)) {
            return frame;
        }
        GlTexture output = frame;
        for (AdjustStep step : adjustSteps) {
            BaseFilter filter = step.filter;
            Adjust adjust = step.adjust;
            float value = intensity;
            float[] params = null;
            String adjustName = adjust.adjustName;
            // For these names only values[0] is used, scaled directly: a value of 0.6 at intensity
            // 0.5 gives 0.3.
            String[] noScaleV0Params = new String[]{"structure", "nomoGrain", "mosaic"};
            boolean none = false;
            for (String s : noScaleV0Params) {
                if (s.equals(adjustName)) {
                    params = new float[]{value * adjust.values[0]};
                    none = true;
                    break;
                }
            }
            if (!none) {
                // Names in this list are scaled around 0; all other names are scaled around 0.5.
                boolean usePositiveOffset = PhotoEditConfig.isSameText(adjustName, "blur")
                        || PhotoEditConfig.isSameText(adjustName, "dispersion")
                        || PhotoEditConfig.isSameText(adjustName, "fade")
                        || PhotoEditConfig.isSameText(adjustName, "grain")
                        || PhotoEditConfig.isSameText(adjustName, "glow")
                        || PhotoEditConfig.isSameText(adjustName, "hue")
                        || PhotoEditConfig.isSameText(adjustName, "motion")
                        || PhotoEditConfig.isSameText(adjustName, "radialBlur")
                        || PhotoEditConfig.isSameText(adjustName, "unSharpMask")
                        || PhotoEditConfig.isSameText(adjustName, "vhs2")
                        || PhotoEditConfig.isSameText(adjustName, "vhsGrain")
                        || PhotoEditConfig.isSameText(adjustName, "vhsMosaic")
                        || PhotoEditConfig.isSameText(adjustName, "vhsEmboss")
                        || PhotoEditConfig.isSameText(adjustName, "vhsRgbShift")
                        || PhotoEditConfig.isSameText(adjustName, "grainpro");
                float valueOffset = usePositiveOffset ? 0f : 0.5f;
                // Example: a brightness value of 0.8 at intensity 0.5 gives (0.8 - 0.5) * 0.5 +
                // 0.5 = 0.65, while a blur value of 0.8 gives 0.8 * 0.5 = 0.4.
                params = new float[adjust.values.length];
                for (int i = 0; i < adjust.values.length; i++) {
                    // 以 valueOffset 为中心按强度缩放
                    params[i] = (adjust.values[i] - valueOffset) * value + valueOffset;
                }
            }
            // Parameters are set just before each filter runs because intensity can change between
            // calls.
            filter.setParams(params);
            output = step.filter.process(output);
        }
        return output;
    }

    /**
     * Releases each step's filter, then empties the list and sets it to null, so a second call
     * does nothing.
     */
    public final void clearSteps() {
        if (adjustSteps != null) {
            if (UriUtils.isNotEmpty(adjustSteps)) {
                List<AdjustStep> steps = new ArrayList<>(adjustSteps);
                for (AdjustStep step : steps) {
                    releaseStep(step);
                }
                steps.clear();
            }
            adjustSteps.clear();
            adjustSteps = null;
        }
    }

    /**
     * Releases the step's filter if there is one; the paired Adjust is left untouched.
     */
    public static void releaseStep(AdjustStep step) {
        if (step.filter != null) {
            step.filter.release();
        }
    }

    /**
     * Pairs a built filter with the Adjust whose values are fed to it on each call.
     */
    public static class AdjustStep {
        public BaseFilter filter;
        public Adjust adjust;
    }

}

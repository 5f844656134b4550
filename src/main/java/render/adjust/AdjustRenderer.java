/*
 * Applies a chain of GPU image adjustments to a texture, driven by the slider values and the curve
 * and HSL data held in renderArgs. Each applyAdjustments call first creates any filter whose value
 * has left its default. It then pushes the current values into every filter that exists, prepares
 * all their programs, and runs the enabled ones in a fixed order, each stage taking the previous
 * stage's texture. getAdjustValue and isAdjustDefault both measure a key against the level
 * LevelResolver gives it, so a missing key reads as its default. Filters stay in the instance
 * fields across calls, and release2 frees all of them together.
 */
package render.adjust;

import android.util.Log;

import app.edit.PhotoEditConfig;
import app.filter.blend.LevelResolver;
import app.filter.effect.AmbianceFilter;
import app.filter.effect.BrightnessFilter;
import app.filter.effect.CompositeFilter2;
import app.filter.effect.ContrastFilter;
import app.filter.effect.CurveFilter;
import app.filter.effect.ExposureFilter;
import app.filter.effect.GaussianBlurFilter;
import app.filter.effect.HslFilter;
import app.filter.effect.HueFilter;
import app.filter.effect.MotionBlurFilter;
import app.filter.effect.PollarGrainFilter;
import app.filter.effect.PrismFilter;
import app.filter.effect.SaturationFilter;
import app.filter.effect.SharpenFilter;
import app.filter.effect.StructureFilter;
import app.filter.effect.ToneCurveFilter;
import app.filter.effect.UnsharpMaskFilter;
import app.filter.effect.VibranceFilter;
import app.filter.effect.VignetteFilter;
import app.filter.effect.WhiteBalanceFilter;
import app.gl.texture.GlTexture;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;
import com.prilaren.kolorofilter.entity.CurvePointsInfo;

import java.util.Map;
import java.util.Optional;

public class AdjustRenderer {
    /**
     * Holds the inputs for the next applyAdjustments call; a null value or a disabled flag makes
     * that call return its source texture unchanged.
     */
    public AdjustRenderArgs renderArgs = new AdjustRenderArgs();

    public ExposureFilter exposureFilter;
    public ContrastFilter contrastFilter;
    public BrightnessFilter brightnessFilter;
    /**
     * Driven by keys 8 and 9, which set its strengthY and strengthX.
     */
    public CompositeFilter2 shadowHighlightFilter;
    // 自然饱和度
    public VibranceFilter vibranceFilter;
    public SaturationFilter saturationFilter;
    public SharpenFilter sharpenFilter;
    public AmbianceFilter ambianceFilter;
    public ToneCurveFilter toneCurveFilter;
    public VignetteFilter vignetteFilter;
    // 锐化
    public UnsharpMaskFilter unsharpMaskFilter;
    public CurveFilter curveFilter;
    public WhiteBalanceFilter whiteBalanceFilter;
    public GaussianBlurFilter gaussianBlurFilter;
    public HueFilter hue;
    public PollarGrainFilter grainFilter;
    public StructureFilter structureFilter;
    //HSL
    public HslFilter hsl;
    public PrismFilter prismFilter;
    public MotionBlurFilter motionBlurFilter;
    /**
     * True when the last curve update had no data or only default points; the curve stage is then
     * skipped even if curveFilter exists.
     */
    public boolean curveIsDefault;
    /**
     * Set on the first applyAdjustments call and cleared by release2; nothing else in this class
     * reads it.
     */
    public boolean initialized;

    /**
     * Returns src itself when no stage runs, otherwise the texture from the last stage that ran;
     * stages are chained, so each one sees the output of those before it.
     */
    public GlTexture applyAdjustments(GlTexture src) {
        GlTexture output = src;
        if (renderArgs == null)
            return output;
        if (renderArgs.isDisabledRender())
            return output;

        if (!initialized) {
            initialized = true;
        }

        if (renderArgs != null) {
            // Curve tables are rebuilt only when the args flag a change, so an unchanged curve
            // costs nothing per call; when the curve returns to default the existing filter is
            // kept and only skipped.
            if (renderArgs.isCurvePointDataChanged()) {
                final CurvePointsInfo curvePointData = renderArgs.getCurvePointData();
                if (curvePointData == null || curvePointData.isDefaultValue())
                    curveIsDefault = true;
                else {
                    if (curveFilter == null)
                        curveFilter = new CurveFilter();

                    curveIsDefault = false;
                    // Each of the four lookup tables is rebuilt from one point list, and
                    // curveDirty tells the filter its tables have changed.
                    curveFilter.redCurve = curveFilter.buildCurveTable(curvePointData.getRgbValue().getAllPoints());
                    curveFilter.curveDirty = true;
                    curveFilter.greenCurve = curveFilter.buildCurveTable(curvePointData.getRedValue().getAllPoints());
                    curveFilter.curveDirty = true;
                    curveFilter.blueCurve = curveFilter.buildCurveTable(curvePointData.getGreenValue().getAllPoints());
                    curveFilter.curveDirty = true;
                    curveFilter.rgbCurve = curveFilter.buildCurveTable(curvePointData.getBlueValue().getAllPoints());
                    curveFilter.curveDirty = true;
                }
            }

            // Filters are created lazily once a value leaves its default and are kept afterwards,
            // so later calls keep updating them even after the value goes back to default; the
            // process stage further down checks the default again before running each one.
            if (!renderArgs.isHslDefaultValue() && hsl == null)
                hsl = new HslFilter();

            if (hsl != null) {
                float[] hslValues = renderArgs.getHslValues();
                // Copies hslValues.length entries, so hsl.hslParams must be at least that long or
                // arraycopy throws.
                System.arraycopy(hslValues, 0, hsl.hslParams, 0, hslValues.length);
            }

            // Maps each adjustment key to its slider value; every block below reads its own keys
            // through getAdjustValue rather than from this map directly.
            final Map<Long, Double> adjustValuesMap = renderArgs.getAdjustValuesMap();
            if (!isAdjustDefault(0) && brightnessFilter == null)
                brightnessFilter = new BrightnessFilter();
            if (brightnessFilter != null) {
                brightnessFilter.setBrightness(getAdjustValue(0));
            }

            if (!isAdjustDefault(1) && contrastFilter == null)
                contrastFilter = new ContrastFilter();
            if (contrastFilter != null) {
                contrastFilter.setContrast(getAdjustValue(1));
            }

            if (!isAdjustDefault(5) && exposureFilter == null)
                exposureFilter = new ExposureFilter();
            // The slider maps linearly onto the range in the comment below: 75 gives -1 + 75 * 2 /
            // 100 = 0.5, and 50 gives 0.
            if (exposureFilter != null) {
                // min [-1,1]
                exposureFilter.exposure = (float) (-1 + getAdjustValue(5) * (1 - -1) / 100.0);
            }

            // Key 10004 also triggers creation because the same filter object serves a second,
            // separate pass further down.
            if (whiteBalanceFilter == null &&
                    (adjustValuesMap.containsKey(10L) && !isAdjustDefault(10)
                            || adjustValuesMap.containsKey(2L) && !isAdjustDefault(2)
                            || adjustValuesMap.containsKey(10004L) && !isAdjustDefault(10004)))
                whiteBalanceFilter = new WhiteBalanceFilter();
            if (whiteBalanceFilter != null) {
                // These values are overwritten by the 10004 pass before any processing, which is
                // why the main white balance pass sets them again.
                whiteBalanceFilter.setTemperature(getAdjustValue(10));
                whiteBalanceFilter.setTint(getAdjustValue(2));
            }

            if ((adjustValuesMap.containsKey(8L) && !isAdjustDefault(8)
                    || adjustValuesMap.containsKey(9L) && !isAdjustDefault(9))
                    && shadowHighlightFilter == null)
                shadowHighlightFilter = new CompositeFilter2();
            if (shadowHighlightFilter != null) {
                // Scales the value onto 0..5; a key 8 value of 40 gives 0.4 * 5 = 2.0.
                shadowHighlightFilter.strengthY = 0 + (float) (getAdjustValue(8) / 100.0) * (5 - 0);
                shadowHighlightFilter.strengthX = 0 + (float) (getAdjustValue(9) / 100.0) * (5 - 0);
            }

            if (!isAdjustDefault(11) && ambianceFilter == null)
                ambianceFilter = new AmbianceFilter();
            // Maps onto the range in the comment below: 50 gives -0.2 + 50 * 0.4 / 100 = 0, and 75
            // gives 0.1.
            if (ambianceFilter != null) {
                // min [-0.2,0.2]
                ambianceFilter.ambiance = (float) (-0.2f + getAdjustValue(11) * (0.2f + 0.2f) / 100.0);
            }

            if (!isAdjustDefault(4) && sharpenFilter == null)
                sharpenFilter = new SharpenFilter();
            // Sharpness is the value times 0.03, so 50 gives 1.5.
            if (sharpenFilter != null) {
                // max [0,3]
                sharpenFilter.sharpness = (float) (0 + getAdjustValue(4) * 0.03f);
            }

            if (!isAdjustDefault(36) && unsharpMaskFilter == null)
                unsharpMaskFilter = new UnsharpMaskFilter();
            // Intensity starts at 1, so a value of 0 still gives 1, while 100 gives 1 + 1.5 = 2.5.
            if (unsharpMaskFilter != null) {
                // max [1,2.5]
                unsharpMaskFilter.intensity = (float) (1 + getAdjustValue(36) * 0.015f);
            }

            if (!isAdjustDefault(19) && vibranceFilter == null)
                vibranceFilter = new VibranceFilter();
            if (vibranceFilter != null) {
                vibranceFilter.setVibrance(getAdjustValue(19));
            }

            if (!isAdjustDefault(3) && saturationFilter == null)
                saturationFilter = new SaturationFilter();
            // Saturation is the value times 0.02, so 50 gives 1.0 and 0 gives 0.
            if (saturationFilter != null) {
                saturationFilter.saturation = (float) (0 + getAdjustValue(3) * 0.02f);
            }

            if (!isAdjustDefault(7) && toneCurveFilter == null)
                toneCurveFilter = new ToneCurveFilter();
            if (toneCurveFilter != null) {
                toneCurveFilter.applyIntensity(getAdjustValue(7));
            }

            if (!isAdjustDefault(6) && vignetteFilter == null)
                vignetteFilter = new VignetteFilter();
            if (vignetteFilter != null) {
                vignetteFilter.applyIntensity(getAdjustValue(6));
            }

            if (!isAdjustDefault(15) && hue == null)
                hue = new HueFilter();
            // The value becomes degrees as 360 - 3.6 * value, wrapped by % 360 and converted to
            // radians: 25 gives 270 degrees, about 4.712 rad, and both 0 and 100 give 0.
            if (hue != null) {
                // [0,360]
                hue.hueAdjust = (float) (((360 + getAdjustValue(15) * -3.6f) % 360) * Math.PI / 180.0);
            }

            if (!isAdjustDefault(12) && grainFilter == null)
                grainFilter = new PollarGrainFilter();
            // Key 12 sets the amount as value / 100, while keys 1201 to 1203 are passed through
            // unscaled.
            if (grainFilter != null) {
                grainFilter.grainAmount = (float) getAdjustValue(12) / 100f;
                grainFilter.setGrainHighlights(getAdjustValue(1201));
                grainFilter.setGrainSize(getAdjustValue(1202));
                grainFilter.setGrainRoughness(getAdjustValue(1203));
            }

            if (!isAdjustDefault(22) && gaussianBlurFilter == null) {
                gaussianBlurFilter = new GaussianBlurFilter();
                // Adaptive is set only at creation and is not touched again on later calls.
                gaussianBlurFilter.horizontalPass.adaptive = true;
            }
            if (gaussianBlurFilter != null) {
                // The radius is value / 100 * 5.5, so 40 gives 2.2 and 100 gives 5.5.
                float v = (float) (getAdjustValue(22) / 100f * 5.5f);
                gaussianBlurFilter.setBlurRadius(v);
            }

            if (!isAdjustDefault(18) && structureFilter == null)
                structureFilter = new StructureFilter();
            if (structureFilter != null) {
                structureFilter.intensity = PhotoEditConfig.lerp((float) getAdjustValue(18), -1.5f, 1.5f);
            }

            // Only key 27 decides creation and whether the stage runs, yet keys 26, 28 and 29 are
            // pushed on every call; the centers are divided by 100, so 50 gives 0.5.
            if (adjustValuesMap.containsKey(27L) && !isAdjustDefault(27) && prismFilter == null)
                prismFilter = new PrismFilter();
            if (prismFilter != null) {
                prismFilter.setRadius(getAdjustValue(26));
                prismFilter.setRotation(getAdjustValue(27));
                prismFilter.setCenterX((float) (getAdjustValue(28) / 100));
                prismFilter.setCenterY((float) (getAdjustValue(29) / 100));
            }

            if ((!isAdjustDefault(23) || !isAdjustDefault(24) || !isAdjustDefault(25))
                    && motionBlurFilter == null)
                motionBlurFilter = new MotionBlurFilter();
            // Each slider is read as a percentage of its span: a key 23 value of 50 gives an angle
            // of pi / 2, key 24 at 50 gives radius 5, and key 25 at 50 gives strength 0.5.
            if (motionBlurFilter != null) {
                // 旋转角度
                motionBlurFilter.angle = (float) (0 + getAdjustValue(23) * ((float) Math.PI - 0) / 100);
                // 模糊半径
                motionBlurFilter.radius = (float) (0 + getAdjustValue(24) * (10 - 0) / 100);
                // 模糊强度
                motionBlurFilter.strength = (float) (0 + getAdjustValue(25) * (1 - 0) / 100);
            }

        }
        // Every existing filter has its program prepared before any stage runs, including filters
        // whose value is currently at default and which will be skipped below.
        if (brightnessFilter != null)
            brightnessFilter.prepareProgram();
        if (contrastFilter != null)
            contrastFilter.prepareProgram();
        if (exposureFilter != null)
            exposureFilter.prepareProgram();
        if (whiteBalanceFilter != null)
            whiteBalanceFilter.prepareProgram();
        if (shadowHighlightFilter != null)
            shadowHighlightFilter.prepareProgram();
        if (ambianceFilter != null)
            ambianceFilter.prepareProgram();
        if (curveFilter != null)
            curveFilter.prepareProgram();
        if (sharpenFilter != null)
            sharpenFilter.prepareProgram();
        if (unsharpMaskFilter != null)
            unsharpMaskFilter.prepareProgram();
        if (vibranceFilter != null)
            vibranceFilter.prepareProgram();
        if (saturationFilter != null)
            saturationFilter.prepareProgram();
        if (toneCurveFilter != null)
            toneCurveFilter.prepareProgram();
        if (vignetteFilter != null)
            vignetteFilter.prepareProgram();
        if (hue != null)
            hue.prepareProgram();
        if (grainFilter != null)
            grainFilter.prepareProgram();
        if (gaussianBlurFilter != null)
            gaussianBlurFilter.prepareProgram();
        if (hsl != null)
            hsl.prepareProgram();
        if (prismFilter != null)
            prismFilter.prepareProgram();
        if (motionBlurFilter != null)
            motionBlurFilter.prepareProgram();
        if (structureFilter != null)
            structureFilter.prepareProgram();

        // adjustment 10004 runs on the source texture with the temperature fixed at 50
        if (whiteBalanceFilter != null && !isAdjustDefault(10004)) {
            // This pass reads src rather than output, so it must stay first; any stage moved above
            // it would have its result replaced.
            whiteBalanceFilter.setTemperature(50);
            whiteBalanceFilter.setTint(getAdjustValue(10004));
            output = whiteBalanceFilter.process(src);
        }
        // From here on the stages follow a fixed order unrelated to key numbers; reordering them
        // changes the image, since blurs, grain and color changes give different results in a
        // different order.
        if (brightnessFilter != null && !isAdjustDefault(0))
            output = brightnessFilter.process(output);
        if (contrastFilter != null && !isAdjustDefault(1))
            output = contrastFilter.process(output);

        // The same filter object is reused, so temperature and tint are set back from keys 10 and
        // 2 after the 10004 pass changed them.
        if (whiteBalanceFilter != null && (!isAdjustDefault(2) || !isAdjustDefault(10))) {
            whiteBalanceFilter.setTemperature(getAdjustValue(10));
            whiteBalanceFilter.setTint(getAdjustValue(2));
            output = whiteBalanceFilter.process(output);
        }
        if (saturationFilter != null && !isAdjustDefault(3))
            output = saturationFilter.process(output);
        if (sharpenFilter != null && !isAdjustDefault(4))
            output = sharpenFilter.process(output);
        if (exposureFilter != null && !isAdjustDefault(5))
            output = exposureFilter.process(output);
        if (vignetteFilter != null && !isAdjustDefault(6))
            output = vignetteFilter.process(output);
        if (toneCurveFilter != null && !isAdjustDefault(7))
            output = toneCurveFilter.process(output);
        // Either shadow key being non-default is enough to run the stage.
        if (shadowHighlightFilter != null && (!isAdjustDefault(9) || !isAdjustDefault(8)))
            output = shadowHighlightFilter.process(output);
        if (ambianceFilter != null && !isAdjustDefault(11))
            output = ambianceFilter.process(output);
        if (grainFilter != null && !isAdjustDefault(12))
            output = grainFilter.process(output);
        if (hue != null && !isAdjustDefault(15))
            output = hue.process(output);
        if (structureFilter != null && !isAdjustDefault(18))
            output = structureFilter.process(output);
        if (vibranceFilter != null && !isAdjustDefault(19))
            output = vibranceFilter.process(output);
        if (gaussianBlurFilter != null && !isAdjustDefault(22))
            output = gaussianBlurFilter.process(output);
        if (motionBlurFilter != null && (!isAdjustDefault(23) || !isAdjustDefault(24) || !isAdjustDefault(25))) {
            // The size comes from the incoming texture, so it follows whatever earlier stages
            // returned; lutTexture is cleared before each run.
            motionBlurFilter.size[0] = output.width;
            motionBlurFilter.size[1] = output.height;
            motionBlurFilter.lutTexture = null;
            output = motionBlurFilter.process(output);
        }

        if (prismFilter != null && !isAdjustDefault(27))
            output = prismFilter.process(output);
        // HSL, curve and unsharp mask run last, in that order, after the blur and prism stages.
        if (hsl != null && !renderArgs.isHslDefaultValue())
            output = hsl.process(output);
        if (curveFilter != null && !curveIsDefault)
            output = curveFilter.process(output);
        if (unsharpMaskFilter != null && !isAdjustDefault(36))
            output = unsharpMaskFilter.process(output);


        return output;

    }


    /**
     * Returns the stored value for the key, or the level LevelResolver gives that key when the
     * args are null, the key is absent or its stored value is null.
     */
    public final double getAdjustValue(long adjustType) {
        final int defaultValue = LevelResolver.resolveLevel(adjustType);
        if (renderArgs == null)
            return defaultValue;
        final Double aDouble = renderArgs.getAdjustValuesMap().get(adjustType);
        return aDouble != null ? aDouble : defaultValue;
    }

    /**
     * A key counts as default when the args are null, the key is absent, or its value equals the
     * resolved level under Double.compare; a stored null is compared as 0, so it counts as
     * non-default whenever the level is not 0.
     */
    public final boolean isAdjustDefault(long adjustType) {
        if (renderArgs == null)
            return true;
        final Map<Long, Double> adjustValuesMap = renderArgs.getAdjustValuesMap();
        if (adjustValuesMap.containsKey(adjustType)) {
            final Double aDouble = adjustValuesMap.get(adjustType);
            if (Double.compare(aDouble == null ? 0 : aDouble,
                    LevelResolver.resolveLevel((long) adjustType)) == 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Releases every filter that has been created and clears initialized; the log line names the
     * calling thread.
     */
    public void release2() {
        initialized = false;
        Optional.ofNullable(brightnessFilter).ifPresent(BrightnessFilter::release);
        Optional.ofNullable(contrastFilter).ifPresent(ContrastFilter::release);
        Optional.ofNullable(exposureFilter).ifPresent(ExposureFilter::release);
        Optional.ofNullable(whiteBalanceFilter).ifPresent(WhiteBalanceFilter::release);
        Optional.ofNullable(shadowHighlightFilter).ifPresent(CompositeFilter2::release);
        Optional.ofNullable(ambianceFilter).ifPresent(AmbianceFilter::release);
        Optional.ofNullable(curveFilter).ifPresent(CurveFilter::release);
        Optional.ofNullable(sharpenFilter).ifPresent(SharpenFilter::release);

        Optional.ofNullable(unsharpMaskFilter).ifPresent(UnsharpMaskFilter::release);
        Optional.ofNullable(vibranceFilter).ifPresent(VibranceFilter::release);
        Optional.ofNullable(saturationFilter).ifPresent(SaturationFilter::release);
        Optional.ofNullable(toneCurveFilter).ifPresent(ToneCurveFilter::release);
        Optional.ofNullable(gaussianBlurFilter).ifPresent(GaussianBlurFilter::release);

        Optional.ofNullable(vignetteFilter).ifPresent(VignetteFilter::release);
        Optional.ofNullable(hue).ifPresent(HueFilter::release);

        Optional.ofNullable(grainFilter).ifPresent(PollarGrainFilter::release);
        Optional.ofNullable(structureFilter).ifPresent(StructureFilter::release);

        Optional.ofNullable(hsl).ifPresent(HslFilter::release);
        Optional.ofNullable(prismFilter).ifPresent(PrismFilter::release);
        Optional.ofNullable(motionBlurFilter).ifPresent(MotionBlurFilter::release);
        Log.i("GLContextOP", Thread.currentThread().getName() + ": AdjustRenderer release.");

    }
}

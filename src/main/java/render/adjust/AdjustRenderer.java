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

/**
 * Holds one lazily created GL filter per adjustment; a filter is built the first time its value
 * leaves the default, and no code here sets a filter field back to null.
 */
public class AdjustRenderer {
    public AdjustRenderArgs renderArgs = new AdjustRenderArgs();

    public ExposureFilter gamma;
    public ContrastFilter tint;
    public BrightnessFilter temperature;
    public CompositeFilter2 saturation;
    // 自然饱和度
    public VibranceFilter blur;
    public SaturationFilter levels;
    public SharpenFilter brightness;
    public AmbianceFilter contrast;
    public ToneCurveFilter grain;
    public VignetteFilter shadows;
    // 锐化
    public UnsharpMaskFilter sharpen;
    public CurveFilter curveFilter;
    public WhiteBalanceFilter clarity;
    public GaussianBlurFilter glow;
    public HueFilter hue;
    public PollarGrainFilter colorBalance;
    public StructureFilter vignette;
    //HSL
    public HslFilter hsl;
    public PrismFilter rgbLevels;
    public MotionBlurFilter channelMixer;
    public boolean curveIsDefault;
    public boolean initialized;

    /**
     * Runs each non-default adjustment in a fixed order, each stage reading the previous stage's
     * texture, and returns src untouched when renderArgs is null or rendering is disabled.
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
            // Curve tables are rebuilt only when the change flag is set; otherwise curveIsDefault
            // and the tables from an earlier call stay in effect.
            if (renderArgs.isCurvePointDataChanged()) {
                final CurvePointsInfo curvePointData = renderArgs.getCurvePointData();
                if (curvePointData == null || curvePointData.isDefaultValue())
                    curveIsDefault = true;
                else {
                    if (curveFilter == null)
                        curveFilter = new CurveFilter();

                    curveIsDefault = false;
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

            if (!renderArgs.isHslDefaultValue() && hsl == null)
                hsl = new HslFilter();

            // hslValues must not be longer than hsl.hslParams, or arraycopy throws
            // ArrayIndexOutOfBoundsException.
            if (hsl != null) {
                float[] hslValues = renderArgs.getHslValues();
                System.arraycopy(hslValues, 0, hsl.hslParams, 0, hslValues.length);
            }

            // The map must be non-null because containsKey is called on it directly.
            final Map<Long, Double> adjustValuesMap = renderArgs.getAdjustValuesMap();
            if (!isAdjustDefault(0) && temperature == null)
                temperature = new BrightnessFilter();
            if (temperature != null) {
                temperature.setBrightness(getAdjustValue(0));
            }

            if (!isAdjustDefault(1) && tint == null)
                tint = new ContrastFilter();
            if (tint != null) {
                tint.setContrast(getAdjustValue(1));
            }

            if (!isAdjustDefault(5) && gamma == null)
                gamma = new ExposureFilter();
            if (gamma != null) {
                // min [-1,1]
                gamma.exposure = (float) (-1 + getAdjustValue(5) * (1 - -1) / 100.0);
            }

            // One filter serves adjustments 10, 2 and 10004, so a non-default value in any of the
            // three creates it.
            if (clarity == null &&
                    (adjustValuesMap.containsKey(10L) && !isAdjustDefault(10)
                            || adjustValuesMap.containsKey(2L) && !isAdjustDefault(2)
                            || adjustValuesMap.containsKey(10004L) && !isAdjustDefault(10004)))
                clarity = new WhiteBalanceFilter();
            if (clarity != null) {
                // These values are set again before the second pass below, because the 10004 pass
                // overwrites them.
                clarity.setTemperature(getAdjustValue(10));
                clarity.setTint(getAdjustValue(2));
            }

            if ((adjustValuesMap.containsKey(8L) && !isAdjustDefault(8)
                    || adjustValuesMap.containsKey(9L) && !isAdjustDefault(9))
                    && saturation == null)
                saturation = new CompositeFilter2();
            if (saturation != null) {
                // Maps 0..100 onto 0..5, so 40 gives 2.
                saturation.strengthY = 0 + (float) (getAdjustValue(8) / 100.0) * (5 - 0);
                saturation.strengthX = 0 + (float) (getAdjustValue(9) / 100.0) * (5 - 0);
            }

            if (!isAdjustDefault(11) && contrast == null)
                contrast = new AmbianceFilter();
            if (contrast != null) {
                // min [-0.2,0.2]
                contrast.ambiance = (float) (-0.2f + getAdjustValue(11) * (0.2f + 0.2f) / 100.0);
            }

            if (!isAdjustDefault(4) && brightness == null)
                brightness = new SharpenFilter();
            if (brightness != null) {
                // max [0,3]
                brightness.sharpness = (float) (0 + getAdjustValue(4) * 0.03f);
            }

            if (!isAdjustDefault(36) && sharpen == null)
                sharpen = new UnsharpMaskFilter();
            if (sharpen != null) {
                // max [1,2.5]
                sharpen.intensity = (float) (1 + getAdjustValue(36) * 0.015f);
            }

            if (!isAdjustDefault(19) && blur == null)
                blur = new VibranceFilter();
            if (blur != null) {
                blur.setVibrance(getAdjustValue(19));
            }

            if (!isAdjustDefault(3) && levels == null)
                levels = new SaturationFilter();
            if (levels != null) {
                // 0..100 gives 0..2, so 50 gives 1.
                levels.saturation = (float) (0 + getAdjustValue(3) * 0.02f);
            }

            if (!isAdjustDefault(7) && grain == null)
                grain = new ToneCurveFilter();
            if (grain != null) {
                grain.applyIntensity(getAdjustValue(7));
            }

            if (!isAdjustDefault(6) && shadows == null)
                shadows = new VignetteFilter();
            if (shadows != null) {
                shadows.applyIntensity(getAdjustValue(6));
            }

            if (!isAdjustDefault(15) && hue == null)
                hue = new HueFilter();
            if (hue != null) {
                // [0,360]
                hue.hueAdjust = (float) (((360 + getAdjustValue(15) * -3.6f) % 360) * Math.PI / 180.0);
            }

            if (!isAdjustDefault(12) && colorBalance == null)
                colorBalance = new PollarGrainFilter();
            if (colorBalance != null) {
                // Amount is scaled to a fraction, so 30 gives 0.3; the 1201 to 1203 values are
                // applied whenever the filter exists.
                colorBalance.grainAmount = (float) getAdjustValue(12) / 100f;
                colorBalance.setGrainHighlights(getAdjustValue(1201));
                colorBalance.setGrainSize(getAdjustValue(1202));
                colorBalance.setGrainRoughness(getAdjustValue(1203));
            }

            if (!isAdjustDefault(22) && glow == null) {
                glow = new GaussianBlurFilter();
                glow.horizontalPass.adaptive = true;
            }
            if (glow != null) {
                // 0..100 gives a radius of 0..5.5, so 50 gives 2.75.
                float v = (float) (getAdjustValue(22) / 100f * 5.5f);
                glow.setBlurRadius(v);
            }

            if (!isAdjustDefault(18) && vignette == null)
                vignette = new StructureFilter();
            if (vignette != null) {
                vignette.intensity = PhotoEditConfig.lerp((float) getAdjustValue(18), -1.5f, 1.5f);
            }

            // Only adjustment 27 creates this filter, but once it exists 26, 28 and 29 are applied
            // every call.
            if (adjustValuesMap.containsKey(27L) && !isAdjustDefault(27) && rgbLevels == null)
                rgbLevels = new PrismFilter();
            if (rgbLevels != null) {
                rgbLevels.setRadius(getAdjustValue(26));
                rgbLevels.setRotation(getAdjustValue(27));
                // Centre values are divided by 100, so 50 gives 0.5.
                rgbLevels.setCenterX((float) (getAdjustValue(28) / 100));
                rgbLevels.setCenterY((float) (getAdjustValue(29) / 100));
            }

            if ((!isAdjustDefault(23) || !isAdjustDefault(24) || !isAdjustDefault(25))
                    && channelMixer == null)
                channelMixer = new MotionBlurFilter();
            if (channelMixer != null) {
                // 旋转角度
                channelMixer.angle = (float) (0 + getAdjustValue(23) * ((float) Math.PI - 0) / 100);
                // 模糊半径
                channelMixer.radius = (float) (0 + getAdjustValue(24) * (10 - 0) / 100);
                // 模糊强度
                channelMixer.strength = (float) (0 + getAdjustValue(25) * (1 - 0) / 100);
            }

        }
        // Every existing filter prepares its program, including ones whose value is back at
        // default and will be skipped below.
        if (temperature != null)
            temperature.prepareProgram();
        if (tint != null)
            tint.prepareProgram();
        if (gamma != null)
            gamma.prepareProgram();
        if (clarity != null)
            clarity.prepareProgram();
        if (saturation != null)
            saturation.prepareProgram();
        if (contrast != null)
            contrast.prepareProgram();
        if (curveFilter != null)
            curveFilter.prepareProgram();
        if (brightness != null)
            brightness.prepareProgram();
        if (sharpen != null)
            sharpen.prepareProgram();
        if (blur != null)
            blur.prepareProgram();
        if (levels != null)
            levels.prepareProgram();
        if (grain != null)
            grain.prepareProgram();
        if (shadows != null)
            shadows.prepareProgram();
        if (hue != null)
            hue.prepareProgram();
        if (colorBalance != null)
            colorBalance.prepareProgram();
        if (glow != null)
            glow.prepareProgram();
        if (hsl != null)
            hsl.prepareProgram();
        if (rgbLevels != null)
            rgbLevels.prepareProgram();
        if (channelMixer != null)
            channelMixer.prepareProgram();
        if (vignette != null)
            vignette.prepareProgram();

        // adjustment 10004 runs on the source texture with the temperature fixed at 50
        if (clarity != null && !isAdjustDefault(10004)) {
            // This pass runs first and reads src, which is still the current output at this point.
            clarity.setTemperature(50);
            clarity.setTint(getAdjustValue(10004));
            output = clarity.process(src);
        }
        if (temperature != null && !isAdjustDefault(0))
            output = temperature.process(output);
        if (tint != null && !isAdjustDefault(1))
            output = tint.process(output);

        // The same filter is reused, so temperature and tint from 10 and 2 must be restored before
        // this pass or it would repeat the 10004 settings.
        if (clarity != null && (!isAdjustDefault(2) || !isAdjustDefault(10))) {
            clarity.setTemperature(getAdjustValue(10));
            clarity.setTint(getAdjustValue(2));
            output = clarity.process(output);
        }
        if (levels != null && !isAdjustDefault(3))
            output = levels.process(output);
        if (brightness != null && !isAdjustDefault(4))
            output = brightness.process(output);
        if (gamma != null && !isAdjustDefault(5))
            output = gamma.process(output);
        if (shadows != null && !isAdjustDefault(6))
            output = shadows.process(output);
        if (grain != null && !isAdjustDefault(7))
            output = grain.process(output);
        if (saturation != null && (!isAdjustDefault(9) || !isAdjustDefault(8)))
            output = saturation.process(output);
        if (contrast != null && !isAdjustDefault(11))
            output = contrast.process(output);
        if (colorBalance != null && !isAdjustDefault(12))
            output = colorBalance.process(output);
        if (hue != null && !isAdjustDefault(15))
            output = hue.process(output);
        if (vignette != null && !isAdjustDefault(18))
            output = vignette.process(output);
        if (blur != null && !isAdjustDefault(19))
            output = blur.process(output);
        if (glow != null && !isAdjustDefault(22))
            output = glow.process(output);
        if (channelMixer != null && (!isAdjustDefault(23) || !isAdjustDefault(24) || !isAdjustDefault(25))) {
            // Size comes from the current output, since earlier stages decide the texture this
            // stage reads.
            channelMixer.size[0] = output.width;
            channelMixer.size[1] = output.height;
            channelMixer.lutTexture = null;
            output = channelMixer.process(output);
        }

        if (rgbLevels != null && !isAdjustDefault(27))
            output = rgbLevels.process(output);
        // HSL params are copied every call, but the pass runs only while the values are
        // non-default.
        if (hsl != null && !renderArgs.isHslDefaultValue())
            output = hsl.process(output);
        // A filter left over from an earlier non-default curve stays allocated but is skipped
        // while curveIsDefault is true.
        if (curveFilter != null && !curveIsDefault)
            output = curveFilter.process(output);
        if (sharpen != null && !isAdjustDefault(36))
            output = sharpen.process(output);


        return output;

    }


    /**
     * Falls back to the resolved level when renderArgs is null, the key is absent or its value is
     * null.
     */
    public final double getAdjustValue(long adjustType) {
        final int defaultValue = LevelResolver.resolveLevel(adjustType);
        if (renderArgs == null)
            return defaultValue;
        final Double aDouble = renderArgs.getAdjustValuesMap().get(adjustType);
        return aDouble != null ? aDouble : defaultValue;
    }

    /**
     * An absent key counts as default; a null value is compared as 0, and Double.compare means
     * -0.0 does not match a level of 0.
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
     * Releases every created filter's resources but keeps the references, so a later
     * applyAdjustments reuses these instances instead of creating new ones.
     */
    public void release2() {
        initialized = false;
        Optional.ofNullable(temperature).ifPresent(BrightnessFilter::release);
        Optional.ofNullable(tint).ifPresent(ContrastFilter::release);
        Optional.ofNullable(gamma).ifPresent(ExposureFilter::release);
        Optional.ofNullable(clarity).ifPresent(WhiteBalanceFilter::release);
        Optional.ofNullable(saturation).ifPresent(CompositeFilter2::release);
        Optional.ofNullable(contrast).ifPresent(AmbianceFilter::release);
        Optional.ofNullable(curveFilter).ifPresent(CurveFilter::release);
        Optional.ofNullable(brightness).ifPresent(SharpenFilter::release);

        Optional.ofNullable(sharpen).ifPresent(UnsharpMaskFilter::release);
        Optional.ofNullable(blur).ifPresent(VibranceFilter::release);
        Optional.ofNullable(levels).ifPresent(SaturationFilter::release);
        Optional.ofNullable(grain).ifPresent(ToneCurveFilter::release);
        Optional.ofNullable(glow).ifPresent(GaussianBlurFilter::release);

        Optional.ofNullable(shadows).ifPresent(VignetteFilter::release);
        Optional.ofNullable(hue).ifPresent(HueFilter::release);

        Optional.ofNullable(colorBalance).ifPresent(PollarGrainFilter::release);
        Optional.ofNullable(vignette).ifPresent(StructureFilter::release);

        Optional.ofNullable(hsl).ifPresent(HslFilter::release);
        Optional.ofNullable(rgbLevels).ifPresent(PrismFilter::release);
        Optional.ofNullable(channelMixer).ifPresent(MotionBlurFilter::release);
        Log.i("GLContextOP", Thread.currentThread().getName() + ": AdjustRenderer release.");

    }
}

package app.filter.skin;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;

import java.util.Map;

import app.filter.effect.WhiteBalanceFilter;
import app.gl.texture.GlTexture;

/**
 * Live-preview white balance from adjust key 10000 (0..100, 50 neutral), drawn the way
 * IPhoneFilterHelper applies it to a captured bitmap: tint fixed at 50.
 */
public class AdjustValueFilter {
    public WhiteBalanceFilter filter;
    public double temperature = 50;

    public void applyArgs(AdjustRenderArgs args) {
        temperature = 50;
        if (args == null) {
            return;
        }
        Map<Long, Double> values = args.getAdjustValuesMap();
        if (values != null) {
            Double wb = values.get(10000L);
            if (wb != null) {
                temperature = wb;
            }
        }
    }

    /**
     * Returns the input untouched at the neutral value; otherwise consumes it like
     * BaseFilter.process and returns a new texture.
     */
    public GlTexture process(GlTexture input) {
        if (Float.compare(50f, (int) temperature) == 0) {
            return input;
        }
        if (filter == null) {
            filter = new WhiteBalanceFilter();
            filter.prepareProgram();
        }
        filter.setTint(50.0);
        filter.setTemperature((int) temperature);
        return filter.process(input);
    }
}

package app.filter.skin;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;

import java.util.Map;

import app.filter.effect.WhiteBalanceFilter;
import app.gl.texture.GlTexture;

/**
 * Skin-tone mode from adjust key 10003: 0 off, 1 natural, 2 cool white. Mode 2 draws the frame
 * through a white-balance pass shifted cool; modes 0 and 1 leave it as it is.
 */
public class SkinFilterRenderer {
    public static final int MODE_COOL_WHITE = 2;
    private static final double COOL_TEMPERATURE = 40.0;

    public int mode;
    public WhiteBalanceFilter filter;

    public void applyArgs(AdjustRenderArgs args) {
        mode = 0;
        if (args == null) {
            return;
        }
        Map<Long, Double> values = args.getAdjustValuesMap();
        if (values != null) {
            Double value = values.get(10003L);
            if (value != null) {
                mode = (int) value.doubleValue();
            }
        }
    }

    /**
     * Returns the input untouched when no pass runs; otherwise consumes it like
     * BaseFilter.process and returns a new texture.
     */
    public GlTexture process(GlTexture input) {
        if (mode != MODE_COOL_WHITE) {
            return input;
        }
        if (filter == null) {
            filter = new WhiteBalanceFilter();
            filter.prepareProgram();
        }
        filter.setTint(50.0);
        filter.setTemperature(COOL_TEMPERATURE);
        return filter.process(input);
    }

    public void release() {
        if (filter != null) {
            filter.release();
            filter = null;
        }
    }
}

/*
 * Applies per-channel tone curves through a 256x1 lookup texture, which is passed as the second
 * input of a two-input shader. Each curve is a list of integer offsets from the identity ramp. The
 * constructor points all four fields at one all-zero list built from an identity ramp. process
 * rebuilds and uploads the table only when curveDirty is set and the texture exists, so onInit
 * must run before the first upload happens.
 */
package app.filter.effect;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CurveFilter extends TwoInputFilter {

    public List<Integer> redCurve;
    public List<Integer> greenCurve;
    public List<Integer> blueCurve;
    public List<Integer> rgbCurve;

    /**
     * Marks the lookup texture for a rebuild. It is set by the constructor and cleared by process
     * once an upload is attempted.
     */
    public boolean curveDirty;
    public CurveFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_curve_fs));
        List<PointF> normalCurve = new ArrayList<PointF>(256);
        for (int i = 0; i <= 255; i++) {
            float val =  i / 255.0f;
            normalCurve.add(new PointF(val, val));
        }

        redCurve = buildCurveTable(normalCurve);
        // All four fields share one list instance; assigning a new list to one field does not
        // change the others.
        greenCurve = redCurve;
        blueCurve = redCurve;
        rgbCurve = redCurve;
        this.curveDirty = true;
    }

    public GlTexture curveTexture;

    @Override
    public boolean onInit() {
        super.onInit();
        curveTexture = GlContextOps.getInstance().obtainTexture(256, 1);
        return true;
    }

    @Override
    public GlTexture process(GlTexture input) {
        // Before onInit the texture is null, so the flag stays set and the upload waits for a
        // later call.
        if (this.curveDirty && this.curveTexture != null) {
            this.curveDirty = false;
            this.curveTexture.bind(GLES20.GL_TEXTURE1);
            // If any list is shorter than 256, the upload is skipped but the flag is still
            // cleared. The previous table then stays in place until curveDirty is set again.
            if (this.greenCurve.size() >= 256 && this.blueCurve.size() >= 256 && this.rgbCurve.size() >= 256 && this.redCurve.size() >= 256) {
                // 256x1 RGBA lookup table, each channel offset by the shared curve
                byte[] table = new byte[1024];
                for (int i = 0; i < 256; ++i) {
                    // For example, with a red offset of 5 and a green offset of 3 at index 10, the
                    // red byte is 10 + 5 + 3 = 18. Sums outside 0..255 are clamped.
                    table[i * 4] = (byte) (255 & Math.min(Math.max(this.redCurve.get(i).intValue() + (this.greenCurve.get(i).intValue() + i), 0), 255));
                    table[i * 4 + 1] = (byte) (255 &  Math.min(Math.max(this.redCurve.get(i).intValue() + (this.blueCurve.get(i).intValue() + i), 0), 255));
                    table[i * 4 + 2] = (byte) (255 & Math.min(Math.max(this.redCurve.get(i).intValue() + (this.rgbCurve.get(i).intValue() + i), 0), 255));
                    // -1 as a byte is 0xFF, so alpha is always 255.
                    table[i * 4 + 3] = -1;
                }

                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(table));
            }
        }

        this.secondTexture = curveTexture;
        return super.process(input);
    }

    /**
     * Each offset is (y - x) * 256, truncated toward zero, so the point (0.5, 0.6) gives 25. The
     * list needs at least 256 points, or get throws.
     */
    public final List<Integer> buildCurveTable(List<PointF> points) {
        ArrayList<Integer> table = new ArrayList<Integer>(256);

        for (int i = 0; i < 256; ++i) {
            PointF point = points.get(i);
            table.add((Integer) ((int) (256.0F * (point.y - point.x))));
        }

        return table;
    }

    @Override
    public void release() {
        super.release();
        if (this.curveTexture != null) {
            this.curveTexture.release();
        }
    }
}

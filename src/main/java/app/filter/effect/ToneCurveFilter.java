/*
 * Applies tone curves. Control points for a master curve and for red, green and blue curves become
 * 256 per-level offsets through a natural cubic spline, and these are packed into a 256x1 RGBA
 * lookup texture that the two-input shader reads together with the input. Curves are computed in
 * onInit, the colour curves again in each onPreDraw while curvesDirty is set, and the master curve
 * whenever applyIntensity runs. setParams maps one value to a new contrast and a new three-point
 * master curve. The lookup texture is obtained on the first render and kept until release.
 */
package app.filter.effect;

import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ToneCurveFilter extends TwoInputFilter{
    /**
     * Sent as the contrast uniform; applyIntensity raises it from 1 as intensity grows.
     */
    public float contrast = 1.0f;
    public float shadowPoint = 0.0f;
    public float midPoint = 0.5f;
    public float highlightPoint = 1.0f;

    public ArrayList<Float> curveMaster;
    public ArrayList<Float> curveRed;
    public ArrayList<Float> curveGreen;
    public ArrayList<Float> curveBlue;
    public PointF[] masterPoints;
    public PointF[] redPoints;
    public PointF[] greenPoints;
    public PointF[] bluePoints;
    /**
     * Set by onInit and applyIntensity; onPreDraw rebuilds the lookup texture while it is true.
     */
    public boolean curvesDirty = true;
    public int contrastLocation;

    public GlTexture curveTexture;

    public ToneCurveFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_fade_fs));
        // All four point arrays share this one array; computeCurve sorts a clone, so the sharing
        // leaves it unchanged.
        PointF[] defaultCurve = new PointF[]{
                new PointF(0f, 0f),
                new PointF(0.5f, 0.5f),
                new PointF(1f, 1f)
        };
        this.masterPoints = defaultCurve;
        this.redPoints = defaultCurve;
        this.greenPoints = defaultCurve;
        this.bluePoints = defaultCurve;
    }

    @Override
    public boolean onInit() {
        // Keeps a second init from recomputing the curves and uniform locations.
        if (this.initialized) {
            return true;
        }
        PointF[] pointFArr = this.masterPoints;
        this.masterPoints = pointFArr;
        this.curveMaster = computeCurve(pointFArr);
        this.curvesDirty = true;
        pointFArr = this.redPoints;
        this.redPoints = pointFArr;
        this.curveRed = computeCurve(pointFArr);
        this.curvesDirty = true;
        pointFArr = this.greenPoints;
        this.greenPoints = pointFArr;
        this.curveGreen = computeCurve(pointFArr);
        this.curvesDirty = true;
        pointFArr = this.bluePoints;
        this.bluePoints = pointFArr;
        this.curveBlue = computeCurve(pointFArr);
        this.curvesDirty = true;
        this.contrastLocation = GLES20.glGetUniformLocation(program.getLocation(), "contrast");
        // The curves exist before the base two-input init runs.
        super.onInit();
        return true;
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        setFloatUniform(this.contrastLocation, this.contrast);

        // The master curve is not recomputed here; it comes from onInit or applyIntensity.
        if (this.curvesDirty) {
            this.redPoints = this.redPoints;
            this.curveRed = computeCurve(this.redPoints);
            this.curvesDirty = true;

            this.greenPoints = this.greenPoints;
            this.curveGreen = computeCurve(this.greenPoints);
            this.curvesDirty = true;

            this.bluePoints = this.bluePoints;
            this.curveBlue = computeCurve(this.bluePoints);
            this.curvesDirty = true;

            // The lookup texture is bound on unit 3 before the upload, so glTexImage2D writes into
            // curveTexture.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture.textureId);

            // Skips the upload while any curve has fewer than 256 entries, because the loop below
            // reads index 255 of each curve.
            if (curveRed.size() < 256 || curveGreen.size() < 256 || curveBlue.size() < 256 || curveMaster.size() < 256) {
                return;
            }

            // One RGBA texel per input level: channel curve plus master curve, clamped to 0..255
            byte[] toneCurveByteArray = new byte[256 * 4];
            for (int i = 0; i < 256; i++) {
                // Blue goes to byte 2, green to byte 1 and red to byte 0; for example, level 128
                // with a channel offset of 5 and a master offset of -3 stores 130.
                toneCurveByteArray[(i * 4) + 2] = (byte) (((int) Math.min(Math.max(i + ((Float) this.curveBlue.get(i)).floatValue() + ((Float) this.curveMaster.get(i)).floatValue(), 0.0f), 255.0f)) & 255);
                toneCurveByteArray[(i * 4) + 1] = (byte) (((int) Math.min(Math.max(i + ((Float) this.curveGreen.get(i)).floatValue() + ((Float) this.curveMaster.get(i)).floatValue(), 0.0f), 255.0f)) & 255);
                toneCurveByteArray[i * 4] = (byte) (((int) Math.min(Math.max(i + ((Float) this.curveRed.get(i)).floatValue() + ((Float) this.curveMaster.get(i)).floatValue(), 0.0f), 255.0f)) & 255);
                // The alpha byte -1 is 0xFF, fully opaque.
                toneCurveByteArray[(i * 4) + 3] = (byte) -1;
            }

            // Redefines the bound texture's storage as 256x1, whatever size it was obtained with.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(toneCurveByteArray));
        }
    }

    @Override
    public boolean renderToTarget(GlTexture input, GlTexture output) {
        // Obtained once at the first input's size; the upload in onPreDraw replaces its contents.
        if (curveTexture == null)
            curveTexture = GlContextOps.getInstance().obtainTexture(input.width, input.height);
        // The input is the first texture and the curve lookup is the second.
        return super.renderWithSecond(input, curveTexture, output);
    }

    @Override
    public void release() {
        super.release();
        if (curveTexture != null) {
            curveTexture.release();
            curveTexture = null;
        }
    }

    @Override
    public void setParams(float[] params) {
        if (params.length > 0) {
            // A params[0] of 1 becomes num 100 in applyIntensity.
            applyIntensity(params[0] * 100);
        }
    }

    /**
     * Returns one float per level, each equal to the curve's y minus x, or null for null or empty
     * input. Example: the default points become (0,0), (127,127) and (255,255); the right side for
     * the middle row is 128/128 - 127/127 = 0, so every second derivative is 0, the curve is the
     * straight line, and all 256 offsets are 0.
     */
    public final ArrayList<Float> computeCurve(PointF[] controlPoints) {
        if (controlPoints == null || controlPoints.length <= 0) {
            return null;
        }
        // Sort a copy so the caller's array keeps its order
        PointF[] pointsMutable = controlPoints.clone();
        Arrays.sort(pointsMutable, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                float x1 = ((PointF) o1).x;
                float x2 = ((PointF) o2).x;
                return x1 < x2 ? -1 : x1 > x2 ? 1 : 0;
            }
        });
        Point[] points = new Point[pointsMutable.length];
        for (int i = 0; i < controlPoints.length; i++) {
            PointF point = pointsMutable[i];
            // Maps 0..1 coordinates to 0..255 levels with truncation, so 0.5 becomes 127.
            points[i] = new Point((int) (point.x * 255), (int) (point.y * 255));
        }
        ArrayList<Double> h = null;

        // Natural spline interpolation
        if (points.length > 1) {
            // Tridiagonal system for the second derivatives, one row per point: column 0 is the
            // sub-diagonal, column 1 the diagonal and column 2 the super-diagonal.
            double[][] matrix = new double[points.length][3];
            double[] result = new double[points.length];
            // The boundary rows are identity rows with a zero right side, which forces a zero
            // second derivative at both ends.
            matrix[0][1] = 1;
            // matrix[0][0] and matrix[0][2] are taken as 0
            matrix[0][0] = 0;
            matrix[0][2] = 0;

            for (int i = 1, length = points.length - 1; i < length; i++) {
                Point P1 = points[i - 1];
                Point P2 = points[i];
                Point P3 = points[i + 1];
                matrix[i][0] = (double) (P2.x - P1.x) / 6;
                matrix[i][1] = (double) (P3.x - P1.x) / 3;
                matrix[i][2] = (double) (P3.x - P2.x) / 6;
                // The right side is the change in slope across point i; two points with equal x
                // give an infinite or NaN entry here.
                result[i] = (double) (P3.y - P2.y) / (P3.x - P2.x) - (double) (P2.y - P1.y) / (P2.x - P1.x);
            }

            // result[0] and result[points.length - 1] are taken as 0
            result[0] = 0;
            result[points.length - 1] = 0;

            matrix[points.length - 1][1] = 1;
            // matrix[points.length - 1][0] and matrix[points.length - 1][2] are taken as 0
            matrix[points.length - 1][0] = 0;
            matrix[points.length - 1][2] = 0;

            // solving pass1 (up->down)
            for (int i = 1; i < points.length; i++) {
                // Forward elimination clears the sub-diagonal by folding each row into the next
                // one.
                double k = matrix[i][0] / matrix[i - 1][1];
                matrix[i][1] -= k * matrix[i - 1][2];
                matrix[i][0] = 0;
                result[i] -= k * result[i - 1];
            }
            // solving pass2 (down->up)
            for (int i = points.length - 2; i >= 0; --i) {
                // Back substitution clears the super-diagonal and leaves a diagonal system.
                double k = matrix[i][2] / matrix[i + 1][1];
                matrix[i][1] -= k * matrix[i + 1][0];
                matrix[i][2] = 0;
                result[i] -= k * result[i + 1];
            }

            h = new ArrayList<Double>(points.length);
            for (int i = 0; i < points.length; i++) {
                // Each second derivative is the reduced right side divided by the diagonal.
                h.add(result[i] / matrix[i][1]);
            }
        }
        ArrayList<Double> interpolatedPoints = h;

        ArrayList<Point> output = null;

        int n = interpolatedPoints.size();

        if (n >= 1) {
            double[] interpolatedPointArray = new double[n];
            for (int i = 0; i < n; i++) {
                interpolatedPointArray[i] = ((Double) interpolatedPoints.get(i)).doubleValue();
            }

            output = new ArrayList<Point>(n + 1);
            for (int i = 0; i < n - 1; i++) {
                Point P1 = points[i];
                Point P2 = points[i + 1];

                // Fills every integer level from P1.x up to but not including P2.x, so each
                // segment adds P2.x - P1.x points.
                for (int x = P1.x; x < P2.x; x++) {
                    double t = (double) (x - P1.x) / (P2.x - P1.x);

                    double a = 1 - t;
                    double b = t;
                    double span = P2.x - P1.x;

                    // Cubic spline value at t: linear interpolation plus the two end second
                    // derivatives, weighted by span squared over 6.
                    double y = a * P1.y + b * P2.y + (span * span / 6) * ((a * a * a - a) * interpolatedPointArray[i] + (b * b * b - b) * interpolatedPointArray[i + 1]);

                    if (y > 255.0) {
                        y = 255.0;
                    } else if (y < 0.0) {
                        y = 0.0;
                    }
                    // The value is clamped to 0..255 above and rounded here.
                    output.add(new Point(x, (int) Math.round(y)));
                }
            }

            // If the last point is (255, 255) it doesn't get added in the loop above
            if (output.size() == 255) {
                output.add(points[points.length - 1]);
            }
        }
        ArrayList<Point> rawCurve = output;
        // Prevent index out of range errors

        if (rawCurve.get(0).x > 0) {
            for (int i = rawCurve.get(0).x; i >= 0; i--) {
                rawCurve.add(0, new Point(i, 0));
            }
        }

        if (rawCurve.get(rawCurve.size() - 1).x < 255) {
            for (int i = rawCurve.get(rawCurve.size() - 1).x + 1; i <= 255; i++) {
                rawCurve.add(new Point(i, 255));
            }
        }

        // Convert the curve into signed offsets from the identity line
        ArrayList<Point> preparedCurve = rawCurve;
        ArrayList<Float> preparedCurveF = new ArrayList<Float>(preparedCurve.size());
        for (Point p : preparedCurve) {
            Point np = new Point(p.x, p.x);
            // np.x equals p.x, so dist is |x - y|, and the sign makes the offset y - x: (100, 120)
            // gives 20 and (100, 80) gives -20.
            float dist = (float) Math.sqrt(Math.pow(np.x - p.x, 2.0) + Math.pow(np.y - p.y, 2.0));
            if (np.y > p.y) {
                dist = -dist;
            }
            preparedCurveF.add(dist);
        }

        return preparedCurveF;
    }

    public void applyIntensity(double num) {
        // Linear in num: num 100 gives contrast 1.376, shadow 0.312, mid 0.530 and highlight
        // 0.887, while num 0 gives the identity values 1, 0, 0.5 and 1.
        contrast = (float) (1 + 0.3763439655303955 * num / 100);
        shadowPoint = (float) (0 + 0.31182798743247986 * num / 100);
        midPoint = (float) (0.5 + 0.030466020107269287 * num / 100);
        highlightPoint = (float) (1 + (-0.11291301250457764) * num / 100);
        PointF[] pointFArr = new PointF[]{
                new PointF(0, shadowPoint),
                new PointF(0.5f, midPoint),
                new PointF(1, highlightPoint)
        };
        // Only the master curve changes; the colour curves keep their points.
        this.masterPoints = pointFArr;
        this.curveMaster = computeCurve(pointFArr);
        this.curvesDirty = true;
    }
}

/*
 * Converts between a normalized crop configuration and pixel rectangles. The configuration holds a
 * center and scale as fractions of the media size, a rotation angle, and a history of quarter
 * turns and flips. scaleCropRect and storeCropParams run the same mapping in opposite directions.
 * mapCropPoint chains that mapping with rotation and fill-scale compensation and, optionally, an
 * inverted replay of the history, and computeRotatedRect sends the four crop corners through it.
 * constrainCrop fits a rectangle to a chosen ratio and keeps it inside a bounding rectangle.
 */
package app.crop;

import android.graphics.Matrix;

import app.geometry.Area;
import app.json.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CropUtils {

    static {
        new ArrayList<>(10);
    }

    /**
     * An odd number of quarter turns swaps the extents; for example, 1920x1080 after one turn
     * gives {1080, 1920}.
     */
    public static float[] swapForRotation(float width, float height, CropConfig result) {
        if (isSwapped(result)) {
            return new float[]{height, width};
        }
        return new float[]{width, height};
    }

    /**
     * Calculate the result rect after scaling.
     *
     * @param result       the result
     * @param width        the media width
     * @param height       the media height
     * @param param        the parameters
     */
    public static Area scaleCropRect(Area result, float width, float height, CropConfig param) {
        // A null result gets a new Area. Center and size are fractions of the given dimensions:
        // width 1000, centerX 0.5 and scaleX 0.4 give a 400-wide rect centered at 500.
        if (result == null) {
            result = new Area();
        }
        float cx = width * param.centerX;
        float cy = height * param.centerY;
        result.setSize(width * param.scaleX, height * param.scaleY);
        result.centerAt(cx, cy);
        return result;
    }

    /**
     * Get the rect after rotating.
     *
     * @param result the result
     * @param width  the media width
     * @param height the media height
     * @param param  the parameters
     */
    public static Area computeRotatedRect(Area result, float width, float height, CropConfig param, boolean rawView) {
        // Corners are given in unit coordinates of the crop and come back as fractions of the
        // media size, so each one is multiplied back into pixels.
        float p1[] = mapCropPoint(0, 0, width, height, param, rawView);
        float p2[] = mapCropPoint(1, 0, width, height, param, rawView);
        float p3[] = mapCropPoint(1, 1, width, height, param, rawView);
        float p4[] = mapCropPoint(0, 1, width, height, param, rawView);
        p1[0] = p1[0] * width;
        p1[1] = p1[1] * height;
        p2[0] = p2[0] * width;
        p2[1] = p2[1] * height;
        p3[0] = p3[0] * width;
        p3[1] = p3[1] * height;
        p4[0] = p4[0] * width;
        p4[1] = p4[1] * height;

        if (result == null) {
            result = new Area();
        }
        // The size comes from the two edges meeting at the first corner, the center from the
        // diagonal midpoint, and the rotation from the angle of the top edge.
        float w = BitmapUtils.distance(p1[0], p1[1], p2[0], p2[1]);
        float h = BitmapUtils.distance(p1[0], p1[1], p4[0], p4[1]);
        float cx = (p1[0] + p3[0]) / 2f;
        float cy = (p1[1] + p3[1]) / 2f;
        float degree = (float) Math.toDegrees((float) Math.atan2(p2[1] - p1[1], p2[0] - p1[0]));
        result.setSize(w, h);
        result.centerAt(cx, cy);
        result.rotation = degree;
        result.updateBounds();
        return result;
    }

    /**
     * Compute the scale for the ROI to fill the view after rotating.
     *
     * @param width    the media width
     * @param height   the media height
     * @param degree   the rotation degree
     */
    public static float computeRotationScale(float width, float height, float degree) {
        // Returns the factor by which the rectangle must grow so that, after rotating by degree,
        // it still covers its own unrotated frame. The sign is dropped and the angle is folded
        // into one quarter turn. At 0 degrees, cos(r) equals height/hypot, so both d and f are 1.
        double rotation = Math.toRadians(degree);

        double e = Math.hypot(width, height);
        double r = Math.atan2(width, height);
        float d = (float) (e / Math.abs(height / Math.cos(r - (Math.abs(rotation) % 1.5707963267948966))));
        float f = (float) (e / Math.abs(width / Math.cos((1.5707963267948966 - r) - (Math.abs(rotation) % 1.5707963267948966))));
        float result = Math.max(d, f);
        return result;
    }

    /**
     * Only entries equal to 1, the quarter turns, are counted, because flips never change which
     * side is wider.
     */
    public static boolean isSwapped(CropConfig param) {
        int count = 0;
        for (Integer ee : param.history) {
            if (ee == 1) {
                count++;
            }
        }
        if (count % 2 == 1) {
            return true;
        }
        return false;
    }

    /**
     * Mutates areaRect in three steps: it reshapes the rect to the ratio while keeping its area
     * and center, then shrinks it uniformly to fit maxRect, then shifts it back inside.
     */
    public static void constrainCrop(Area areaRect, Area maxRect, int ratioId) {
        // aspect ratio constraint
        AspectRatio outValue = AspectRatio.forId(ratioId);
        if (outValue.isFixed()) {
            float aspect = outValue.getRatio();
            double currentRatio = 1d * areaRect.width / areaRect.height;
            if (!BitmapUtils.isEqualDouble(aspect, currentRatio)) {
                if (aspect < 0) {
                    throw new IllegalArgumentException("aspect->" + aspect);
                }
                // Keeping the area w*h while setting w/h to aspect gives h = sqrt(area/aspect) and
                // w = h*aspect. For example, 400x100 at 1:1 becomes 200x200. The scratch array is
                // reused when present.
                float area = areaRect.width * areaRect.height;
                float[] params = areaRect.scratch;
                if (params == null) {
                    params = new float[2];
                }
                params[1] = (float) Math.sqrt(area / (double) aspect);
                params[0] = (float) (params[1] * (double) aspect);

                float cx = areaRect.centerX();
                float cy = areaRect.centerY();
                areaRect.setSize(params[0], params[1]);
                areaRect.centerAt(cx, cy);
            }
        }

        // scale constraint
        if (BitmapUtils.isGreaterThan(areaRect.width, maxRect.width)) {
            // Both shrinks use one factor for both axes, so the ratio survives; the height check
            // sees the size already reduced by the width check.
            float factor = maxRect.width / areaRect.width;
            areaRect.scale(factor, factor);
        }
        if (BitmapUtils.isGreaterThan(areaRect.height, maxRect.height)) {
            float factor = maxRect.height / areaRect.height;
            areaRect.scale(factor, factor);
        }

        // post scale constraint
        if (areaRect.posX < 0) {
            areaRect.translate(Math.abs(areaRect.posX), 0);
        }
        if (areaRect.posY < 0) {
            areaRect.translate(0, Math.abs(areaRect.posY));
        }
        if (areaRect.right() > maxRect.width) {
            areaRect.translate(maxRect.width - areaRect.right(), 0);
        }
        if (areaRect.bottom() > maxRect.height) {
            areaRect.translate(0, maxRect.height - areaRect.bottom());
        }
    }

    /**
     * Maps a point in unit coordinates of the crop to normalized media coordinates. The crop rect
     * is built in the rotated-size frame and the point is offset by the rect's origin. The point
     * is then rotated back by -rotation and divided by the fill scale around the frame center.
     */
    public static float[] mapCropPoint(float x, float y, float width, float height, CropConfig param, boolean rawView) {
        Area rs = new Area();
        float[] rv = swapForRotation(width, height, param);
        CropUtils.scaleCropRect(rs, rv[0], rv[1], param);
        float[] p1 = {rs.width * x, rs.height * y};
        float[] p2 = new float[2];

        Area dst = new Area();
        float[] rv1 = swapForRotation(width, height, param);
        CropUtils.scaleCropRect(dst, rv1[0], rv1[1], param);
        Matrix m = new Matrix();
        m.postTranslate(dst.posX, dst.posY);
        m.mapPoints(p2, p1);

        m = new Matrix();
        float[] mvMax = swapForRotation(width, height, param);
        float pivotX = mvMax[0] / 2f;
        float pivotY = mvMax[1] / 2f;
        // Compensate the rotation
        m.postRotate(-param.rotation, pivotX, pivotY);
        // Compensate the scale
        float s0 = computeRotationScale(mvMax[0], mvMax[1], param.rotation);
        m.postScale(1 / s0, 1 / s0, pivotX, pivotY);
        m.mapPoints(p1, p2);

        // With rawView, the history is replayed around the media center and the matrix inverted,
        // carrying the point back to the unturned, unflipped media. Without it, an identity matrix
        // leaves the point as it is.
        if (rawView) {
            m = new Matrix();
            Matrix matrix = new Matrix();
            // replay the rotate/flip history around the center, then undo it with the inverse.
            matrix.postTranslate(-width / 2f, -height / 2f);
            List<Integer> history = param.history;
            for (Integer h : history) {
                if (h == 1) {
                    matrix.postRotate(90);
                } else if (h == 2) {
                    matrix.postScale(-1, 1);
                } else if (h == 3) {
                    matrix.postScale(1, -1);
                } else {
                    throw new RuntimeException("should not reach here.");
                }
            }
            // flip how many times are not important.
            if (CropUtils.isSwapped(param)) {
                // After an odd number of quarter turns the extents have traded places, so
                // re-centering uses height/2 and width/2.
                matrix.postTranslate(height / 2f, width / 2f);
            } else {
                matrix.postTranslate(width / 2f, height / 2f);
            }

            matrix.invert(m);
        } else {
            m = new Matrix();
        }
        m.mapPoints(p2, p1);
        // The point is divided by the unswapped width and height, giving fractions of the raw
        // media size.
        p2[0] /= width;
        p2[1] /= height;
        return p2;
    }

    /**
     * Inverse of scaleCropRect, with pa as the crop rect and ro as the reference rect, both in
     * pixels. For example, pa 400 wide centered at 500 inside a 1000-wide ro gives centerX 0.5 and
     * scaleX 0.4.
     */
    public static void storeCropParams(CropConfig result, Area ro, Area pa) {
        result.centerX = pa.centerX() / ro.width;
        result.centerY = pa.centerY() / ro.height;
        result.scaleX = pa.width / ro.width;
        result.scaleY = pa.height / ro.height;
    }

}

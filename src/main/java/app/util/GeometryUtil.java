/*
 * Small numeric helpers: clamping, float comparison with a tolerance, centred crop rectangles for
 * a target width/height ratio, and inverse and forward linear interpolation.
 */
package app.util;

import android.graphics.Rect;

import app.text.TextHelper;

public class GeometryUtil {

    public static int clamp(int x, int a, int b) {
        // If a > b the result is always b.
        return Math.min(b, Math.max(a, x));
    }

    // to avoid float precision
    public static boolean isNearlyEqual(float a, float b) {
        // Absolute tolerance of 1e-6, the same whatever the magnitude of a and b.
        return Math.abs(a - b) < 0.000001;
    }

    // 中心裁剪区域
    public static Rect centerCropRect(int srcWidth, int srcHeight, float ratio) {
        Rect cropRect;
        float srcRatio = 1.0f * srcWidth / srcHeight;
        // Only an exact ratio match takes this branch. NaN ratios fail every comparison and reach
        // the final else, which also returns the full frame.
        if (Math.abs(srcRatio - ratio) <= 0) {
            cropRect = new Rect(0, 0, srcWidth, srcHeight);
        } else if (srcRatio < ratio) {
            // 裁剪高度
            int dstWidth = srcWidth;
            int dstHeight = (int) (dstWidth / ratio);
            int startY = (int) ((srcHeight - dstHeight) / 2f);
            cropRect = new Rect(0, startY, dstWidth, startY + dstHeight);
        } else if (srcRatio > ratio) {
            // 裁剪宽度
            int dstHeight = srcHeight;
            // Example: 1920x1080 with ratio 1.0 keeps height 1080, width 1080 and startX 420,
            // giving Rect(420, 0, 1500, 1080).
            int dstWidth = (int) (dstHeight * ratio);
            int startX = (int) ((srcWidth - dstWidth) / 2f);
            cropRect = new Rect(startX, 0, startX + dstWidth, dstHeight);
        } else {
            cropRect = new Rect(0, 0, srcWidth, srcHeight);
        }
        return cropRect;
    }

    // 中心裁剪区域
    public static Rect centerCropRectEven(int srcWidth, int srcHeight, float ratio) {
        Rect cropRect;
        float srcRatio = 1.0f * srcWidth / srcHeight;
        if (Math.abs(srcRatio - ratio) <= 0) {
            cropRect = new Rect(0, 0, srcWidth, srcHeight);
        } else if (srcRatio < ratio) {
            // 裁剪高度
            int dstWidth = srcWidth;
            int dstHeight = (int) (dstWidth / ratio);
            // Odd sizes round up by one. For example, 1080x1920 with ratio 16/9 gives a height of
            // 607, raised to 608, and a startY of 656, so the result is Rect(0, 656, 1080, 1264).
            dstHeight = dstHeight % 2 == 0 ? dstHeight : dstHeight + 1;
            int startY = (int) ((srcHeight - dstHeight) / 2f);
            cropRect = new Rect(0, startY, dstWidth, startY + dstHeight);
        } else if (srcRatio > ratio) {
            // 裁剪宽度
            int dstHeight = srcHeight;
            int dstWidth = (int) (dstHeight * ratio);
            dstWidth = dstWidth % 2 == 0 ? dstWidth : dstWidth + 1;
            int startX = (int) ((srcWidth - dstWidth) / 2f);
            cropRect = new Rect(startX, 0, startX + dstWidth, dstHeight);
        } else {
            cropRect = new Rect(0, 0, srcWidth, srcHeight);
        }
        return cropRect;
    }

    public static float inverseLerpRatio(float min, float max, float value) {
        // The absolute value mirrors both sides: with min 10 and max 20, both 15 and 5 give 0.5.
        // Equal min and max divide by zero.
        return Math.abs((value - min) / (max - min));
    }

    public static float interpolate(float a, float b, float ratio) {
        return TextHelper.scaleAndOffset(b, a, ratio, a);
    }

}

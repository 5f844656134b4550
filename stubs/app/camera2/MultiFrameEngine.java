// Stand-in for the device's multi-frame engine (the vendor part that merges frames into an HDR picture or stacks them for low light): it works on the one picture it is given with a plain colour matrix.
package app.camera2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class MultiFrameEngine {
    public static final int LOW_LIGHT = -1;

    /**
     * A new picture: for effect 0..3 (default, smooth, vivid, dynamic) shadows lifted with that
     * effect's saturation, for LOW_LIGHT brightened; picture is left as it is.
     */
    public static Bitmap process(Bitmap picture, int effect) {
        ColorMatrix matrix = new ColorMatrix();
        if (effect == LOW_LIGHT) {
            matrix.setScale(1.4f, 1.4f, 1.4f, 1f);
        } else {
            float[] saturation = {1.1f, 0.9f, 1.4f, 1.2f};
            matrix.setSaturation(saturation[Math.max(0, Math.min(3, effect))]);
            ColorMatrix lift = new ColorMatrix(new float[]{
                    0.9f, 0, 0, 0, 24,
                    0, 0.9f, 0, 0, 24,
                    0, 0, 0.9f, 0, 24,
                    0, 0, 0, 1, 0});
            matrix.postConcat(lift);
        }
        Bitmap result = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(picture, 0, 0, paint);
        return result;
    }
}

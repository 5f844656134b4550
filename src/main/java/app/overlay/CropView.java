/*
 * Draws its bitmap into a destination rectangle with center-crop scaling. Each draw takes the
 * largest centered region of the bitmap with the destination's aspect ratio and scales it to fit.
 * setDrawRect sets the destination and triggers the redraw, and the bitmap is recycled when the
 * view leaves the window.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class CropView extends View {
    public CropView(Context context) {
        super(context);
    }

    @Override
    public void onDetachedFromWindow() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims every touch gesture, so none is passed on to the parent.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // An empty destination, as before setDrawRect is called, skips drawing and also avoids
        // dividing by a zero height.
        if (dstRect.width() <= 0 || dstRect.height() <= 0) {
            return;
        }

        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float vw = dstRect.width();
        float vh = dstRect.height();
        float ratio = vw / vh;

        // Example: a 4000x3000 bitmap into a square rect (ratio 1) is wider, so a 3000x3000 region
        // starting at x = 500 is drawn.
        if (bw / bh > ratio) {
            float h = bh;
            float w = h * ratio;
            float l = (bw - w) * 0.5f;

            srcRect.set((int) l, 0, (int) (l + w), (int) h);
        } else {
            float w = bw;
            float h = w / ratio;
            float t = (bh - h) * 0.5f;

            srcRect.set(0, (int) t, (int) w, (int) (t + h));
        }

        Log.e("===", "updateCropRect: " + ratio + " " + srcRect.toShortString());

        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
    }

    public void setBitmap(Bitmap map) {
        bitmap = map;
    }

    public void setDrawRect(Rect r) {
        dstRect.set(r);
        invalidate();
    }

    public Bitmap bitmap;
    public final Rect dstRect = new Rect();
    public final Rect srcRect = new Rect();
}

/*
 * Paints a single colour inside a rectangle with separately rounded corners and draws nothing
 * else. The constructor reads the colour and radii from XML, and a non-zero overall radius wins
 * over the per-corner values. Unlike the layout variants, onDraw compares the current drawing
 * rectangle with the cached one on every frame and rebuilds the path only when they differ, so no
 * size callback is needed. setColor repaints with a new fill.
 */
package com.prilaren.procamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.risingcabbage.hd.camera.cn.R;

public class RadiusView extends View {
    public int color;
    public final Path clipPath = new Path();

    public RectF clipRect;

    public float radiusBottomLeft;
    public float radiusBottomRight;
    public float radiusTopLeft;
    public float radiusTopRight;

    public RadiusView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.materialCardViewStyle);
        // The bottom corner radii and the colour are read from different styleable positions than
        // in the layout classes, so the indices are not interchangeable.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RadiusView);

        float radiusAll = array.getDimension(3, 0);
        radiusTopLeft = array.getDimension(4, 0);
        radiusTopRight = array.getDimension(5, 0);
        radiusBottomLeft = array.getDimension(0, 0);
        radiusBottomRight = array.getDimension(1, 0);

        // a non-zero overall radius overrides the per-corner values
        if (radiusAll != 0) {
            radiusBottomLeft = radiusAll;
            radiusBottomRight = radiusAll;
            radiusTopRight = radiusAll;
            radiusTopLeft = radiusAll;
        }

        color = array.getColor(2, Color.TRANSPARENT);

        array.recycle();

    }

    private RectF getRectF() {
        Rect rect = new Rect();
        getDrawingRect(rect);

        return new RectF(rect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path is rebuilt whenever the drawing bounds change. The radii go x,y per corner, in
        // the order top-left, top-right, bottom-right, bottom-left.
        RectF rectF = getRectF();
        // The first draw always rebuilds because clipRect starts null and equals returns false for
        // null.
        if (!rectF.equals(clipRect)) {
            clipRect = rectF;
            clipPath.reset();
            clipPath.addRoundRect(clipRect, new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight, radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft}, Path.Direction.CW);
        }
        canvas.clipPath(clipPath);
        // The colour fills only the clipped region, so the corners outside the rounded shape stay
        // untouched.
        canvas.drawColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}

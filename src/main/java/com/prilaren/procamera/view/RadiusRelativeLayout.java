/*
 * A RelativeLayout that clips its own drawing to a rounded rectangle and fills it with a colour
 * read from XML. The four corner radii come from attributes, and a non-zero overall radius
 * replaces all of them. The clip path is cached after the first draw and discarded in
 * onSizeChanged, so each size gets one rebuild. Every draw then clips, fills with backgroundColor
 * and lets RelativeLayout draw as usual.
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
import android.widget.RelativeLayout;

import com.risingcabbage.hd.camera.cn.R;

public class RadiusRelativeLayout extends RelativeLayout {
    public final Path clipPath = new Path();

    public RectF clipRect;

    /**
     * The white initialiser is always replaced in the constructor by the attribute value, which
     * defaults to transparent.
     */
    public int backgroundColor = Color.WHITE;

    public float radiusBottomLeft;
    public float radiusBottomRight;
    public float radiusTopLeft;
    public float radiusTopRight;

    public RadiusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.materialCardViewStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RadiusRelativeLayout);

        // Indices are positions in the RadiusRelativeLayout styleable; each missing value counts
        // as 0, giving a square corner.
        float radiusAll = array.getDimension(3, 0);
        radiusTopLeft = array.getDimension(4, 0);
        radiusTopRight = array.getDimension(5, 0);
        radiusBottomLeft = array.getDimension(1, 0);
        radiusBottomRight = array.getDimension(2, 0);

        // a non-zero overall radius overrides the per-corner values
        if (radiusAll != 0.0) {
            radiusBottomLeft = radiusAll;
            radiusBottomRight = radiusAll;
            radiusTopRight = radiusAll;
            radiusTopLeft = radiusAll;
        }

        backgroundColor = array.getColor(0, Color.TRANSPARENT);

        array.recycle();

        // Lets this ViewGroup run onDraw, which it would otherwise skip, so the clip and fill take
        // effect.
        setWillNotDraw(false);
    }

    private RectF getRectF() {
        Rect rect = new Rect();
        getDrawingRect(rect);
        RectF rectF = new RectF(rect);
        return rectF;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (clipRect == null) {
            clipRect = getRectF();
            // The corner radii go as x,y pairs ordered top-left, top-right, bottom-right,
            // bottom-left, using equal x and y for circular corners.
            clipPath.addRoundRect(clipRect, new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight, radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft}, Path.Direction.CW);
        }

        canvas.clipPath(clipPath);
        canvas.drawColor(backgroundColor);

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the rectangle marks the path stale, and the reset stops the next addRoundRect
        // from stacking onto the old shape.
        clipRect = null;
        clipPath.reset();
        invalidate();
    }
}

/*
 * Draws a soft shadow: a rounded rectangle filled with shadowColor, inset from the view's edges by
 * four paddings and blurred by a mask filter on shadowPaint. The constructor reads the corner
 * radius, colour, paddings and a shared padding from XML, and the setters change the paint later.
 * onSizeChanged keeps the size that onDraw uses.
 */
package com.prilaren.procamera.view;

import com.risingcabbage.hd.camera.cn.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.ScreenUtils;

public class ShadowView extends View {

    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int shadowColor = 0xccCCCCCC;
    /**
     * 5 dp, the fallback for each padding and for the blur radius.
     */
    public int defaultRadius = ScreenUtils.dpToPx(5);

    public int cornerRadius;
    public int paddingTop;
    public int paddingLeft;
    public int paddingBottom;
    public int paddingRight;
    public int blurRadius;

    public int viewWidth;
    public int viewHeight;

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Attributes are read by their index in the ShadowView styleable array; each side's
            // padding falls back to defaultRadius.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowView);
            cornerRadius = a.getDimensionPixelOffset(4, 0);

            shadowColor = a.getColor(1, shadowColor);

            paddingTop = a.getDimensionPixelOffset(6, defaultRadius);
            paddingBottom = a.getDimensionPixelOffset(0, defaultRadius);
            paddingLeft = a.getDimensionPixelOffset(2, defaultRadius);
            paddingRight = a.getDimensionPixelOffset(5, defaultRadius);

            int padding = a.getDimensionPixelOffset(3, -1);
            // The shared padding is applied only when set to a positive size, its default being
            // -1.
            if (padding > 0) {
                setPadding(padding);
            }

            a.recycle();
        }

        // The filter set below replaces any filter made by setPadding, so construction always ends
        // with a NORMAL blur whose radius is the shared padding or 5 dp.
        blurRadius = defaultRadius;
        shadowPaint.setColor(shadowColor);
        // 设置模糊，达到阴影效果
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setMaskFilter(new BlurMaskFilter(
                blurRadius,
                BlurMaskFilter.Blur.NORMAL
        ));
        // Software layer because BlurMaskFilter is not drawn under hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRoundRect(
                paddingLeft, paddingTop, viewWidth - paddingRight, viewHeight - paddingBottom,
                cornerRadius, cornerRadius,
                shadowPaint
        );
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Uses one value for all four insets and the blur, and switches to an OUTER blur of twice that
     * radius, which shades only outside the rectangle's edge.
     */
    public void setPadding(int padding) {
        defaultRadius = padding;
        paddingTop = defaultRadius;
        paddingBottom = defaultRadius;
        paddingLeft = defaultRadius;
        paddingRight = defaultRadius;
        blurRadius = defaultRadius;
        shadowPaint.setMaskFilter(new BlurMaskFilter(
                blurRadius * 2.0F,
                BlurMaskFilter.Blur.OUTER
        ));
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
        shadowPaint.setColor(color);
        invalidate();
    }

    /**
     * Sets the blur radius and returns to a NORMAL blur.
     */
    public void setShadowDegree(int degree) {
        this.blurRadius = degree;
        shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }
}

/*
 * Draws a filled circle centred in a FrameLayout, with its radius set by the smaller
 * half-dimension, below any child views. setGradientHeight swaps in an anti-aliased, partly
 * transparent paint with a vertical linear gradient, and the circle is drawn with whichever paint
 * is current.
 */
package com.prilaren.procamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class RoundView extends FrameLayout
{
    public Paint paint = new Paint();

    public RoundView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);

        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Log.d("RoundView", "onDraw: getWidth() " + getWidth());
        Log.d("RoundView", "onDraw: getheight() " + getHeight());
        // The circle fits the shorter side; a 200 by 120 view gets radius 60, centred at (100,
        // 60).
        float radius = Math.min(getWidth() / 2f, getHeight() / 2f);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    public int gradientHeight;

    public void setGradientHeight(int gradientHeight)
    {
        // Repeating the current height does nothing; since the field starts at 0, a first call
        // with 0 keeps the initial plain paint.
        if (this.gradientHeight == gradientHeight)
        {
            return;
        }
        this.gradientHeight = gradientHeight;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(179);
        // The gradient runs from the first colour at y = gradientHeight up to the second colour at
        // y = 0, and CLAMP holds the end colours beyond that span.
        paint.setShader(new LinearGradient(0, gradientHeight, 0, 0, new int[]{0, Color.parseColor("#660a0a0a")}, null, Shader.TileMode.CLAMP));

        invalidate();
    }
}

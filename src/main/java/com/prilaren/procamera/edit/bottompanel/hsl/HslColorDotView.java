/*
 * Draws the item's colour as a filled circle centred in the view, with a radius of half the
 * shorter side; when selected it first draws a 2 dp white ring at the edge and shrinks the fill to
 * leave a gap inside it.
 */
package com.prilaren.procamera.edit.bottompanel.hsl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.hsl.HslColorItem;
import app.util.ScreenUtils;

/**
 * A colour dot of the HSL panel; the selected dot gets a white ring.
 */
public class HslColorDotView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public HslColorItem item;

    public HslColorDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHslColor(HslColorItem item) {
        this.item = item;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setHslColor has supplied an item.
        if (item == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        float ring = ScreenUtils.dpToPx(2f);
        if (isSelected()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            paint.setColor(Color.WHITE);
            // The stroke is centred on the circle, so pulling the radius in by half the ring width
            // keeps its outer edge inside the view.
            canvas.drawCircle(cx, cy, r - ring / 2, paint);
            // E.g. r = 20 and ring = 4 px: the ring spans 16 to 20, and the fill shrinks to 12,
            // leaving a 4 px gap.
            r -= ring * 2;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(item.color);
        canvas.drawCircle(cx, cy, r, paint);
    }
}

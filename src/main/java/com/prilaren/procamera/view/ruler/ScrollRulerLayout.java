/*
 * Hosts one RulerView, built in code after inflation and inset by a 10 dp margin on each side, and
 * draws over it a center indicator line and the current value as text. Value changes from the
 * ruler arrive through onValueChanged and are passed on to the listener set with
 * setScrollSelected. The touch callback is kept in a field so it can be set before or after the
 * ruler exists. On detach the ruler's tracker, model lists and value listener are released and the
 * ruler reference is dropped, after which every ruler-dependent method returns without effect.
 */
package com.prilaren.procamera.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.widget.ruler.RulerModel;
import app.widget.ruler.RulerView;
import app.widget.ruler.ValueChangeListener;

public class ScrollRulerLayout extends ViewGroup implements ValueChangeListener {
    public RulerView ruler;
    public int margin;
    /**
     * One paint draws both the indicator line and the value text.
     */
    public Paint paint;
    /**
     * Offset below the ruler's line height at which the text baseline sits; computed once in
     * initPaint from the 12 dp text size.
     */
    public float textBaseline;
    public ValueChangeListener scrollListener;
    public RulerView.ScrollCallback touchCallback;

    public ScrollRulerLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initPaint();
    }

    @Override
    public void onValueChanged(String currentValue) {
        // Value changes are dropped while no listener is set.
        if (scrollListener != null) {
            scrollListener.onValueChanged(currentValue);
        }
    }

    public final int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: at density 2.75,
        // 10 dp gives 27.5 + 0.5 = 28.
        return (int) (density * dp + 0.5f);
    }

    public final void initPaint() {
        margin = dpToPx(10);

        // paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dpToPx(2));
        paint.setColor(Color.parseColor("#FFD953"));

        // text paint
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dpToPx(12));
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // centerOffset is the distance from the middle of the glyph box (ascent to descent) down
        // to the baseline, and textBaseline adds half the full line box, centering the glyphs in a
        // band of height bottom minus top. Example: ascent -28, descent 8, top -32, bottom 9 give
        // centerOffset 18 - 8 = 10 and textBaseline 20.5 + 10 = 30.5.
        float centerOffset = (fontMetrics.descent - fontMetrics.ascent) / 2.0f - fontMetrics.descent;
        textBaseline = (fontMetrics.bottom - fontMetrics.top) * 0.5f + centerOffset;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (ruler == null) {
            return;
        }

        float lineWidth = ruler.getLineWidth();
        float lineHeight = ruler.getLineHeight();
        lineWidth *= 1.4f; // increased by 40%
        float left = getWidth() * 0.5f - lineWidth * 0.5f;

        // draw line
        paint.setStrokeWidth(lineWidth);
        canvas.drawLine(left, 0f, left, lineHeight, paint);

        // draw value text
        String value = ruler.getCurrentText();
        // The ruler's text must parse as an integer and is shown divided by ten: "35" is drawn as
        // "3.5" and "40" as "4.0"; any other text makes parseInt throw.
        String skinText = String.valueOf(Integer.parseInt(value) / 10f);
        canvas.drawText(skinText, getWidth() * 0.5f,
                ruler.getLineHeight() + textBaseline + dpToPx(1), paint);
    }

    @Override
    public void onDetachedFromWindow() {
        // Empties the model's label and position lists before nulling them, and drops the ruler's
        // value listener, so nothing held by the ruler stays reachable through it.
        if (ruler != null) {
            ruler.velocityTracker.recycle();
            ruler.velocityTracker = null;
            RulerModel model = ruler.model;
            model.labels.clear();
            model.positions.clear();
            model.labels = null;
            model.positions = null;
            model.currentText = null;
            ruler.valueListener = null;
        }
        ruler = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Any callback stored by setTouchCallback before inflation finishes is handed to the new
        // ruler here, and this layout registers itself for the ruler's value changes.
        ruler = new RulerView(getContext());
        ruler.setTouchCallback(touchCallback);
        ruler.setScrollSelected(this);

        // -1 is MATCH_PARENT for both sides; the margins recorded here are not read by onMeasure
        // or onLayout, which apply margin themselves.
        MarginLayoutParams params = new MarginLayoutParams(-1, -1);
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        addView(ruler, params);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (ruler != null) {
            // The ruler starts margin pixels right of the left padding; since onMeasure removed 2
            // * margin from its width, the same gap is left on the right.
            int lt = getPaddingLeft() + margin;
            int tp = getPaddingTop();
            int rt = lt + ruler.getMeasuredWidth();
            int bm = tp + ruler.getMeasuredHeight();
            ruler.layout(lt, tp, rt, bm);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ruler != null) {
            // Width is the spec size minus both margins, clamped at 0 so a container narrower than
            // 2 * margin yields zero instead of a negative size; 300 px with a 28 px margin gives
            // 244.
            ruler.measure(View.MeasureSpec.makeMeasureSpec(
                            Math.max(0, View.MeasureSpec.getSize(widthMeasureSpec) - 2 * margin),
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(heightMeasureSpec, View.MeasureSpec.EXACTLY));
        }
    }

    /**
     * Change current value
     */
    public void setCurrentItem(String currentValue) {
        if (ruler != null) {
            ruler.setCurrentItem(currentValue);
        }
    }

    public void setScrollSelected(ValueChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * change the touch callback
     */
    public void setTouchCallback(RulerView.ScrollCallback callback) {
        // Stored even while no ruler exists so onFinishInflate can pass it on later.
        this.touchCallback = callback;
        if (ruler != null) {
            ruler.setTouchCallback(callback);
        }
    }

}

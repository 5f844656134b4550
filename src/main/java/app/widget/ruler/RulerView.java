/*
 * Draws a horizontal ruler of ticks and scrolls it with a Scroller, snapping to the nearest
 * labelled tick when the finger lifts. Touch moves feed scroll deltas into the Scroller,
 * computeScroll applies them with scrollTo, and each snap asks RulerModel for the distance to the
 * closest tick and animates over that distance. onDraw also records tick positions into the model
 * and, once every label has one, scrolls to the current label. Listeners receive the current label
 * during moves and on settling.
 */
package app.widget.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import app.util.ScreenUtils;

import java.util.List;

// 尺子
public class RulerView extends View implements ScrollTarget {

    /**
     * Set in onDraw from contentWidth, the view width and the margins; -1 means it has not been
     * computed yet.
     */
    public int scrollLimit = -1;       // 滚动的最大值
    /**
     * lastX is the previous touch x; a move whose delta equals lastDeltaX is not scrolled.
     */
    public float lastX, lastDeltaX = -1;

    /**
     * computeScroll settles only when both flags are set at the end of an animation; touch down
     * and that settle clear them.
     */
    public boolean released = false;   // 是否释放
    public boolean flinging = false;   // 是否滑动
    /**
     * Taken from the layout margins on draw; every tick is shifted right by leftPadding.
     */
    public int leftPadding = -1, rightPadding = -1;

    public Scroller scroller;
    public VelocityTracker velocityTracker;

    public RulerModel model;

    public Paint paint;
    public Rect rect;
    /**
     * Tick i is drawn at i * (lineWidth + lineSpacing) + leftPadding.
     */
    public int lineWidth, lineSpacing, lineHeight, contentWidth;

    public ValueChangeListener valueListener;
    public ScrollCallback touchCallback;

    public RulerView(Context context) {
        super(context);
        model = new RulerModel(this);

        // Ticks are 1dp wide and 14dp tall, converted to pixels with the display density.
        lineWidth = dpToPx(1);
        lineSpacing = 0;
        lineHeight = dpToPx(14);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FCFEFE"));
        rect = new Rect();

        scroller = new Scroller(context);
        // A single tracker is obtained for the view; onTouchEvent adds every event to it.
        velocityTracker = VelocityTracker.obtain();
    }

    public final void smoothScrollBy(int dx, int dy, int duration) {
        // Starts from the Scroller's final x, not its current x, so back-to-back calls add up: two
        // calls of 10 aim 20 past the earlier final position.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, duration);
    }

    public final int dpToPx(float f) {
        float f2 = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 1.5dp at density 2.0 gives (int)(3.0 + 0.5) = 3.
        return (int) ((f * f2) + 0.5f);
    }

    public void settleScroll() {
        // 根据当前位置决定是否滑动到靠近自己
        int finalX = scroller.getFinalX();
        // Snaps the point under the view's centre at the scroll's final x, where the animation
        // will end, rather than at its current x.
        int dx = model.snapToNearest(model.centerX + finalX);
        // The settled label is reported even when the scroll already sits on its tick.
        if (valueListener != null) {
            valueListener.onValueChanged(getCurrentText());
        }
        // The snap distance is offset by 1.5dp: with dx 8 at density 2 the scroll moves by -(8 -
        // 3) = -5 over 300 ms. When dx equals that offset, no animation starts and onScrollSettled
        // is not called.
        if (dx - dpToPx(1.5f) != 0) {
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), -(dx - dpToPx(1.5f)), 0, 300);
            invalidate();
            if (touchCallback != null) {
                touchCallback.onScrollSettled();
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Flags are cleared before settling because settleScroll starts another animation,
            // whose end would otherwise settle again.
            if (scroller.getCurrX() == scroller.getFinalX()) {
                if (released && flinging) {
                    released = false;
                    flinging = false;
                    settleScroll();
                }
            }
            // Applies the Scroller's current x as the view's scroll and keeps requesting frames
            // while it runs.
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
        super.computeScroll();
    }

    public String getCurrentText() {
        return model.currentText;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until maxIndex is positive.
        if (model.maxIndex <= 0) return;
        // 第一次进来时才会实例化，一次初始化，终身受用
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (leftPadding == -1 || scrollLimit == -1) {
            if (lp != null) {
                leftPadding = lp.leftMargin;
                rightPadding = lp.rightMargin;
            }
            // 计算滚动的最大值和中心坐标
            scrollLimit = contentWidth - getWidth() + leftPadding + rightPadding;
            // Half the view width is the x under which snapToNearest looks for the selected tick.
            model.centerX = getWidth() / 2;
        }
        for (int i = 0; i <= model.maxIndex; i++) {
            // 指定指针的边界位置
            rect.left = i * (lineWidth + lineSpacing) + leftPadding;
            rect.top = 0;
            rect.right = rect.left + lineWidth;
            rect.bottom = lineHeight;
            // 判断指数换算问题
            int alpha = 160;
            if (i % 10 != 0) {
                alpha = 0;
            } else if (i % 50 == 0) {
                alpha = 255;
            }
            paint.setAlpha(alpha);
            List<String> labels = model.labels;
            if (labels != null && model.positions != null && labels.size() != model.positions.size()) {
                // 位置未记录完时记录当前刻度位置，全部记录后滚动到当前文字
                model.positions.add(rect.left);
                if (model.positions.size() == model.labels.size() && model.target != null) {
                    // Each drawn tick from 0 appends its x until positions is as long as labels,
                    // so label k maps to tick k. The scroll then places the current label's tick
                    // 1.5dp left of the centre.
                    int index = model.labels.indexOf(model.currentText);
                    if (index >= 0) {
                        int position = model.positions.get(index);
                        if (position >= 0) {
                            int offset = model.centerX - position - ScreenUtils.dpToPx(1.5f);
                            // The model's target is this view, set in the constructor, so the cast
                            // holds.
                            RulerView target = (RulerView) model.target;
                            target.smoothScrollBy(-offset, 0, 300);
                            target.postInvalidate();
                        }
                    }
                }
            }
            canvas.drawRect(rect, paint);
            rect.setEmpty();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When velocityTracker is null, events are consumed without scrolling.
        if (velocityTracker == null) return true;

        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Stops any animation at the visible position, so the next smoothScrollBy, which
                // starts from the final x, continues from there.
                scroller.setFinalX(scroller.getCurrX());
                scroller.forceFinished(true);
                released = false;
                flinging = false;
                lastX = event.getX();
                if (touchCallback != null) {
                    touchCallback.onTouchDown();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                released = false;

                // Delta since the last event; scrolling by -dx with zero duration makes the
                // content follow the finger, so a 12px drag right scrolls by -12.
                float dx = event.getX() - lastX;
                if (lastDeltaX != dx) {
                    int destX = (int) -dx;
                    smoothScrollBy(destX, 0, 0);
                    invalidate();
                    if (valueListener != null) {
                        valueListener.onValueChanged(getCurrentText());
                    }
                }
                int finalX = scroller.getFinalX();
                // During a drag, snapping only updates currentText for listeners; the returned
                // distance is not scrolled.
                int dx2 = model.snapToNearest(model.centerX + finalX);
                if (dx2 != 0) {
                    if (valueListener != null) {
                        valueListener.onValueChanged(getCurrentText());
                    }
                }
                lastX = event.getX();
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // On lift the ruler snaps at once rather than waiting for computeScroll.
                released = true;
                // 释放为滑动，利用这个信号继续完成尺子自己的动画
                settleScroll();
                break;
            }
        }
        return true;
    }

    public void setCurrentItem(String text) {
        // Scrolls from the current label's tick to the target's: with positions 40 and 100 it
        // scrolls by -(40 - 100) = +60. currentText is replaced even when either label is missing,
        // and then nothing scrolls.
        int currentIndex = model.labels.indexOf(model.currentText);
        model.currentText = text;
        int targetIndex = model.labels.indexOf(text);
        if (targetIndex < 0 || currentIndex < 0 || targetIndex >= model.positions.size() || currentIndex >= model.positions.size()) return;
        int targetX = model.positions.get(targetIndex);
        int centerX = model.positions.get(currentIndex);
        if (targetX >= 0) {
            RulerView target = (RulerView) model.target;
            target.smoothScrollBy(-(centerX - targetX), 0, 300);
            target.postInvalidate();
        }
    }

    public void setScrollSelected(ValueChangeListener listener) {
        valueListener = listener;
    }

    public void setTouchCallback(ScrollCallback callback) {
        this.touchCallback = callback;
    }

    /**
     * Lets a caller react to a touch starting and to a settle that starts a snap animation.
     */
    public interface ScrollCallback {
        void onTouchDown();
        void onScrollSettled();
    }
}

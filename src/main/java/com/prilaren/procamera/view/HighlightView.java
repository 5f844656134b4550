/*
 * Draws a dim overlay over its area with shaped holes cut out for each entry in regions, and
 * decides which touches reach the views underneath. onDraw paints bgColor into an offscreen layer
 * and erases each region from it with a DST_OUT paint. onTouchEvent hit-tests only the down event:
 * a touch inside a region without passThrough is declined so it falls through, and any other touch
 * is consumed and runs the outside-click listener. notHandleAnyClick makes every down event fall
 * through.
 */
package com.prilaren.procamera.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.misc.ActivityHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HighlightView extends FrameLayout {

    public enum Shape {
        Rectangle, Circle, Oval
    }

    /**
     * One hole in the overlay. For Circle, x and y are the centre and width is the diameter; for
     * the other shapes, x and y are the top-left corner. scale changes only how Rectangle and
     * Circle are drawn, not their touch area.
     */
    public static class HighlightRegion {
        public Shape shape = Shape.Rectangle;
        public float x;
        public float y;
        public float width;
        public float height;
        /**
         * When false, a rectangle is drawn with square corners but is still cut out.
         */
        public boolean visible = true;
        //支持单独设置每个View的圆角
        public float cornerRadius = -1f;
        public float scale = 1.0f;

        // 用来处理穿透事件
        public boolean passThrough = false;
    }

    public final List<HighlightRegion> regions = new ArrayList<>(5);
    public int bgColor = Color.parseColor("#90000000");

    public Paint paint;
    public Runnable outsideClickListener;
    public ObjectAnimator animator;
    public ValueAnimator valueAnimator;

    public boolean notHandleAnyClick = false; // 完全不拦截任何消耗事件

    public HighlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Activity root;
        if (context instanceof Activity) {
            root = (Activity) context;
        } else {
            WeakReference<Activity> resumedActivity = ActivityHelper.INSTANCE.resumedActivity;
            if (resumedActivity != null) {
                root = resumedActivity.get();
            }
        }
        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // DST_OUT erases the layer wherever a shape is drawn, whatever its colour, leaving a clear
        // hole in the dim background.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        paint.setXfermode(xfermode);
        setWillNotDraw(false);
        setClickable(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is hit-tested, and every later event reaching this view is consumed.
        // Returning false on the down leaves the rest of that gesture to the views beneath.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (regions != null && !notHandleAnyClick) {
                boolean inner = false;
                for (HighlightRegion region : regions) {
                    float touchX = event.getX();
                    float touchY = event.getY();
                    float border = 0;
                    float left, top, right, bottom;

                    // 圆形区域的x、y是圆心
                    if (region.shape == Shape.Circle) {
                        left = region.x - region.width * 0.5f;
                    } else {
                        left = region.x;
                    }

                    if (region.shape == Shape.Circle) {
                        top = region.y - region.height * 0.5f;
                    } else {
                        top = region.y;
                    }

                    // Small regions get a larger hit box: if width plus height is under a tenth of
                    // the view width, each side grows by half that sum. A 40x40 region in a 1080
                    // px view has a sum of 80 and a ratio of about 0.074, so it grows 40 px per
                    // side to 120x120.
                    if (getWidth() > 0) {
                        float percent = (region.width + region.height) / getWidth();
                        if (percent < 0.1f) {
                            border = (region.width + region.height) * 0.5f;
                        }
                    }
                    left -= border;
                    top -= border;

                    right = left + region.width + 2 * border;
                    bottom = top + region.height + 2 * border;
                    inner = (left <= touchX && right >= touchX) && (top <= touchY && bottom >= touchY);

                    if (inner && !region.passThrough) {
                        // 当前点击的在其中一个区域中, 不消耗点击事件
                        return false;
                    }
                }

                // 点击的地方不是任何一个区域
                if (outsideClickListener != null) {
                    outsideClickListener.run();
                }

                // 消耗点击事件
                return true;
            }
            return false;
        }

        return true;
    }

    public void setNotHandleAnyClick(boolean notHandleAnyClick) {
        this.notHandleAnyClick = notHandleAnyClick;
    }

    @Override
    public void onDetachedFromWindow() {
        // Both animators are cancelled and cleared of listeners so that no callback runs after the
        // view leaves the window.
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator = null;
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator.removeAllListeners();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (regions != null) {
            // Background and cut-outs go into a separate layer so DST_OUT clears only that layer
            // and not what lies below; restoreToCount composites the layer back.
            int saved = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
            //draw background
            canvas.drawColor(bgColor);
            for (HighlightRegion region : regions) {
                switch (region.shape) {
                    case Rectangle:
                        drawHighlightRegion(canvas, region);
                        break;
                    case Circle:
                        drawCircle(canvas, region);
                        break;
                    case Oval:
                        drawOval(canvas, region);
                        break;
                }
            }
            canvas.restoreToCount(saved);
        } else {
            canvas.drawColor(bgColor);
        }
    }

    private void drawHighlightRegion(Canvas canvas, HighlightRegion region) {
        float cornerRadius = 0;
        if (region.visible) {
            // A negative radius means 10 percent of the width; both cases are truncated to whole
            // pixels.
            if (region.cornerRadius < 0) {
                cornerRadius = (int) (region.width * 0.1f);
            } else {
                cornerRadius = (int) region.cornerRadius;
            }
        }


        // Shrinks the rectangle about its centre by scale: width 200 at scale 0.8 loses 40 px, 20
        // per side, giving left x + 20 and right x + 180.
        float scaleLeft = region.width - region.width * region.scale;
        float scaleTop = region.height - region.height * region.scale;

        float halfScaleLeft = scaleLeft * 0.5f;
        float halfScaleTop = scaleTop * 0.5f;

        float left = region.x + halfScaleLeft;
        float top = region.y + halfScaleTop;

        float right = region.x + region.width - halfScaleLeft;
        float bottom = region.y + region.height - halfScaleTop;

        Log.d("HighlightView", "drawHighlightRegion:left " + left);
        Log.d("HighlightView", "drawHighlightRegion:top " + top);
        Log.d("HighlightView", "drawHighlightRegion:right " + right);
        Log.d("HighlightView", "drawHighlightRegion:bottom " + bottom);

        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, this.paint);
    }

    private void drawCircle(Canvas canvas, HighlightRegion region) {
        // The radius is half the width times scale; height is not used.
        canvas.drawCircle(region.x, region.y, 0.5f * region.width * region.scale, this.paint);
    }

    private void drawOval(Canvas canvas, HighlightRegion region) {
        // Ovals use x and y as the top-left corner and ignore both scale and cornerRadius.
        RectF rectF = new RectF(region.x, region.y, region.x + region.width, region.y + region.height);
        canvas.drawOval(rectF, this.paint);
    }


    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setOnClickOutsideListener(Runnable listener) {
        this.outsideClickListener = listener;
    }
}

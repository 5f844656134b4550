/*
 * Draws a dashed white circle over an image preview, with its position and size taken from the
 * current AdjustPresenter values. The circle is mapped into the area that a ratioWidth:ratioHeight
 * image occupies inside the view. show makes it visible and schedules a Timer task after a delay,
 * and each new call cancels the previous timer. Nothing is drawn while visible is false or until
 * setRatio supplies positive sizes.
 */
package com.prilaren.procamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.edit2.AdjustPresenter;
import app.overlay.DispersionTask;
import app.util.GeometryUtil;
import app.util.ScreenUtils;

import java.util.Arrays;
import java.util.Timer;

public class DispersionMaskView extends View {
    /** 图片编辑服务 */
    public AdjustPresenter editServiceState;
    /** 可见标志 */
    public boolean visible = true;
    /** 画笔 */
    public final Paint ringPaint = new Paint();
    /** 范围 */
    public final RectF ringBounds = new RectF();

    public DispersionMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ScreenUtils.dpToPx(2));
        ringPaint.setColor(Color.WHITE);

        Path pathEffect = new Path();
        float radius = ScreenUtils.dpToPx(1);
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        pathEffect.addRoundRect(0, 0, ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(2), radii, Path.Direction.CW);
        // Stamps an 8x2 dp rounded bar every 12 dp along the circle, bent to the curve by MORPH,
        // giving dashes with 4 dp gaps.
        ringPaint.setPathEffect(new PathDashPathEffect(
                pathEffect,
                ScreenUtils.dpToPx(12),
                0,
                PathDashPathEffect.Style.MORPH));
    }

    /* 中心点X坐标百分比 */
    private float getCenterX() {
        // Without a presenter the center sits in the middle of the image area.
        if (editServiceState == null) {
            return 0.5f;
        }
        // The adjustment value is read as a percentage of the image width, measured from the left.
        return (float) editServiceState.getAdjustValue(28L) / 100f;
    }

    /* 中心点Y坐标百分比 */
    private float getCenterY() {
        if (editServiceState == null) {
            return 0.5f;
        }
        // Flipped so that larger values move the center up: a value of 75 gives 1 - 0.75 = 0.25, a
        // quarter of the way down.
        return 1 - (float) editServiceState.getAdjustValue(29L) / 100f;
    }

    /* 半径 */
    private float getRadius() {
        if (editServiceState == null) {
            return 0.12f;
        }
        // The adjustment fraction is mapped between 0.12 and 1; onDraw multiplies the result by
        // maxLength and halves it.
        float minRadius = 0.12f;
        float maxRadius = 1f;
        float fraction = (float) editServiceState.getAdjustValue(26L) / 100f;
        return GeometryUtil.interpolate(minRadius, maxRadius, fraction);
    }

    /** 可见标志 */
    public static boolean setVisibleFlag(DispersionMaskView view, boolean visible) {
        // Sets the flag without invalidating, so the change shows on the next redraw; returns the
        // value just set.
        return view.visible = visible;
    }

    public void setEditServiceState(AdjustPresenter editServiceState) {
        this.editServiceState = editServiceState;
    }

    public int ratioWidth;
    public int ratioHeight;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!visible || ratioWidth <= 0 || ratioHeight <= 0) {
            return;
        }
        // 高宽比例
        int maxLength = ratioWidth < ratioHeight ? getWidth() : getHeight();
        float viewRatio = ratioWidth / (float) ratioHeight;
        // The center fractions are measured inside this centre-crop rectangle for the ratio, not
        // across the whole view.
        Rect renderBounds = GeometryUtil.centerCropRect(getWidth(), getHeight(), viewRatio);
        float r = maxLength * getRadius() / 2f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        ringBounds.set(centerX - maxLength / 2f,
                centerY - maxLength / 2f,
                centerX + maxLength / 2f,
                centerY + maxLength / 2f);

        float currentX = renderBounds.left + renderBounds.width() * getCenterX();
        float currentY = renderBounds.top + renderBounds.height() * getCenterY();
        canvas.drawCircle(currentX, currentY, r, ringPaint);
    }

    /** 定时器 */
    public Timer timer;

    /**
     * A non-positive width or height keeps onDraw from drawing the ring.
     */
    public void setRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        invalidate();
    }

    /**
     * Shows the ring and hides it again after hideDelayMs; a new call restarts the delay.
     */
    public void show(long hideDelayMs) {
        // Cancelling the old timer discards its pending task, so only the latest call's delay
        // counts.
        if (timer != null) {
            timer.cancel();
        }
        visible = true;
        invalidate();
        Timer t = new Timer();
        timer = t;
        // The task runs on the Timer's own thread, not the main thread.
        timer.schedule(new DispersionTask(this) {
            @Override
            public void run() {
                // Cancels its own captured timer t rather than the field, which a later show call
                // may already have replaced; this also ends t's thread after its single task.
                t.cancel();
                super.run();
            }
        }, hideDelayMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending task from running after the view is detached.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}

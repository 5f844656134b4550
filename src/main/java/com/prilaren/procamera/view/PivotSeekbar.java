/*
 * Draws a horizontal slider whose filled segment runs from a pivot value to the current progress,
 * and lets the user drag its thumb. XML attributes are read in the constructor, and geometry is
 * derived lazily in onDraw from the view size. onTouchEvent turns horizontal drags into progress
 * values, calls invalidate, and reports start, change and stop to a ChangeListener. The pivot dot,
 * the optional bitmap and the value label sit on top of the track. Progress and pivot share the
 * minProgress..maxProgress scale, and drawing maps them to pixels between barStartX and barEndX.
 */
package com.prilaren.procamera.view;

import com.risingcabbage.hd.camera.cn.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.json.BitmapUtils;

public class PivotSeekbar extends View
{
    /**
     * Progress, pivotProgress and the label all use this inclusive integer range; onDraw and
     * onTouchEvent divide by maxProgress - minProgress, so the two bounds must differ.
     */
    public int minProgress = -50;
    public int maxProgress = 50;
    public float progress = 20.0f;
    /**
     * Whatever is set here is replaced on each layout pass in onDraw, which makes it the view
     * width minus room for the thumb or pivot bitmap.
     */
    public int barWidth = 800;
    public int trackHeight = 12;
    public int cornerRadius = 20;
    public int backgroundColor = Color.GRAY;
    public int progressColor = Color.RED;
    public float thumbRadius = 14;
    public int thumbColor = Color.BLACK;
    public int pivotColor = Color.CYAN;
    public float pivotProgress = 0;
    public float pivotRadius = 10;
    /**
     * Vertical gap in pixels between the top of the thumb circle and the bottom of the pivot
     * bitmap.
     */
    public int bitmapPadding = 10;
    /**
     * When true, the label and bitmap appear only while a drag moves the thumb, and are hidden
     * again on release.
     */
    public boolean hideLabelOnRelease = true;
    public boolean showLabel = true;
    public int labelOffset = 48;
    public int labelColor = Color.WHITE;
    public int labelTextSize = 36;

    public Paint paint;
    public RectF progressRect;
    public RectF fillRect;
    public Bitmap pivotBitmap;
    public int pivotBitmapWidth;
    public int pivotBitmapHeight;
    public Drawable thumbDrawable;

    /**
     * Pixel x of the thumb centre, recomputed on every draw; ACTION_DOWN tests touches against
     * this value, so it reflects the last drawn frame.
     */
    public float currentProgressPosition;
    /**
     * Last value sent through onProgressChanged, used so that moves which land on the same integer
     * value do not report again.
     */
    public float lastReportedProgress;
    public float barStartX;
    public float barEndX;
    public boolean dragging = false;
    public boolean showPivot = false;
    public float thumbCenterY;
    public float trackCenterY;
    public float pivotX;
    public float centerX;
    /**
     * Reset from hideLabelOnRelease at each layout pass, then switched by touch events when
     * hideLabelOnRelease is set.
     */
    public boolean labelVisible = true;
    public Drawable pivotDrawable;

    public LinearGradient trackGradient;

    public final RectF shadowRect = new RectF();

    /**
     * When set, this gradient replaces the plain track, and the progress fill and pivot dot are no
     * longer drawn.
     */
    public GradientDrawable hslDrawable;

    public PivotSeekbar.ChangeListener listener;


    public PivotSeekbar(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);

        if (attrs != null)
        {
            // Values are read by position in the PivotSeekbar styleable, each with a default;
            // thumbColor and pivotColor get defaults here that differ from the field initialisers.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PivotSeekbar, 0, 0);
            maxProgress = typedArray.getInteger(3, 50);
            minProgress = typedArray.getInteger(4, -50);
            progress = typedArray.getFloat(8, 0);
            barWidth = typedArray.getDimensionPixelSize(20, 800);
            trackHeight = typedArray.getDimensionPixelSize(11, 12);
            cornerRadius = typedArray.getDimensionPixelSize(19, 20);
            progressColor = typedArray.getColor(10, Color.RED);
            backgroundColor = typedArray.getColor(9, Color.GRAY);
            thumbColor = typedArray.getColor(16, Color.WHITE);
            thumbDrawable = typedArray.getDrawable(17);
            thumbRadius = typedArray.getDimensionPixelSize(18, 15);
            pivotColor = typedArray.getColor(5, Color.BLACK);
            pivotProgress = typedArray.getFloat(6, 0);
            pivotRadius = typedArray.getDimensionPixelSize(7, 10);
            pivotDrawable = typedArray.getDrawable(1);
            bitmapPadding = typedArray.getDimensionPixelSize(2, 10);
            hideLabelOnRelease = typedArray.getBoolean(12, false);
            showLabel = typedArray.getBoolean(0, true);
            labelOffset = typedArray.getDimensionPixelSize(14, 48);
            labelTextSize = typedArray.getDimensionPixelSize(15, 36);
            labelColor = typedArray.getColor(13, Color.WHITE);

            typedArray.recycle();

            // Runs only when attributes were supplied, so a view built without them keeps
            // showPivot false until the pivot is set.
            updateShowPivot();
        }

        paint = new Paint();
        paint.setAntiAlias(true);

        progressRect = new RectF();
        fillRect = new RectF();

        // Rasterises pivotDrawable once at its intrinsic size so onDraw can blit it above the
        // thumb; Bitmap.createBitmap throws if either intrinsic dimension is not positive.
        if (showLabel && pivotDrawable != null)
        {
            final Bitmap bitmap = Bitmap.createBitmap(pivotDrawable.getIntrinsicWidth(), pivotDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            pivotDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            pivotDrawable.draw(canvas);
            pivotBitmap = bitmap;
            pivotBitmapWidth = pivotBitmap.getWidth();
            pivotBitmapHeight = pivotBitmap.getHeight();
        }
    }

    /**
     * The pivot dot shows only when the pivot lies strictly inside the range; with -50..50, a
     * pivot of 0 shows it, while -50 or 50 hides it.
     */
    public final void updateShowPivot()
    {
        if (pivotProgress <= minProgress || pivotProgress >= maxProgress)
        {
            showPivot = false;
        }
        else
        {
            showPivot = true;
        }
    }

    public int getMax()
    {
        return maxProgress;
    }

    public float getProgress()
    {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The block runs while layoutDirty is false and then sets it true, so geometry stays fixed
        // until setPivotProgressAndInvalid clears the flag; a later size change alone does not
        // recompute it.
        if (!layoutDirty)
        {
            // layout is computed once, and again after the pivot changes
            centerX = getWidth() / 2f;
            // The track sits at the bottom with its centre line shared by the thumb; with height
            // 60, thumbRadius 15 and trackHeight 12, trackCenterY is 51, thumbCenterY is 45, and
            // the track spans 39..51.
            trackCenterY = getHeight() - thumbRadius + trackHeight / 2f;
            thumbCenterY = trackCenterY - trackHeight / 2f;
            // Keeps half a thumb or half a bitmap free at each end; with width 860, thumbRadius 15
            // and no bitmap, barWidth is 830 and the bar runs 15..845.
            float absoluteBarWidth = getWidth() - Math.max(pivotBitmapWidth, 2 * thumbRadius);
            barWidth = (int) absoluteBarWidth;
            barStartX = centerX - barWidth / 2f;
            barEndX = centerX + barWidth / 2f;
            // Linear map of the pivot onto the bar; with range -50..50, pivot 0 and bar 20..820,
            // pivotX = 20 + 800 * 50 / 100 = 420.
            pivotX = barStartX + (barEndX - barStartX) * 1f * (pivotProgress - minProgress) / (maxProgress - minProgress);

            // Sets the label's starting visibility for this layout pass: hidden if it should only
            // show during drags, shown otherwise.
            labelVisible = !hideLabelOnRelease;

            layoutDirty = true;
        }

        // shadow
        {
            // The shadow band extends 0.8 track heights past each bar end and one track height
            // above and below a track-sized band at the view's vertical middle.
            float confV = trackHeight * 0.8f;
            shadowRect.left = barStartX - confV;
            shadowRect.top = getHeight() / 2f - trackHeight / 2f - trackHeight;
            shadowRect.right = barStartX + barWidth + confV;
            shadowRect.bottom = getHeight() / 2f + trackHeight / 2f + trackHeight;
            // The gradient is built once from the first shadow rectangle and reused, so its stops
            // stay at the coordinates of that first draw.
            if (trackGradient == null)
            {
                trackGradient = new LinearGradient(shadowRect.centerX(), shadowRect.top, shadowRect.centerX(), shadowRect.bottom,
                        new int[]{Color.parseColor("#00000000"), Color.parseColor("#20000000"), Color.parseColor("#00000000")}, null, Shader.TileMode.MIRROR);
            }
            paint.setShader(trackGradient);
            canvas.drawRoundRect(shadowRect, cornerRadius * 6f, cornerRadius * 6f, paint);
            paint.setShader(null);
        }

        // background track
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        progressRect.left = barStartX;
        progressRect.top = trackCenterY - trackHeight;
        progressRect.right = barStartX + barWidth;
        progressRect.bottom = trackCenterY;

        // The gradient drawable takes the same bounds as the plain track would, truncated to whole
        // pixels.
        if (hslDrawable != null)
        {
            hslDrawable.setBounds((int) barStartX, (int) (trackCenterY - trackHeight), (int) (barStartX + barWidth), (int) trackCenterY);
            hslDrawable.draw(canvas);
        }
        else
        {
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
        }

        // progress position
        currentProgressPosition = barStartX + barWidth * (progress - minProgress) / (maxProgress - minProgress);

        // progress fill
        paint.setColor(progressColor);
        // The fill shares the track's vertical extent.
        fillRect.top = trackCenterY - trackHeight;
        fillRect.bottom = trackCenterY;
        // The fill spans from the pivot to the thumb in either direction; with pivotX 420 and the
        // thumb at 300, it covers 300..420.
        fillRect.left = Math.min(pivotX, currentProgressPosition);
        fillRect.right = Math.max(pivotX, currentProgressPosition);
        if (hslDrawable == null)
        {
            canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, paint);
        }

        // pivot
        if (showPivot)
        {
            if (hslDrawable == null)
            {
                paint.setColor(pivotColor);
                canvas.drawCircle(pivotX, thumbCenterY, pivotRadius, paint);
            }
        }

        // thumb
        if (thumbDrawable == null)
        {
            paint.setColor(thumbColor);
            canvas.drawCircle(currentProgressPosition, thumbCenterY, thumbRadius, paint);
        }
        else
        {
            // A thumb drawable is stretched over the full canvas height and is 2 * thumbRadius
            // wide around the thumb centre.
            thumbDrawable.setBounds((int) (currentProgressPosition - thumbRadius), 0, (int) (currentProgressPosition + thumbRadius), canvas.getHeight());
            thumbDrawable.draw(canvas);
        }

        if (showLabel && labelVisible)
        {
            // bitmap
            if (pivotDrawable != null && pivotBitmap != null)
            {
                // Centres the bitmap over the thumb and places its bottom bitmapPadding pixels
                // above the top of the thumb circle.
                canvas.drawBitmap(pivotBitmap, currentProgressPosition - pivotBitmapWidth / 2f,
                        thumbCenterY - thumbRadius - bitmapPadding - pivotBitmapHeight, paint);
            }
            // label
            paint.setTextSize(labelTextSize);
            paint.setColor(labelColor);
            paint.setTextAlign(Paint.Align.CENTER);
            // The label shows progress truncated to an int, centred on the thumb, with its
            // baseline labelOffset pixels above the thumb top.
            canvas.drawText((int) progress + "", currentProgressPosition, thumbCenterY - thumbRadius - labelOffset, paint);
        }
    }

    /**
     * Despite its name, false means geometry must be recomputed on the next draw, and true means
     * the cached values are current.
     */
    public boolean layoutDirty;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A disabled view consumes no touches, so they pass on to the views behind it.
        if (!isEnabled())
        {
            return false;
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Stops parents such as scrolling containers from taking over the gesture;
                // ACTION_UP and ACTION_CANCEL release this again.
                getParent().requestDisallowInterceptTouchEvent(true);
                final float expandTouchArea = 40f;
                // A drag starts only near the drawn thumb: within 40 pixels on either side
                // horizontally and within the bottom 2 * thumbRadius pixels of the view. Returning
                // false for ACTION_DOWN means the view receives no further events from that
                // gesture.
                dragging = event.getX() > currentProgressPosition - expandTouchArea &&
                        event.getX() < currentProgressPosition + expandTouchArea &&
                        event.getY() < getHeight() &&
                        event.getY() > (getHeight() - 2 * thumbRadius);
                if (dragging && listener != null)
                {
                    listener.onStartTracking(this, progress);
                }
                return dragging;
            }
            case MotionEvent.ACTION_MOVE:
            {
                if (dragging)
                {
                    // Shows the label during the drag when it is meant to hide on release.
                    if (hideLabelOnRelease)
                    {
                        labelVisible = true;
                    }
                    float ratio = 0f;
                    int touchX = (int) event.getX();
                    // Touches at or past either bar end clamp to maxProgress or minProgress.
                    if (touchX >= barEndX)
                    {
                        ratio = maxProgress;
                    }
                    else if (touchX <= barStartX)
                    {
                        ratio = minProgress;
                    }
                    else
                    {
                        // Inverse of the draw mapping; with bar 20..820, range -50..50 and touchX
                        // 220, the result is 200 * 100 / 800 - 50 = -25.
                        ratio = ((touchX - barStartX) * (maxProgress - minProgress) / barWidth + minProgress);
                    }
                    // Drag results are truncated toward zero to whole values, so -25.9 becomes
                    // -25.
                    progress = (int) ratio;
                    invalidate();
                    // listener
                    if (this.listener != null && !BitmapUtils.isEqualFloat(progress, lastReportedProgress))
                    {
                        // Reports only when the value differs from the last reported one, as
                        // judged by BitmapUtils.isEqualFloat.
                        this.listener.onProgressChanged(this, progress);
                    }
                    // Updated on every move during a drag, including moves that did not report.
                    lastReportedProgress = progress;
                }
                return dragging;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                // Hands touch interception back to the parent and hides the label if it should
                // hide on release, then reports onStopTracking to any listener and ends the drag.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (hideLabelOnRelease)
                {
                    labelVisible = false;
                }
                invalidate();
                if (listener != null)
                {
                    listener.onStopTracking(this, progress);
                }
                dragging = false;
            }
        }

        return dragging;
    }

    /**
     * A null array brings back the plain track, progress fill and pivot dot; otherwise the colours
     * form a left-to-right gradient with the view's corner radius.
     */
    public void setHslBackground(int[] hsl)
    {
        if (hsl == null)
        {
            hslDrawable = null;
        }
        else
        {
            hslDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, hsl);
            hslDrawable.setCornerRadius(cornerRadius);
        }
        invalidate();
    }

    public void setOnSeekBarChangeListener(PivotSeekbar.ChangeListener listener)
    {
        this.listener = listener;
    }

    public void setPivotColor(int pivotColor)
    {
        this.pivotColor = pivotColor;
    }

    /**
     * Clearing layoutDirty makes the next draw recompute pivotX and the rest of the geometry;
     * pivot visibility is also re-evaluated against the range.
     */
    public void setPivotProgressAndInvalid(float pivotProgress)
    {
        this.pivotProgress = pivotProgress;
        layoutDirty = false;

        updateShowPivot();
        invalidate();
    }

    /**
     * Sets the value directly without invoking the listener; the thumb moves on the next draw.
     */
    public void setProgress(float progress)
    {
        this.progress = progress;
        invalidate();
    }

    public float getProgressPosition()
    {
        return currentProgressPosition;
    }

    public void setProgressColor(int progressColor)
    {
        this.progressColor = progressColor;
    }

    /**
     * Treats value as a percentage of maxProgress and truncates; with maxProgress 50, 40.0 gives
     * 20. minProgress plays no part, so negative values need a negative percentage.
     */
    public void setValue(double value)
    {
        int currentValue = (int) ((value / 100.0) * maxProgress);
        progress = currentValue;
        invalidate();
    }

    /**
     * Callbacks fire in the order onStartTracking, then onProgressChanged for each distinct move
     * value, then onStopTracking; each receives the seekbar and its progress.
     */
    public interface ChangeListener
    {
        void onStopTracking(PivotSeekbar seekBar, float progress);

        void onStartTracking(PivotSeekbar seekBar, float progress);

        void onProgressChanged(PivotSeekbar seekBar, float progress);
    }
}

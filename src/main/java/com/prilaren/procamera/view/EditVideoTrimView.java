/*
 * Draws a video trim bar and lets the user drag its left handle, right handle and playhead. The
 * three positions are kept as fractions 0..1 of the background strip, which sits between two
 * handle-wide margins. onTouchEvent picks a drag target with hitTest on ACTION_DOWN and saves that
 * target's value. On each move it adds the horizontal offset, as a fraction of the strip width, to
 * the saved value, clamps it and reports it through notifyListener. onDraw renders the tiled
 * thumbnails, the dark mask outside the trimmed range, the border, both handles and the playhead
 * from those same fractions.
 */
package com.prilaren.procamera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.risingcabbage.hd.camera.cn.R;

import app.util.ScreenUtils;
import app.util2.AppUtils;

public class EditVideoTrimView extends View {

    // 绘制
    public final Rect srcRect = new Rect();
    /**
     * srcRect, dstRect and clipPath are reused for every draw step in onDraw, so drawing a frame
     * allocates no new objects; each step sets them again before use.
     */
    public final RectF dstRect = new RectF();
    public final Path clipPath = new Path();
    public final Paint strokePaint;

    /**
     * All sizes are converted from dp once, when the class loads, and are shared by every
     * instance.
     */
    public static final int cornerRadius = ScreenUtils.dpToPx(4.0f);
    // 左右手柄
    public static final int handleWidth = ScreenUtils.dpToPx(20.0f);
    public static final int barHeight = ScreenUtils.dpToPx(40.0f);
    // 进度条
    public static final int progressWidth = ScreenUtils.dpToPx(8.0f);
    public static final int progressHeight = ScreenUtils.dpToPx(54.0f);
    /**
     * Vertical inset that centres the 40dp bar inside the 54dp playhead height: (54 - 40) / 2 =
     * 7dp. The bar, border and handles are drawn at this offset, while the playhead is drawn from
     * y = 0.
     */
    public static final int topOffset = Math.abs(barHeight - progressHeight) / 2;
    public static final int strokeWidth = ScreenUtils.dpToPx(2.0f);
    /**
     * Semi-transparent dark fill painted over the parts of the strip outside the trimmed range.
     */
    public static final int maskColor = Color.parseColor("#990A0A0A");

    public static final int highlightColor = Color.parseColor("#F7BF37");
    /**
     * Applied to the canvas in onDraw so that scaled bitmaps and the rounded clip are drawn with
     * anti-aliasing and bitmap filtering.
     */
    public static final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    // 资源
    public Bitmap leftBitmap;
    /**
     * The handle and playhead bitmaps are decoded lazily by loadBitmaps; bgBitmap is set only
     * through setBgBitmap, and this view takes ownership of it.
     */
    public Bitmap rightBitmap;
    public Bitmap progressBitmap;
    public Bitmap bgBitmap;

    // 视频信息
    public float startPos = 0.0f;
    /**
     * startPos, endPos and progress are fractions of the background strip width, so 0 is its left
     * edge and 1 its right edge; pixel positions are derived from getBgWidth() on each use.
     */
    public float endPos = 1.0f;
    public float progress = 0.0f;
    /**
     * Clip length in microseconds; it only feeds getMinDistance, and setDurationUs keeps it at
     * 1,000,000 or above.
     */
    public float durationUs = 1000000f;
    // onTouchEvent()
    public int dragMode = 0;
    /**
     * downX and the start* fields are snapshots taken on ACTION_DOWN. Moves are applied relative
     * to them, so each drag is absolute from the touch start and does not accumulate rounding.
     */
    public float downX;
    public float downY;
    public float startLeft;
    public float startRight;
    public float startProgress;
    /**
     * Latch that makes toastListener fire once each time a handle reaches the minimum gap. It is
     * cleared as soon as the handle moves away from the limit.
     */
    public boolean limitReached;
    public TrimChangeListener onChangeListener;
    public Runnable toastListener;

    public EditVideoTrimView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadBitmaps();

        strokePaint = new Paint();
        strokePaint.setColor(highlightColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Width of the background strip: the view width minus one handle width on each side. For a
     * 480px view with 60px handles this gives 360px.
     */
    private int getBgWidth() {
        return getWidth() - handleWidth * 2;
    }

    /**
     * Smallest allowed gap between startPos and endPos, as a fraction: the larger of one pixel and
     * one second of video. For a 10s clip on a 360px strip this is max(1/360, 0.1) = 0.1. With the
     * default 1s duration it is 1.0, the whole strip.
     */
    private float getMinDistance() {
        return Math.max(1.0f / getBgWidth(), 1000000f / durationUs);
    }

    public final boolean inRange(float value, float min, float max) {
        return min <= value && value <= max;
    }

    /**
     * Reports the value belonging to the current drag mode. Mode 0, sent on release or for a touch
     * that hit nothing, reports progress, the same as mode 3.
     */
    public final void notifyListener() {
        if (onChangeListener == null) {
            return;
        }
        switch (dragMode) {
            case 1:
                onChangeListener.onTrimChanged(dragMode, startPos);
                break;

            case 2:
                onChangeListener.onTrimChanged(dragMode, endPos);
                break;

            case 3:
            case 0:
                onChangeListener.onTrimChanged(dragMode, progress);
                break;
        }
    }

    /**
     * Returns 1, 2, 3 or 0 for left handle, right handle, playhead or nothing. With 60px handles,
     * a 360px strip and startPos 0.25, the left handle spans x 90..150, so a touch at x = 100
     * gives left = 10 and mode 1. The right handle image starts one handle width after endPos *
     * width, hence its range of handleWidth..2*handleWidth.
     */
    public final int hitTest(float x) {
        int barWidth = getBgWidth();
        float left = x - startPos * barWidth;
        if (inRange(left, 0, handleWidth)) {
            return 1;
        }
        float right = x - endPos * barWidth;
        if (inRange(right, handleWidth, handleWidth * 2)) {
            return 2;
        }
        float bar = x - progress * barWidth;
        if (inRange(bar, 0, handleWidth * 2)) {
            return 3;
        }
        // Second pass: each handle's hit zone is widened to two handle widths, but only after the
        // playhead had its chance. Exact handle hits win over the playhead, and the playhead wins
        // over the widened handle zones.
        left = x - startPos * barWidth;
        if (inRange(left, 0, handleWidth * 2)) {
            return 1;
        }
        right = x - endPos * barWidth;
        if (inRange(right, 0, handleWidth * 2)) {
            return 2;
        }
        return 0;
    }

    /**
     * Only bitmaps that are still null are decoded, so calling this again from onDraw costs
     * nothing once all three exist.
     */
    public final void loadBitmaps() {
        if (leftBitmap == null) {
            leftBitmap = AppUtils.decodeScaledResource(getResources(),
                    R.drawable.video_progressbar_btn_left, handleWidth, barHeight);
        }

        if (rightBitmap == null) {
            rightBitmap = AppUtils.decodeScaledResource(getResources(),
                    R.drawable.video_progressbar_btn_right, handleWidth, barHeight);
        }

        if (progressBitmap == null) {
            progressBitmap = AppUtils.decodeScaledResource(getResources(),
                    R.drawable.video_progressbar_btn, progressWidth, progressHeight);
        }
    }

    /**
     * X of the playhead centre in view coordinates, using the same formula onDraw uses to centre
     * the playhead bitmap.
     */
    public float getBarPos() {
        return handleWidth + progress * getBgWidth();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        // Called again here so that a bitmap still null after the constructor is retried on the
        // next draw.
        loadBitmaps();

        int bgWidth = getBgWidth();
        // 背景图
        canvas.save();
        // Inside this save/restore block, coordinates are relative to the strip's top-left corner,
        // and the clips set here end at restore().
        canvas.translate(handleWidth, topOffset);
        {
            clipPath.reset();
            // The rounded clip cuts the corners of both the thumbnail tiles and the mask.
            clipPath.addRoundRect(0, 0, bgWidth, barHeight, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);

            canvas.drawColor(highlightColor);
            if (AppUtils.isBitmapValid(bgBitmap)) {
                srcRect.set(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
                // Each tile is scaled to the bar height with its aspect ratio kept, then repeated
                // to the right until it passes the strip width. For a 160x90 bitmap and a 40dp
                // bar, each tile is about 71dp wide, and the last tile is cut off by the clip.
                dstRect.set(0, 0, bgBitmap.getWidth() / (float) bgBitmap.getHeight() * barHeight, barHeight);
                while (this.dstRect.left < bgWidth) {
                    canvas.drawBitmap(bgBitmap, srcRect, dstRect, null);
                    dstRect.offset(dstRect.width(), 0);
                }
            }

            // 蒙板
            dstRect.set(startPos * bgWidth, 0, endPos * bgWidth, barHeight);
            // DIFFERENCE leaves only the area outside the selected range drawable, so drawColor
            // dims everything except the trimmed part.
            canvas.clipRect(dstRect, Region.Op.DIFFERENCE);
            canvas.drawColor(maskColor);
        }
        canvas.restore();

        // 边框
        final float halfStrokeWidth = strokeWidth / 2f;
        // The rectangle is inset by half the stroke vertically so the border stays inside the bar,
        // and widened by half the stroke horizontally so it reaches the handles. It is then
        // shifted into view coordinates.
        dstRect.set(startPos * bgWidth - halfStrokeWidth, halfStrokeWidth, endPos * bgWidth + halfStrokeWidth,
                barHeight - halfStrokeWidth);
        dstRect.offset(handleWidth, topOffset);
        canvas.drawRect(dstRect, strokePaint);

        // 左拉柄
        if (AppUtils.isBitmapValid(leftBitmap)) {
            srcRect.set(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight());
            dstRect.set(0, 0, handleWidth, barHeight);
            // The left handle sits immediately to the left of startPos. In view coordinates its
            // right edge is handleWidth + startPos * bgWidth.
            dstRect.offset(startPos * bgWidth, topOffset);
            canvas.drawBitmap(leftBitmap, srcRect, dstRect, null);
        }

        // 右拉柄
        if (AppUtils.isBitmapValid(rightBitmap)) {
            srcRect.set(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight());
            dstRect.set(0, 0, handleWidth, barHeight);
            // The right handle sits immediately to the right of endPos, starting at handleWidth +
            // endPos * bgWidth.
            dstRect.offset(endPos * bgWidth + handleWidth, topOffset);
            canvas.drawBitmap(rightBitmap, srcRect, dstRect, null);
        }

        // 进度条
        if (AppUtils.isBitmapValid(progressBitmap)) {
            srcRect.set(0, 0, progressBitmap.getWidth(), progressBitmap.getHeight());
            dstRect.set(0, 0, progressWidth, progressHeight);
            // Centred horizontally on getBarPos() and drawn from y = 0 at the full progressHeight,
            // so it extends past the bar by topOffset above and below.
            dstRect.offset(handleWidth - progressWidth / 2f + progress * bgWidth, 0);
            canvas.drawBitmap(progressBitmap, srcRect, dstRect, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored when ACTION_DOWN hit nothing, but the view is still
                // invalidated.
                if (dragMode != 0) {
                    float gapX = event.getX() - downX;
                    // The finger offset is converted to a strip fraction. For example, 36px on a
                    // 360px strip moves the value by 0.1.
                    float movePos = gapX / getBgWidth();

                    switch (dragMode) {
                        case 1:
                            // The left handle is kept between 0 and the playhead, so trimming
                            // never drops the current position out of range.
                            startPos = Math.max(Math.min(startLeft + movePos, progress), 0);
                            // The limit test runs before the final clamp, so the toast fires when
                            // the drag first reaches or crosses the minimum gap, and it fires
                            // again only after the handle has moved back off the limit.
                            if (startPos >= endPos - getMinDistance()) {
                                if (!limitReached) {
                                    if (toastListener != null) {
                                        toastListener.run();
                                    }
                                    limitReached = true;
                                }
                            } else {
                                limitReached = false;
                            }
                            // Final clamp that keeps at least getMinDistance() between the
                            // handles.
                            startPos = Math.min(startPos, endPos - getMinDistance());

                            break;

                        case 2:
                            // Mirror of the left-handle rule: endPos stays between the playhead
                            // and 1, then keeps the minimum gap from startPos.
                            endPos = Math.min(Math.max(startRight + movePos, progress), 1);
                            if (endPos <= startPos + getMinDistance()) {
                                if (!limitReached) {
                                    if (toastListener != null) {
                                        toastListener.run();
                                    }
                                    limitReached = true;
                                }
                            } else {
                                limitReached = false;
                            }
                            endPos = Math.max(endPos, startPos + getMinDistance());

                            break;

                        case 3:
                            // The playhead can only be dragged inside the current trim range.
                            progress = Math.min(Math.max(startProgress + movePos, startPos), endPos);
                            break;
                    }

                    notifyListener();
                }

                // ACTION_MOVE always triggers a redraw. DOWN, UP and CANCEL only notify the
                // listener and do not invalidate the view.
                invalidate();
                break;

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The value saved below depends on which target was hit. With mode 0, later moves
                // change nothing.
                dragMode = hitTest(downX);

                if (dragMode == 1) {
                    startLeft = startPos;

                } else if (dragMode == 2) {
                    startRight = endPos;

                } else if (dragMode == 3) {
                    startProgress = progress;
                }

                // Sent even for mode 0, so the listener learns about every touch-down along with
                // the current playhead value.
                notifyListener();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to 0 before notifyListener makes the release report progress with type
                // 0.
                dragMode = 0;
                notifyListener();
                break;
        }
        // Always consumes the event; without this, the view would not receive the MOVE and UP
        // events that follow ACTION_DOWN.
        return true;
    }

    public void setBgBitmap(Bitmap origin) {
        // The previous background is recycled first, so any outside reference to it must not be
        // used after this call.
        AppUtils.recycleBitmap(this.bgBitmap);

        if (!AppUtils.isBitmapValid(origin)) {
            return;
        }

        // Only bitmaps taller than the bar are downscaled; shorter ones are kept as they are and
        // stretched to the bar height at draw time.
        if (origin.getHeight() > barHeight) {
            // Target width keeps the aspect ratio. With a 120px bar, a 320x180 source gives 120 *
            // 1.777 = 213px.
            final int targetWidth = (int) (barHeight * (origin.getWidth() / (float) origin.getHeight()));
            final int targetHeight = barHeight;
            try {
                final float outWidth = origin.getWidth();
                final float outHeight = origin.getHeight();
                if (outWidth == targetWidth && outHeight == targetHeight) {
                    this.bgBitmap = origin;
                    invalidate();
                    return;
                }

                // 如果bitmap尺寸大于目标，先生成相应大小的bitmap
                Matrix matrix = new Matrix();
                // The smaller ratio keeps both dimensions inside the target. For 320x180 to
                // 213x120 this is min(0.6656, 0.6667) = 0.6656.
                float scale = Math.min(targetWidth / outWidth, targetHeight / outHeight);
                matrix.postScale(scale, scale);

                Bitmap result = Bitmap.createBitmap(origin, 0, 0, (int) outWidth, (int) outHeight,
                        matrix, true);
                // Once scaling produced a new bitmap, the caller's original is recycled, so
                // callers hand over ownership of the bitmap they pass in.
                if (result != origin) {
                    origin.recycle();
                }
                origin = result;
            } catch (Exception | OutOfMemoryError e) {
                // 缩放失败时保留原图
            }
        }

        // Reached with the scaled result, with a bitmap that did not need scaling, or with the
        // unscaled original when scaling threw.
        this.bgBitmap = origin;
        invalidate();
    }

    public void setDurationUs(float durationUs) {
        // The 1-second floor caps the one-second term of getMinDistance at 1.0. The view is not
        // redrawn here.
        this.durationUs = Math.max(1_000_000.0f, durationUs);
    }

    public void setOnChangeListener(TrimChangeListener listener) {
        this.onChangeListener = listener;
    }

    public void setProgress(float progress) {
        // Not clamped to the trim range here, unlike playhead drags in onTouchEvent.
        this.progress = progress;
        invalidate();
    }

    public void setToastListener(Runnable toastListener) {
        this.toastListener = toastListener;
    }

    /**
     * Besides the documented types, type 0 is sent on release and for touches that hit nothing,
     * always carrying the playhead value.
     */
    public interface TrimChangeListener {

        /**
         * 修剪状态改变
         *
         * @param type 1:left; 2:right; 3:进度条
         */
        void onTrimChanged(int type, float progress);
    }
}

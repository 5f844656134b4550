/*
 * Shows two bitmaps in a fixed 280x168 dp area, split by a slanted white line the user can drag
 * sideways. The left image fills the polygon left of the line and the right image the polygon
 * right of it. The line runs from topSplitX on the top edge to bottomSplitX on the bottom edge. A
 * drag shifts both ends by the same amount, so the slant never changes.
 */
package com.prilaren.procamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util2.AppUtils;
import app.util.ScreenUtils;
import app.util.ThreadUtils;

public class CompareImageView extends View {
    /* 默认竖线顶部位置 160dp */
    public float defaultTopSplitX = ScreenUtils.dpToPx(160);
    /* 默认竖线底部位置 118dp */
    public float defaultBottomSplitX = ScreenUtils.dpToPx(118);

    /**
     * Moving both ends together keeps topSplitX 42 dp right of bottomSplitX, the gap between the
     * two defaults.
     */
    public float topSplitX = defaultTopSplitX;
    public float bottomSplitX = defaultBottomSplitX;
    /**
     * Drawing and clipping use these fixed sizes, not the measured view size.
     */
    public int viewWidth = ScreenUtils.dpToPx(280);
    public int viewHeight = ScreenUtils.dpToPx(168);

    public RectF lineRect = new RectF();
    public RectF imageRect = new RectF();

    public Bitmap leftBitmap;
    public Bitmap rightBitmap;
    public Path leftClip = new Path();
    public Path rightClip = new Path();

    public Paint linePaint = new Paint();

    private PointF downPointF = new PointF(0, 0);
    public float lastTouchX = 0;
    public float handleMargin = ScreenUtils.dpToPx(10);

    public CompareImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        imageRect.set(0, 0, viewWidth, viewHeight);

        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(8);
    }

    /**
     * Hit box for starting a drag: the horizontal span between the two line ends over the full
     * height. With the defaults that is 118 dp to 160 dp, so any touch between the ends counts,
     * not only one on the line.
     */
    private RectF getLineRect() {
        lineRect.set(bottomSplitX, 0, topSplitX, viewHeight);
        return lineRect;
    }

    /**
     * Decodes both files on the calling thread, then hands the results to the main thread; call it
     * off the main thread so decoding does not stall the UI.
     */
    public void loadImages(String leftImagePath, String rightImagePath) {
        Bitmap leftBitmap = AppUtils.loadScaledBitmap(leftImagePath, viewWidth, viewHeight);
        Bitmap rightBitmap = AppUtils.loadScaledBitmap(rightImagePath, viewWidth, viewHeight);
        ThreadUtils.runOnMainThread(() -> setBitmaps(leftBitmap, rightBitmap));
    }

    /**
     * Recycles the previous bitmaps unless the same object is passed again, so a replaced bitmap
     * must not be used afterwards.
     */
    public void setBitmaps(Bitmap leftBitmap, Bitmap rightBitmap) {
        if (this.leftBitmap != leftBitmap) {
            AppUtils.recycleBitmap(this.leftBitmap);
        }
        if (this.rightBitmap != rightBitmap) {
            AppUtils.recycleBitmap(this.rightBitmap);
        }
        this.leftBitmap = leftBitmap;
        this.rightBitmap = rightBitmap;

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until both bitmaps are set.
        if (leftBitmap == null || rightBitmap == null) {
            return;
        }

        canvas.save();
        // After reset the path starts at (0,0), so the left polygon is (0,0), (topSplitX,0),
        // (bottomSplitX,viewHeight), (0,viewHeight).
        leftClip.reset();
        leftClip.lineTo(topSplitX, 0);
        leftClip.lineTo(bottomSplitX, viewHeight);
        leftClip.lineTo(0, viewHeight);
        leftClip.lineTo(0, 0);
        canvas.clipPath(leftClip);
        // Both bitmaps are stretched to the full imageRect; the clip decides which part of each
        // one shows.
        canvas.drawBitmap(leftBitmap, null, imageRect, null);
        canvas.restore();

        canvas.save();
        rightClip.reset();
        // The right polygon shares the split edge with the left one and closes along the right
        // side of the area.
        rightClip.moveTo(topSplitX, 0);
        rightClip.lineTo(bottomSplitX, viewHeight);
        rightClip.lineTo(viewWidth, viewHeight);
        rightClip.lineTo(viewWidth, 0);
        canvas.clipPath(rightClip);
        canvas.drawBitmap(rightBitmap, null, imageRect, null);
        canvas.restore();

        // The stroke width of 8 is in pixels, not dp.
        canvas.drawLine(topSplitX, 0, bottomSplitX, viewHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a touch outside the hit box means the view gets no further
                // events from that gesture. For a touch inside, the request keeps a scrolling
                // parent from taking over the drag.
                lastTouchX = x;
                RectF lineRect = getLineRect();
                if (x >= lineRect.left && x <= lineRect.right
                        && y >= lineRect.top && y <= lineRect.bottom) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastTouchX;
                // The move is refused if the top end would come within handleMargin of the right
                // edge, or the bottom end within handleMargin of the left edge. With the defaults,
                // the top end stops at 270 dp and the bottom end at 10 dp.
                boolean blockY = topSplitX + dx + handleMargin > viewWidth || bottomSplitX + dx - handleMargin < 0;
                if (!blockY) {
                    topSplitX += dx;
                    bottomSplitX += dx;
                    invalidate();
                }
                // Updated even when the move is refused, so the refused distance is dropped rather
                // than saved up, and moving back shifts the line at once.
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }
}

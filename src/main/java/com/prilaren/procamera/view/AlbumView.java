/*
 * Draws a thumbnail as a center-cropped bitmap inside a rounded clip with a 5 dp radius and a grey
 * 2 dp border. Two animated fields shape each frame: clipFraction limits how much of the image
 * height is drawn from the top, and fadeAmount sets the opacity of a white layer over it. setImage
 * starts a 300 ms animator that drives clipFraction from 0 to 1. resetAnimation restores the
 * resting state: the full image and no overlay.
 */
package com.prilaren.procamera.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.overlay.AlbumShowListener;
import app.util2.AppUtils;
import app.util.GeometryUtil;
import app.util.ScreenUtils;

public class AlbumView extends View {
    /* 1 dp值 */
    public static final float unitStroke = ScreenUtils.dpToPx(1);
    /* 清除锯齿的paint过滤器 */
    public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /* 边框画笔 */
    public final Paint paint = new Paint();
    /* 裁剪区域 */
    public final Path clipPath = new Path();
    /* 边框 */
    public final RectF bounds = new RectF();
    private final Rect imageRect = new Rect();
    /* 在动画过程中图片区域高度的占比 */
    public float clipFraction = 1f;
    /* 在动画过程中白色覆盖层的透明度 */
    public float fadeAmount = 0;
    /* 动画 */
    public ValueAnimator animator;
    /* 显示的缩略图 */
    public Bitmap bitmap;

    public AlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#A8A8A8"));
        paint.setStrokeWidth(2 * unitStroke);
    }

    /**
     * Cancels a running animator before resetting, so its update listener cannot overwrite the
     * values afterwards.
     */
    public final void resetAnimation() {
        boolean isRunning = animator != null && animator.isRunning();
        if (isRunning) {
            animator.cancel();
        }

        clipFraction = 1;
        fadeAmount = 0;
        invalidate();
    }

    /**
     * Shows a new thumbnail; animated, it is revealed top-down in 300 ms, then flashes white.
     */
    public void setImage(Bitmap image, boolean animate) {
        // Resetting first means a thumbnail set mid-animation starts from a clean state.
        resetAnimation();
        bitmap = image;
        if (!animate) {
            invalidate();
            return;
        }
        // Starts fully hidden; otherwise the frame before the first animation update would show
        // the whole image.
        clipFraction = 0;
        animator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        animator.addUpdateListener(this::updateClipFraction);
        animator.addListener(new AlbumShowListener(this));
        animator.start();
    }

    /* 更新裁剪区域的高度占比 */
    public void updateClipFraction(ValueAnimator animation) {
        clipFraction = (float) animation.getAnimatedValue();
        invalidate();
    }

    /* 更新白色覆盖层的透明度 */
    public void updateFadeAmount(ValueAnimator animation) {
        // Update handler for an animator that drives the overlay: 0 is no overlay, 1 is opaque
        // white.
        fadeAmount = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Applies anti-aliasing and bitmap filtering to the rounded clip edge and the scaled
        // bitmap.
        canvas.setDrawFilter(drawFilter);

        float radius = ScreenUtils.dpToPx(5);
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        // Without a valid bitmap nothing is drawn, not even the border.
        if (AppUtils.isBitmapValid(bitmap)) {
            // The source rectangle matches the view's aspect ratio, so the bitmap fills the bounds
            // without distortion.
            Rect bitmapSrc = GeometryUtil.centerCropRect(bitmap.getWidth(), bitmap.getHeight(), bounds.width() / bounds.height());

            // 裁减、缩放
            canvas.save();
            // Only the top clipFraction of the height is visible; at 0.5 in a 200 px tall view,
            // rows 0 to 100 are drawn.
            canvas.clipRect(0, 0, getWidth(), getHeight() * clipFraction);
            canvas.drawBitmap(bitmap, bitmapSrc, bounds, null);
            canvas.restore();

            // 白色覆盖
            int a = (int) (255 * fadeAmount + 0.5f);
            int rgb = (int) (255 + 0.5f);
            canvas.drawColor(a << 24 | rgb << 16 | rgb << 8 | rgb);

            // 边框
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
        canvas.restore();

    }
}

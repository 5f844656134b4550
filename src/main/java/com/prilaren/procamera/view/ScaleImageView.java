/*
 * Displays an image file scaled to the view, centred by a base matrix, and lets a touch overlay
 * zoom and pan it within limits. First loadImage waits for a measured size, posting measureAndLoad
 * to the root layout if needed. Then decodeAndShow decodes on ThreadUtils.executor and finishes on
 * the main thread, where it installs the bitmap, resets the base matrix and seeds the touch view
 * with it. viewWidth, viewHeight, baseMatrix and currentBitmap are shared across these steps.
 * clampMatrix, animateMatrix and resetMatrix move the shown matrix between a gesture result, its
 * clamped form and the base.
 */
package com.prilaren.procamera.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.risingcabbage.hd.camera.cn.R;

import app.camera.ValueCallback;
import app.ui.binding.PreviewTouchBinding;
import app.overlay.ScaleCallback;
import app.overlay.ScaleTouchListener;
import app.util2.AppUtils;
import app.util.GeometryUtil;
import app.util.ThreadUtils;

public class ScaleImageView extends RelativeLayout {

    public final PreviewTouchBinding binding;

    /**
     * Stays -1 until the root layout has been measured; loadImage and decodeAndShow treat any
     * value of zero or less as not yet known.
     */
    public int viewWidth = -1;
    public int viewHeight = -1;

    public Bitmap currentBitmap;
    public Matrix baseMatrix;

    public float maxScale = 4f;
    public float minScale = 0.5f;

    public final PointF pivotPoint = new PointF();

    public long startTime;
    public long endTime;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_scale_image_view, this);
        binding = PreviewTouchBinding.bind(this);
        ButterKnife.bind(this, this);

        // Posting defers the size read until after layout, when getWidth and getHeight return real
        // values.
        binding.rootLayout.post(() -> {
            viewWidth = binding.rootLayout.getWidth();
            viewHeight = binding.rootLayout.getHeight();
        });

        baseMatrix = new Matrix();
        // Zoom is limited to 0.5x to 4x, rotation is off and translation is on.
        binding.touchView.setScaleConfig(maxScale, minScale, false, true);
        binding.touchView.getTouchMatrixController().touchListener = new ScaleTouchListener(this);
        binding.touchView.getTouchMatrixController().zoomListener = new ScaleCallback(this);
    }

    /**
     * Reads the size again on the main thread before handing off, so the background decode sees
     * post-layout values.
     */
    public void measureAndLoad(String path, ValueCallback<Boolean> callback) {
        viewWidth = binding.rootLayout.getWidth();
        viewHeight = binding.rootLayout.getHeight();
        ThreadUtils.executor.execute(() ->
                decodeAndShow(path, callback));
    }

    /**
     * Returns a copy of matrix moved corner by corner, so that no mapped left or top edge sits
     * inside minX or minY and no mapped right or bottom edge sits inside maxX or maxY. The
     * argument itself is left untouched, and with no valid bitmap the copy comes back unshifted.
     * Each corner is mapped after the shifts already applied, so the corrections build on each
     * other.
     */
    public static Matrix clampMatrix(ScaleImageView view, Matrix matrix) {
        Matrix result = new Matrix();
        result.set(matrix);

        if (AppUtils.isBitmapValid(view.currentBitmap)) {
            int imgWidth = view.currentBitmap.getWidth();
            int imgHeight = view.currentBitmap.getHeight();

            // The rectangle is where the unscaled bitmap sits when centred. Example: a 1000 px
            // wide view and an 800 px bitmap give minX 100 and maxX 900; a mapped left edge at 150
            // is shifted by -50.
            float minX = (view.viewWidth - imgWidth) / 2f;
            float minY = (view.viewHeight - imgHeight) / 2f;
            float maxX = minX + imgWidth;
            float maxY = minY + imgHeight;

            float[] anchorPoint;
            float[] curAnchorPoint;

            // LT
            anchorPoint = new float[]{0, 0};
            curAnchorPoint = new float[2];
            result.mapPoints(curAnchorPoint, anchorPoint);
            if (curAnchorPoint[0] > minX) {
                result.postTranslate(minX - curAnchorPoint[0], 0);
            }
            if (curAnchorPoint[1] > minY) {
                result.postTranslate(0, minY - curAnchorPoint[1]);
            }

            // RT
            anchorPoint = new float[]{imgWidth, 0};
            curAnchorPoint = new float[2];
            result.mapPoints(curAnchorPoint, anchorPoint);
            if (curAnchorPoint[0] < maxX) {
                result.postTranslate(maxX - curAnchorPoint[0], 0);
            }
            if (curAnchorPoint[1] > minY) {
                result.postTranslate(0, minY - curAnchorPoint[1]);
            }

            // LB
            anchorPoint = new float[]{0, imgHeight};
            curAnchorPoint = new float[2];
            result.mapPoints(curAnchorPoint, anchorPoint);
            if (curAnchorPoint[0] > minX) {
                result.postTranslate(minX - curAnchorPoint[0], 0);
            }
            if (curAnchorPoint[1] < maxY) {
                result.postTranslate(0, maxY - curAnchorPoint[1]);
            }

            // RB
            anchorPoint = new float[]{imgWidth, imgHeight};
            curAnchorPoint = new float[2];
            result.mapPoints(curAnchorPoint, anchorPoint);
            if (curAnchorPoint[0] < maxX) {
                result.postTranslate(maxX - curAnchorPoint[0], 0);
            }
            if (curAnchorPoint[1] < maxY) {
                result.postTranslate(0, maxY - curAnchorPoint[1]);
            }

        }
        return result;
    }

    /**
     * Both matrices' nine values are copied before the animator starts, so later changes to either
     * argument do not alter the animation. Each frame blends them linearly over 300 ms and applies
     * the result to the preview image only, reusing one array and one Matrix.
     */
    public final void animateMatrix(Matrix matrix, Matrix endMatrix) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        float[] sMatrix = new float[9];
        matrix.getValues(sMatrix);
        float[] eMatrix = new float[9];
        endMatrix.getValues(eMatrix);
        Matrix animateMatrix = new Matrix();
        float[] values = new float[9];
        animator.addUpdateListener(animation -> {
            float animValue = (float) animation.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                values[i] = GeometryUtil.interpolate(sMatrix[i], eMatrix[i], animValue);
            }
            animateMatrix.setValues(values);
            binding.previewImage.setImageMatrix(animateMatrix);
        });
        animator.start();
    }

    public void resetMatrix(boolean animate) {
        if (animate) {
            // Start and end values are captured inside animateMatrix, so overwriting the touch
            // matrix below does not disturb the running animation.
            animateMatrix(binding.touchView.getMatrix(), baseMatrix);
        } else {
            binding.previewImage.setImageMatrix(baseMatrix);
        }
        // Makes the next gesture start from the base rather than from the last zoom.
        binding.touchView.getMatrix().set(baseMatrix);
    }

    public void loadImage(String path, ValueCallback<Boolean> callback) {
        if (viewWidth > 0 && viewHeight > 0) {
            ThreadUtils.executor.execute(() ->
                    decodeAndShow(path, callback));
        } else {
            binding.rootLayout.post(() ->
                    measureAndLoad(path, callback));
        }
    }

    /**
     * synchronized keeps decodes queued on the executor from overlapping. A missing size reports
     * false on the calling thread, while every other outcome is reported on the main thread.
     */
    public final synchronized void decodeAndShow(String path, ValueCallback<Boolean> callback) {
        if (viewWidth <= 0 || viewHeight <= 0) {
            if (callback != null) {
                callback.accept(false);
            }
            return;
        }
        // The view size is passed to the decode, and the centring below uses the returned bitmap's
        // own size.
        Bitmap bitmap = AppUtils.loadScaledBitmap(path, viewWidth, viewHeight);
        ThreadUtils.runOnMainThreadDelayed(() -> {
            if (!AppUtils.isBitmapValid(bitmap)) {
                if (callback != null) {
                    callback.accept(false);
                }
                return;
            }
            // 居中显示
            int xOffset = (viewWidth - bitmap.getWidth()) / 2;
            int yOffset = (viewHeight - bitmap.getHeight()) / 2;
            baseMatrix.reset();
            baseMatrix.postTranslate(xOffset, yOffset);

            binding.previewImage.setImageBitmap(bitmap);
            binding.previewImage.setImageMatrix(baseMatrix);
            binding.touchView.setContentSize(baseMatrix, bitmap.getWidth(), bitmap.getHeight());

            // The previous bitmap is recycled only after the image view has been given the new
            // one.
            AppUtils.recycleBitmap(currentBitmap);
            currentBitmap = bitmap;
            if (callback != null) {
                callback.accept(true);
            }
        }, 0L);
    }
}

/*
 * One preview page that shows a bitmap at its natural size, centred by initialMatrix. Pinch zoom
 * and panning come from touch and zoom listeners attached to the touch view, which share this
 * view's fields. clampMatrix limits a matrix so that the image edges stay outside the image's
 * starting area. animateToInitial returns to initialMatrix and tells the host through
 * resetCallback; zoomInCallback is the hook for zooming in. setBitmap must be called after layout
 * for the centring to use the real view size, and reset clears the state when the page is reused.
 */
package com.prilaren.procamera.album;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.risingcabbage.hd.camera.cn.R;

import app.album.preview.ScaleImageGestureListener;
import app.album.preview.ScaleImageTouchListener;
import app.camera.ValueCallback;
import app.ui.binding.PreviewTouchBinding;
import app.util.GeometryUtil;
import app.util2.AppUtils;

/**
 * One album preview page: a bitmap shown centred at its own size, with pinch zoom, pan once
 * zoomed, double-tap reset and edge clamping.
 */
public class AlbumScaleImageView extends RelativeLayout {

    public final PreviewTouchBinding binding;

    /**
     * Run when the image is zoomed in and when it returns to its initial matrix; the preview
     * activity uses them to hide and show its bars.
     */
    public Runnable zoomInCallback;
    public Runnable resetCallback;

    /**
     * Holds the translation that centres the bitmap; it serves as the reset target and as the
     * clamping reference.
     */
    public final Matrix initialMatrix = new Matrix();
    public final PointF lastTouchPoint = new PointF();
    public long lastTouchTime;
    public long lastTapTime;
    public Bitmap bitmap;

    public AlbumScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_scale_image_view, this);
        binding = PreviewTouchBinding.bind(this);
        binding.touchView.setScaleConfig(4f, 0.5f, false, false);
        binding.touchView.getTouchMatrixController().touchListener = new ScaleImageTouchListener(this);
        binding.touchView.getTouchMatrixController().zoomListener = new ScaleImageGestureListener(this);
    }

    /**
     * Returns a copy of the matrix moved so that no image edge comes inside the area the image
     * covers at the initial matrix.
     */
    public static Matrix clampMatrix(AlbumScaleImageView view, Matrix matrix) {
        // The given matrix is never changed. With no valid bitmap the copy is returned without any
        // move.
        Matrix result = new Matrix(matrix);
        if (!AppUtils.isBitmapValid(view.bitmap)) {
            return result;
        }
        RectF bounds = new RectF(0, 0, view.bitmap.getWidth(), view.bitmap.getHeight());
        RectF base = new RectF();
        view.initialMatrix.mapRect(base, bounds);
        RectF current = new RectF();
        result.mapRect(current, bounds);

        float dx = 0;
        // Only one side per axis is corrected, left before right and top before bottom. For
        // example, with a base of 0 to 1080 and a zoomed image spanning 100 to 2260, dx is -100,
        // which moves it to 0 to 2160.
        if (current.left > base.left) {
            dx = base.left - current.left;
        } else if (current.right < base.right) {
            dx = base.right - current.right;
        }
        float dy = 0;
        if (current.top > base.top) {
            dy = base.top - current.top;
        } else if (current.bottom < base.bottom) {
            dy = base.bottom - current.bottom;
        }
        result.postTranslate(dx, dy);
        return result;
    }

    /**
     * Blends the image matrix from one matrix to the other in 300 ms; both are copied first.
     */
    public void animateMatrix(Matrix from, Matrix to) {
        // The nine values are read once at the start, so later changes to either matrix do not
        // affect the running animation.
        float[] start = new float[9];
        float[] end = new float[9];
        from.getValues(start);
        to.getValues(end);
        // One matrix and one value array are reused for every frame instead of being allocated per
        // frame.
        Matrix frame = new Matrix();
        float[] values = new float[9];
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                // Each matrix entry is blended on its own from start to end by the animated
                // fraction between 0 and 1.
                values[i] = GeometryUtil.interpolate(start[i], end[i], fraction);
            }
            frame.setValues(values);
            binding.previewImage.setImageMatrix(frame);
        });
        animator.start();
    }

    public void animateToInitial(boolean animate) {
        if (animate) {
            // The start is read from the touch view's matrix before the next step overwrites that
            // matrix with initialMatrix, so the two steps must stay in this order.
            animateMatrix(binding.touchView.getMatrix(), initialMatrix);
        } else {
            binding.previewImage.setImageMatrix(initialMatrix);
        }
        binding.touchView.getMatrix().set(initialMatrix);
        // Turning panning off here matches the rule that the image can only be panned once it is
        // zoomed.
        binding.touchView.getTouchMatrixController().translateEnabled = false;
        if (resetCallback != null) {
            resetCallback.run();
        }
    }

    /**
     * Forgets the bitmap (the caller recycles it) and the gesture state.
     */
    public void reset() {
        bitmap = null;
        initialMatrix.reset();
        // A content size of zero leaves the gesture controller with nothing to scale.
        binding.touchView.setContentSize(initialMatrix, 0, 0);
        binding.touchView.getTouchMatrixController().translateEnabled = false;
        binding.previewImage.setImageMatrix(initialMatrix);
        lastTapTime = 0;
    }

    /**
     * Shows the bitmap centred in this view; the callback, if any, gets true.
     */
    public void setBitmap(Bitmap bitmap, ValueCallback<Boolean> callback) {
        this.bitmap = bitmap;
        initialMatrix.reset();
        if (AppUtils.isBitmapValid(bitmap)) {
            // The offset is half the spare space. For example, a 1000 x 1500 bitmap in a 1080 x
            // 1920 view moves by (40, 210); a bitmap larger than the view gets negative offsets
            // and overflows evenly on both sides.
            initialMatrix.postTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            binding.touchView.setContentSize(initialMatrix, bitmap.getWidth(), bitmap.getHeight());
        }
        binding.previewImage.setImageBitmap(bitmap);
        binding.previewImage.setImageMatrix(initialMatrix);
        if (callback != null) {
            // The callback gets whether the bitmap is valid.
            callback.accept(AppUtils.isBitmapValid(bitmap));
        }
    }
}

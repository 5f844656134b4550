/*
 * Animates the preview's shared ZoomState from its current scale and translation to a target. All
 * three values are interpolated over one ValueAnimator run, and a render is requested after each
 * step. busy stays set for the length of the animation. The offset helpers give the normalized
 * translation range allowed at a scale for the given bounds.
 */
package e.i.k.q2.zoom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.RectF;

import app.edit2.AdjustPresenter;
import app.edit2.EditSession;
import app.edit2.EditValues;
import app.json.BitmapUtils;

public class ZoomAnimator {
    public AdjustPresenter display;
    public ZoomState state;

    public boolean busy;
    public int savedWidth, savedHeight;
    public final RectF bounds = new RectF();

    public boolean animating;
    public Runnable onFinished;

    public ZoomAnimator() {
        state = EditSession.INSTANCE.renderState.zoomState;
        display = EditSession.INSTANCE.presenter;
    }

    /**
     * Start values are captured once, so a zoom started mid-animation begins from wherever the
     * state is at that moment.
     */
    public final void animateZoom(final float scale, final float x, final float y) {
        busy = true;
        final float fromScale = state.scale;
        final float fromX = state.translateX;
        final float fromY = state.translateY;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener((ValueAnimator valueAnimator) -> {
            onAnimationUpdate(fromScale, scale, fromX, x, fromY, y, valueAnimator);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                busy = false;
            }
        });
        animator.start();
    }

    /**
     * Above scale 1, the excess width is split evenly on both sides and divided by the width.
     * Width 200 at scale 1.5 gives a max of 50, returned as [-0.25, 0.25]; in general the result
     * is (scale - 1) / 2 for any width. At scale 1 or below, no offset is allowed.
     */
    public final float[] computeOffsetX(RectF bounds, float scale) {
        float minX, maxX;
        if (BitmapUtils.isLessOrEqual(scale, 1f)) {
            maxX = 0f;
            minX = 0f;
        } else {
            maxX = (bounds.width() * scale - bounds.width()) * 0.5f;
            minX = -maxX;
        }
        return new float[]{minX / bounds.width(), maxX / bounds.width()};
    }

    /**
     * Same as computeOffsetX, along the height.
     */
    public final float[] computeOffsetY(RectF bounds, float scale) {
        float minY, maxY;
        if (BitmapUtils.isLessOrEqual(scale, 1f)) {
            maxY = 0f;
            minY = 0f;
        } else {
            maxY = (bounds.height() * scale - bounds.height()) * 0.5f;
            minY = -maxY;
        }
        return new float[]{minY / bounds.height(), maxY / bounds.height()};
    }

    public void onAnimationUpdate(float fromScale, float toScale, float fromX, float toX, float fromY, float toY, ValueAnimator animation) {
        // p runs from 0 to 1 under the animator's interpolation, so each value moves from its
        // start toward its target.
        float p = (float) animation.getAnimatedValue();
        state.scale = BitmapUtils.lerp(fromScale, toScale, p);
        state.translateX = BitmapUtils.lerp(fromX, toX, p);
        state.translateY = BitmapUtils.lerp(fromY, toY, p);
        EditValues.postUpdateRender();
    }
}

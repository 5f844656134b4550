/*
 * Turns touch input on the editing preview into zoom and pan of the image or, while a type-6
 * adjust item is selected, into changes of two adjust values. All gesture state lives in the
 * attached ZoomAnimator. onLayout stores the view size into it, and move and pinch callbacks
 * change its scale and translation and set its animating flag. onUp checks the result against the
 * allowed range and animates it back inside. Each change posts a render request through
 * EditValues, and with no ZoomAnimator attached the gesture callbacks do nothing.
 */
package com.prilaren.procamera.edit.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ui.gesture.SimpleTouchGesture;
import ui.gesture.TouchGestureBase;
import app.edit2.EditSession;
import app.edit2.EditValues;
import app.edit2.AdjustPresenter;
import e.i.k.q2.zoom.ZoomAnimator;
import app.edit.adjust.list.AdjustItem;
import app.media.metadata.MediaMetadata;
import app.json.BitmapUtils;

import java.util.Map;

/**
 * A gesture View bound with ZoomAnimator
 */
public class GestureView extends View {

    /**
     * Must be assigned from outside; there is only this public field and getState.
     */
    public ZoomAnimator state;
    public final TouchGestureBase gestureListener = new SimpleTouchGesture() {

        @Override
        public void onDown(View v, MotionEvent e, float x, float y) {
            // Recomputes where the image sits inside the saved view size by fitting the session's
            // image ratio into it.
            if (state != null) {
                RectF renderImageRect = state.bounds;
                if (renderImageRect == null) {
                    renderImageRect = new RectF();
                }
                int viewWidth = state.savedWidth;
                int viewHeight = state.savedHeight;
                MediaMetadata metadata = EditSession.INSTANCE.metadata;
                // A zero-sized view or a NaN aspect ratio in the metadata collapses the rect to
                // all zeros.
                if (!BitmapUtils.isEqualFloat(viewWidth, 0f)
                    && !BitmapUtils.isEqualFloat(viewHeight, 0f)
                    && !Double.isNaN(metadata.getAspectRatio())) {
                    // the insets around the image are zero
                    float availWidth = state.savedWidth - 0f;
                    float availHeight = state.savedHeight - 0f;
                    if (!BitmapUtils.isLessOrEqual(availWidth, 0f) && !BitmapUtils.isLessOrEqual(availHeight, 0f)) {
                        float imageRatio = EditSession.INSTANCE.imageRatio;
                        // Ratios that are NaN, infinite, zero or negative give the placeholder
                        // rect (1,1,1,1) instead of a fit.
                        if (!Float.isNaN(imageRatio) && !(imageRatio > Float.MAX_VALUE)) {
                            if (BitmapUtils.isLessOrEqual(imageRatio, 0f)) {
                                renderImageRect.set(1f, 1f, 1f, 1f);
                            } else {
                                BitmapUtils.fitAspectRect(renderImageRect, availWidth, availHeight, imageRatio);
                                renderImageRect.left += 0f;
                                renderImageRect.right += 0f;
                                renderImageRect.top += 0f;
                                renderImageRect.bottom += 0f;
                            }
                        } else {
                            renderImageRect.set(1f, 1f, 1f, 1f);
                        }
                    } else {
                        renderImageRect.set(1f, 1f, 1f, 1f);
                    }
                } else {
                    renderImageRect.set(0f, 0f, 0f, 0f);
                }
            }
        }

        @Override
        public void onUp(
                View v, MotionEvent e,
                float downX, float downY,
                boolean isTap,
                boolean isCancelled
        ){
            // Releases are not settled while the animator is busy.
            if (state == null
                || state.busy) {
                return;
            }

            // A tap first clears a selected adjust item that has HSL set; only a tap reported as
            // cancelled also resets zoom to scale 1 with no offset.
            if (isTap) {
                AdjustItem hslFeature = state.display.currentFeature;
                if (hslFeature != null && hslFeature.isHslSet()) {
                    state.display.setFeature(null);
                }
                if (isCancelled) {
                    // tap
                    state.animateZoom(1, 0, 0);
                }
                return;
            }

            RectF renderImageRect = state.bounds;
            // animating is set only by move and multi-touch callbacks. Without a drag or pinch
            // since the last up, there is nothing to settle.
            if (!state.animating) {
                return;
            }
            state.animating = false;
            float targetScale = state.state.scale;

            float moveX = state.state.translateX;
            float moveY = state.state.translateY;

            // The two returned values serve as the lower and upper translation bounds for this
            // scale over the image rect; for Y the first is the bottom bound.
            float[] convert = state.computeOffsetX(renderImageRect, targetScale);
            float l = convert[0];
            float r = convert[1];

            convert = state.computeOffsetY(renderImageRect, targetScale);
            float b = convert[0];
            float t = convert[1];

            // Scale must stay within 1 to 4, e.g. a pinch that ended at 5 is animated back to 4,
            // and one that ended at 0.6 back to 1.
            boolean isOutScaleBounds = BitmapUtils.compareFloat(targetScale, 1f) < 0
                    || BitmapUtils.isGreaterThan(targetScale, 4f);
            boolean isOutTransXBounds = !BitmapUtils.isInRange(moveX, l, r)
                    || !BitmapUtils.isInRange(moveY, b, t);
            if (isOutScaleBounds || isOutTransXBounds) {
                float fixedScale = isOutScaleBounds
                        ? BitmapUtils.clampFloat(targetScale, 1f, 4f)
                        : targetScale;

                // The translation bounds depend on scale, so they are recomputed for the corrected
                // scale before the offsets are clamped; an offset that was valid at the old scale
                // can still be pulled in.
                convert = state.computeOffsetX(renderImageRect, fixedScale);
                float fixedMoveX = BitmapUtils.clampFloat(moveX, convert[0], convert[1]);

                convert = state.computeOffsetY(renderImageRect, fixedScale);
                float fixedMoveY = BitmapUtils.clampFloat(moveY, convert[0], convert[1]);

                // Nothing is animated when scale and both offsets are already inside their bounds.
                state.animateZoom(fixedScale, fixedMoveX, fixedMoveY);
            }
        }

        @Override
        public void onMove(View v, MotionEvent e, float downX, float downY, float deltaX, float deltaY) {
            final int renderWidth = getWidth();
            final int renderHeight = getHeight();

            if (state == null) {
                return;
            }

            // Marks a gesture in progress so that onUp knows there is something to settle.
            if (!state.animating) {
                state.animating = true;
            }

            // The size checks keep the divisions by renderWidth and renderHeight below from
            // dividing by zero.
            if (!state.busy
                && !BitmapUtils.isEqualFloat(renderWidth, 0f)
                && !BitmapUtils.isEqualFloat(renderHeight, 0f)) {
                boolean isMoveX = !BitmapUtils.isEqualFloat(deltaX, 0f);
                boolean isMoveY = !BitmapUtils.isEqualFloat(deltaY, 0f);

                if (isMoveX || isMoveY) {
                    RectF renderImageRect = state.bounds;

                    AdjustPresenter adjustPresenter = state.display;
                    AdjustItem feature = adjustPresenter.currentFeature;
                    // With a type-6 item selected, the drag edits adjust values 28 and 29 instead
                    // of panning. A drag across the full view width adds 100, so deltaX 50 on a
                    // 1000-pixel view adds 5. The result is clamped to 0..100, so 97 becomes 100
                    // rather than 102.
                    if (feature != null && feature.type == 6) {
                        double deltaHueX = deltaX / renderWidth * 100.0 + adjustPresenter.getAdjustValue(28L);
                        double clampedX = Math.max(Math.min(deltaHueX, 100.0), 0.0);
                        Map<Long, Double> values = state.display.adjustValues;
                        if (values != null) {
                            values.put(28L, clampedX);
                        }
                        // The vertical change is subtracted, so dragging upward (negative deltaY)
                        // raises value 29.
                        double deltaHueY = state.display.getAdjustValue(29L) - deltaY / renderHeight * 100.0;
                        double clampedY = Math.max(Math.min(deltaHueY, 100.0), 0.0);
                        Map<Long, Double> valuesY = state.display.adjustValues;
                        if (valuesY != null) {
                            valuesY.put(29L, clampedY);
                        }
                        // Runs after every step of the drag, not only when it ends.
                        Runnable onFinished = state.onFinished;
                        if (onFinished != null) {
                            onFinished.run();
                        }
                    } else {
                        // Pan is measured in fractions of the image rect's size, so the same
                        // finger movement pans less on a larger displayed image.
                        state.state.translateX += deltaX / renderImageRect.width();
                        state.state.translateY += deltaY / renderImageRect.height();
                    }
                    EditValues.postUpdateRender();
                }
            }
        }

        @Override
        public void onMultiTouchMove(View v, MotionEvent e,
                                            float centerX, float centerY, float deltaScale, float deltaRotate) {
            if (state == null) {
                return;
            }

            if (state.busy) {
                return;
            }

            if (!state.animating) {
                state.animating = true;
            }
            {
                // scale
                if (!BitmapUtils.isEqualFloat(deltaScale, 1f)) {
                    // During a type-6 edit a pinch leaves scale unchanged but still posts a
                    // render.
                    AdjustItem hslFeature = state.display.currentFeature;
                    if (hslFeature == null || hslFeature.type != 6) {
                        // Scale compounds, e.g. deltas of 1.1 then 1.1 take scale 1 to 1.21; the 1
                        // to 4 limit is applied only in onUp.
                        state.state.scale *= deltaScale;
                    }
                    EditValues.postUpdateRender();
                }
            }
        }
    };

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomAnimator getState() {
        return state;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (state != null) {
            // Stores the laid-out size, which onDown uses to place the image.
            state.savedWidth = right - left;
            state.savedHeight = bottom - top;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every event, so this view keeps receiving the rest of each
        // gesture.
        gestureListener.onTouch(this, event);
        return true;
    }
}

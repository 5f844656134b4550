/*
 * Shows a list of image files one at a time and lets the user pinch-zoom the current image or
 * swipe to a neighbour. loadBitmap decodes each path to a bitmap sized to fit the view, caches it
 * by path, and on the first decode fixes the content size and the centred base matrix that
 * zoomHelper starts from. onTouchEvent sorts each gesture into undecided, swipe or zoom through
 * touchMode. Swipes move offsetX and, on release, selectIndex, then animate offsetX back to 0.
 * onDraw reads offsetX to choose between drawing one zoomed image and drawing two neighbours split
 * at a divider. setImages must supply the paths before anything can be drawn.
 */
package com.prilaren.procamera.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.camera.ValueCallback;
import app.camera.ZoomGestureHandler;
import app.util2.AppUtils;
import app.overlay.HdrGestureListener;
import app.overlay.HdrResetListener;
import app.overlay.HdrScaleListener;
import app.util.GeometryUtil;
import app.util.ScreenUtils;
import app.util.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HDRPreviewView extends View {

    /**
     * Half the divider's thickness: the divider spans w - lineWidth to w + lineWidth, so it is 2
     * dp wide in all.
     */
    public static final int lineWidth = ScreenUtils.dpToPx(1.0F);

    public final Paint paint = new Paint();
    public List<String> paths;
    public int selectIndex = 0;
    /**
     * Decoded images keyed by path, filled by loadBitmap from both the preload loop and onDraw;
     * nothing in this class removes entries.
     */
    public Map<String, Bitmap> bitmapCache;

    /**
     * Holds only a translation that centres the content area in the view and is set on the first
     * decode. When zoomHelper's support matrix equals it, the image is unzoomed, and onTouchEvent
     * uses that test to pick the touch mode.
     */
    public final Matrix baseMatrix = new Matrix();
    public ValueAnimator animator;
    public ValueCallback<Integer> onUpdateListener;
    public Runnable onScaleChangeListener;

    /**
     * Size of the centred area the first decoded image fills. Both stay -1 until then, and
     * clampMatrix leaves matrices untouched while either is not positive.
     */
    public int contentWidth = -1;
    public int contentHeight = -1;

    public final PointF downPoint = new PointF();
    public final PointF lastPoint = new PointF();
    /**
     * Horizontal drag in pixels: 0 draws one image through the zoom matrix, negative means dragged
     * left toward the next image, positive means dragged right toward the previous one.
     */
    public float offsetX = 0;
    public boolean swiping = false;
    public boolean unused;
    /**
     * 0 is undecided, 1 is swiping between images and 2 is zoom or pan; events in modes 0 and 2
     * are forwarded to zoomHelper.
     */
    public int touchMode = 0;

    public final ZoomGestureHandler zoomHelper = new ZoomGestureHandler();

    public HDRPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);

        bitmapCache = new LinkedHashMap<>();

        // Zoom is bounded between half and four times the base size, with rotation off; both
        // gesture listeners are given this view.
        zoomHelper.maxScale = 4f;
        zoomHelper.minScale = 0.5f;
        zoomHelper.rotateEnabled = false;
        zoomHelper.translateEnabled = true;
        zoomHelper.touchListener = new HdrGestureListener(this);
        zoomHelper.zoomListener = new HdrScaleListener(this);
    }

    /**
     * Returns a copy of the matrix, translated so that the mapped image corners
     * do not leave a gap inside the centered content area.
     */
    public static Matrix clampMatrix(HDRPreviewView view, Matrix matrix) {
        Matrix result = new Matrix();
        result.set(matrix);
        int contentWidth = view.contentWidth;
        // A zero or negative content size means no image has been decoded yet, so the copy comes
        // back untranslated.
        if (contentWidth > 0) {
            int contentHeight = view.contentHeight;
            if (contentHeight > 0) {
                float left = (view.getWidth() - contentWidth) / 2f;
                float top = (view.getHeight() - contentHeight) / 2f;
                float width = contentWidth;
                float right = left + width;
                float height = contentHeight;
                float bottom = top + height;

                // Each of the four content corners is mapped through the result and pushed back
                // past the matching edge of the centred area; each check sees the shifts already
                // made by the earlier ones. Example: a 1080x1920 view with 1000x750 content gives
                // left 40 and top 585, so if (0,0) maps to (100, 585) the matrix moves -60 in x.
                float[] topLeft = new float[2];
                result.mapPoints(topLeft, new float[]{0f, 0f});
                if (topLeft[0] > left) {
                    result.postTranslate(left - topLeft[0], 0f);
                }
                if (topLeft[1] > top) {
                    result.postTranslate(0f, top - topLeft[1]);
                }

                float[] topRightSrc = new float[2];
                float[] topRight = new float[2];
                topRightSrc[0] = width;
                topRightSrc[1] = 0f;
                result.mapPoints(topRight, topRightSrc);
                if (topRight[0] < right) {
                    result.postTranslate(right - topRight[0], 0f);
                }
                if (topRight[1] > top) {
                    result.postTranslate(0f, top - topRight[1]);
                }

                float[] bottomLeftSrc = new float[2];
                float[] bottomLeft = new float[2];
                bottomLeftSrc[0] = 0f;
                bottomLeftSrc[1] = height;
                result.mapPoints(bottomLeft, bottomLeftSrc);
                if (bottomLeft[0] > left) {
                    result.postTranslate(left - bottomLeft[0], 0f);
                }
                if (bottomLeft[1] < bottom) {
                    result.postTranslate(0f, bottom - bottomLeft[1]);
                }

                float[] bottomRightSrc = new float[2];
                float[] bottomRight = new float[2];
                bottomRightSrc[0] = width;
                bottomRightSrc[1] = height;
                result.mapPoints(bottomRight, bottomRightSrc);
                if (bottomRight[0] < right) {
                    result.postTranslate(right - bottomRight[0], 0f);
                }
                if (bottomRight[1] < bottom) {
                    result.postTranslate(0f, bottom - bottomRight[1]);
                }
            }
        }
        return result;
    }

    /**
     * Straight-line distance between two points, computed by pointDistance.
     */
    public static float distanceBetween(HDRPreviewView view, PointF first, PointF second) {
        return view.pointDistance(first.x, first.y, second.x, second.y);
    }

    public void setImages(List<String> paths, Runnable runnable) {
        this.paths = paths;
        // loadBitmap sizes images from getWidth and getHeight, which are 0 until the view is laid
        // out; posting delays the preload until the message queue reaches it.
        post(() -> preloadAll(paths, runnable));
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Returns null for a missing or empty list, an index outside it (such as selectIndex - 1 on
     * the first image during a swipe), or an empty path. Otherwise it returns the cached bitmap,
     * decoding it first when the cache holds none or an invalid one. Synchronized because the
     * preload loop and onDraw share the cache and the content size.
     */
    public final synchronized Bitmap loadBitmap(int selectIndex) {
        if (paths == null || paths.isEmpty() || selectIndex < 0 || selectIndex >= paths.size()) {
            return null;
        }

        String imagePath = paths.get(selectIndex);
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }

        Bitmap bitmap = bitmapCache.get(imagePath);
        if (!AppUtils.isBitmapValid(bitmap)) {
            float format = AppUtils.getAspectRatio(imagePath);
            // The decode target is the centre-crop rectangle for this image's aspect ratio inside
            // the current view size.
            Rect dstRect = GeometryUtil.centerCropRect(getWidth(), getHeight(), format);

            // Only the first decode sets the content size and centres the base matrix.
            // zoomHelper's base and support matrices both start from it, so the image begins
            // unzoomed.
            if (contentWidth <= 0 || contentHeight <= 0) {
                contentWidth = dstRect.width();
                contentHeight = dstRect.height();

                baseMatrix.reset();
                baseMatrix.postTranslate((getWidth() - contentWidth) / 2f, (getHeight() - contentHeight) / 2f);
                zoomHelper.matrixSupport.baseMatrix.set(baseMatrix);
                zoomHelper.matrixSupport.supportMatrix.set(baseMatrix);
                zoomHelper.matrixSupport.width = contentWidth;
                zoomHelper.matrixSupport.height = contentHeight;
            }

            bitmap = AppUtils.loadScaledBitmap(imagePath, dstRect.width(), dstRect.height());
            bitmapCache.put(imagePath, bitmap);
        }

        return bitmap;
    }

    /**
     * Loads every path in order inside ThreadUtils.execute; the callback runs after each image, so
     * three paths run it three times.
     */
    public void preloadAll(final List paths, Runnable runnable) {
        ThreadUtils.execute(() -> {
            for (int i = 0; i < paths.size(); i++) {
                loadBitmap(i);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Moves the zoom matrix to the target over 300 ms. Each frame it interpolates all nine matrix
     * values by the animated fraction, writes the result into zoomHelper's matrix, redraws and
     * notifies the scale listener. The animator is a local, not the animator field, so a new touch
     * does not cancel it.
     */
    public final void animateMatrix(Matrix fromMatrix, Matrix baseMatrix) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);

        final float[] fromValues = new float[9];
        fromMatrix.getValues(fromValues);

        final float[] toValues = new float[9];
        baseMatrix.getValues(toValues);

        final Matrix mockMatrix = new Matrix();
        final float[] mockMatrixValues = new float[9];
        animator.addUpdateListener((animation) -> {
            float progress = (float) animation.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                mockMatrixValues[i] = GeometryUtil.interpolate(fromValues[i], toValues[i], progress);
            }
            mockMatrix.setValues(mockMatrixValues);

            zoomHelper.getMatrix().set(mockMatrix);
            invalidate();

            if (onScaleChangeListener != null) {
                onScaleChangeListener.run();
            }
        });
        animator.start();
    }

    /**
     * Returns the zoom to the base matrix, either animated or at once. The scale listener also
     * runs here, so with animation it fires once before the first frame.
     */
    public void resetMatrix(boolean animate) {
        if (animate) {
            animateMatrix(zoomHelper.matrixSupport.supportMatrix, baseMatrix);
        } else {
            zoomHelper.matrixSupport.supportMatrix.set(baseMatrix);
        }
        if (onScaleChangeListener != null) {
            onScaleChangeListener.run();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no drag, the current image is drawn through the zoom support matrix; during a drag
        // both neighbours are drawn unzoomed in their centre-crop rectangles.
        if (offsetX == 0) {
            Bitmap bitmap = loadBitmap(selectIndex);
            if (AppUtils.isBitmapValid(bitmap)) {
                Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Rect dstRect = getBitmapRect(bitmap);
                canvas.drawBitmap(bitmap, zoomHelper.matrixSupport.supportMatrix, null);
            }
        } else {
            Bitmap leftBitmap;
            Bitmap rightBitmap;
            float x;
            // Dragged left: the current image sits on the left and the next on the right, split at
            // width plus offsetX, so width 1080 and offsetX -300 split at 780. Dragged right: the
            // previous image sits on the left and the current on the right, split at offsetX.
            if (offsetX < 0) {
                leftBitmap = loadBitmap(selectIndex);
                rightBitmap = loadBitmap(selectIndex + 1);
                x = getWidth() + offsetX;
            } else {
                leftBitmap = loadBitmap(selectIndex - 1);
                rightBitmap = loadBitmap(selectIndex);
                x = offsetX;
            }

            int w = (int) x;
            drawHalf(canvas, leftBitmap, true, w);
            drawHalf(canvas, rightBitmap, false, w);

            // The divider takes its height from the left image, or from the right one when the
            // left has none, and is drawn only while swiping.
            Rect dstRect = getBitmapRect(leftBitmap);
            if (dstRect.isEmpty()) {
                dstRect = getBitmapRect(rightBitmap);
            }
            if (swiping && !dstRect.isEmpty()) {
                canvas.drawRect(w - lineWidth, dstRect.top, w + lineWidth, dstRect.bottom, this.paint);
            }
        }
    }

    /**
     * An empty rectangle stands for a missing or invalid bitmap; onDraw tests for it when choosing
     * the divider height.
     */
    public final Rect getBitmapRect(Bitmap bitmap) {
        if (!AppUtils.isBitmapValid(bitmap)) {
            return new Rect(0, 0, 0, 0);
        }
        float format = 1f * bitmap.getWidth() / bitmap.getHeight();
        return GeometryUtil.centerCropRect(getWidth(), getHeight(), format);
    }

    /**
     * Draws one side of the split. The split x is first clamped into the image's own rectangle;
     * the left side then clips to everything before it and the right side to everything after it.
     * Save and restore keep one side's clip from affecting the other.
     */
    public final void drawHalf(Canvas canvas, Bitmap bitmap, boolean left, int w) {
        if (!AppUtils.isBitmapValid(bitmap)) {
            return;
        }
        Rect in = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = getBitmapRect(bitmap);
        canvas.save();
        if (left) {
            canvas.clipRect(0, 0, Math.max(dst.left, Math.min(dst.right, w)), this.getHeight());
        } else {
            canvas.clipRect(Math.max(dst.left, Math.min(dst.right, w)), 0, this.getWidth(), this.getHeight());
        }
        canvas.drawBitmap(bitmap, in, dst, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses three or more fingers.
        if (event.getPointerCount() > 2) {
            return false;
        }
        float touchX = event.getX(0);
        float touchY = event.getY(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger while the gesture is still undecided and no swipe is running
                // turns the gesture into zoom.
                if (event.getPointerCount() == 2) {
                    if (touchMode == 0 && !this.swiping) {
                        touchMode = 2;
                        zoomHelper.translateEnabled = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // An undecided gesture becomes a swipe once the first finger is more than 10 px
                // from where it went down.
                if (touchMode == 0) {
                    float distance = pointDistance(touchX, touchY, downPoint.x, downPoint.y);
                    if (distance > 10) {
                        touchMode = 1;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                long time = System.currentTimeMillis();
                lastPoint.set(touchX, touchY);
                downPoint.set(touchX, touchY);

                // while a swipe is still in progress, keep swiping
                if (this.swiping) {
                    touchMode = 1;
                    zoomHelper.translateEnabled = false;
                } else {
                    // unzoomed: undecided until the finger moves; zoomed: hand the gesture to the zoom handler
                    if (this.baseMatrix.equals(zoomHelper.matrixSupport.supportMatrix)) {
                        touchMode = 0;
                        zoomHelper.translateEnabled = false;
                    } else {
                        touchMode = 2;
                        zoomHelper.translateEnabled = true;
                    }
                }
                break;
        }

        if (touchMode == 1) {
            float x = event.getX(0);
            float y = event.getY(0);

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A touch during the settle animation stops it where it is. Listeners are
                    // removed before cancel, so the reset listener added on release gets no cancel
                    // or end callback.
                    if (this.animator != null) {
                        this.animator.removeAllListeners();
                        this.animator.removeAllUpdateListeners();
                        this.animator.cancel();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    swiping = true;
                    // offsetX grows by the movement since the previous event, not since the down
                    // point.
                    float dx = x - this.lastPoint.x;
                    this.offsetX += dx;
                    this.lastPoint.set(x, y);

                    // if on the first or last, won't allow anymore swipe
                    if (this.selectIndex == 0 && this.offsetX > 0) {
                        this.offsetX = 0;
                        invalidate();
                        return true;
                    } else if (this.selectIndex == paths.size() - 1 && this.offsetX < 0) {
                        this.offsetX = 0;
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // past a quarter of the width: switch to the neighbour, then animate the offset back to 0
                    int halfWidth = this.getWidth() / 2;
                    // The switch threshold is a quarter of the width, 270 px at width 1080. An
                    // offsetX of -300 selects the next image and becomes 780; the split then stays
                    // at 780, where width + offsetX already drew it, so the picture does not jump.
                    boolean exceeded = Math.abs(this.offsetX) >= halfWidth / 2f;
                    boolean isLeftSwipe = this.offsetX < 0;
                    if (exceeded) {
                        if (isLeftSwipe) {
                            this.selectIndex += 1;
                            this.offsetX += this.getWidth();
                        } else {
                            this.selectIndex -= 1;
                            this.offsetX -= this.getWidth();
                        }
                        if (this.onUpdateListener != null) {
                            this.onUpdateListener.accept(selectIndex);
                        }
                    }
                    float delta = Math.abs(this.offsetX - 0);
                    animator = ValueAnimator.ofFloat(this.offsetX, 0);
                    // Duration is 300 ms per half width of remaining distance: 780 px at width
                    // 1080 takes about 433 ms, and a release at -200 without switching takes about
                    // 111 ms.
                    animator.setDuration((long) (delta / halfWidth * 300));
                    animator.addUpdateListener(animation -> {
                        offsetX = (float) animation.getAnimatedValue();
                        invalidate();
                    });
                    animator.addListener(new HdrResetListener(this));
                    animator.start();
                    break;
            }
        } else {
            // Undecided and zoom gestures both go to zoomHelper; in undecided mode
            // translateEnabled is false.
            zoomHelper.onTouchEvent(event);
        }

        invalidate();
        return true;
    }

    public void setOnScaleChangeListener(Runnable onScaleChangeListener) {
        this.onScaleChangeListener = onScaleChangeListener;
    }

    public void setOnUpdateListener(ValueCallback<Integer> onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    public final float pointDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }
}

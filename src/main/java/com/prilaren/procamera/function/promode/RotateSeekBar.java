/*
 * A SeekBar subclass that draws a dial bitmap and turns circular drags into a percentage between
 * two angles. The constructor reads angles and a bitmap resource from attributes and decodes the
 * bitmap on a background executor. loadBitmap scales it to size pixels wide and publishes it
 * through the volatile field. onMeasure fixes the rotation centre. onTouchEvent converts each
 * touch to a clockwise angle around that centre and accumulates rotation, clamped to the sweep
 * from startAngle to maxAngle. It reports the percentage through RotateCallback and forwards raw
 * coordinates to touchCallback. setPercent and setPercentReverse map a percentage back to a
 * rotation.
 */
package com.prilaren.procamera.function.promode;

import com.risingcabbage.hd.camera.cn.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.util.ScreenUtils;
import app.util.ThreadUtils;
import app.overlay.GestureListener;
import app.overlay.NoOpGestureListener;
import app.promode.controls.LayoutMetrics;
import app.util2.AppUtils;
import app.json.BitmapUtils;

public class RotateSeekBar extends AppCompatSeekBar {

    public float rotation;     // 当前旋转角度
    public float centerX;      // 中心点坐标
    public float centerY;      // 中心点坐标

    public float startAngle;   // 开始角度
    public float maxAngle = 360.f;
    /**
     * Absolute difference of maxAngle and startAngle. For example, start 30 and max 270 give a
     * sweep of 240.
     */
    public float sweepAngle;   // 总角度范围
    public float minTouchRatio;    // 开始拖动的最小距离比例

    public float lastTouchAngle;
    public float lastPercent;

    public boolean rotateEnabled = true;

    public volatile Bitmap bitmap;
    public final Matrix matrix = new Matrix(); // 变换矩阵

    public int size = LayoutMetrics.scaledHeight;
    public int bitmapWidth = 0;
    public float scale = 1.f;

    public final Paint paint = new Paint();

    public RotateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RotateSeekBar);
        // Attribute indices: 4 is the bitmap resource, 5 the start angle, 3 the minimum touch
        // ratio and 2 the maximum angle (default 360).
        int res = ta.getResourceId(4, 0);
        startAngle = ta.getFloat(5, 0.f);
        minTouchRatio = ta.getFloat(3, 0.f);
        maxAngle = ta.getFloat(2, 360.f);
        ta.getFloat(1, 0.f);
        ta.getBoolean(0, false);
        sweepAngle = Math.abs(maxAngle - startAngle);
        ta.recycle();

        paint.setAntiAlias(true);

        // Decoded off the main thread; onDraw skips frames until the bitmap is set, and the load
        // redraws the view.
        ThreadUtils.executor.execute(() -> loadBitmap(res));
    }

    public void loadBitmap(int res) {
        // Decoded and scaled in a local; onDraw sees only the finished bitmap.
        Bitmap source = BitmapFactory.decodeResource(getResources(), res);
        if (source == null || source.getWidth() == 0) {
            return;
        }
        bitmapWidth = source.getWidth();
        // The scale fits the bitmap width to size. For example, size 600 and a width of 1200 give
        // 0.5, and the height is scaled by the same factor.
        scale = 1.0f * size / bitmapWidth;
        try {
            float width = source.getWidth();
            float height = source.getHeight();
            if (scale != 1.0f) {
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(scale, scale);
                Bitmap scaled = Bitmap.createBitmap(source, 0, 0, (int) width, (int) height, scaleMatrix, true);
                // The original is recycled only when a new bitmap was created, so the bitmap kept
                // below is never a recycled one.
                if (scaled != source) {
                    source.recycle();
                }
                source = scaled;
            }
        } catch (Exception | OutOfMemoryError e) {
            // 缩放失败时保留原图
        }
        bitmap = source;
        postInvalidate();
    }

    public float getAngle() {
        // For example, rotation 300 and startAngle 90 give (390) % 360 = 30.
        return (rotation + startAngle) % 360.f;
    }

    public float getPercent() {
        // For example, start 30, sweep 240 and rotation 150 give |120| / 240 = 0.5. Results
        // outside 0 to 1 are clamped to the nearer end.
        float last = Math.abs(rotation - startAngle);
        float percent = (last % 360.0f) / sweepAngle;
        if (percent < 0 || percent > 1) {
            percent = percent < 0 ? 0 : 1;
        }
        return percent;
    }

    @Override
    public void onDetachedFromWindow() {
        // After this, onDraw returns early until bitmap is set again.
        AppUtils.recycleBitmap(bitmap);
        bitmap = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Centres the bitmap horizontally on the screen width, then rotates it about the centre
        // found in onMeasure.
        matrix.setTranslate((ScreenUtils.getScreenWidth() - size) / 2f, 0);
        matrix.postRotate(rotation, centerX, centerY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The centre is taken from the screen width and size, not from the measured view size.
        centerX = ScreenUtils.getScreenWidth() / 2f;
        centerY = size / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Touch position relative to the dial centre, with y growing downward.
        float px = event.getX() - centerX;
        float py = event.getY() - centerY;

        // The result is measured clockwise from straight up, in degrees. Straight up (py = -r)
        // gives asin -90, so the angle is 0. Right gives 90 and down gives 180. Left gives 180 - 0
        // + 90 = 270, using the mirrored branch.
        float sine = py / AppUtils.magnitude(px, py);
        float asin = (float) Math.toDegrees(Math.asin(sine));

        float angle = asin;
        if (px < 0.f) {
            angle = 180.f - asin;
        }
        angle = angle + 90.f;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            {
                if (touchCallback != null) {
                    touchCallback.onDrag(x, y);
                }

                lastTouchAngle = angle;

                float distance = AppUtils.magnitude(
                        event.getX() - centerX,
                        event.getY() - centerY);
                // Touches close to the centre are refused. For example, with size 600 and
                // minTouchRatio 0.2, anything within 120 px returns false, so this view receives
                // no further events from that gesture.
                float ratio = distance / size;
                boolean intercept = ratio > minTouchRatio;
                if (!intercept) {
                    return false;
                }

                if (rotateCallback != null) {
                    // Whether rotation is allowed is sampled once per gesture, at touch down.
                    rotateEnabled = rotateCallback.shouldRotate();
                }

                touchDownTime = System.currentTimeMillis();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
            {
                if (touchCallback != null) {
                    touchCallback.onFling(x, y);
                }

                if (!rotateEnabled) {
                    return true;
                }

                // 旋转角度累加
                float rotate = (rotation + (angle - lastTouchAngle) + 360.f) % 360.f;
                // If the new rotation lies beyond the sweep, it snaps to the nearer end. With
                // start 0 and max 270, a rotate of 300 gives lastAngle 60 and d 30, so rotation
                // becomes 270. A rotate of 350 gives lastAngle 10 and d 80, so it snaps back to 0.
                float last = (rotate - startAngle + 360.f) % 360.f;
                if ((last + 360.f) % 360.f > sweepAngle) {
                    float lastAngle = last > 180.f ? (360.f - last) : last;
                    float d = (rotate - maxAngle + 360.f) % 360.f;
                    rotation = lastAngle < d ? startAngle : maxAngle;
                } else {
                    rotation = rotate;
                }
                invalidate();

                float percent = getPercent();
                // The callback fires only when the percentage differs from the last reported
                // value. Because lastPercent starts at 0, a first move that stays at 0 is not
                // reported.
                if (rotateCallback != null && !BitmapUtils.isEqualFloat(lastPercent, percent)) {
                    lastPercent = percent;
                    rotateCallback.onPercentChanged(percent);
                }

                // Only the angle change since the previous event is added. The +360 and % 360 on
                // the step above absorb the jump across the top. For example, rotation 100, last
                // angle 350 and new angle 10 give 120.
                lastTouchAngle = angle;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchCallback != null) {
                    touchCallback.onZoom(x, y);
                }

                if (!rotateEnabled) {
                    break;
                }

                long touchOffset = System.currentTimeMillis() - touchDownTime;
                int offsetCompare = touchOffset < 100L ? -1 : touchOffset == 100L ? 0 : 1;

                if (rotateCallback != null) {
                    // UP and CANCEL both report the final percentage through onRotateEnd.
                    rotateCallback.onRotateEnd(getPercent());
                }
                break;
        }
        return true;
    }

    public void setPercent(float percent) {
        // For example, start 30, sweep 240 and percent 0.5 give 150. This setter does not call
        // onPercentChanged or change lastPercent.
        rotation = (startAngle + percent * sweepAngle + 360.f) % 360.0f;
        invalidate();
    }

    public void setPercentReverse(float percent) {
        // Mirrors setPercent. For example, percent 0.25 with start 30 and sweep 240 gives 30 + 180
        // = 210.
        rotation = (startAngle + (1 - percent) * sweepAngle + 360.f) % 360.0f;
        invalidate();
    }

    public void setRotateCallBack(RotateCallback callback) {
        rotateCallback = callback;
    }

    public RotateCallback rotateCallback;
    public long touchDownTime;

    public interface RotateCallback {
        void onPercentChanged(float percent);

        void onRotateEnd(float percent);

        boolean shouldRotate();
    }

    public GestureListener touchCallback;

    public void setTouchCallback(NoOpGestureListener gestureListener) {
        touchCallback = gestureListener;
    }

}

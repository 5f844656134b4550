/*
 * Draws a dial bitmap rotated by currentAngle about a centre point. A drag around that centre
 * turns the dial, and the angle stays within the arc from minAngle to maxAngle. Position is
 * exchanged as a percent of that arc: setPercent and setPercentReverse move the dial, and
 * RotateCallback reports onRotating and onRotateStop. The bitmap is loaded on a background
 * executor when the view is built. It is recycled on detach and loaded again on the next attach.
 * onDraw draws nothing while the bitmap is null.
 */
package com.prilaren.procamera.promode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import c.b.o.r;

import e.h.h.Styleables;
import e.h.h.i1.k.MathUtil;
import e.h.h.k1.BitmapLoader;
import e.h.h.k1.ScreenMetrics;
import e.h.h.q1.DensityUtil;
import e.h.h.q1.ThreadUtil;
import e.h.h.r1.TouchEventAdapter;
import e.h.h.r1.TouchEventListener;

public class RotateSeekBar extends r {

    public final Matrix matrix;
    /**
     * Used in pixels as the height for centerY, as the width that is centred horizontally and as
     * the divisor that turns touch distance into a ratio.
     */
    public int size;
    public int touchMode;
    /**
     * Always non-negative. For example, minAngle 0 and maxAngle 270 give 270.
     */
    public float angleRange;
    public float scale;
    public final Paint paint;
    public Bitmap bitmap;
    public float currentAngle; // 当前角度
    public float centerX;
    public float centerY;
    public float lastTouchAngle;
    public float maxAngle;
    public float minAngle;
    //触摸可旋转的有效半径
    public float minRadiusRatio;
    public RotateCallback rotateCallback;
    public long touchDownTime;
    private int bitmapResId;
    /**
     * Set only on detach, so the first attach does not load a second copy of the bitmap loaded in
     * the constructor.
     */
    private boolean bitmapReleased;

    public boolean rotateEnabled;
    public TouchEventListener touchCallback;

    public interface RotateCallback {
        boolean canRotate(); //是否满足条件,继续进行触摸试验
        void onRotating(float percent); // 旋转中
        void onRotateStop(float percent); //停止旋转
    }

    public RotateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        maxAngle = 360f;

        rotateEnabled = true;
        matrix = new Matrix();

        size = ScreenMetrics.defaultSize;
        touchMode = 0;
        scale = 1f;

        paint = new Paint();

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            Styleables.RotateSeekBar);
        // Attribute indices follow the Styleables.RotateSeekBar order: 4 is the bitmap resource, 5
        // the min angle, 3 the touch radius ratio and 2 the max angle.
        int bitmapID = typedArray.getResourceId(4, 0);
        bitmapResId = bitmapID;
        minAngle = typedArray.getFloat(5, 0);
        minRadiusRatio = typedArray.getFloat(3, 0);
        maxAngle = typedArray.getFloat(2, 360f);
        typedArray.getFloat(1, 0);
        typedArray.getBoolean(0, false);
        angleRange = Math.abs(maxAngle - minAngle);
        typedArray.recycle();
        paint.setAntiAlias(true);

        BitmapLoader bitmapLoader = new BitmapLoader(this, bitmapID);
        // 在后台线程加载底图
        ThreadUtil.executor.execute(bitmapLoader);
    }

    public float getAngle() {
        // The second modulo is needed because Java's % keeps the sign of the dividend. For
        // example, currentAngle 10 and minAngle 30 give (-20 + 360) % 360 = 340.
        return ((currentAngle - minAngle) % 360 + 360) % 360;
    }

    public float getPercent() {
        // For example, with min 0 and range 270, an angle of 135 gives 0.5. An angle of 300 gives
        // about 1.11, which is clamped to 1.
        float percent = ((currentAngle - minAngle) % 360 + 360) % 360 / angleRange;
        if (percent < 0f || percent > 1f) {
            percent = percent < 0f ? 0f : 1f;
        }
        return percent;
    }

    @Override
    public void onDetachedFromWindow() {
        Log.d("RotateSeekBar", "onDetachedFromWindow: ");
        // After recycling, the field is cleared so onDraw stops drawing the freed bitmap.
        MathUtil.recycleBitmap(bitmap);
        bitmap = null;
        bitmapReleased = true;
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bitmapReleased) {
            bitmapReleased = false;
            ThreadUtil.executor.execute(new BitmapLoader(this, bitmapResId));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The bitmap is centred on the screen width, not the view width. It rotates about
        // (centerX, centerY), the centre of that size-wide area.
        matrix.setTranslate((DensityUtil.getScreenWidth() - size) / 2f, 0);
        matrix.postRotate(currentAngle, centerX, centerY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // centerX and centerY are recomputed on every measure pass, and touch math and drawing
        // both use them.
        centerX = DensityUtil.getScreenWidth() / 2f;
        centerY = size / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float fx = event.getX() - centerX;
        float fy = event.getY() - centerY;
        // return false表示不继续分发，上一级的view开始响应，返回true表示子view响应事件
        float asinDegrees = (float) Math.toDegrees(Math.asin(fy / MathUtil.hypot(fx, fy)));
        float dstDegrees = (fx < 0 ? 180f - asinDegrees : asinDegrees) + 90f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchCallback != null) {
                    touchCallback.onTouchDown(x, y);
                }
                lastTouchAngle = dstDegrees;
                //按下的点到圆心的距离不大于有效半径则return false
                double distance = MathUtil.hypot(fx, fy) / size;
                if (!(distance > minRadiusRatio)) {
                    return false;
                }
                if (rotateCallback != null) {
                    // canRotate is asked once per gesture. Without a callback, rotateEnabled keeps
                    // its last value.
                    rotateEnabled = rotateCallback.canRotate();
                }
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // 角度计算
                if (touchCallback != null) {
                    touchCallback.onTouchMove(x, y);
                }
                if (!rotateEnabled) {
                    return true;
                }

                // Adds the finger's turn since the last event to the dial angle. For example, last
                // 80, now 90 and current 100 give 110.
                float dstAngle = (dstDegrees - lastTouchAngle + currentAngle + 360) % 360;
                float srcAngle = (dstAngle - minAngle + 360) % 360;
                // Out of range, the angle snaps to the nearer end. With min 0 and max 270, 300 is
                // 60 from min and 30 past max, so it becomes 270. 340 is 20 from min and 70 past
                // max, so it becomes 0.
                if ((srcAngle + 360) % 360 > angleRange) {
                    float tmpAngle = srcAngle > 180 ? 360 - srcAngle : srcAngle;
                    float crossAngle = (dstAngle - maxAngle + 360) % 360;
                    if (tmpAngle < crossAngle) {
                        dstAngle = minAngle;
                    } else {
                        dstAngle = maxAngle;
                    }
                }
                currentAngle = dstAngle;
                invalidate();
                if (rotateCallback != null) {
                    rotateCallback.onRotating(getPercent());
                }

                // Updated on each move so the next delta covers only one event.
                lastTouchAngle = dstDegrees;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchCallback != null) {
                    touchCallback.onTouchUp(x, y);
                }
                // A gesture refused at down reports nothing on up or cancel.
                if (!rotateEnabled) {
                    return true;
                }
                long touchDuration = System.currentTimeMillis() - touchDownTime;
                if (touchDuration >= 100 || true) {
                    // 回调当前是那个角度
                    if (rotateCallback != null) {
                        rotateCallback.onRotateStop(getPercent());
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setAngle(float currentAngle) {
        // The value is stored as an offset from minAngle, without normalising or calling
        // invalidate.
        this.currentAngle = currentAngle + minAngle;
    }

    public void setPercent(float percent) {
        // For example, percent 0.5 with range 270 and min 0 gives 135.
        currentAngle = (percent * angleRange + minAngle + 360f) % 360f;
        invalidate();
    }

    public void setPercentReverse(float percent) {
        // Runs the arc from the far end. For example, percent 0.25 with range 270 and min 0 gives
        // 202.5.
        currentAngle = ((1 - percent) * angleRange + minAngle + 360f) % 360f;
        invalidate();

    }

    public void setRotateCallBack(RotateCallback rotateCallback) {
        this.rotateCallback = rotateCallback;
    }

    public void setTouchCallback(TouchEventAdapter touchCallback) {
        this.touchCallback = touchCallback;
    }
}

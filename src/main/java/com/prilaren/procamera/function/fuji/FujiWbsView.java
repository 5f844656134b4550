/*
 * Draws a square colour grid centred in the view and a marker at the current blue (horizontal) and
 * red (vertical) shift, each kept within -10..10, and maps touches onto one of the 21×21 grid
 * points. Both bitmaps are decoded lazily and decoded again if AppUtils reports them invalid.
 * Touch changes are reported through updateListener, while setB and setR only redraw, so values
 * pushed in by the owning layout do not feed back into it.
 */
package com.prilaren.procamera.function.fuji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.risingcabbage.hd.camera.cn.R;

import app.util.GeometryUtil;
import app.util2.AppUtils;

/**
 * FUJIFILM的白平衡偏移点
 */
public class FujiWbsView extends View {

    /**
     * bgRect and selRect hold each bitmap's full source size, while the RectF fields are the
     * on-screen targets recomputed on every draw.
     */
    public Bitmap bgBitmap;
    public final Rect bgRect = new Rect();
    public final RectF bgRectF = new RectF();
    public Bitmap selBitmap;
    public final Rect selRect = new Rect();
    public final RectF selRectF = new RectF();
    /**
     * Blue moves the marker along x and red along y; the code keeps both within -10..10 through
     * clamp.
     */
    public int blueValue = 0;
    public int redValue = 0;

    public Runnable updateListener;    // 组件更新监听器

    public FujiWbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getB() {
        return blueValue;
    }

    public Bitmap getBgBitmap() {
        if (!AppUtils.isBitmapValid(bgBitmap)) {
            bgBitmap = AppUtils.decodeScaledResource(getResources(), R.drawable.wbs_color_bg, 546, 546);
            // The source rect takes the decoded size, so drawBitmap scales the whole bitmap into
            // the square whatever size decoding returned.
            bgRect.set(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
        }
        return bgBitmap;
    }

    public int getR() {
        return redValue;
    }

    public Bitmap getSelBitmap() {
        if (!AppUtils.isBitmapValid(selBitmap)) {
            selBitmap = AppUtils.decodeScaledResource(getResources(), R.drawable.wbs_color_btn_selected, 57, 57);
            selRect.set(0, 0, selBitmap.getWidth(), selBitmap.getHeight());
        }
        return selBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only a centred square of the smaller side is used, so the grid keeps its proportions in
        // a non-square view.
        int size = Math.min(getWidth(), getHeight());

        final int diff = Math.abs(getWidth() - getHeight());
        final int dx;   // 因为getWidth()和getHeight()不一定相等，且不知道哪个更大，所以用这个方法去除比较大那一方的多余部分
        final int dy;
        if (getWidth() > getHeight()) {
            dx = diff / 2;
            dy = 0;
        } else {
            dx = 0;
            dy = diff / 2;
        }
        // Example: a 600×500 view gives diff 100, dx 50 and dy 0, so the 500-pixel square spans x
        // 50..550.
        canvas.translate(dx, dy);

        // Called for its side effect of filling bgBitmap and bgRect; onDraw then uses the fields
        // directly.
        getBgBitmap();
        bgRectF.set(0, 0, size, size);
        canvas.drawBitmap(bgBitmap, bgRect, bgRectF, null);

        getSelBitmap();
        // At size 500 the unit is 22.85, so blue 10 puts the marker centre at 250 + 228.5 = 478.5,
        // and the marker is 50 pixels wide.
        float unit = size * 0.0457F;  // 点的移动单位
        float selSize = size * 0.1F;
        float selX = size / 2.0f + blueValue * unit;
        // Subtracted because screen y grows downward, so a positive red value moves the marker up.
        float selY = size / 2.0f - redValue * unit;
        selRectF.set(selX - selSize / 2.0f, selY - selSize / 2.0f,
                selX + selSize / 2.0f, selY + selSize / 2.0f);
        canvas.drawBitmap(selBitmap, selRect, selRectF, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Other actions, such as cancel, are ignored, but true is always returned so the view
        // keeps receiving the gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                final int dx;   // 因为getWidth()和getHeight()不一定相等，且不知道哪个更大，所以用这个方法去除比较大那一方的多余部分(只影响坐标比较，不影响绘制)
                final int dy;
                final int size = Math.min(getWidth(), getHeight());
                if (getWidth() > getHeight()) {
                    dx = Math.abs(getWidth() - getHeight()) / 2;
                    dy = 0;
                } else {
                    dx = 0;
                    dy = Math.abs(getWidth() - getHeight()) / 2;
                }
                // Touch coordinates are shifted into the centred square so they line up with the
                // drawn grid.
                float tx = event.getX() - dx;   // 计算触摸位置
                float ty = event.getY() - dy;
                float unit = size * 0.0457F;    // 横纵的单位
                float oStartX = size / 2.0f;
                float oStartY = size / 2.0f;

                // Each grid point owns a square cell one unit wide, so the cells tile the grid
                // without overlap; a touch outside the grid or exactly on a cell border (the tests
                // are strict) matches no cell and leaves the values unchanged.
                for (int hi = -10; hi <= 10; hi++) {
                    for (int vi = -10; vi <= 10; vi++) {
                        float selX = oStartX + hi * unit;
                        float selY = oStartY - vi * unit;
                        float size0 = Math.min(getWidth(), getHeight()) * 0.0457F;
                        RectF selRect = new RectF(selX - size0 / 2.0f, selY - size0 / 2.0f, selX + size0 / 2.0f, selY + size0 / 2.0f);

                        if (selRect.left < tx && tx < selRect.right && selRect.top < ty && ty < selRect.bottom) {
                            // The listener fires only when the touched cell differs from the
                            // current one, so dragging within a cell does not repeat the callback.
                            if (blueValue != hi || redValue != vi) {
                                blueValue = GeometryUtil.clamp(hi, -10, 10);
                                redValue = GeometryUtil.clamp(vi, -10, 10);
                                invalidate();
                                if (updateListener != null) {
                                    updateListener.run();
                                }
                            }
                            // Only the inner loop is left; the outer loop keeps scanning, but
                            // since cells do not overlap no second cell can match.
                            break;
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 设置点所在的x坐标(蓝色偏移值)
     */
    public void setB(int blueValue) {
        // The early return compares the raw argument, so setB(15) while at 10 passes it, clamps to
        // 10 and redraws anyway; the update listener is not run.
        if (this.blueValue == blueValue) {
            return;
        }
        this.blueValue = GeometryUtil.clamp(blueValue, -10, 10);
        invalidate();
    }

    /**
     * 设置点所在的y坐标(红色偏移值)
     */
    public void setR(int redValue) {
        if (this.redValue == redValue) {
            return;
        }
        this.redValue = GeometryUtil.clamp(redValue, -10, 10);
        invalidate();
    }

    /**
     * 设置组件更新监听器(组件更新时执行)
     */
    public void setOnUpdateListener(Runnable listener) {
        this.updateListener = listener;
    }

}

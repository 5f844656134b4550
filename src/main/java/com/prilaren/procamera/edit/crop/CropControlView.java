/*
 * Hosts a child view that fills this layout, and links it to a state object set through
 * setCanvasState. updateCropView copies two rectangles from that state into the child's fields.
 * Once a state is set, touches are handed to the state and every size change is written back to
 * it. Before setCanvasState, touches go to the default FrameLayout handling and layout changes are
 * not reported. Setting the state does not refresh the child, so updateCropView must be called
 * afterwards.
 */
package com.prilaren.procamera.edit.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import e.i.k.n2.a0.j;
import e.i.k.n2.a0.p;
import e.i.o.k.f.a;

public class CropControlView extends FrameLayout {

    public final p cropView;
    public j canvasState;

    public CropControlView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        cropView = new p(context);
        // The -1 width and height are MATCH_PARENT, so the child always covers this view's full
        // area.
        addView(cropView, -1, -1);
    }

    /**
     * 更新cropView
     */
    public void updateCropView() {
        if (canvasState == null) return;
        // The fields l to o receive left, top, left + c and top + d, so c and d act as width and
        // height. For example, a_4 = 10, b = 20, c = 100, d = 50 gives the box 10, 20, 110, 70.
        final a rect = canvasState.d();
        // 裁剪框位置
        cropView.l = rect.a_4;
        cropView.m = rect.b;
        cropView.n = rect.a_4 + rect.c;
        cropView.o = rect.b + rect.d;
        cropView.invalidate();

        // The bounds rectangle is already in left, top, right, bottom form and is copied field by
        // field into h to k.
        final RectF cropBounds = canvasState.b();
        // 裁剪边界
        cropView.h = cropBounds.left;
        cropView.i = cropBounds.top;
        cropView.j = cropBounds.right;
        cropView.k = cropBounds.bottom;
        cropView.invalidate();
        cropView.setCornerTouchLineLen(j.j);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canvasState == null) {
            return super.onTouchEvent(event);
        }
        // Returning true for every event, including ACTION_DOWN, keeps the rest of each gesture
        // coming to this view.
        canvasState.a.d.e(this, event);
        return true;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when the size really changed, and only after a state exists. For example, left
        // 0 and right 1080 stores a width of 1080. Both sizes are stored before e() is called.
        if (canvasState != null && changed) {
            canvasState.e_4 = right - left;
            canvasState.f = bottom - top;
            canvasState.e();
        }
    }

    public void setCanvasState(j canvasState) {
        this.canvasState = canvasState;

    }
}

/*
 * Draws the crop overlay: a translucent shade outside the crop box, a rule-of-thirds grid, a thin
 * border and thick corner marks. Callers set the outer shade bounds and the box edges through the
 * public fields or setters, all in view coordinates, and onDraw reads them on each pass. Only
 * setCornerTouchLineLen triggers a redraw by itself.
 */
package app.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.util.ScreenUtils;

public class CropOverlayView extends View {

    // 阴影区域的外边界，相对于裁剪视图
    public float outerL, outerT, outerR, outerB;

    public float cropFrameR;
    public float cropFrameL;
    public float cropFrameB;
    public float cropFrameT;

    public final int cornerStroke;
    /**
     * This is the length of each arm of a corner mark along the box edge, 30dp by default.
     */
    public int cornerTouchLineLen;
    public final int frameStroke;
    public final int gridStroke;

    public final Paint framePaint = new Paint();
    public final Path framePath = new Path();
    public final Paint shadePaint = new Paint();

    public float getCropFrameL() {
        return this.cropFrameL;
    }

    public float getCropFrameT() {
        return this.cropFrameT;
    }

    public float getCropFrameR() {
        return this.cropFrameR;
    }

    public float getCropFrameB() {
        return this.cropFrameB;
    }

    public float getCropFrameW() {
        return this.getCropFrameR() - this.getCropFrameL();
    }

    public float getCropFrameH() {
        return this.getCropFrameB() - this.getCropFrameT();
    }

    public void setCropFrameL(float f) {
        this.cropFrameL = f;
    }

    public void setCropFrameT(float f) {
        this.cropFrameT = f;
    }

    public void setCropFrameR(float f) {
        this.cropFrameR = f;
    }

    public void setCropFrameB(float f) {
        this.cropFrameB = f;
    }

    public int getCornerTouchLineLen() {
        return this.cornerTouchLineLen;
    }

    public void setCornerTouchLineLen(int cornerTouchLineLen) {
        // Equal values return early, so no invalidate is issued for them.
        if (this.cornerTouchLineLen == cornerTouchLineLen) {
            return;
        }
        this.cornerTouchLineLen = cornerTouchLineLen;
        invalidate();
    }

    public CropOverlayView(Context context) {
        super(context, null, 0);
        cornerStroke = ScreenUtils.dpToPx(6f);
        cornerTouchLineLen = ScreenUtils.dpToPx(30f);
        frameStroke = ScreenUtils.dpToPx(1f);
        gridStroke = ScreenUtils.dpToPx(1f);

        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // Every stroke drawn with framePaint, whether grid, border or corners, carries a 1.5dp
        // black shadow.
        framePaint.setShadowLayer(ScreenUtils.dpToPx(1.5f), 0, 0, Color.BLACK);
        shadePaint.setColor(Color.parseColor("#6f000000"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float screenWidth = getWidth();
        final float screenHeight = getHeight();

        float boxL = cropFrameL;
        float boxT = cropFrameT;
        float boxR = cropFrameR;
        float boxB = cropFrameB;

        float boxW = boxR - boxL;
        float boxH = boxB - boxT;

        // 绘制四个半透明背景区域（将裁剪框外的区域）
        canvas.drawRect(outerL, outerT, boxR, boxT, shadePaint);
        canvas.drawRect(boxR, outerT, outerR, boxB, shadePaint);
        canvas.drawRect(boxL, boxB, outerR, outerB, shadePaint);
        canvas.drawRect(outerL, boxT, boxL, outerB, shadePaint);

        // 绘制九宫格内部的两条竖直线和两条水平线
        framePaint.setStrokeWidth((float) gridStroke);

        float hStep1 = boxH / 3f;
        canvas.drawLine(boxL, boxT + hStep1, boxR, boxT + hStep1, framePaint);

        float hStep2 = boxH * 2f / 3f;
        canvas.drawLine(boxL, boxT + hStep2, boxR, boxT + hStep2, framePaint);

        float vStep1 = boxW / 3f;
        canvas.drawLine(boxL + vStep1, boxT, boxL + vStep1, boxB, framePaint);

        float vStep2 = boxW * 2f / 3f;
        canvas.drawLine(boxL + vStep2, boxT, boxL + vStep2, boxB, framePaint);

        // 绘制边框
        framePaint.setStrokeWidth((float) frameStroke);
        canvas.drawRect(boxL, boxT, boxR, boxB, framePaint);

        // 绘制四个角的角标线
        framePaint.setStrokeWidth((float) cornerStroke);
        // Corner strokes are centred halfStroke outside the box edge. An 18px stroke drawn at boxL
        // - 9 covers boxL - 18 to boxL, so it ends flush with the border instead of covering the
        // image.
        float halfStroke = cornerStroke / 2f;

        // One path collects all four corner marks for a single drawPath call, and reset clears the
        // segments from the previous draw.
        framePath.reset();

        // 左上角
        framePath.moveTo(boxL - halfStroke, boxT + cornerTouchLineLen);
        framePath.lineTo(boxL - halfStroke, boxT - halfStroke);
        framePath.lineTo(boxL + cornerTouchLineLen, boxT - halfStroke);

        // 右上角
        framePath.moveTo(boxR - cornerTouchLineLen, boxT - halfStroke);
        framePath.lineTo(boxR + halfStroke, boxT - halfStroke);
        framePath.lineTo(boxR + halfStroke, boxT + cornerTouchLineLen);

        // 右下角
        framePath.moveTo(boxR + halfStroke, boxB - cornerTouchLineLen);
        framePath.lineTo(boxR + halfStroke, boxB + halfStroke);
        framePath.lineTo(boxR - cornerTouchLineLen, boxB + halfStroke);

        // 左下角
        framePath.moveTo(boxL + cornerTouchLineLen, boxB + halfStroke);
        framePath.lineTo(boxL - halfStroke, boxB + halfStroke);
        framePath.lineTo(boxL - halfStroke, boxB - cornerTouchLineLen);

        canvas.drawPath(framePath, framePaint);
    }
}

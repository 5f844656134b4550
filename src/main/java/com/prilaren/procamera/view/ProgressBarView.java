/*
 * Draws a rounded horizontal progress bar with a percentage label. Each draw paints the full
 * background, then a foreground copy of the same rounded shape seen through a clip path moved left
 * by the unfilled share, so the filled part keeps a rounded leading edge. The setters store their
 * value and call invalidate, and setProgress clamps to 0..100.
 */
package com.prilaren.procamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.util.ScreenUtils;

public class ProgressBarView extends View {

    /**
     * Shared by all instances and computed once from 6 dp when the class loads.
     */
    public static final int cornerRadius = ScreenUtils.dpToPx(6.0f);

    public int bgColor = Color.parseColor("#C7C4C0");
    public int fgColor = Color.parseColor("#FFD953");

    public boolean showText = true;

    public final Paint textPaint = new Paint();
    public final Paint barPaint = new Paint();
    public final Rect textBounds = new Rect();
    public final Path clipPath = new Path();

    /**
     * Stays within 0..100 whenever it is set through setProgress.
     */
    public int progress = 0;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint.setColor(Color.WHITE);
        // About 10 sp: 10 times the scaled density, rounded to the nearest pixel.
        textPaint.setTextSize((int) (10 * ScreenUtils.appContext.getResources().getDisplayMetrics().scaledDensity + 0.5f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        barPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 画背景
        barPaint.setColor(bgColor);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, barPaint);

        // 画进度
        clipPath.reset();
        clipPath.addRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, Path.Direction.CW);
        // Shifts the clip left by the unfilled share; with progress 30 and width 200, the offset
        // is -140, so the clip covers x -140..60 and only the leftmost 60 pixels of the foreground
        // show.
        clipPath.offset((progress / 100.0f - 1) * getWidth(), 0);
        barPaint.setColor(fgColor);
        // Save and restore limit the clip to the foreground, so the text drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, barPaint);
        canvas.restore();

        // 画文字
        if (showText) {
            String text = progress + "%";
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Text is drawn centred at its baseline, so adding half the measured glyph height
            // places it roughly in the vertical middle.
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + textBounds.height() / 2f, textPaint);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.min(Math.max(0, progress), 100);
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setFgColor(int fgColor) {
        this.fgColor = fgColor;
        invalidate();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }
}

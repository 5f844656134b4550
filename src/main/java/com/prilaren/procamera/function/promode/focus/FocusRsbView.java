/*
 * Draws a rotating focus dial and turns drags on its upper part into focus values or mode choices.
 * The canvas is rotated by -pointDegree, so the current position always sits at the top. Five tick
 * blocks, labelled 0 to 1.00, cover minDegree to maxDegree. The mode lists add icon detents every
 * 10 degrees beyond each end. A down touch is accepted only near the top of the view; a move turns
 * the finger's change in angle into a new pointDegree and reports a percent or a nearby mode to
 * rotateCallback; release snaps out-of-span positions to a detent, notifies shifterCallback and
 * saves the degree. Every path that changes pointDegree also sets canvasRotation to its negative.
 */
package com.prilaren.procamera.function.promode.focus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.procamera.function.promode.ProModeLayout;

import app.text.TextHelper;
import app.util.GeometryUtil;
import app.util.ScreenUtils;
import app.promode.controls.FocusSeekListener;
import app.promode.controls.LayoutMetrics;
import app.camera.focusmode.FocusModeItem2;
import app.billing.CameraSettings;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 显示齿轮的View
 */
public class FocusRsbView extends View {
    private static final String TAG = "FocusRsbView";
    /**
     * Receives progress during a drag and, when set, also triggers the seek start and end calls
     * and the saving of the degree on release.
     */
    public FocusCallback rotateCallback;
    public Paint tickPaint = new Paint();
    public Paint labelPaint = new Paint();

    public ShifterCallback shifterCallback;

    public float centerX;
    public float centerY;
    /**
     * Angle in degrees between neighbouring tick lines inside a block; onDraw advances both the
     * canvas and the loop counter by it.
     */
    public float tickStep = 1;
    // 刻度块的起止角度，两两一组
    public final List<Float> presetDegrees = Arrays.asList(
            -43.5f,    //第一块的起始角度
            -32.5f,
            -24.5f,
            -13.5f,
            -5.5f,
            5.5f,
            13.5f,
            24.5f,
            32.5f,
            43.5f       //结束的角度
    );
    // 刻度块，每组为起止角度
    public final List<Pair<Float, Float>> tickRanges = new ArrayList<>();
    // 刻度上的文字及其角度
    public final List<Pair<String, Float>> labelPairs = new ArrayList<>();

    /**
     * Index 0 of each mode list matches the dial edge (minDegree or maxDegree) and has no icon;
     * items from index 1 get detents and icons.
     */
    public List<FocusModeItem2> leftModeList;
    public List<FocusModeItem2> rightModeList;
    public final List<Pair<Bitmap, Float>> leftModeIcons = new ArrayList<>();
    public final List<Pair<Bitmap, Float>> rightModeIcons = new ArrayList<>();


    /**
     * iconSize is twice iconHalfWidth, so the icon rectangle in drawModeIcons is square and
     * centred on centerX.
     */
    public final int iconSize = ScreenUtils.dpToPx(30f);
    public final int iconHalfWidth = ScreenUtils.dpToPx(15f);
    public final int tickOffset = ScreenUtils.dpToPx(4f);
    public final int tickSize = ScreenUtils.dpToPx(8f);
    public final int labelY = ScreenUtils.dpToPx(10f);


    public int strokeWidth = 2;
    /**
     * pointDegree captured at ACTION_DOWN; release fires onModeSelected only when the snapped
     * detent differs from it.
     */
    public float touchDownRotation;

    /**
     * Changes only the drawing rotation; pointDegree keeps its value until the next update.
     */
    public void setCanvasRotation(float canvasRotation) {
        this.canvasRotation = canvasRotation;
    }

    public float canvasRotation = 0;
    public float lastTouchAngle;
    /**
     * Negative canvasRotation, so rotating the canvas by canvasRotation brings this angle to the
     * top of the dial.
     */
    public float pointDegree = 0;//指针指向的角度，唯一标识阶段
    public float minDegree;//刻度最小角度
    public float maxDegree;//刻度最大角度

    public float getPercent() {
        // Measures the distance from minDegree and divides it by the 93-degree span: pointDegree 0
        // gives 46.5 / 93 = 0.5, and -46.5 gives 0.
        float percent = Math.abs(pointDegree - minDegree) % 360 / degreeRange;
        Log.d(TAG, "getPercent: " + percent);
        return percent;
    }

    public float degreeRange;

    public void setPercent(float percent) {
        // Converts a percent back to an angle through GeometryUtil.interpolate, with minDegree and
        // maxDegree as the bounds. It then turns the dial so that angle is on top.
        pointDegree = GeometryUtil.interpolate(minDegree, maxDegree, percent);
        canvasRotation = -pointDegree;
        invalidate();
    }

    /**
     * Outer drag bounds. They equal minDegree and maxDegree until a mode list pushes them out to
     * its last detent.
     */
    public float leftLimit;
    public float rightLimit;

    /**
     * Detent angles, parallel by index to the mode lists. Left values fall from minDegree, right
     * values rise from maxDegree.
     */
    public final List<Float> leftModeDegrees = new ArrayList<>();
    public final List<Float> rightModeDegrees = new ArrayList<>();


    public FocusRsbView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        tickPaint.setAntiAlias(true);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(strokeWidth);

        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.WHITE);

        labelPaint.setTextSize(ScreenUtils.dpToPx(8f));
        // The 3-degree margin puts the dial ends beyond the outer tick blocks: minDegree = -46.5,
        // maxDegree = 46.5, degreeRange = 93.
        minDegree = presetDegrees.get(0) - 3;
        maxDegree = presetDegrees.get(presetDegrees.size() - 1) + 3;
        degreeRange = maxDegree - minDegree;

        leftLimit = minDegree;
        rightLimit = maxDegree;


        // Runs after the constructor returns, so onDraw and touches before then use a centre of
        // 0,0. The centre takes its x from the screen width, not the view width.
        post(() -> {
            centerX = ScreenUtils.getScreenWidth() / 2f;
            centerY = LayoutMetrics.scaledHeight / 2f;
            Log.d(TAG, "run:圆心坐标 " + centerY);
            invalidate();
        });

        // Pairs consecutive preset angles into five blocks; the gaps between them hold the middle
        // labels.
        tickRanges.add(new Pair<>(presetDegrees.get(0), presetDegrees.get(1)));
        tickRanges.add(new Pair<>(presetDegrees.get(2), presetDegrees.get(3)));
        tickRanges.add(new Pair<>(presetDegrees.get(4), presetDegrees.get(5)));
        tickRanges.add(new Pair<>(presetDegrees.get(6), presetDegrees.get(7)));
        tickRanges.add(new Pair<>(presetDegrees.get(8), presetDegrees.get(9)));

        // The end labels sit at the dial ends; the four middle labels sit at the gap midpoints
        // from getLabelDegree.
        labelPairs.add(new Pair<>("0", minDegree));
        labelPairs.add(new Pair<>("0.20", getLabelDegree(0)));
        labelPairs.add(new Pair<>("0.40", getLabelDegree(1)));
        labelPairs.add(new Pair<>("0.60", getLabelDegree(2)));
        labelPairs.add(new Pair<>("0.80", getLabelDegree(3)));
        labelPairs.add(new Pair<>("1.00", maxDegree));

    }

    /**
     * Returns the midpoint of the gap that follows block labelIndex. Index 0 reads entries 1 and 2
     * and gives (-32.5 + -24.5) / 2 = -28.5; index 3 gives 28.5.
     */
    public final float getLabelDegree(int labelIndex) {
        int start = 1 + labelIndex * 2;
        float startDegree = presetDegrees.get(start);
        float endDegree = presetDegrees.get(start + 1);
        return (startDegree + endDegree) / 2f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero width means the view has not been laid out yet, so nothing is drawn.
        if (getWidth() == 0) {
            return;
        }
        canvas.save();
        // One outer rotation turns ticks, labels and icons together. Each of them then adds its
        // own angle on top and restores it.
        canvas.rotate(canvasRotation, centerX, centerY);
        for (Pair<Float, Float> range : tickRanges) {
            canvas.save();
            float currentDegree = range.first;
            float endDegree = range.second;
            canvas.rotate(currentDegree, centerX, centerY);
            // Draws a radial line at the top of the view for each step, inclusive of both ends.
            // The first block from -43.5 to -32.5 gets 12 lines.
            while (currentDegree <= endDegree) {
                Log.d(TAG, "onDraw: x,y " + centerX + " " + centerY);
                canvas.drawLine(centerX, tickOffset, centerX, tickOffset + tickSize, tickPaint);
                canvas.rotate(tickStep, centerX, centerY);
                currentDegree += tickStep;
            }
            canvas.restore();//复原
        }
        for (Pair<String, Float> label : labelPairs) {
            canvas.save();
            String text = label.first;
            float degree = label.second;
            float tW = labelPaint.measureText(text);
            canvas.rotate(degree, centerX, centerY);
            // Centres the text on centerX using its measured width; labelY is the text baseline.
            canvas.drawText(text, centerX - tW / 2, labelY, labelPaint);
            canvas.restore();
        }
        // Drawn inside the outer save, so the icons turn with the ticks.
        drawModeIcons(canvas, leftModeIcons);
        drawModeIcons(canvas, rightModeIcons);
        canvas.restore();
    }

    /**
     * Shared by every icon draw, so onDraw creates no rectangle per frame.
     */
    public final RectF iconRect = new RectF();

    public final void drawModeIcons(Canvas canvas, List<Pair<Bitmap, Float>> iconRotations) {
        // Centres the icon on the middle of the tick line: with 4dp offset, 8dp ticks and a 15dp
        // half width, the top is at -7dp and the bottom at 23dp.
        float top = tickOffset + tickSize / 2f - iconHalfWidth;
        iconRect.set(centerX - iconHalfWidth, top, centerX + iconHalfWidth, top + iconSize);
        for (Pair<Bitmap, Float> icon : iconRotations) {
            canvas.save();
            Bitmap bitmap = icon.first;
            float rotation = icon.second;
            // Icons whose bitmap is null are skipped, but save and restore still pair up.
            if (bitmap != null) {
                canvas.rotate(rotation, centerX, centerY);
                canvas.drawBitmap(bitmap, null, iconRect, tickPaint);
            }
            canvas.restore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float mx = x - centerX;
        float my = y - centerY;
        // Measures the angle of the touch from the dial centre: asin gives -90 to 90 on the right
        // half, and the mirror step covers the left half. Adding 90 makes straight up 0, right 90,
        // down 180 and left 270, growing clockwise.
        float angle = (float) Math.toDegrees(Math.asin(my / AppUtils.magnitude(mx, my)));
        if (mx < 0) {
            angle = 180f - angle;
        }
        float touchAngle = angle + 90;
        int actionMasked = event.getActionMasked();
        boolean result = true;
        switch (actionMasked) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Left mode area on release. The loop finds the pair of falling detents around
                // pointDegree and snaps to the nearer one; a tie goes to the outer one. Example:
                // -53 lies between -46.5 and -56.5, is 6.5 and 3.5 away, and so snaps to -56.5,
                // which is leftModeList item 1.
                if (pointDegree < minDegree && pointDegree >= leftLimit) {
                    for (int i = 0; i < leftModeDegrees.size() - 1; i++) {
                        float less = leftModeDegrees.get(i);
                        float more = leftModeDegrees.get(i + 1);
                        if (pointDegree <= less && pointDegree >= more) {
                            float lessDelta = Math.abs(pointDegree - less);
                            float moreDelta = Math.abs(pointDegree - more);
                            if (lessDelta < moreDelta) {
                                pointDegree = less;
                                if (pointDegree != touchDownRotation && shifterCallback != null) {
                                    TextHelper.logDebugInt("onUp: changeTo", i, TAG);
                                    shifterCallback.onModeSelected(leftModeList.get(i));
                                }
                            } else {
                                pointDegree = more;
                                if (pointDegree != touchDownRotation && shifterCallback != null) {
                                    TextHelper.logDebugInt("onUp: changeTo", i + 1, TAG);
                                    shifterCallback.onModeSelected(leftModeList.get(i + 1));
                                }
                            }
                            break;
                        }
                    }
                    canvasRotation = -pointDegree;
                    invalidate();
                } else if (pointDegree <= rightLimit && pointDegree > maxDegree) {
                    for (int i = 0; i < rightModeDegrees.size() - 1; i++) {
                        float less = rightModeDegrees.get(i);
                        float more = rightModeDegrees.get(i + 1);
                        if (pointDegree <= more && pointDegree >= less) {
                            float lessDelta = Math.abs(pointDegree - less);
                            float moreDelta = Math.abs(pointDegree - more);
                            if (moreDelta < lessDelta) {
                                pointDegree = more;
                                if (pointDegree != touchDownRotation && shifterCallback != null) {
                                    TextHelper.logDebugInt("onUp: changeTo", i + 1, TAG);
                                    shifterCallback.onModeSelected(rightModeList.get(i + 1));
                                }
                            } else {
                                pointDegree = less;
                                if (pointDegree != touchDownRotation && shifterCallback != null) {
                                    TextHelper.logDebugInt("onUp: changeTo", i, TAG);
                                    shifterCallback.onModeSelected(rightModeList.get(i));
                                }
                            }
                            break;
                        }
                    }
                    canvasRotation = -pointDegree;
                    invalidate();
                }

                // Runs on every release, whether or not the dial snapped. It saves the final,
                // snapped angle under KEY_FOCUS_PANEL_DEGREE.
                if (rotateCallback != null) {
                    float value = pointDegree;
                    ProModeLayout.onParamSeekEnd(((FocusSeekListener) rotateCallback).layout);
                    CameraSettings.getInstance();
                    CameraSettings.store.mmkv.putFloat("KEY_FOCUS_PANEL_DEGREE", value);
                }

                lastTouchAngle = touchAngle;
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                lastTouchAngle = touchAngle;
                // Reads the angle back from canvasRotation, so it equals pointDegree at the moment
                // of the press.
                touchDownRotation = -canvasRotation;
                float downY = event.getY();
                // Only presses above 30% of centerY are claimed. With centerY at 600 px, only y
                // below 180 is accepted. Returning false on a down makes Android stop sending the
                // rest of that gesture here.
                boolean touchInTopCircle = downY / centerY < 0.3;
                if (!touchInTopCircle) {
                    result = false;
                    break;
                }
                if (rotateCallback != null) {
                    ProModeLayout.onParamSeekStart(((FocusSeekListener) rotateCallback).layout);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                //大于180的情况
                float deltaR;
                // Handles a drag that crosses the 0/360 seam. From 350 to 5 the raw change of -345
                // becomes +15, and from 5 to 350 it becomes -15.
                if (Math.abs(touchAngle - lastTouchAngle) > 180) {
                    if (touchAngle - lastTouchAngle > 0) {
                        deltaR = -360 + Math.abs(touchAngle - lastTouchAngle);
                    } else {
                        deltaR = 360 - Math.abs(touchAngle - lastTouchAngle);
                    }
                } else {
                    deltaR = touchAngle - lastTouchAngle;
                }
                Log.d(TAG, "onTouchEvent: deltaR" + deltaR);
                // Same as pointDegree minus deltaR: a clockwise drag turns the canvas clockwise
                // and lowers pointDegree.
                pointDegree = -(canvasRotation + deltaR);

                // When clamped to a limit, no callback fires; the code below still aligns
                // canvasRotation with the clamped value.
                if (pointDegree < leftLimit) {//左边界判定
                    pointDegree = leftLimit;
                } else if (pointDegree > rightLimit) {//右边界,直接复位
                    pointDegree = rightLimit;
                } else {
                    canvasRotation = -pointDegree;
                    if (rotateCallback != null) {//传入的值，只在正向区域变化
                        if (pointDegree >= minDegree && pointDegree <= maxDegree) {
                            float percent = getPercent();
                            ((FocusSeekListener) rotateCallback).onFocusChanged(percent, null);
                        } else {//找到指定区域的模式
                            // Outside the tick span, a detent within 2 degrees is reported with
                            // percent -1, but only when its type is above 0. Otherwise -10 is sent
                            // with no item.
                            FocusModeItem2 modeItem = getClosetMode();
                            if (modeItem != null && modeItem.type > 0) {
                                ((FocusSeekListener) rotateCallback).onFocusChanged(-1, modeItem);
                            } else {
                                ((FocusSeekListener) rotateCallback).onFocusChanged(-10, null);
                            }
                        }
                    }
                }
                canvasRotation = -pointDegree;
                invalidate();
                // Keeps the last angle so the next move measures only its own change.
                lastTouchAngle = touchAngle;
                break;
            }
            default: {
                break;
            }
        }
        return result;
    }

    /**
     * Returns the mode whose detent is less than 2 degrees from pointDegree in the current side
     * area; otherwise returns null. Example: -55 is 1.5 from -56.5 and returns leftModeList item
     * 1.
     */
    private FocusModeItem2 getClosetMode() {
        if (pointDegree < minDegree && pointDegree >= leftLimit) {//查找左列表
            //				用直接判定
            for (int j = 0; j < leftModeDegrees.size(); j++) {
                float value = leftModeDegrees.get(j);
                if (Math.abs(pointDegree - value) < 2) {
                    return leftModeList.get(j);
                }
            }
        } else if (pointDegree <= rightLimit && pointDegree > maxDegree) {//查找右列表
            for (int j = 0; j < rightModeDegrees.size(); j++) {
                float value = rightModeDegrees.get(j);
                if (Math.abs(pointDegree - value) < 2) {
                    return rightModeList.get(j);
                }
            }
        }
        return null;
    }

    /**
     * Appends one detent per item to the existing lists, starting at minDegree and stepping 10
     * degrees outward: three items give -46.5, -56.5 and -66.5, and leftLimit becomes -66.5. A
     * one-item or empty list leaves leftLimit at minDegree.
     */
    public void setLeftModeList(List<FocusModeItem2> leftModeList) {
        this.leftModeList = leftModeList;
        if (this.leftModeList != null) {
            leftModeDegrees.add(minDegree);
            for (int i = 1; i < this.leftModeList.size(); i++) {
                FocusModeItem2 modeItem = this.leftModeList.get(i);
                @SuppressLint("ResourceType") Bitmap bitmap = BitmapFactory.decodeResource(getResources(), modeItem.iconRes);
                leftModeIcons.add(new Pair<>(bitmap, minDegree - 10 * i));
                leftModeDegrees.add(minDegree - 10 * i);
            }
            leftLimit = leftModeDegrees.get(leftModeDegrees.size() - 1);
        }
    }

    /**
     * Sets the angle directly, without clamping to the limits or calling any callback.
     */
    public void setPointDegree(float pointDegree) {
        this.pointDegree = pointDegree;
        canvasRotation = -pointDegree;
        invalidate();
    }

    /**
     * Mirrors setLeftModeList to the right, stepping up from maxDegree: three items give 46.5,
     * 56.5 and 66.5, and rightLimit becomes 66.5.
     */
    public void setRightModeList(List<FocusModeItem2> rightModeList) {
        this.rightModeList = rightModeList;
        if (this.rightModeList != null) {
            rightModeDegrees.add(maxDegree);
            for (int i = 1; i < this.rightModeList.size(); i++) {
                FocusModeItem2 modeItem = this.rightModeList.get(i);
                @SuppressLint("ResourceType") Bitmap bitmap = BitmapFactory.decodeResource(getResources(), modeItem.iconRes);
                rightModeIcons.add(new Pair<>(bitmap, maxDegree + 10 * i));
                rightModeDegrees.add(maxDegree + 10 * i);
            }
            rightLimit = rightModeDegrees.get(rightModeDegrees.size() - 1);
        }
    }

    public void setShifterCallback(ShifterCallback shifterCallback) {
        this.shifterCallback = shifterCallback;
    }

    public void setRotateCallBack(FocusCallback rotateCallback) {
        this.rotateCallback = rotateCallback;
    }

    /**
     * The touch code casts it to FocusSeekListener, so whatever is set here must be one.
     */
    public interface FocusCallback {
        /**
         * The dial sends a percent of 0 to 1 with a null item inside the tick span; outside it, it
         * sends -1 with a mode item or -10 with null.
         */
        void onFocusChanged(float percent, FocusModeItem2 item);
    }

    public interface ShifterCallback {
        /**
         * Called only on release, with the item whose detent the dial snapped to, and only when
         * that detent differs from the angle at the press.
         */
        void onModeSelected(FocusModeItem2 modeItem);
    }
}

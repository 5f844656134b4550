/*
 * Draws a focus dial around the screen center: five tick groups, six value labels and mode icons
 * beyond both ends. One-finger drags turn the dial, with the finger's angle measured around that
 * center. pointDegree is the dial angle at the top of the screen, and canvasRotation is kept at
 * its negative so onDraw turns the ring to bring that angle to the top. Inside
 * minDegree..maxDegree a drag maps the angle to a 0..1 focus value and drives manual focus through
 * the listener's layout. Past either end the ring reaches icon stops built by setLeftModeList and
 * setRightModeList, and lifting the finger snaps to the nearest stop and reports its mode.
 */
package com.prilaren.procamera.promode.focus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.procamera.promode.ProModeLayout;

import app.camera.core.settings.ProSettings;
import app.camera.core.settings.FontManager;
import app.camera.core.settings.math.MathUtil;
import app.camera.core.promode.NumberFormats;
import app.camera.core.promode.ProModeRotateListener;
import app.camera.core.promode.ModeChangeListener;
import app.camera.core.promode.ScreenMetrics;
import app.camera.core.promode.modes.FocusModeItem;
import app.camera.core.util.RangeUtil;
import app.camera.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FocusRsbView extends View {
    private static final String TAG = "FocusRsbView";
    // 中心坐标
    public float centerX;
    public float centerY;
    public Context context;
    // 画笔
    public Paint strokePaint = new Paint();
    public Paint textPaint = new Paint();

    // 画笔刻度的间隙 角度值
    public float tickStep = 1;
    // 画笔描边宽度
    public int strokeWidth = 2;

    /**
     * Edges of the five tick groups, paired (0,1), (2,3) and so on by initTickRanges; the gaps
     * between groups hold the middle labels. Each group spans a whole number of degrees, so
     * stepping by tickStep from -43.5 lands exactly on -32.5, giving 12 ticks per group.
     */
    public final List<Float> degreeMarks = Arrays.asList(
            -43.5f,-32.5f,-24.5f,-13.5f,-5.5f,5.5f,13.5f,24.5f,32.5f,43.5f);
    public final List<Pair<Float, Float>> tickRanges = new ArrayList<>();
    public final List<Pair<String, Float>> labels = new ArrayList<>();
    public final List<Pair<Bitmap, Float>> leftBitmaps = new ArrayList<>();
    public final List<Pair<Bitmap, Float>> rightBitmaps = new ArrayList<>();

    /**
     * Icon boxes are 30dp square. Ticks run from 4dp to 12dp below the view's top edge before
     * rotation, and label baselines sit at 10dp.
     */
    public final int rectHeight = DensityUtil.dp2px(30);
    public final int rectHalfWidth = DensityUtil.dp2px(15);
    public final int tickOffset = DensityUtil.dp2px(4);
    public final int tickLength = DensityUtil.dp2px(8);
    public final int labelOffset = DensityUtil.dp2px(10);

    // 旋转角度值 度量单位角度 (+正时针，-逆时针)
    public float canvasRotation = 0;
    // 表盘上指针指向的角度
    public float pointDegree = 0f;
    // 最小角度
    public float minDegree = degreeMarks.get(0) - 3f;
    /**
     * With marks ending at ±43.5, the focus range is -46.5..46.5, so degreeRange is 93. The "0"
     * and "1.00" labels sit at these two ends, 3 degrees past the outer ticks.
     */
    public float maxDegree = degreeMarks.get(degreeMarks.size()-1) + 3;
    // 滑动角度范围
    public float degreeRange = maxDegree - minDegree;
    // 左边滑动范围
    public float leftBound = minDegree;
    // 右边滑动范围
    public float rightBound = maxDegree;
    /**
     * pointDegree as of ACTION_DOWN; on release a mode is reported only if the snapped stop
     * differs from it.
     */
    public float touchDownRotation;

    /**
     * Snap stops outside the focus range. leftDegrees descends from minDegree in 10-degree steps
     * and rightDegrees ascends from maxDegree; entry i belongs to item i of the matching mode
     * list.
     */
    public final List<Float> leftDegrees = new ArrayList<>();
    public final List<Float> rightDegrees = new ArrayList<>();
    /**
     * One box shared by all icons, reset on each drawModeBitmaps call.
     */
    public final RectF arcRect = new RectF();

    /**
     * onTouchEvent casts this to ProModeRotateListener and shifterCallback to ModeChangeListener,
     * so objects set here must be of those types.
     */
    public RotateCallback rotateCallback;
    public ShifterCallback shifterCallback;
    public List<FocusModeItem> leftModeList;
    public List<FocusModeItem> rightModeList;

    /**
     * The pivot comes from the screen size, not from this view's bounds. It is set in a posted
     * task, so both coordinates stay 0 until that task runs.
     */
    public FocusRsbView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.context = context;
        initPaint();
        post(() -> {
            centerX = DensityUtil.getScreenWidth() / 2f;
            centerY = ScreenMetrics.screenHeight / 2f;
            Log.d(TAG, "run:圆心坐标 " + centerY);
            invalidate();
        });
        initTickRanges();
        initLabels();
    }

    private void initPaint() {
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(strokeWidth);

        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.dp2px(8));
        textPaint.setTypeface(FontManager.getInstance().loadTypeface("font/DejaVuSansMono_0.ttf", context));
    }

    /**
     * Yields (-43.5,-32.5), (-24.5,-13.5), (-5.5,5.5), (13.5,24.5) and (32.5,43.5).
     */
    private void initTickRanges() {
        tickRanges.add(new Pair(degreeMarks.get(0),
                degreeMarks.get(1)));
        tickRanges.add(new Pair(degreeMarks.get(2),
                degreeMarks.get(3)));
        tickRanges.add(new Pair(degreeMarks.get(4),
                degreeMarks.get(5)));
        tickRanges.add(new Pair(degreeMarks.get(6),
                degreeMarks.get(7)));
        tickRanges.add(new Pair(degreeMarks.get(8),
                degreeMarks.get(9)));
    }


    /**
     * Midpoint of the gap after tick group i, between marks 2i+1 and 2i+2. For example, i=0 gives
     * (-32.5 + -24.5)/2 = -28.5 and i=3 gives 28.5; valid i is 0..3.
     */
    public final float midDegree(int i) {
        i = 1 + 2 * i;
        return (degreeMarks.get(i) + degreeMarks.get(i + 1)) / 2f;
    }

    /**
     * Middle labels sit at -28.5, -9.5, 9.5 and 28.5 degrees, so they are near, not exactly at,
     * their getPercent value: -28.5 gives 18/93 ≈ 0.19.
     */
    private void initLabels() {
        labels.add(new Pair("0", minDegree));
        labels.add(new Pair("0.20", midDegree(0)));
        labels.add(new Pair("0.40", midDegree(1)));
        labels.add(new Pair("0.60",midDegree(2)));
        labels.add(new Pair("0.80", midDegree(3)));
        labels.add(new Pair("1.00", maxDegree));
    }

    public float getPercent() {
        // Fraction of the focus range from minDegree to pointDegree: 0 at -46.5, 0.5 at 0 and 1 at
        // 46.5. Left of minDegree the absolute value makes it rise again (-56.5 gives 10/93);
        // onTouchEvent calls it only inside the range.
        float percent = (Math.abs(pointDegree - minDegree) % 360) / degreeRange;
        Log.d(TAG, "getPercent: " + percent);
        return percent;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before layout gives the view a width.
        int w = getWidth();
        if (w == 0) {
            return;
        }

        // This save pairs with the restore after the icons, so the dial rotation does not carry
        // into later drawing on this canvas.
        canvas.save();
        // 旋转角度
        canvas.rotate(canvasRotation, centerX, centerY);
        // 绘制刻度
        for (Pair<Float, Float> range : tickRanges) {
            canvas.save();
            float start = range.first;
            float end = range.second;
            // Each group turns to its first edge and then adds tickStep per tick; the inner
            // save/restore undoes that accumulated turn before the next group.
            canvas.rotate(start, centerX, centerY);
            while (start <= end) {
                Log.d(TAG, "onDraw: x,y " + centerX + " " + centerY);
                // A tick is a vertical segment at the top of the view; the rotation about the
                // center swings it onto the circle.
                canvas.drawLine(centerX, tickOffset, centerX, tickOffset + tickLength, strokePaint);
                canvas.rotate(tickStep, centerX, centerY);
                start += tickStep;
            }
            canvas.restore();
        }
        // 绘制刻度下方的文字
        for (Pair<String, Float> label : labels) {
            canvas.save();
            String text = label.first;
            float textDegree = label.second;
            float textWidth = textPaint.measureText(text);
            canvas.rotate(textDegree, centerX, centerY);
            canvas.drawText(text, centerX - textWidth / 2f, labelOffset, textPaint);
            canvas.restore();
        }

        // 绘制左右滑轮对应的模式
        drawModeBitmaps(canvas, leftBitmaps);
        drawModeBitmaps(canvas, rightBitmaps);
        canvas.restore();
    }

    public final void drawModeBitmaps(Canvas canvas, List<Pair<Bitmap, Float>> bitmaps) {
        // Centers the box on the middle of the tick line, 4 + 8/2 = 8dp, so before rotation it
        // spans -7dp to 23dp.
        float top = tickOffset + tickLength / 2f - rectHalfWidth;
        arcRect.set(centerX - rectHalfWidth, top, centerX + rectHalfWidth, top + rectHeight);
        for (Pair<Bitmap, Float> pair : bitmaps) {
            canvas.save();
            Bitmap bitmap = pair.first;
            float degree = pair.second;
            if (bitmap == null) {
                continue;
            }
            canvas.rotate(degree, centerX, centerY);
            canvas.drawBitmap(bitmap, null, arcRect, strokePaint);
            canvas.restore();
        }
    }

    /**
     * Angle from the previous event; successive angles give the drag delta.
     */
    public float lastTouchAngle;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();

        float dx = touchX - centerX;
        float dy = touchY - centerY;
        float dis = MathUtil.hypot(dx, dy);
        // The touch becomes an angle about the center, clockwise from straight up, in 0..360.
        // Above gives asin(-1) = -90, then 0; right gives 90; below gives 180; left takes the dx <
        // 0 branch, 180 - 0 + 90 = 270.
        float asinDegree = (float) Math.toDegrees(Math.asin(dy / dis));
        float curtAngle;
        if (dx < 0) {
            curtAngle = 180 - asinDegree;
        } else {
            curtAngle = asinDegree;
        }
        curtAngle += 90;
        float deltaR;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 保存图像旋转角度
                touchDownRotation = -canvasRotation;
                lastTouchAngle = curtAngle;
                // Only touches in the upper 30% of the distance from the view top to the center
                // start a drag. Returning false on ACTION_DOWN means the rest of that gesture is
                // not delivered here.
                float percent = event.getY() / centerY;
                if (percent < 0.3) {
                    // 触点在上方
                } else {
                    // 触点在下方 相机参数设置
                    return false;
                }
                if (rotateCallback != null) {
                    // Cancels the layout's timer through ProModeLayout while the dial is held;
                    // release calls scheduleHideDefault.
                    ProModeLayout layout = ((ProModeRotateListener) rotateCallback).layout;
                    ProModeLayout.disableAndCancelTimer(layout);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A jump over 180 degrees means the finger crossed the 0/360 seam, so it is folded
                // back. From 350 to 10 the raw -340 becomes +20, and from 10 to 350 the raw +340
                // becomes -20.
                if (Math.abs(curtAngle - lastTouchAngle) > 180) {
                    if (curtAngle - lastTouchAngle > 0) {
                        deltaR = Math.abs(curtAngle - lastTouchAngle) - 360;
                    } else {
                        deltaR = 360 - Math.abs(curtAngle - lastTouchAngle);
                    }
                } else {
                    deltaR = curtAngle - lastTouchAngle;
                }
                Log.d(TAG, "onTouchEvent: deltaR" + deltaR);
                // canvasRotation is -pointDegree, so this is pointDegree - deltaR. A 5-degree
                // clockwise drag lowers pointDegree by 5, and the ring follows the finger.
                pointDegree = -(canvasRotation + deltaR);
                // Past the outermost stop the angle is pinned there and focus is left unchanged.
                if (pointDegree < leftBound) {
                    pointDegree = leftBound;
                } else if (pointDegree > rightBound) {
                    pointDegree = rightBound;
                } else {
                    canvasRotation = -pointDegree;
                    // The range test limits focus updates to the focus part of the dial; in the
                    // icon zones only the ring moves.
                    if (rotateCallback != null && pointDegree >= minDegree &&
                            pointDegree <= maxDegree) {
                        float rotatePercent = getPercent();
                        ProModeRotateListener listener = (ProModeRotateListener) rotateCallback;
                        // 切换到手动对焦模式
                        if (!TextUtils.equals(ProSettings.getInstance().getFocusMode(), "focus_mode_manual2")) {
                            ProModeLayout layout = listener.layout;
                            layout.cameraController.setFocusMode("focus_mode_manual2", false, true, true);
                            layout.paramPanel.focusParamView.select();
                            layout.refreshModeViews(true, 0);
                        }
                        // The focus value is reversed before focusCurve, so 1.00 feeds 0 and 0
                        // feeds 1. The curve result scales the listener's maxFocusDistance, and
                        // the formatted value is shown in the focus parameter view.
                        float focusValue = RangeUtil.clamp(0f, 1f, rotatePercent);
                        float distanceScale = (float) MathUtil.focusCurve(1f - focusValue);
                        float focusDistance = listener.maxFocusDistance * distanceScale;
                        listener.layout.cameraController.setFocusDistance(focusDistance);
                        String valueText = NumberFormats.decimalFormat.format(focusValue);
                        listener.layout.paramPanel.focusParamView.setParamValue(valueText);
                    }
                }
                // Runs on every branch, so a pinned angle also redraws at its bound.
                canvasRotation = -pointDegree;
                invalidate();
                lastTouchAngle = curtAngle;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release in the left icon zone, the angle snaps to the nearer of the two stops
                // around it. For -53 between -46.5 and -56.5 the distances are 6.5 and 3.5, so it
                // snaps to -56.5 and reports leftModeList item 1; a tie goes to the farther stop.
                // The locals here hide the fields, and because leftDegrees descends, minDegree is
                // the stop nearer zero.
                if (pointDegree < minDegree && pointDegree >= leftBound) {
                    for (int i = 0; i < leftDegrees.size() - 1; i++) {
                        float minDegree = leftDegrees.get(i);
                        float maxDegree = leftDegrees.get(i + 1);
                        if (pointDegree <= minDegree &&
                                pointDegree >= maxDegree) {
                            // 计算自动对齐,改变模式
                            if (Math.abs(pointDegree - minDegree) < Math.abs(pointDegree - maxDegree)) {
                                pointDegree = minDegree;
                                // Releasing on the stop held at touch-down reports nothing. Stop 0
                                // is the edge of the focus range, paired with leftModeList item 0.
                                if (pointDegree != touchDownRotation) {
                                    if (shifterCallback != null) {
                                        Log.d(TAG, "onUp: changeTo" + i);
                                        ((ModeChangeListener) shifterCallback).onModeChanged(leftModeList.get(i));
                                    }
                                }
                            } else {
                                pointDegree = maxDegree;
                                if (pointDegree != touchDownRotation) {
                                    if (shifterCallback != null) {
                                        Log.d(TAG, "onUp: changeTo" + (i + 1));
                                        ((ModeChangeListener) shifterCallback).onModeChanged(leftModeList.get(i + 1));
                                    }
                                }
                            }
                            break;
                        }
                    }
                    canvasRotation = -pointDegree;
                    invalidate();
                } else if (pointDegree <= rightBound && pointDegree > maxDegree) {
                    // Mirrors the left side with ascending stops, but a tie keeps the stop nearer
                    // zero. For example, 51.5 between 46.5 and 56.5 snaps to 46.5 and reports
                    // rightModeList item 0.
                    for (int i = 0; i < rightDegrees.size() - 1; i++) {
                        float minDegree = rightDegrees.get(i);
                        float maxDegree = rightDegrees.get(i + 1);
                        if (pointDegree <= maxDegree &&
                                pointDegree >= minDegree) {
                            if (Math.abs(pointDegree - maxDegree) < Math.abs(pointDegree - minDegree)) {
                                pointDegree = maxDegree;
                                if (pointDegree != touchDownRotation) {
                                    if (shifterCallback != null) {
                                        Log.d(TAG, "onUp: changeTo" + (i + 1));
                                        ((ModeChangeListener) shifterCallback).onModeChanged(rightModeList.get(i + 1));
                                    }
                                }
                            } else {
                                pointDegree = minDegree;
                                if (pointDegree != touchDownRotation) {
                                    if (shifterCallback != null) {
                                        Log.d(TAG, "onUp: changeTo" + i);
                                        ((ModeChangeListener) shifterCallback).onModeChanged(rightModeList.get(i));
                                    }
                                }
                            }
                            break;
                        }
                    }
                    canvasRotation = -pointDegree;
                    invalidate();
                }
                // Every release, snapped or not, puts the final angle under KEY_FOCUS_PANEL_DEGREE
                // and schedules the layout's default hide.
                if (rotateCallback != null) {
                    float finalDegree = pointDegree;
                    ProModeLayout layout = ((ProModeRotateListener) rotateCallback).layout;
                    ProModeLayout.scheduleHideDefault(layout);
                    ProSettings.getInstance().preferences.editor.putFloat("KEY_FOCUS_PANEL_DEGREE", finalDegree);
                }
                lastTouchAngle = curtAngle;
                break;
            default:
        }
        return true;
    }

    public void setCanvasRotation(float canvasRotation) {
        this.canvasRotation = canvasRotation;
    }

    /**
     * Takes a dial angle, bounded to minDegree..maxDegree through RangeUtil.clamp, and turns the
     * canvas so that angle sits at the top.
     */
    public void setPercent(float percent) {
        this.pointDegree = RangeUtil.clamp(minDegree, maxDegree, percent);
        this.canvasRotation = -pointDegree;
        invalidate();
    }

    /**
     * Unlike setPercent, the angle is not bounded, so a value in an icon zone is shown as given.
     */
    public void setPointDegree(float pointDegree) {
        this.pointDegree = pointDegree;
        this.canvasRotation = -pointDegree;
        invalidate();
    }

    /**
     * Item 0 keeps minDegree and gets no icon; each later item i gets its decoded icon and a stop
     * at minDegree - 10i. Three items give stops -46.5, -56.5 and -66.5, and leftBound -66.5.
     * Stops and icons are appended to the existing lists, and a null list leaves them and
     * leftBound unchanged.
     */
    public void setLeftModeList(List<FocusModeItem> leftModeList) {
        this.leftModeList = leftModeList;
        if (leftModeList == null) {
            return;
        }
        leftDegrees.add(minDegree);
        for (int i = 1; i < this.leftModeList.size(); i++) {
            FocusModeItem leftModeItem = this.leftModeList.get(i);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), leftModeItem.iconRes);
            leftBitmaps.add(new Pair(bitmap, minDegree - i * 10));
            leftDegrees.add(minDegree - i * 10);
        }
        leftBound = leftDegrees.get(leftDegrees.size() - 1);
    }

    /**
     * Mirrors the left side with stops at maxDegree + 10i, so three items give 46.5, 56.5 and
     * 66.5, and rightBound 66.5.
     */
    public void setRightModeList(List<FocusModeItem> rightModeList) {
        this.rightModeList = rightModeList;
        if (rightModeList == null) {
            return;
        }
        rightDegrees.add(maxDegree);
        for (int i = 1; i < this.rightModeList.size(); i++) {
            FocusModeItem rightModeItem = this.rightModeList.get(i);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), rightModeItem.iconRes);
            rightBitmaps.add(new Pair(bitmap, maxDegree + 10 * i));
            rightDegrees.add(maxDegree + 10 * i);
        }
        rightBound = rightDegrees.get(rightDegrees.size() - 1);
    }

    public void setRotateCallBack(RotateCallback callback) {
        this.rotateCallback = callback;
    }

    /**
     * Has no methods; its only use is the cast to ProModeRotateListener in onTouchEvent.
     */
    public interface RotateCallback {
    }

    public void setShifterCallback(ShifterCallback shifterCallback) {
        this.shifterCallback = shifterCallback;
    }

    /**
     * Has no methods; onTouchEvent casts it to ModeChangeListener to report mode changes.
     */
    public interface ShifterCallback {
    }

}

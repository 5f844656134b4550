/*
 * Models one tone curve. touchPoints are control points kept in ascending x order, and allPoints
 * is a 256-entry lookup of y sampled at x = i/255, rebuilt by getCurvePointsByTouchPoints after
 * each edit. init and reset set the two-point identity line from (0,0) to (1,1). addPoint and
 * changePoint keep neighbouring points at least a spacing apart in x, and delPoint never goes
 * below two points. The no-argument constructor leaves the lists null, so init or the copy
 * constructor must run before use.
 */
package com.prilaren.kolorofilter.entity;

import android.graphics.PointF;

import app.utils.UriUtils;

import app.edit.PhotoEditConfig;
import app.curve.CurveView;

import java.util.ArrayList;
import java.util.List;

/**
 * RGB 颜色参数曲线
 */

public class CurveValue {

    /**
     * Kept in ascending x order; the first and last points bound the range that is interpolated.
     */
    public List<PointF> touchPoints;//已经触摸的点
    /**
     * Holds 256 entries when built here: x = 0, then i/255 for i from 1 to 254, then x = 1.
     */
    public List<PointF> allPoints;  //全部点(触摸点+生成的点)
    /**
     * The editing methods write this field, but isChanged() counts touch points instead of reading
     * it.
     */
    public boolean isChanged;
    /**
     * Null for a two-point curve; otherwise the spline last built from the touch points.
     */
    public SAMCubicSpline spline;

    public void init() {
        touchPoints = new ArrayList<>();
        touchPoints.add(new PointF(0.0f, 0.0f));
        touchPoints.add(new PointF(1.0f, 1.0f));
        allPoints = getCurvePointsByTouchPoints(touchPoints);
        isChanged = false;
    }

    public void reset(){
        // Empties the existing lists and refills them, so touchPoints must already exist.
        clear();
        touchPoints.add(new PointF(0.0f, 0.0f));
        touchPoints.add(new PointF(1.0f, 1.0f));
        allPoints = getCurvePointsByTouchPoints(touchPoints);
        isChanged = false;
    }

    /**
     * True only while more than the two end points exist; three points give true, and a dragged
     * end of a two-point curve still gives false.
     */
    public boolean isChanged(){
        if (touchPoints == null) {
            return false;
        }
        int count = 0;
        if(touchPoints!=null){
            count = touchPoints.size();
        }
        return count > 2;
    }

    //添加点到正确位置，这里会对x坐标进行限制在前一个点和后一个点的之间，并且前一个点和后一个点之前有一定的间隔
    public int addPoint(PointF point, float spacing) {

        PhotoEditConfig.clampPointF(point);
        // Inserts before the first point with a larger x if the new x is at least spacing from
        // both neighbours; otherwise returns -1 and changes nothing. With points at x 0 and 1 and
        // spacing 0.05, x 0.5 goes in at index 1, and x 0.98 is rejected because 0.98 + 0.05 > 1.
        for (int i = 0; i < touchPoints.size(); i++) {
            PointF next = touchPoints.get(i);
            if (next.x > point.x) {
                //后面的点需要和自己有点距离
                if (point.x + spacing > next.x) {
                    return -1;
                }
                //前面的点也需要和自己有点距离
                if (i - 1 >= 0) {
                    PointF pre = touchPoints.get(i - 1);
                    if (point.x - spacing < pre.x) {
                        return -1;
                    }
                }
                touchPoints.add(i, point);
                allPoints = getCurvePointsByTouchPoints(touchPoints);
                isChanged = true;
                return i;
            }
        }

        //在最后添加点
        int index = touchPoints.size() - 1;
        // No point lies further right, so the new point is appended if it is at least spacing past
        // the current last point.
        PointF pre = touchPoints.get(index);
        if (point.x - spacing < pre.x) {
            return -1;
        }
        touchPoints.add(point);
        allPoints = getCurvePointsByTouchPoints(touchPoints);
        isChanged = true;
        return touchPoints.size() - 1;
    }

    public void delPoint(int index) {
        // At least two touch points always remain; index must be within the list.
        if (touchPoints.size() <= 2) {
            return;
        }
        touchPoints.remove(index);
        isChanged = true;
        allPoints = getCurvePointsByTouchPoints(touchPoints);
    }

    public List<PointF> cloneTouchPoints() {
        if (touchPoints == null) {
            return null;
        }
        ArrayList<PointF> list = new ArrayList<>(touchPoints.size());
        for (int i = 0; i < touchPoints.size(); i++) {
            PointF point = touchPoints.get(i);
            list.add(new PointF(point.x, point.y));
        }
        return list;
    }

    //改变点，x值会在两个相邻点之间
    public void changePoint(int index, PointF point, float spacing) {
        // The left limit is applied first and the right limit last, so the right limit wins when
        // the gap is too narrow. With neighbours at 0.2 and 0.3 and spacing 0.05, x 0.22 becomes
        // 0.25; with the right neighbour at 0.28, it ends at 0.23.
        PhotoEditConfig.clampPointF(point);
        int pre = index - 1;
        if (pre >= 0) {
            PointF lastPoint = UriUtils.getItem(touchPoints, pre).value;
            if (lastPoint != null) {
                constrainFromLeft(point, spacing, lastPoint);
            }
        }
        int next = index + 1;
        if (next <= touchPoints.size() - 1) {
            PointF nextPoint = UriUtils.getItem(touchPoints, next).value;
            if (nextPoint != null) {
                constrainFromRight(point, spacing, nextPoint);
            }
        }
        // The stored PointF is updated in place, so the list keeps the same object.
        PointF point2 = UriUtils.getItem(touchPoints, index).value;

        if(point2!=null){
            point2.set(point);
        }
        isChanged = true;
        allPoints = getCurvePointsByTouchPoints(touchPoints);
    }

    /**
     * Moves the point only when it is closer than spacing; for example, with pre at 0.2 and
     * spacing 0.05, x 0.22 becomes 0.25 and x 0.3 is kept.
     */
    public static void constrainFromLeft(PointF point, float spacing, PointF pre) {
        //向左靠近约束
        float minX = pre.x + spacing;
        if (point.x - spacing < pre.x) {
            point.x = minX;
        }
    }

    public static void constrainFromRight(PointF point, float spacing, PointF next) {
        //向右靠近约束
        float max = next.x - spacing;
        if (point.x + spacing > next.x) {
            point.x = max;
        }
    }

    /**
     * Clears in place, so any holder of these same list objects sees them empty.
     */
    public void clear(){
        if(touchPoints!=null){
            touchPoints.clear();;
        }
        if(allPoints!=null){
            allPoints.clear();
        }
    }

    /**
     * Needs at least two touch points sorted by x. It works on the copy pList, so a point added
     * for the spline never reaches touchPoints.
     */
    public List<PointF> getCurvePointsByTouchPoints(List<PointF> mTouchPoints) {
        ArrayList<PointF> curvePoints = new ArrayList<>(256);
        ArrayList<PointF> pList = new ArrayList<>(mTouchPoints);
        PointF first = pList.get(0);
        PointF end = pList.get(pList.size() - 1);
        boolean coorectCurve = CurveView.enabled;
        // Two points: a straight line between them, flat at first.y up to first.x and at end.y
        // beyond end.x. With (0, 0.2) and (1, 0.8), x 0.5 gives percent 0.5 and y 0.5. These
        // samples are not clamped to 0..1.
        if (mTouchPoints.size() == 2) {
            curvePoints.add(new PointF(0f, first.y));
            for (int i = 1; i <= 254; i++) {
                float x = (float) i * (1.0f / 255.0f);
                float y;
                //头尾两个点之间插值
                if (x <= first.x) {
                    y = first.y;
                } else if (x > end.x) {
                    y = end.y;
                } else {
                    float percent = (x - first.x) / (end.x - first.x);
                    y = (end.y - first.y) * percent + first.y;
                }
                curvePoints.add(new PointF(x, y));
            }

            spline = null;
            curvePoints.add(new PointF(1f, end.y));
        } else {
            if (pList.size() == 3) {
                // Three points get a fourth point at end.x + 10 with y = 2 * end.y - 0.5, so an
                // end at (1, 1) adds (11, 1.5). That point is never sampled directly, because x at
                // or past end.x uses end.y.
                pList.add(new PointF(end.x + 10, end.y * 2 - 0.5f));
            }
            spline = new SAMCubicSpline(pList);
            float firstY = first.y;
            if (first.y < 0) {
                firstY = 0;
            }
            if (first.y > 1) {
                firstY = 1;
            }

            curvePoints.add(new PointF(0f, firstY));
            // Between the end points, y comes from spline.interpolate; outside them it stays at
            // the end values. Every sample is clamped to 0..1.
            for (int i = 1; i <= 254; i++) {
                float x = (float) i * (1.0f / 255.0f);
                float y;
                if (x <= first.x) {
                    y = first.y;
                } else if (x >= end.x) {
                    y = end.y;
                } else {
                    y = spline.interpolate(x);
                }

                if (y < 0) {
                    y = 0;
                }
                if (y > 1) {
                    y = 1;
                }
                curvePoints.add(new PointF(x, y));
            }
            float lastY = end.y;
            if (end.y < 0) {
                lastY = 0;
            }
            if (end.y > 1) {
                lastY = 1;
            }
            curvePoints.add(new PointF(1f, lastY));
        }
        return curvePoints;

    }

    public List<PointF> getTouchPoints() {
        return touchPoints;
    }

    public void setTouchPoints(List<PointF> pointList) {
        this.touchPoints = pointList;
    }

    /**
     * Does nothing for a list that UriUtils.isNotEmpty rejects. Otherwise it stores the list
     * itself and rebuilds the samples, whereas setTouchPoints leaves allPoints as it was.
     */
    public void setTouchPointsAndCalculateAllPoints(List<PointF> pointList) {
        if (UriUtils.isNotEmpty(pointList)) {
            this.touchPoints = pointList;
            getAllPoints(true);
        }
    }

    /**
     * Rebuilds when the samples are null or empty. After clear() there are no touch points to
     * rebuild from, so reset() comes first.
     */
    public List<PointF> getAllPoints() {
        if(allPoints!=null&& allPoints.size()>0){
            return allPoints;
        }
        return getAllPoints(true);
    }

    public List<PointF> getAllPoints(boolean calculate) {
        // With calculate false, the cached list is returned as is, and may be null or empty.
        if(calculate){
            this.allPoints = getCurvePointsByTouchPoints(touchPoints);
        }
        return allPoints;
    }

    public void setAllPoints(List<PointF> allPoints) {
        this.allPoints = allPoints;
    }

    /**
     * Sets only the field; isChanged() still counts points.
     */
    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public CurveValue(){

    }

    public CurveValue(CurveValue value){
        List<PointF> tPoints = value.getTouchPoints();
        this.touchPoints = new ArrayList<>(tPoints.size());
        for(int i=0;i<tPoints.size();i++){
            PointF pointF = tPoints.get(i);
            this.touchPoints.add(new PointF(pointF.x,pointF.y));
        }

        // Copies the source's samples as they are, without recalculating them. The flag below
        // comes from isChanged(), not from the field.
        List<PointF> allPoints = value.getAllPoints(false);
        this.allPoints = new ArrayList<>(allPoints.size());
        for(int i=0;i<allPoints.size();i++){
            PointF pointF = allPoints.get(i);
            this.allPoints.add(new PointF(pointF.x,pointF.y));
        }

        this.isChanged = value.isChanged();

        if (value.getSpline() != null) {
            this.spline = new SAMCubicSpline(value.getSpline());
        }
    }

    public SAMCubicSpline getSpline() {
        return spline;
    }

    public void setSpline(SAMCubicSpline spline) {
        this.spline = spline;
    }

    // 判断当前曲线调整结果是否为初始值
    public boolean isDefaultValue(){
        // For example, (0,0), (0.5,0.5), (1,1) counts as default even though isChanged() is true.
        for(int i = 0; i<touchPoints.size(); i++){
            PointF pointF = touchPoints.get(i);
            if(pointF.x != pointF.y){
                return false;
            }
        }
        return true;
    }
}

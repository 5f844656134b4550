/*
 * Builds a natural cubic spline through control points and evaluates it. initWithPoints solves for
 * per-segment coefficients b, c and d. interpolate picks the segment holding x and returns y_k +
 * b·dx + c·dx² + d·dx³, with dx measured from that segment's start. The points must be sorted by
 * strictly increasing x, since segment widths are divisors. setTouchPoints alone does not
 * recompute b, c and d, so interpolate uses the coefficients from the last initWithPoints call.
 */
package com.prilaren.kolorofilter.entity;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class SAMCubicSpline {

    //系数1
    public float[] b;

    public float[] getB() {
        return b;
    }

    public void setB(float[] b) {
        this.b = b;
    }

    //系数2
    public float[] c;

    public float[] getC() {
        return c;
    }

    public void setC(float[] c) {
        this.c = c;
    }

    //系数3
    public float[] d;

    public float[] getD() {
        return d;
    }

    public void setD(float[] d) {
        this.d = d;
    }

    public List<PointF> touchPoints;

    public List<PointF> getTouchPoints() {
        return touchPoints;
    }

    public void setTouchPoints(List<PointF> touchPoints) {
        this.touchPoints = touchPoints;
    }

    public SAMCubicSpline() {
    }

    public SAMCubicSpline(List<PointF> touchPoints) {
        this.touchPoints = touchPoints;
        initWithPoints(touchPoints);
    }

    /**
     * Deep copy with new PointF objects and new coefficient arrays, so edits on either spline do
     * not reach the other. The source needs non-null points, b, c and d.
     */
    public SAMCubicSpline(SAMCubicSpline cubicSpline) {
        List<PointF> tempPoint = cubicSpline.getTouchPoints();
        this.touchPoints = new ArrayList<>(tempPoint.size());
        for (int i = 0; i < tempPoint.size(); i++) {
            PointF pointF = tempPoint.get(i);
            touchPoints.add(new PointF(pointF.x, pointF.y));
        }
        float[] tempLine = cubicSpline.getB();
        b = new float[tempLine.length];
        System.arraycopy(tempLine, 0, b, 0, tempLine.length);

        float[] tempQuatic = cubicSpline.getC();
        c = new float[tempQuatic.length];
        System.arraycopy(tempQuatic, 0, c, 0, tempQuatic.length);

        float[] tempCubic = cubicSpline.getD();
        d = new float[tempCubic.length];
        System.arraycopy(tempCubic, 0, d, 0, tempCubic.length);
    }

    /**
     * An empty list leaves b, c and d as they were; a null list throws on size().
     */
    public void initWithPoints(List<PointF> touchPoints) {
        this.touchPoints = touchPoints;
        if (touchPoints.size() > 0) {

            // With one point every coefficient ends at zero, so interpolate returns that point's y
            // everywhere. Two points give a straight line.
            int n = touchPoints.size();

            //Distance between points (xj+1- xj）
            float[] m_h = new float[n];
            //Difference of y（f(Xj+1) - f(Xj)）
            float[] m_r = new float[n];
            //Slope of line（m_r[j]/h[j]）
            float[] m_Slope = new float[n];

            //Second-order derivative
            float[] m_M = new float[n];
            float[] m_q = new float[n];
            float[] m_u = new float[n];
            float[] m_v = new float[n];

            float[] mX = new float[n];
            float[] mY = new float[n];

            for (int k = 0; k < n; k++) {
                PointF pointF = touchPoints.get(k);
                mX[k] = pointF.x;
                mY[k] = pointF.y;
            }
            //统计点距离
            for (int i = 0; i < n - 1; i++) {
                m_h[i] = mX[i + 1] - mX[i];
                m_r[i] = mY[i + 1] - mY[i];
                m_Slope[i] = m_r[i] / m_h[i];
            }

            // Right-hand side of the tridiagonal system: three times the change in slope at each
            // inner point.
            for (int j = 1; j < n - 1; j++) {
                m_v[j] = 3 * (m_r[j] / m_h[j] - m_r[j - 1] / m_h[j - 1]);

            }

            // 自然三次样条
            m_u[0] = 0.f;
            m_q[0] = 0.f;

            // Forward sweep of the Thomas algorithm. The diagonal 2·(x[j+1] − x[j−1]) equals
            // 2·(h[j−1] + h[j]).
            for (int j = 1; j < n - 1; j++) {
                m_u[j] =  m_h[j] / (2.f * (mX[j + 1] - mX[j - 1]) - m_h[j - 1] * m_u[j - 1]);
                m_q[j] = (m_v[j] - m_h[j - 1] * m_q[j - 1]) / (2.f * (mX[j + 1] - mX[j - 1]) - m_h[j - 1] * m_u[j - 1]);
            }
            m_q[n - 1] = 0.f;

            b = new float[n];
            c = new float[n];
            d = new float[n];

            int i;
            i = 0;
            // m_M[n - 1] stays 0 after this, which is the natural end condition the back
            // substitution reads first.
            while (i <= n - 1) {
                m_M[i] = (int) 0.f;
                b[i] = (int) 0.f;
                c[i] = (int) 0.f;
                d[i] = (int) 0.f;
                i++;
            }

            // Back substitution, where c holds half the second derivative. For (0,0), (1,1), (2,0)
            // this gives c = {0, -1.5, 0}, b = {1.5, 0}, d = {-0.5, 0.5}, and segment 0 at dx = 1
            // gives 1.5 − 0.5 = 1.
            i = n - 2;
            while (i >= 0) {
                m_M[i] = m_q[i] - m_u[i] * m_M[i + 1];
                b[i] = (mY[i + 1] - mY[i]) / m_h[i] - (m_M[i] * 2 + m_M[i + 1]) * m_h[i] / 3;
                c[i] = m_M[i];
                d[i] = (m_M[i + 1] - m_M[i]) / (3 * m_h[i]);
                i--;
            }

            // The last index keeps all-zero coefficients, so interpolate returns y[n−1] for any x
            // at or past the last point.
            c[n - 1] = (int) 0.f;
        }
    }

    /**
     * Null or empty points give the identity. The search walks down from the last point to the
     * first x[k] ≤ x; below the first point k stays 0 and segment 0 is extended. With (0,0) and
     * (10,20): 4 gives 8, -5 gives -10, and 15 gives 20.
     */
    public float interpolate(float x) {
        if(touchPoints == null || touchPoints.size() == 0) {
            return x;
        }
        float vecX[] = new float[touchPoints.size()];
        float vecY[] = new float[touchPoints.size()];
        for(int i = 0; i < touchPoints.size(); i++){
            PointF pointF = touchPoints.get(i);
            vecX[i] = pointF.x;
            vecY[i] = pointF.y;
        }
        int k = touchPoints.size() - 1;

        // 找到 x 所在的区间
        while (k > 0 && !(vecX[k] <=  x)) {
            k = k - 1;
        }
        x -= vecX[k];
        return (float) (vecY[k] + this.b[k] * x + this.c[k] * Math.pow(x, 2) + this.d[k] * Math.pow(x, 3));
    }
}

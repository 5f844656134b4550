/*
 * Checks CurveValue's tone curve. After init it is the identity sampled on a 1/255 grid. addPoint
 * returns the index a new knot is inserted at, or -1 when the point is too close to an existing
 * knot. The sampled curve must pass through every inner knot.
 */
package com.prilaren.kolorofilter.entity;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToneCurveTest {

    @Test
    public void curvePassesThroughItsPoints() {
        CurveValue curve = new CurveValue();
        curve.init();
        // Identity curve: sample 100 has y 100/255.
        assertEquals(100 / 255f, curve.getAllPoints().get(100).y, 1e-6f);
        assertEquals(1, curve.addPoint(new PointF(0.3f, 0.5f), 0.05f));
        assertThroughKnots(curve);
        assertEquals(2, curve.addPoint(new PointF(0.7f, 0.6f), 0.05f));
        // x 0.72 is 0.02 from the knot at 0.7, inside the 0.05 given, so the point is refused with
        // -1.
        assertEquals(-1, curve.addPoint(new PointF(0.72f, 0.9f), 0.05f));
        assertThroughKnots(curve);
    }

    // Samples on both sides of each inner knot (none lies on the 1/255 grid) stay next to it.
    private static void assertThroughKnots(CurveValue curve) {
        for (int k = 1; k < curve.touchPoints.size() - 1; k++) {
            PointF knot = curve.touchPoints.get(k);
            // Truncation gives the sample just left of the knot, e.g. 0.3 * 255 = 76.5 gives
            // samples 76 and 77, one on each side.
            int i = (int) (knot.x * 255);
            assertEquals(knot.y, curve.getAllPoints().get(i).y, 0.01f);
            assertEquals(knot.y, curve.getAllPoints().get(i + 1).y, 0.01f);
        }
    }
}

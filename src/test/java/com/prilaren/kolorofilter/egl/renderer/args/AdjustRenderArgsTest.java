/*
 * Checks that AdjustRenderArgs' copy constructor gives a copy that shares no mutable data with its
 * source, including the curve points, the HSL array and the value map. It also pins down its two
 * comparisons. isTheSameValue ignores curve points, while isTheSameValueToRender takes them into
 * account and tolerates a null curve. equals and hashCode agree, and the hslValueChanged flag
 * takes part in equality.
 */
package com.prilaren.kolorofilter.egl.renderer.args;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustRenderArgsTest {

    @Test
    public void copyRendersTheSameAndStaysApart() {
        AdjustRenderArgs source = new AdjustRenderArgs();
        source.adjustValuesMap.put(3L, 70.0);
        source.hslValues[2] = 0.8f;
        // After this the added point sits at index 1, the index that is moved on the copy further
        // down.
        source.curvePointData.rgbValue.addPoint(new PointF(0.5f, 0.7f), 0.05f);
        AdjustRenderArgs copy = new AdjustRenderArgs(source);
        assertTrue(copy.isTheSameValueToRender(source));

        // Moving a curve point on the copy must leave the source's point at y 0.7, which proves
        // the curves were copied rather than shared.
        copy.curvePointData.rgbValue.changePoint(1, new PointF(0.5f, 0.6f), 0.05f);
        assertEquals(0.7f, source.curvePointData.rgbValue.touchPoints.get(1).y, 0f);
        // A curve-only difference passes the plain value comparison but fails the render
        // comparison.
        assertTrue(copy.isTheSameValue(source));
        assertFalse(copy.isTheSameValueToRender(source));

        copy.hslValues[2] = 0.5f;
        assertFalse(copy.isTheSameValue(source));
        // A fresh copy is made so that only the map entry differs; writing 60 into it must leave
        // the source's 70 alone.
        copy = new AdjustRenderArgs(source);
        copy.adjustValuesMap.put(3L, 60.0);
        assertFalse(copy.isTheSameValue(source));
        assertEquals(70.0, source.adjustValuesMap.get(3L), 0);

        AdjustRenderArgs noCurve = new AdjustRenderArgs();
        // A null curve on one side still compares as rendering the same as default arguments, so
        // the render comparison must handle the null.
        noCurve.curvePointData = null;
        assertTrue(noCurve.isTheSameValueToRender(new AdjustRenderArgs()));
    }

    @Test
    public void equalArgsHashAlike() {
        AdjustRenderArgs a = new AdjustRenderArgs();
        AdjustRenderArgs b = new AdjustRenderArgs();
        // Sharing one curve object keeps the curve data from being a difference, so equality rests
        // on the other fields.
        b.curvePointData = a.curvePointData;
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Flipping only this flag breaks equality.
        b.hslValueChanged = false;
        assertNotEquals(a, b);
    }
}

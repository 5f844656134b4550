/*
 * Places an overlay of a given size in a 1080x1920 frame, using each named fill mode in
 * OverlayFilterMap.applyFillMode. It then checks the resulting rectangle as left, top, right and
 * bottom within half a pixel. Fit modes scale the overlay to lie inside the frame. Fill modes
 * scale it to cover the frame.
 */
package com.prilaren.kolorofilter.entity;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.filter.blend.OverlayFilterMap;

@RunWith(RobolectricTestRunner.class)
public class OverlayPlacementTest {

    @Test
    public void fitAndFillPlaceOverlayInFrame() {
        // 1080x1920 frame; a 2:1 overlay is width-bound (shown 1080x540), a 540x1920 one height-bound.
        assertArrayEquals(new float[]{0, 690, 1080, 1230}, place(2160, 1080, "fit_center"), 0.5f);
        // 540x1920 already fits at scale 1, so a right-aligned placement starts at 1080 - 540 =
        // 540.
        assertArrayEquals(new float[]{540, 0, 1080, 1920}, place(540, 1920, "fit_rt"), 0.5f);
        // The expected fill is 2.02 times the overlay (1090.8/540), a little more than the 2 that
        // would just cover the width.
        assertArrayEquals(new float[]{0, 0, 1090.8f, 3878.4f}, place(540, 1920, "fill_lt"), 0.5f);
        // Height-bound fill at 1.01 times 1920/1080 gives 3878.4x1939.2, centred: left -(3878.4 -
        // 1080) / 2 = -1399.2, top -(1939.2 - 1920) / 2 = -9.6.
        assertArrayEquals(new float[]{-1399.2f, -9.6f, 2479.2f, 1929.6f}, place(2160, 1080, "fill_center"), 0.5f);
    }

    @Test
    public void fitTopPlacementsKeepOverlayAtTheTop() {
        // A 2:1 overlay is shown 1080x540 in the 1080x1920 frame, along its top edge.
        assertArrayEquals(new float[]{0, 0, 1080, 540}, place(2160, 1080, "fit_lt"), 0.5f);
    }

    /**
     * A new transformer each call keeps placements independent; the mode is applied after both the
     * frame and the overlay size are set.
     */
    private static float[] place(int width, int height, String type) {
        OverlayTransformer transformer = new OverlayTransformer();
        transformer.init(1080, 1920);
        transformer.setOverlaySize(width, height);
        OverlayFilterMap.applyFillMode(transformer, type);
        return new float[]{transformer.overlayRectF.left, transformer.overlayRectF.top,
                transformer.overlayRectF.right, transformer.overlayRectF.bottom};
    }
}

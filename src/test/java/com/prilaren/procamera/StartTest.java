/*
 * Checks that launching through Launcher ends on a shown MainActivity whose layout holds the
 * card_view and icon_middle views.
 */
package com.prilaren.procamera;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.risingcabbage.hd.camera.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesResumedCameraScreen() throws Exception {
        Activity activity = Launcher.launch();
        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.getWindow().getDecorView().isShown());
        assertNotNull(activity.findViewById(R.id.card_view));
        assertNotNull(activity.findViewById(R.id.icon_middle));
    }
}

/*
 * Checks that settings writes reach the SharedPreferences XML files on disk: a flash mode saved
 * through CameraSettings, and the launch count kept in the user_data file.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Runs in a JVM of its own (surefire does not reuse forks), so the settings stores open on this
 * test's files.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPersistenceTest {

    @Test
    public void settingsAndLaunchCountReachTheStoreFiles() throws Exception {
        // Saves flash mode 3; the getter below is read with the same false argument.
        CameraSettings.getInstance().setFlashMode(3, false);
        File file = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/c_preference.xml");
        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file text is the failure message, so a failed check shows what was written.
        assertTrue(stored, stored.contains("value=\"3\""));
        assertEquals(3, CameraSettings.getInstance().getFlashMode(false));
        File userData = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/user_data.xml");
        // Expects exactly one recorded launch, from this JVM's application start.
        assertTrue(new String(Files.readAllBytes(userData.toPath()), StandardCharsets.UTF_8)
                .contains("name=\"launch_times\" value=\"1\""));
    }
}

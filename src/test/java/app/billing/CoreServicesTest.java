/*
 * Robolectric tests of start-up gates. They check which function ids FunctionManager enables for a
 * CPU rank and a stored first version, and how ConfigManager fetches, saves and reloads its config
 * from a local HTTP server. They also check that a truncated saved config still yields a config,
 * and how DeviceTier ranks devices by total memory and minRank. Static fields of these classes are
 * set directly, so the helpers reset the caches they depend on before reading a result.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;

import com.prilaren.deviceinfo.cpu.CpuBean;
import com.prilaren.procamera.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.device.DeviceUtils;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CoreServicesTest {
    /**
     * Function ids as FunctionManager returns them.
     */
    static final int SQUARE = 0;
    static final int SLOW_SHUTTER = 8;
    static final int HDR = 9;

    @Test
    public void enabledFunctionsFollowTheirGates() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> strong = enabledWithCpuRank(context, 1);
        assertTrue(strong.contains(SQUARE));
        assertTrue(strong.contains(SLOW_SHUTTER));
        assertTrue(strong.contains(HDR));

        // Rank 5 loses SLOW_SHUTTER and HDR; SQUARE is not checked either way here.
        List<Integer> weak = enabledWithCpuRank(context, 5);
        assertFalse(weak.contains(SLOW_SHUTTER));
        assertFalse(weak.contains(HDR));

        // A stored first version code of 13 removes SQUARE even at rank 1.
        UserData.store.putInt("first_version_code", 13);
        assertFalse(enabledWithCpuRank(context, 1).contains(SQUARE));
    }

    private static List<Integer> enabledWithCpuRank(Context context, int rank) {
        CpuBean bean = new CpuBean();
        bean.rank = rank;
        // checked makes DeviceUtils use this bean, hasChecked false makes DeviceTier recompute,
        // and clearing enabledFunctions makes FunctionManager build its list afresh.
        DeviceUtils.cpuBean = bean;
        DeviceUtils.checked = true;
        DeviceTier.hasChecked = false;
        FunctionManager.enabledFunctions.clear();
        return FunctionManager.getEnabledFunctions(context);
    }

    @Test
    public void configFromServerReplacesBundledOneAndSurvivesRestart() throws Exception {
        File root = Files.createTempDirectory("server").toFile();
        File remote = new File(root, "res/config/config_cn.json");
        remote.getParentFile().mkdirs();
        Files.write(remote.toPath(), "{\"min4KRank\":1,\"rewardShareVersion\":7}".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server take any free port, and files under root are served by their
        // relative path.
        LocalServer server = new LocalServer(root, 0).start();
        try {
            AppConfig.getInstance().setBaseUrl(server.baseUrl());
            // A new instance, so a manager left by an earlier test does not answer.
            ConfigManager.instance = new ConfigManager();
            ConfigManager manager = ConfigManager.getInstance();
            CountDownLatch loaded = new CountDownLatch(1);
            manager.loadConfig(loaded::countDown);
            assertTrue(loaded.await(10, TimeUnit.SECONDS));
            assertEquals(7, manager.config.rewardShareVersion);
            File saved = new File(manager.getConfigPath());
            // The saved file and minRank are updated after the callback, so the test polls up to
            // 100 × 50 ms = 5 s for both.
            for (int i = 0; i < 100 && (saved.length() == 0 || DeviceTier.minRank != 1); i++) {
                Thread.sleep(50);
            }
            assertEquals(1, DeviceTier.minRank);
            // A new manager reading only the local file must see the fetched value.
            ConfigManager restarted = new ConfigManager();
            restarted.loadLocalConfig();
            assertEquals(7, restarted.config.rewardShareVersion);
        } finally {
            server.stop();
            // Restores the default base URL so later tests do not call the stopped server.
            AppConfig.getInstance().setBaseUrl(AppConfig.DEFAULT_BASE_URL);
        }
    }

    @Test
    public void savedConfigCutShortGivesTheBundledOne() throws Exception {
        ConfigManager manager = new ConfigManager();
        File saved = new File(manager.getConfigPath());
        saved.getParentFile().mkdirs();
        // JSON cut off in the middle of a key; loadLocalConfig must still leave a non-null config.
        Files.write(saved.toPath(), "{\"min4KRank\":1,\"rewardSh".getBytes(StandardCharsets.UTF_8));
        manager.loadLocalConfig();
        assertNotNull(manager.config);
    }

    @Test
    public void deviceTierFollowsMemoryAndMinRank() {
        ActivityManager activityManager = (ActivityManager) App.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // 8 GB gives tier 0, 6 GB tier 1 and 4 GB tier 2.
        assertEquals(0, tierWithMemory(activityManager, 8));
        assertEquals(1, tierWithMemory(activityManager, 6));
        assertEquals(2, tierWithMemory(activityManager, 4));

        DeviceTier tier = new DeviceTier();
        DeviceTier.hasChecked = true;
        // With the level forced to 2, isWithinMinRank holds when minRank is 2 and fails when it is
        // 1.
        tier.overrideLevel = 2;
        DeviceTier.minRank = 2;
        assertTrue(tier.isWithinMinRank());
        DeviceTier.minRank = 1;
        assertFalse(tier.isWithinMinRank());
    }

    private static int tierWithMemory(ActivityManager activityManager, long gigabytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Gigabytes to bytes: 8 << 30 = 8589934592.
        info.totalMem = gigabytes << 30;
        Shadows.shadowOf(activityManager).setMemoryInfo(info);
        return new DeviceTier().getLevel();
    }
}

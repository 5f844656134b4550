package app.camera.core.manager;

import java.util.Random;

import app.billing.SettingsPrefs;

/**
 * A/B group of the reward-ad test (0 = ad group, 1 = control). Drawn once and kept, it only
 * decides which analytics events are sent.
 */
public class RewardTestManager {
    public static final String KEY_TEST_GROUP = "KEY_REWARD_TEST_GROUP";

    public static class Holder {
        public static final RewardTestManager INSTANCE = new RewardTestManager();
    }

    public static RewardTestManager getInstance() {
        return Holder.INSTANCE;
    }

    public int getTestGroup() {
        int group = SettingsPrefs.getInstance().prefs.getInt(KEY_TEST_GROUP, -1);
        if (group == -1) {
            group = new Random().nextInt(2);
            SettingsPrefs.getInstance().prefs.putInt(KEY_TEST_GROUP, group);
        }
        return group;
    }
}

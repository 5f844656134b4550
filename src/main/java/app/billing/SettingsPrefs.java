/*
 * Thin wrapper over the app-state key-value store from CacheRegistry, with typed getters and
 * setters for single settings and one-shot flags. The single instance is created lazily through a
 * holder class. Each method reads or writes the shared store directly and keeps no values of its
 * own.
 */
package app.billing;

import app.util.AppUtil;
import app.cache2.CacheRegistry;
import app.cache2.MmkvStore;

public class SettingsPrefs {
    public final MmkvStore prefs = CacheRegistry.getInstance().getAppState();

    public static class SettingsPrefsHolder {
        public static final SettingsPrefs INSTANCE = new SettingsPrefs();
    }

    public static SettingsPrefs getInstance() {
        return SettingsPrefsHolder.INSTANCE;
    }

    private SettingsPrefs() {
    }

    public void setInt(String key, int value) {
        prefs.mmkv.putInt(key, value);
    }

    public boolean getFlag(String key, boolean val) {
        return prefs.mmkv.getBoolean(key, val);
    }

    public void setFlag(String key, boolean val) {
        prefs.mmkv.putBoolean(key, val);
    }

    public boolean consumeFirstHdrPreview() {
        boolean firstHdr = prefs.mmkv.getBoolean("isFirstInHDRPreview", true);
        if (firstHdr) {
            prefs.mmkv.putBoolean("isFirstInHDRPreview", false);
        }
        return firstHdr;
    }

    /**
     * One-shot flag: a key never written reads as true and is set to false right away, so every
     * later call returns false. consumeFirstHdrPreview does the same for its fixed key.
     */
    public boolean consumeFlag(String key) {
        boolean val = prefs.mmkv.getBoolean(key, true);
        if (val) {
            prefs.mmkv.putBoolean(key, false);
        }
        return val;
    }

    public static final String RESEARCH_SAVE_TIME_KEY = AppUtil.isReleaseBuild() ? "KEY_RESEARCH_SAVE_TIME_CN" : "KEY_RESEARCH_SAVE_TIME_CN";
    public int getResearchSaveTime() {
        return prefs.getInt(RESEARCH_SAVE_TIME_KEY, 0);
    }


    public void markResearched() {
        prefs.mmkv.putBoolean("hasResearch", true);
    }

    public int getBillingUserType() {
        // KEY_BILLING_USER_TYPE takes precedence. If it holds -1 or is absent, the _190 key is
        // read, and -1 from both means no type is stored.
        int billingUserType = prefs.mmkv.getInt("KEY_BILLING_USER_TYPE", -1);
        if (billingUserType != -1) {
            return billingUserType;
        }
        return prefs.mmkv.getInt("KEY_BILLING_USER_TYPE_190", -1);
    }

    public int getMovieFilterRateUs() {
        return prefs.mmkv.getInt("movieFilterRateUs", -1);
    }

    public boolean shouldShowTutorial(int index) {
        // Index 0 never shows a tutorial. Other indexes show until setTutorialShown stores true
        // for them.
        return index != 0 && !prefs.getBoolean("KEY_HAS_SHOW_TUTORIAL_" + index, false);
    }

    public void setTutorialShown(int index, boolean shown) {
        prefs.mmkv.putBoolean("KEY_HAS_SHOW_TUTORIAL_" + index, shown);
    }

    public void setAdPersonalRecommend(boolean val) {
        prefs.mmkv.putBoolean("KEY_AD_PERSONAL_RECOMMEND", val);
    }
}

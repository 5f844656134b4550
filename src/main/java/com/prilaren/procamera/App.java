/*
 * Runs once per process before any activity starts. onCreate hands this context to the static
 * fields of several helper classes, initialises MMKV, registers the activity lifecycle helper, and
 * installs a crash handler chained to the previous default handler. It turns analytics debugging
 * on in debug builds and updates the stored first-version and launch counters. Heavier work goes
 * to AppInitRunnable through ThreadUtils.execute. initSdks starts the ad SDK, loads the server
 * config and the reward-share settings, and configures and fetches the survey. Finally it posts
 * SetFlagRunnable back to the main thread.
 */
package com.prilaren.procamera;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.prilaren.crash.CrashHandler;
import com.tencent.mmkv.MMKV;

import app.AppInitRunnable;
import app.SetFlagRunnable;
import app.ad.manager.AdCustomController;
import app.ad.manager.AdInitCallback;
import app.ad.manager.AdManager;
import app.analytics.AnalyticsDebugger;
import app.analytics.AnalyticsLogger;
import app.billing.ConfigManager;
import app.billing.RewardShareConfig;
import app.billing.UserData;
import app.cache.AppContextHolder;
import app.config.AppConfig;
import app.deviceinfo.DeviceInfoCache;
import app.json.BitmapUtils;
import app.misc.ActivityHelper;
import app.misc.CacheCleaner;
import app.research.JalroDexManager;
import app.research.net.SurveyManager;
import app.util.AppUtil;
import app.util.ThreadUtils;
import app.util2.AppUtils;

/**
 * Sets up what every part of the app needs before the first screen starts.
 */
public class App extends Application {
    /**
     * Handed to SurveyManager as its surveyKey in initSdks.
     */
    public static final String SURVEY_KEY = "survey_cn";

    public static Context appContext;
    public static boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything copies it in a static initialiser.
        appContext = this;
        AppContextHolder.appContext = this;
        AppUtils.appContext = this;
        AppUtils.sharedHelper = new CacheCleaner();
        AppUtils.eventSink = app.misc.analytics.AnalyticsLogger::logEvent;
        AppUtil.appContext = this;
        BitmapUtils.appContext = this;
        DeviceInfoCache.appContext = this;
        // MMKV.initialize has to run before any later code opens an MMKV instance.
        MMKV.initialize(this);
        registerActivityLifecycleCallbacks(ActivityHelper.INSTANCE);
        // The new handler is given the previous default handler, so it can pass uncaught
        // exceptions on to it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        if (AppUtil.isDebugBuild()) {
            AnalyticsDebugger.getInstance().start();
            AnalyticsLogger.enabled = true;
        }

        UserData userData = UserData.Holder.instance;
        // A stored -1 means no first version has been recorded yet. So the first launch writes the
        // current version code, and later launches leave it alone.
        if (userData.getFirstVersionCode() == -1) {
            UserData.store.putInt("first_version_code", AppUtil.getVersionCode());
        }
        // Runs on every process start; for example, a stored 4 becomes 5.
        UserData.store.putInt("launch_times", userData.getLaunchTimes() + 1);

        // The rest of the set-up leaves the main thread so onCreate can return quickly.
        ThreadUtils.execute(new AppInitRunnable(this));
    }

    /**
     * Runs off the main thread: the ad SDK, the app config from the server and the user survey.
     */
    public void initSdks() {
        AdManager adManager = AdManager.SingletonHolder.INSTANCE;
        TTAdSdk.init(this, new TTAdConfig.Builder().customController(new AdCustomController(adManager)).build(),
                new AdInitCallback(adManager, AppUtil.isDebugBuild()));

        ConfigManager configManager = ConfigManager.getInstance();
        // saveConfig is the callback, so the config that loadConfig returns is stored by the same
        // manager.
        configManager.loadConfig(configManager::saveConfig);
        RewardShareConfig.loadRewardShare();

        SurveyManager surveyManager = SurveyManager.getInstance();
        // These fields must be set before loadLocalSurvey and fetchSurvey below, which run against
        // them.
        surveyManager.context = this;
        surveyManager.prefs = getSharedPreferences("jalrodex", MODE_PRIVATE);
        surveyManager.appId = getPackageName();
        surveyManager.surveyKey = SURVEY_KEY;
        surveyManager.baseUrl = AppConfig.getInstance().getServer().baseUrl;
        surveyManager.cdnHost = AppConfig.getInstance().getUrl(true, "");
        // The locally kept survey is loaded before the network fetch starts.
        surveyManager.loadLocalSurvey();
        surveyManager.fetchSurvey(surveyManager.surveyListener);
        JalroDexManager.getInstance().initialized = true;

        // Posted to the main thread only after every set-up step above has been started.
        ThreadUtils.runOnMainThread(SetFlagRunnable.INSTANCE);
    }
}

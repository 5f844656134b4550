/*
 * Keeps one shared Config, filled first from a JSON file in the app's files directory (or the
 * bundled asset if that file is missing or unreadable) and then replaced by a copy fetched over
 * the network. getConfig loads lazily on first access. loadConfig reads the local copy while
 * holding the manager's lock, then sends a request whose callback parses the response, swaps the
 * config, runs the caller's runnable, queues the raw text for writing to disk and calls
 * applyConfig(true). Instance methods lock the manager object, so readers and the callback's swap
 * do not interleave.
 */
package app.billing;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.procamera.App;
import com.prilaren.procamera.bean.Config;

import app.util2.AppUtils;
import app.util.AppUtil;
import app.util.AssetUtil;
import app.util.ThreadUtils;
import app.util.UrlBuilder;
import app.util.http.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.TimeZone;

public class ConfigManager {

    /**
     * Stays null until loadLocalConfig or the network callback fills it. If neither the saved file
     * nor the asset parses, it stays null and getConfig returns null.
     */
    public Config config;

    /**
     * Lazily creates the single manager. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public static ConfigManager instance;

    /**
     * loadConfig locks this same object, so the re-entrant lock lets the first caller run the
     * local load inline. Other callers wait for it and then see the loaded value.
     */
    public synchronized Config getConfig() {
        if (config == null) {
            loadConfig(null);
        }
        return config;
    }

    /**
     * 本地配置文件的路径
     */
    public final String getConfigPath() {
        // Both build types resolve to config/config_cn.json under the app's private files
        // directory. The network callback writes this path, and loadLocalConfig reads it before
        // the asset.
        String filePath = App.appContext.getFilesDir() + "/config/";

        if (AppUtil.isReleaseBuild()) {
            filePath += "config_cn.json";
        } else {
            filePath += "config_cn.json";
        }

        return filePath;
    }

    // 将数据配置给其他类
    public final synchronized void applyConfig(boolean fromInternet) {
        if (config == null) {
            return;
        }

        // Only a network config updates DeviceTier.minRank. A local load leaves the default of 2,
        // or a value set by an earlier network load, in place.
        if (fromInternet) {
            AppUtil.isReleaseBuild();
            DeviceTier.minRank = config.getMin4KRank();
        }

        AppUtil.isReleaseBuild();
        SettingsPrefs.getInstance();
        config.getIphoneModeWBABRatio();
    }

    /**
     * Hands the current config to RewardShareConfig, which downloads the reward share file only
     * when this config's version is above the stored one.
     */
    public void saveConfig() {
        RewardShareConfig.checkRewardShareUpdate(config);
    }

    /**
     * 读取配置文件, 先读本地, 再从网络下载。会同时往本地保存一份内容。
     */
    public void loadConfig(final Runnable runnable) {
        // Holding the lock across the local load makes concurrent callers wait until a config
        // exists. The callback takes the lock again just for its own assignment.
        synchronized (ConfigManager.this) {
            // 先从本地加载config，这样可以更快获取到config值，不用等待网络请求返回
            loadLocalConfig();

            String url = "";
            if (AppUtil.isReleaseBuild()) {
                url = UrlBuilder.buildVersionedUrl("config/config_cn.json");
            } else {
                url = UrlBuilder.buildVersionedUrl("config/config_cn.json");
            }
            String localPath = getConfigPath();

            AppUtils.requestAsync(
                    url,
                    new TypeReference<String>() {
                    },
                    new ResultCallback<String>() {
                        @Override
                        public void onResult(String s) {
                            try {
                                // Unknown fields are ignored so a server file with extra keys
                                // still parses. A parse error throws IOException, which is caught
                                // below. In that case the locally loaded config stays in place,
                                // the runnable is not run and nothing is saved.
                                ObjectMapper om = new ObjectMapper();
                                om.setTimeZone(TimeZone.getDefault());
                                om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                                Config parsed = om.readValue(s, Config.class);
                                // Only the swap is locked, so a getConfig reader sees either the
                                // old object or the new one.
                                synchronized (ConfigManager.this) {
                                    config = parsed;
                                }
                                // Runs before applyConfig(true), so the runnable sees the new
                                // config while DeviceTier.minRank may still hold the earlier
                                // value.
                                if (runnable != null) {
                                    runnable.run();
                                }

                                // 保存本地
                                ThreadUtils.executor.execute(() -> AppUtils.writeStringToFile(s, localPath));

                                // Runs after the disk write is queued on the executor, not after
                                // it finishes. The raw response text, not a re-serialised object,
                                // is what the next loadLocalConfig reads.
                                applyConfig(true);
                            } catch (IOException e) {
                            }
                        }
                    }
            );
        }
    }

    /**
     * 从本地加载config文件
     */
    public final void loadLocalConfig() {
        // 在loadConfig里面调用之前如果有其他线程已经读取了本地的config文件，就不用再读了
        if (config != null) {
            return;
        }

        AppUtil.isReleaseBuild();
        String networkPath = getConfigPath();
        try {
            ObjectMapper om = new ObjectMapper();
            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            om.setTimeZone(TimeZone.getDefault());
            // A copy saved from an earlier network response wins over the bundled asset. An
            // unreadable or malformed copy resets config to null so the asset fallback below runs.
            if (new File(networkPath).exists()) {   // 存在网络下载的版本
                try {
                    String config_local = AppUtils.readFileToString(networkPath);
                    config = om.readValue(config_local, Config.class);
                } catch (Exception e) {
                    config = null;
                }
            }

            if (config == null) {
                // Bundled asset is the last resort. Any exception here is caught by the outer
                // catch and config stays null.
                InputStream is = AssetUtil.instance.openAsset("config/config_cn.json");
                String config_local = AppUtils.readStreamContent(is);
                is.close();

                config = om.readValue(config_local, Config.class);
            }

            // Passes false, so a local load never changes DeviceTier.minRank.
            applyConfig(false);
        } catch (Throwable t) {
        }
    }
}

/*
 * Loads a short share text from the content entry of a JSON map. It picks a downloaded copy in the
 * app's config directory or the bundled asset by comparing version numbers. checkRewardShareUpdate
 * downloads the file when a given config carries a higher reward-share version than the one
 * recorded in SettingsPrefs. On success it records that version and reloads the text. The recorded
 * version is raised only after a successful download.
 */
package app.billing;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.procamera.App;
import com.prilaren.procamera.bean.Config;
import com.prilaren.procamera.util.download.DownloadHelper;
import com.prilaren.procamera.util.download.DownloadState;

import app.util2.AppUtils;
import app.util.AppUtil;
import app.util.AssetUtil;
import app.util.JsonUtil;
import app.util.UrlBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class RewardShareConfig {
    public static final String configDir = App.appContext.getFilesDir().getPath() + "/config/";
    public static String rewardShareText;

    public static void loadRewardShare() {
        ConfigManager.getInstance();
        AppUtil.isReleaseBuild();
        Config config;
        try {
            // The version compared below always comes from the bundled config asset, not
            // ConfigManager's live config. A missing or unparsable asset gives a fresh Config.
            config = JsonUtil.fromJson(AssetUtil.readAssetAsString("config/config_cn.json"), Config.class);
            if (config == null) {
                config = new Config();
            }
        } catch (Exception e) {
            e.printStackTrace();
            config = new Config();
        }

        int new_config_version = config.getRewardShareVersion();
        int cur_config_version = SettingsPrefs.getInstance().prefs.mmkv.getInt("REWARD_SHARE_SD_CONFIG_VERSION", 0);
        String config_string = null;

        // 读取assets or SD中的config
        File config_file = new File(configDir, "reward_share_config.json");
        // The downloaded file is read only when its recorded version is strictly above the bundled
        // one. Example: recorded 3 and bundled 2 reads the file; recorded 2 and bundled 2 uses the
        // asset.
        if (cur_config_version > new_config_version && config_file.exists()) {
            config_string = AppUtils.readFileToString(configDir + "reward_share_config.json");
        }
        // An empty or unreadable downloaded file also falls back to the asset.
        if (TextUtils.isEmpty(config_string)) {
            config_string = AssetUtil.readAssetAsString("config/reward_share_config.json");
        }

        try {
            Map<String, String> map = JsonUtil.fromJsonType(config_string, new TypeReference<Map<String, String>>() {
            });
            String content = map.get("content");
            // A missing or empty content entry sets the text to empty. A parse IOException leaves
            // the previous text unchanged.
            if (TextUtils.isEmpty(content)) {
                rewardShareText = "";
            } else {
                rewardShareText = content;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void checkRewardShareUpdate(Config config) {
        if (config == null) {
            return;
        }
        final int new_config_version = config.getRewardShareVersion();
        int cur_config_version = SettingsPrefs.getInstance().prefs.mmkv.getInt("REWARD_SHARE_SD_CONFIG_VERSION", 0);

        // 如果本地已经是最新的配置文件,直接返回
        if (cur_config_version >= new_config_version) {
            return;
        } else {
            String url = UrlBuilder.resolveUrl("config/reward_share_config.json");
            String destPath = configDir + "reward_share_config.json";

            DownloadHelper downloadHelper = DownloadHelper.getInstance();
            // The version is stored only on SUCCESS, so a failed download is tried again on the
            // next check. loadRewardShare then reads the file when that version exceeds the
            // bundled one.
            downloadHelper.download("", url, destPath, (url1, totalSize, downloaded, downloadState) -> {
                if (downloadState != DownloadState.SUCCESS) {
                    return;
                }
                SettingsPrefs.getInstance().setInt("REWARD_SHARE_SD_CONFIG_VERSION", new_config_version);
                loadRewardShare();
            });
        }
    }
}

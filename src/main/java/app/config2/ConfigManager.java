/*
 * Loads two JSON configs from the app's assets on first request and caches them: a ChoiceGroup and
 * a list of ProblemBean. Holder.INSTANCE supplies the single instance through the holder idiom,
 * which creates it when Holder is first touched. Both getters go through loadAssetConfig. That
 * method reads the asset as text with AppUtils and deserializes it with the type token it is
 * given.
 */
package app.config2;

import android.util.Log;

import com.prilaren.uninstall.bean.ChoiceGroup;
import com.prilaren.uninstall.bean.ProblemBean;

import com.fasterxml.jackson.core.type.TypeReference;

import app.json.JsonUtils;
import app.util2.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ConfigManager {
    public List<ProblemBean> problemCache;
    public ChoiceGroup choiceCache;

    public static class Holder {
        public static final ConfigManager INSTANCE = new ConfigManager();
    }

    private ConfigManager() {
    }

    /**
     * A failed load leaves choiceCache null, so every later call retries the asset read and the
     * caller gets null each time.
     */
    public ChoiceGroup getChoiceGroup() {
        if (choiceCache == null) {
            choiceCache = loadAssetConfig("choice_config.json", new ChoiceConfigLoader(this));
        }
        // Callers receive choiceCache.instanceCopy(), not the cached field itself.
        return choiceCache == null ? null : choiceCache.instanceCopy();
    }

    public List<ProblemBean> getProblems() {
        if (problemCache == null) {
            problemCache = loadAssetConfig("problem_config.json", new ProblemConfigLoader(this));
            // Unlike the choice cache, a failed load is replaced with an empty list. The asset is
            // then read only once, and callers never get null, but they do share the same list
            // object.
            if (problemCache == null) {
                problemCache = new ArrayList<>();
            }
        }
        return problemCache;
    }

    /**
     * Any exception is logged and turned into null, including a missing asset, a read error, bad
     * JSON or an unset AppUtils.appContext.
     */
    public <T> T loadAssetConfig(String configName, TypeReference<T> typeRef) {
        try {
            T config;
            InputStream is = AppUtils.appContext.getAssets().open(configName);
            String json = AppUtils.readStreamContent(is);
            config = JsonUtils.fromJsonType(json, typeRef);
            return config;
        } catch (Exception e) {
            Log.e("UninstallConfigManager", "loadAssetConfig: ", e);
            return null;
        }
    }
}

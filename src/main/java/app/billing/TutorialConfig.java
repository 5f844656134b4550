/*
 * Loads tutorial entries from a bundled JSON asset into a shared singleton and builds file and
 * asset paths for their before and after images. findById calls loadTutorials lazily when the list
 * is null or empty, then scans it linearly. loadTutorials holds the instance lock and rechecks the
 * list, so a waiting caller skips parsing once another caller has filled it.
 */
package app.billing;

import com.prilaren.procamera.App;
import com.prilaren.procamera.bean.TutorialRes;

import app.util.AssetUtil;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.UrlBuilder;
import app.util2.AppUtils;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.InputStream;
import java.util.List;

public class TutorialConfig {
    public List<TutorialRes> tutorials;


    private TutorialConfig() {

    }

    public static String getAfterImagePath(TutorialRes tutorialRes) {
        return App.appContext.getExternalFilesDir("tutorial/scene_mode/") + "/" + tutorialRes.afterImage;
    }

    public static String getBeforeImagePath(TutorialRes tutorialRes) {
        return App.appContext.getExternalFilesDir("tutorial/scene_mode/") + "/" + tutorialRes.beforeImage;
    }

    public static String getBeforeImageAssetPath(TutorialRes tutorialRes) {
        // Unlike the two file-path helpers, this one adds no separator between the resolved prefix
        // and the image name.
        return UrlBuilder.resolveUrl("tutorial/scene_mode/") + tutorialRes.beforeImage;
    }

    public TutorialRes findById(int id) {
        if (tutorials == null || tutorials.size() == 0)
            loadTutorials();
        if (tutorials == null) {
            return null;
        }
        for (TutorialRes tutorial : tutorials) {
            if (id == tutorial.id)
                return tutorial;
        }
        ToastUtils.prepare();
        return null;
    }

    public synchronized void loadTutorials() {
        if (tutorials == null || tutorials.size() == 0) {
            try {
                InputStream inputStream = AssetUtil.instance.openAsset("config/photo_mode_tutorial.json");
                String content = AppUtils.readStreamContent(inputStream);
                inputStream.close();

                // The anonymous TypeReference keeps the list's element type at runtime. On any
                // exception the list keeps its previous null or empty value, so findById then
                // returns null.
                tutorials = JsonUtil.fromJsonType(content, new TypeReference<List<TutorialRes>>() {
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class Holder {
        public static final TutorialConfig instance = new TutorialConfig();
    }
}

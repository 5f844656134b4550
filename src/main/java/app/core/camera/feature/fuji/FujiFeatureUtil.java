/*
 * Keeps two static lists of Fuji features and reports a feature's use to analytics the first time
 * it is passed while absent from recentFeatures.
 */
package app.core.camera.feature.fuji;

import com.prilaren.procamera.function.fuji.data.FujiFeature;

import app.misc.analytics.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Usage statistics of the Fuji features.
 */
public class FujiFeatureUtil {
    public static final List<FujiFeature> recentFeatures = new ArrayList<>();
    /**
     * trackFeature adds to this list and to recentFeatures together.
     */
    public static final List<FujiFeature> featureHistory = new ArrayList<>();

    /**
     * Reports a feature once until the selection changes.
     */
    public static void trackFeature(FujiFeature feature) {
        // contains compares with equals, so a feature equal to one already listed is neither added
        // again nor reported.
        if (feature == null || recentFeatures.contains(feature)) {
            return;
        }
        recentFeatures.add(feature);
        featureHistory.add(feature);
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                "富士模式_" + feature.name + "_使用", "国内版1.2");
    }
}

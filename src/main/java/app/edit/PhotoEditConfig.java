/*
 * Builds and caches the photo editor's adjustment parameters and feature entries, and gathers
 * static helpers for bitmap format, decode sizing, render state reset, preference key strings and
 * ad visibility. getFeatures fills featureList once through the addFeature variants. These resolve
 * parameter ids with findParam, which fills paramList through getParams on its first use. Both
 * lists are built on first request and the same objects are returned on later calls, keeping the
 * order in which their entries were added.
 */
package app.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.TextUtils;

import com.prilaren.procamera.bean.Config;
import com.risingcabbage.hd.camera.cn.R;

import app.billing.ConfigManager;
import app.billing.PrivilegeManager;
import app.edit.adjust.list.AdjustItem;
import app.edit.adjust.list.AdjustParam;
import app.render.pipeline.RenderState;
import app.util.AppUtil;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditConfig {
    /**
     * Null until getParams runs. After that it is the list findParam scans, so an id must appear
     * here before any feature can reference it.
     */
    public static List<AdjustParam> paramList;
    /**
     * Null until getFeatures assigns it. The addFeature methods append to it without a null check,
     * so it must already be set when they are called.
     */
    public static List<AdjustItem> featureList;

    /**
     * Looks up the label from a string resource and passes null as the use key, so usable and
     * useKey stay as AdjustItem's constructor left them.
     */
    public static void addFeatureByRes(final int featureId, int labelRes, int iconRes, long... params) {
        addFeature(featureId, AppUtils.getStringSafe(labelRes), iconRes, null, params);
    }

    /**
     * If the id is not registered in getParams, no feature is added at all, so the list gets no
     * entry rather than one without a label.
     */
    public static void addFeatureForParam(final int featureId, long paramId) {
        AdjustParam param = findParam(paramId);
        if (param != null) {
            addFeature(featureId, param.label, param.iconRes, null, paramId);
        }
    }

    /**
     * Clamps each axis in place to the range 0 to 1, so (-0.2, 1.5) becomes (0, 1). A NaN
     * coordinate fails both comparisons and is left as NaN.
     */
    public static void clampPointF(PointF pointF) {
        if (pointF.x < 0.0f) {
            pointF.x = 0.0f;
        }
        if (pointF.x > 1.0f) {
            pointF.x = 1.0f;
        }
        if (pointF.y < 0.0f) {
            pointF.y = 0.0f;
        }
        if (pointF.y > 1.0f) {
            pointF.y = 1.0f;
        }
    }

    /**
     * Whitespace-only strings count as blank, because trim drops leading and trailing characters
     * up to the space character.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() <= 0;
    }

    /**
     * Null or blank values are never equal here, so isSameText("", "") is false. Non-blank values
     * are compared exactly, so "a" and "a " differ.
     */
    public static boolean isSameText(String a, String b) {
        return !isBlank(a) && !isBlank(b) && a.equals(b);
    }

    /**
     * The item is always appended, even with no sub-parameters. Sub-parameters are attached only
     * when the item reports itself as an HSL or curve set. Ids that findParam doesn't know are
     * dropped silently, so params can be shorter than subParams. A non-empty useKey marks the item
     * usable and stores the key.
     */
    public static void addFeature(final int featureId, String label, int iconRes, String useKey, long... subParams) {
        AdjustItem feature;
        featureList.add(feature = new AdjustItem(featureId, label, iconRes));
        if ((feature.isHslSet() || feature.isCurveSet()) && subParams != null && subParams.length > 0) {
            List<AdjustParam> params = new ArrayList<>();
            for (long paramId : subParams) {
                AdjustParam param = findParam(paramId);
                if (param != null) {
                    params.add(param);
                }
            }
            feature.params = params;
        }
        if (!TextUtils.isEmpty(useKey)) {
            feature.usable = true;
            feature.useKey = useKey;
        }
    }

    /**
     * Returns src itself when its config is null or already ARGB_8888. Otherwise it draws src into
     * a new ARGB_8888 bitmap of the same size and recycles src, so callers must use only the
     * returned bitmap afterwards. If an exception is thrown, src is returned while still
     * unrecycled, else null.
     */
    public static Bitmap toArgb8888(Bitmap src) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        if (src.getConfig() == null || src.getConfig().toString().equals(Bitmap.Config.ARGB_8888.toString())) {
            return src;
        }
        try {
            Bitmap argb8888Bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(argb8888Bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            if (src != argb8888Bitmap) {
                src.recycle();
            }
            return argb8888Bitmap;
        } catch (Exception e) {
            return src.isRecycled() ? null : src;
        }
    }

    /**
     * True while the stored time is positive, strictly in the past and at most 259,200,000 ms old,
     * or when the privilege holder reports a privilege. A missing key reads as 0, leaving only the
     * privilege check. For a time stored at T, the window still holds at T + 259,200,000 and ends
     * one millisecond later.
     */
    public static boolean isAdRemoved() {
        long curTime = System.currentTimeMillis();
        long removeAdTime = AppUtils.appContext.getSharedPreferences("UninstallData", 0).getLong("REMOVE_AD_TIME", 0L);
        // ads stay off for three days after the stored remove-ad time
        return (removeAdTime > 0L && curTime > removeAdTime
                && curTime - removeAdTime <= 3 * 24 * 60 * 60 * 1000L)
                || PrivilegeManager.Holder.INSTANCE.hasPrivilege;
    }

    /**
     * Treats progress as a percentage of the way from begin to end. For example, lerp(50, 10, 30)
     * = 20 * 50 / 100 + 10 = 20. Progress is not clamped, so 150 gives 40.
     */
    public static float lerp(float progress, float begin, float end) {
        return (end - begin) * progress / 100.0f + begin;
    }

    /**
     * Works on a new RenderState built from the argument and returns it with processed cleared,
     * scale back to 1 and no translation.
     */
    public static RenderState resetEditState(RenderState state) {
        state = new RenderState(state);
        state.processed = false;
        state.zoomState.scale = 1.0f;
        state.zoomState.translateX = 0;
        state.zoomState.translateY = 0;
        return state;
    }

    /**
     * Decodes only the bounds first, then sets a sample size and a density ratio for the real
     * decode. With scale > 0, the sample size doubles while both halved sides, divided by it,
     * still exceed the screen, and scale is divided by the result. A scale below 1 then drops
     * sampling. Any scale still below 1, including one at or below 0, becomes longSide / maxValue
     * (maxValue defaults to 1000), or 1 when the image already fits. The decode then shrinks by
     * inDensity / inTargetDensity, roughly scale.
     */
    public static BitmapFactory.Options decodeSampledOptions(String path, float scale, int maxValue) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (scale > 0.0f) {
            // With no app context both limits are 0, so any non-empty image counts as larger than
            // the screen.
            int maxWidth = AppUtils.appContext == null ? 0 : AppUtils.appContext.getResources().getDisplayMetrics().widthPixels;
            int maxHeight = AppUtils.appContext == null ? 0 : AppUtils.appContext.getResources().getDisplayMetrics().heightPixels;
            final int height = options.outHeight;
            final int width = options.outWidth;

            options.inSampleSize = 1;
            if (height > maxHeight || width > maxWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                // For an 8000x6000 image on a 1080x1920 screen, the halves are 4000 and 3000. Both
                // exceed their limits, so the sample becomes 2. Then 1500 is not above 1920, and
                // the loop stops.
                while ((halfHeight / options.inSampleSize) > maxHeight && (halfWidth / options.inSampleSize) > maxWidth) {
                    options.inSampleSize *= 2;
                }
            }
            if (options.inSampleSize > 1) {
                scale = scale / options.inSampleSize;
            }
            // With scale 4 and sample 2, scale becomes 2 and the sample stays, so both shrink the
            // decode. With scale 1 and sample 2, scale becomes 0.5, and the maxValue branch below
            // replaces sampling.
            if (scale < 1.0f) {
                options.inSampleSize = 1;
            }
        }
        if (scale < 1.0f) {
            int originLongSide = Math.max(options.outWidth, options.outHeight);
            if (maxValue <= 0) {
                maxValue = 1000;
            }
            if (originLongSide > maxValue) {
                // A long side of 4000 with maxValue 1000 gives scale 4 and inTargetDensity 40, so
                // a 4000x3000 image decodes at 1000x750.
                scale = originLongSide / (float) maxValue;
            } else {
                scale = 1.0f;
            }
        }
        options.inJustDecodeBounds = false;
        options.inDensity = 160;
        // The int cast truncates, so scale 3 gives 53.
        options.inTargetDensity = (int) (options.inDensity / scale);
        return options;
    }

    /**
     * Builds the list once in a fixed order. The first argument is the feature id, not the
     * position, so id 12 comes first. Only that entry gets a use key. Every trailing parameter id
     * here is registered in getParams, but becomes a sub-parameter only for items that pass
     * addFeature's HSL or curve check.
     */
    public static List<AdjustItem> getFeatures() {
        if (featureList == null) {
            featureList = new ArrayList<>();
            addFeature(12, AppUtils.getStringSafe(R.string.edit_adjust_feature_name_filter), R.drawable.selector_photo_tab_btn_filter, "filter");
            addFeature(0, AppUtils.getStringSafe(R.string.edit_adjust_feature_name_crop), R.drawable.selector_photo_tab_btn_crop, null);//裁剪
            addFeatureByRes(1, R.string.edit_adjust_feature_name_lightness, R.drawable.selector_photo_tab_btn_brightness, 0L, 1L,
                    9L, 8L);
            addFeatureByRes(2, R.string.edit_adjust_feature_name_color, R.drawable.selector_photo_tab_btn_colour, 3L, 19L,
                    11L);
            addFeatureForParam(3, 36L);
            addFeatureForParam(4, 4L);
            //运动组
            addFeatureByRes(5, R.string.edit_adjust_feature_name_motion, R.drawable.selector_photo_tab_btn_motion, 24L,
                    25L,
                    23L);
            //色散贴纸组
            addFeatureByRes(6, R.string.edit_adjust_feature_name_dispersion, R.drawable.selector_photo_tab_btn_dispersion, 26L,
                    27L,
                    28L,
                    29L);
            //HSL组
            addFeature(7, AppUtils.getStringSafe(R.string.edit_adjust_feature_name_hsl), R.drawable.selector_photo_tab_btn_hsl, null);
            addFeatureByRes(8, R.string.edit_adjust_feature_name_wb, R.drawable.selector_photo_tab_btn_wb, 10L, 2L);// 白平衡组
            addFeatureForParam(9, 12L);
            addFeatureForParam(10, 6L);
            addFeatureForParam(11, 7L);
        }
        return featureList;
    }

    /**
     * Registration order is the order findParam scans. Ids must stay unique, since findParam
     * returns the first match and a later duplicate would never be found. Entries 28 and 29 use
     * the constructor taking a boolean instead of a label.
     */
    public static List<AdjustParam> getParams() {
        if (paramList == null) {
            paramList = new ArrayList<>();
            paramList.add(new AdjustParam(0L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_brightness), R.drawable.selector_photo_tab_btn_brightness));
            paramList.add(new AdjustParam(1L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_contrast), R.drawable.selector_photo_tab_btn_contrast));
            paramList.add(new AdjustParam(36L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_clarity), R.drawable.selector_photo_tab_btn_clarity));
            paramList.add(new AdjustParam(4L, AppUtils.getStringSafe(R.string.edit_adjust_param_name_sharpen), R.drawable.selector_photo_tab_btn_sharpen));
            paramList.add(new AdjustParam(3L, AppUtils.getStringSafe(R.string.edit_adjust_param_name_saturation), R.drawable.selector_photo_tab_btn_saturation));
            paramList.add(new AdjustParam(19L, AppUtils.getStringSafe(R.string.edit_adjust_param_name_vibrance), R.drawable.selector_photo_tab_btn_vibrance));
            paramList.add(new AdjustParam(9L, AppUtils.getStringSafe(R.string.edit_adjust_param_name_highlight), R.drawable.selector_photo_tab_btn_highlight));
            paramList.add(new AdjustParam(8L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_shadow), R.drawable.selector_photo_tab_btn_shadow));
            paramList.add(new AdjustParam(11L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_ambiance), R.drawable.selector_photo_tab_btn_ambiance));
            paramList.add(new AdjustParam(12L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_grain), R.drawable.selector_photo_tab_btn_grain));
            paramList.add(new AdjustParam(6L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_vignette), R.drawable.selector_photo_tab_btn_vignetting));
            paramList.add(new AdjustParam(7L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_fade), R.drawable.selector_photo_tab_btn_fade));
            paramList.add(new AdjustParam(24L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_motion_distance), 0));
            paramList.add(new AdjustParam(25L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_motion_enhance), 0));
            paramList.add(new AdjustParam(23L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_motion_angle), 0));
            paramList.add(new AdjustParam(26L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_dispersion_radius), 0));
            paramList.add(new AdjustParam(27L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_dispersion_strength), 0));
            paramList.add(new AdjustParam(28L,
                    false));
            paramList.add(new AdjustParam(29L,
                    false));
            paramList.add(new AdjustParam(10L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_wb_temp), R.drawable.selector_photo_tab_btn_temp));
            paramList.add(new AdjustParam(2L,
                    AppUtils.getStringSafe(R.string.edit_adjust_param_name_wb_tint), R.drawable.selector_photo_tab_btn_tint));
        }
        return paramList;
    }

    /**
     * Builds paramList first if needed and returns the first match, or null for an unknown id,
     * which the callers above skip.
     */
    public static AdjustParam findParam(long paramId) {
        for (AdjustParam param : getParams()) {
            if (param.paramId == paramId) {
                return param;
            }
        }
        return null;
    }


    /**
     * Index 2 gives "camera_resolution_2".
     */
    public static String cameraResolutionKey(int index) {
        return "camera_resolution_" + index;
    }


    /**
     * Quality 3 gives "video_quality_3", or "video_quality_3_highspeed" when highSpeed is true.
     */
    public static String videoQualityKey(int videoQuality, boolean highSpeed) {
        return "video_quality_" + videoQuality + (highSpeed ? "_highspeed" : "");
    }


    /**
     * False when there is no config or its banner version code is -1. When that code equals the
     * running version code, isBannerAdOpenYingyongbao decides. Any other code turns the banner on.
     */
    public static boolean isBannerAdOpen() {
        Config config = ConfigManager.getInstance().getConfig();
        if (config == null || config.getBannerAdOpenVersionCode() == -1) {
            return false;
        }
        if (config.getBannerAdOpenVersionCode() == AppUtil.getVersionCode()) {
            return config.isBannerAdOpenYingyongbao();
        }
        return true;
    }


}

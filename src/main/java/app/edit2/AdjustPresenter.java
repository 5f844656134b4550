/*
 * Holds the adjust panel's state for one RenderState. That state is the parameter-value map inside
 * its adjust render args, the feature being edited, and an undo operation being built. setFeature
 * switches features and may capture a before-state. Slider code then calls trackAdjustClick and
 * setAdjustValue, and finally stopAnim or releaseAnim to commit that capture as one history entry.
 * Changes reach the UI and renderer only as EventBus events posted through EditValues.
 */
package app.edit2;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;
import com.prilaren.procamera.edit.EditEvent;

import app.edit.adjust.list.AdjustItem;
import app.edit.adjust.list.AdjustParam;
import app.crop.CropConfig;
import app.adjust.FilterParams;
import app.edit.history.ColorOperation;
import app.edit.history.CurveOperation;
import app.edit.history.LayerOperation;
import app.edit.history.Operation;
import app.render.pipeline.RenderState;
import app.billing.SettingsPrefs;
import app.misc.analytics.AnalyticsLogger;
import app.util.VibratorHelper;

import app.edit.PhotoEditConfig;

import app.json.BitmapUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class AdjustPresenter {

    public RenderState adjustData;

    public AdjustRenderArgs renderArgs;
    /**
     * The map returned by renderArgs, so writes here go to the args object held in RenderState.
     * The constructor fills it with every configured parameter's default.
     */
    public Map<Long, Double> adjustValues;

    public AdjustItem currentFeature;

    /**
     * Set true when a non-basic feature is selected and cleared by setAdjustValue.
     */
    public boolean needsRefresh;

    public boolean modified;
    /**
     * Set by trackAdjustClick when a drag begins and cleared by onSeekbarEnd.
     */
    public boolean valueLocked;
    /**
     * Builder holding the captured before-state. It is null when no operation is pending, and
     * stopAnim and releaseAnim commit and clear it.
     */
    public Operation.Builder<?> currentAnim;
    public boolean hasAnimated;

    /**
     * Overwrites any values already in the args map with defaults, so every parameter listed by
     * PhotoEditConfig starts reset.
     */
    public AdjustPresenter(RenderState filterData) {
        this.adjustData = filterData;
        this.renderArgs = filterData.adjustArgs;
        this.adjustValues = renderArgs.getAdjustValuesMap();
        for (AdjustParam param : PhotoEditConfig.getParams()) {
            adjustValues.put(param.paramId, EditValues.defaultValue(param.paramId));
        }

    }

    /**
     * Falls back to EditValues.defaultValue for ids never stored. For example, an absent id 28
     * reads as 50.
     */
    public double getAdjustValue(long paramId) {
        Double value = adjustValues.get(paramId);
        if (value != null) {
            return value;
        }
        return EditValues.defaultValue(paramId);
    }

    /**
     * Does nothing without a current feature or with a null param. A value equal to the
     * parameter's default is still stored, but first triggers a 50 ms vibration as a snap cue.
     * EVENT_UPDATE_ALL then tells listeners to redraw.
     */
    public void setAdjustValue(AdjustParam param, double value) {
        final AdjustItem feature = currentFeature;
        if (feature == null) {
            return;
        }
        if (param == null) {
            return;
        }
        needsRefresh = false;

        boolean equalDouble = BitmapUtils.isEqualDouble(value, EditValues.defaultValue(param.paramId));
        if (equalDouble) {
            VibratorHelper.vibrate(50L);
        }
        adjustValues.put(param.paramId, value);
        EditValues.postUpdateAll();
    }

    /**
     * Selecting the same feature again is a no-op, so an operation already in progress is not
     * restarted.
     */
    public void setFeature(AdjustItem feature) {
        if (currentFeature == feature) {
            return;
        }

        boolean prevIsSeekbarAdjustable = currentFeature != null && currentFeature.isAdjustable();
        boolean newIsSeekbarAdjustable = feature != null && feature.isAdjustable();
        // True when either the old or the new feature is adjustable, so the animation event fires
        // on entering or leaving any adjustable feature.
        boolean adjustableChanged = prevIsSeekbarAdjustable || newIsSeekbarAdjustable;

        currentFeature = feature;

        // Basic features return here: currentFeature changes, but no flags, operation or events
        // follow.
        if (feature != null && feature.isBasic()) {
            return;
        }

        needsRefresh = true;
        hasAnimated = false;

        // Curve-set, HSL and curve features capture their before-state on selection, so edits up
        // to stopAnim undo as one step.
        if (feature != null && (feature.isCurveSet() || feature.isHsl() || feature.isCurve())) {
            startAnim();
        }

        // A curve set still at its defaults is given the starting values from
        // EditValues.defaultValues; for example, param 25 becomes 25.0. This also marks the
        // session modified and animated.
        if (feature != null && feature.isCurveSet() && feature.isDefault(this)) {
            for (AdjustParam param : feature.params) {
                if (EditValues.defaultValues.containsKey(param.paramId)) {
                    final Double value = EditValues.defaultValues.get(param.paramId);
                    if (value != null) {
                        hasAnimated = true;
                        modified = true;
                        adjustValues.put(param.paramId, value);
                    }
                }
            }
        }

        EditValues.postUpdateAll();
        if (adjustableChanged) {
            EventBus.getDefault().post(EditEvent.EVENT_FEATURE_ANIM);
        }
    }

    /************************** 动画 ******************/
    public void startAnim() {
        // Captures the state before a change, so stopAnim can commit it as one operation. Basic
        // features capture crop args, curve features filter params, and the rest adjust args.
        if (currentFeature == null) {
            return;
        }
        if (currentFeature.isBasic()) {
            CurveOperation.Builder builder = new CurveOperation.Builder("crop");
            CurveOperation target = (CurveOperation) builder.target;
            RenderState data = target.state;
            // Stores a new CropConfig built from the live one, so later crop edits do not rewrite
            // the captured state. A null config stays null.
            target.cropConfig = data.cropConfig != null ? new CropConfig(data.cropConfig) : null;
            this.currentAnim = builder;
        } else if (currentFeature.isCurve()) {
            ColorOperation.Builder builder = new ColorOperation.Builder("filter");
            ColorOperation target = (ColorOperation) builder.target;
            RenderState data = target.state;
            target.filterParams = data.filterParams != null ? new FilterParams(data.filterParams) : null;
            this.currentAnim = builder;
        } else {
            // The lowercased feature title becomes the operation's name.
            LayerOperation.Builder builder = new LayerOperation.Builder(this, currentFeature.title.toLowerCase());
            LayerOperation target = (LayerOperation) builder.target;
            RenderState data = target.state;
            target.originalArgs = new AdjustRenderArgs(data.adjustArgs);
            this.currentAnim = builder;
        }
    }

    /**
     * Unlike stopAnim, this commits only layer and colour builders and logs any exception. A crop
     * builder is discarded uncommitted.
     */
    public void releaseAnim() {
        if (currentAnim == null) {
            return;
        }
        // 先提交之前的操作
        if (currentAnim instanceof LayerOperation.Builder
                || currentAnim instanceof ColorOperation.Builder) {
            try {
                currentAnim.snapshot().commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        currentAnim = null;
    }

    /**
     * Commits any pending builder. An exception from commit propagates and leaves currentAnim set.
     */
    public void stopAnim() {
        if (currentAnim == null) {
            return;
        }
        currentAnim.snapshot().commit();
        currentAnim = null;
    }

    /**
     * Writes the flag "hasUse_" plus the item's useKey into SettingsPrefs.
     */
    public static void markFeatureUsed(AdjustItem item) {
        SettingsPrefs prefs = SettingsPrefs.getInstance();
        prefs.setFlag("hasUse_" + item.useKey, true);
    }

    /**
     * Called when a drag ends; it unlocks the value and refreshes only the UI.
     */
    public void onSeekbarEnd() {
        if (currentFeature == null) {
            return;
        }

        valueLocked = false;
        EditValues.postUpdateUi();
    }

    /**
     * Logs one analytics event chosen by parameter id. Ids 12, 6 and 7 go through reportEvent with
     * an explicit category and version, and ids not listed log nothing.
     */
    public void trackAdjustClick(AdjustParam param) {
        if (param != null) {
            long paramId = param.paramId;
            if (paramId == 0L) {
                AnalyticsLogger.logEventWithVersion("相册_图片_编辑页_编辑亮度");
            } else if (paramId == 1L) {
                AnalyticsLogger.logEventWithVersion("相册_图片_编辑页_编辑对比度");
            } else if (paramId == 36L) {
                AnalyticsLogger.logEventWithVersion("相册_图片_编辑页_编辑清晰度");
            } else if (paramId == 4L) {
                AnalyticsLogger.logEventWithVersion("相册_图片_编辑页_编辑锐化度");
            } else if (paramId == 3L) {
                AnalyticsLogger.logEventWithVersion("相册_图片_编辑页_编辑饱和度");
            } else if (paramId == 19L) {
                AnalyticsLogger.logEventWithVersion("相册_图片_编辑页_编辑活力");
            } else if (paramId == 9L) {
                AnalyticsLogger.logEventWithVersion("相册_图片_编辑页_编辑高光");
            } else if (paramId == 8L) {
                AnalyticsLogger.logEventWithVersion("相册_图片_编辑页_编辑阴影");
            } else if (paramId == 11L) {
                AnalyticsLogger.logEventWithVersion("相册_图片_编辑页_编辑氛围");
            } else if (paramId == 12L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_图片_编辑页_编辑颗粒", "1.8");
            } else if (paramId == 6L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_图片_编辑页_编辑暗角", "1.8");
            } else if (paramId == 7L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_图片_编辑页_编辑褪色", "1.8");
            }
        }
        // These flags are set even for a null param or an unlisted id.
        valueLocked = true;
        modified = true;
        hasAnimated = true;
    }
}

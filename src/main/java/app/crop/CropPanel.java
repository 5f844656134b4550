/*
 * Runs the crop editing panel over the photo editor's preview. show inflates the views and works
 * on a copy of the session's crop config. Tool buttons and the rotation ruler edit that copy, then
 * refresh the overlay and push a new RenderState to the GL preview through pushToRenderer.
 * Gestures edit it through the controller, whose listener only refreshes the overlay. Apply stores
 * the config in the session when it differs from the stored one, the close button leaves the
 * session untouched, the title resets the edits, and dismiss removes the panel.
 */
package app.crop;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.prilaren.procamera.edit.EditActivity;
import com.prilaren.procamera.edit.gl.GLRenderView;
import com.risingcabbage.hd.camera.cn.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.geometry.Area;
import app.misc.analytics.AnalyticsLogger;
import app.edit2.AdjustPresenter;
import app.edit2.EditSession;
import app.edit2.EditValues;
import app.render.pipeline.RenderState;
import app.ui.binding.CropBinding;
import app.ui.binding.EditPageBinding;
import app.util.ClickThrottle;
import app.util.ScreenUtils;
import app.util2.AppUtils;
import app.widget.ruler.RulerModel;
import app.widget.ruler.RulerView;
import video.preview.PreviewController;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 裁剪面板
 * </pre>
 */
public class CropPanel {

    public EditActivity activity = null;
    public ToolAdapter toolAdapter;
    public CropBinding panel;
    /**
     * This is the editor page that hosts the panel and the GL preview view.
     */
    public final EditPageBinding renderHost;

    // 刷新裁剪视图
    public final Runnable showAction = () -> {
        if (isUnavailable()) {
            return;
        }
        CropBinding p = panel;
        p.cropControlView.updateOverlay();
    };

    public Runnable dismissAction;
    public CropController crop;
    public CropConfig config;
    /**
     * animatePanels passes false to this callback when the panel is shown and true when it is
     * dismissed.
     */
    public VisibilityCallback callback;
    public RenderState renderState = new RenderState();

    public CropPanel(EditActivity activity, EditPageBinding panel) {
        this.activity = activity;
        renderHost = panel;
    }

    public final ToolAdapter.ItemSelectListener itemListener = this::onItemSelected;

    /**
     * Builds the panel over the preview: a controller on a copy of the session's crop config, the
     * action and ratio tools, the rotation ruler and the close, reset and apply buttons.
     */
    public void show() {
        // A second show while the panel exists does nothing, since panel stays non-null until
        // dismiss.
        if (activity == null || activity.isFinishingOrDestroyed() || panel != null) {
            return;
        }
        RenderState filterCache = EditSession.INSTANCE.renderState;
        panel = CropBinding.inflate(activity.getLayoutInflater(), renderHost.relativeThird);
        // Edits go to this copy, so the session's config stays untouched until apply replaces it.
        config = filterCache.cropConfig != null ? new CropConfig(filterCache.cropConfig) : new CropConfig();
        crop = new CropController(EditSession.INSTANCE.imageRatio, config);
        crop.onChangeListener = showAction;
        panel.cropControlView.setController(crop);
        // While the panel is open, the preview renders this RenderState built from the session's
        // one, with cropRequested set.
        renderState = new RenderState(filterCache);
        renderState.cropRequested = true;
        // Opens the crop undo entry; apply commits it, close drops it.
        EditSession.INSTANCE.presenter.startAnim();

        // Types 1 to 3 are rotate and flip actions handled in onItemSelected. Types 4 to 9 map to
        // ratios through toMode.
        toolAdapter = new ToolAdapter();
        List<CropItem> items = new ArrayList<>();
        items.add(new CropItem(1, R.drawable.crop_btn_rotate));
        items.add(new CropItem(2, R.drawable.crop_btn_flip_h));
        items.add(new CropItem(3, R.drawable.crop_btn_flip_v));
        items.add(new CropItem(4, R.drawable.crop_btn_ratio_free));
        items.add(new CropItem(5, R.drawable.crop_btn_ratio_1_1));
        items.add(new CropItem(6, R.drawable.crop_btn_ratio_4_3));
        items.add(new CropItem(7, R.drawable.crop_btn_ratio_3_4));
        items.add(new CropItem(8, R.drawable.crop_btn_ratio_16_9));
        items.add(new CropItem(9, R.drawable.crop_btn_ratio_9_16));
        toolAdapter.items = items;
        toolAdapter.listener3 = itemListener;
        toolAdapter.bindRecyclerView(panel.filterRecycler);
        panel.filterRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        setupRuler(panel.scrollRulerLayout.ruler);
        panel.scrollRulerLayout.setScrollSelected(this::setRotationFromText);
        panel.closeImage.setOnClickListener(this::onConfirmClick);
        panel.confirmImage.setOnClickListener(this::onApplyClick);
        panel.titleText.setOnClickListener(this::onCancelClick);
        // Touches are intercepted until showPanel releases them after the entry step.
        panel.rootLayout.setIntercept(true);

        selectRatioItem();
        syncSlider();
        animatePanels(false);
        // This is posted so animateIn runs after layout, when cropControlView has its measured
        // size.
        panel.rootLayout.post(this::animateIn);
    }

    /**
     * The ruler's scale: one tick a tenth of a degree, valueRange ticks centred on 0, each labelled
     * with its rotation times 10 as setRotationFromText reads it.
     */
    public static void setupRuler(RulerView ruler) {
        RulerModel scale = ruler.model;
        // There is one label per index from 0 to valueRange inclusive: with valueRange 10 the
        // labels run from -5 to 5.
        scale.maxIndex = scale.valueRange;
        for (int i = 0; i <= scale.maxIndex; i++) {
            scale.labels.add(String.valueOf(i - scale.valueRange / 2));
        }
        // The content width covers maxIndex + 1 ticks, each taking lineWidth plus lineSpacing.
        ruler.contentWidth = (scale.maxIndex + 1) * (ruler.lineWidth + ruler.lineSpacing);
    }

    /**
     * Returns null for the action types 1 to 3 and for any unknown type. Callers treat null as
     * "not a ratio item".
     */
    public final AspectRatio toMode(CropItem item) {
        switch (item.type) {
            case 4:
                return AspectRatio.FREE;
            case 5:
                return AspectRatio.SQUARE;
            case 6:
                return AspectRatio.RATIO_4_3;
            case 7:
                return AspectRatio.RATIO_3_4;
            case 8:
                return AspectRatio.RATIO_16_9;
            case 9:
                return AspectRatio.RATIO_9_16;
            default:
                return null;
        }
    }

    public void dismiss() {
        if (panel == null) {
            return;
        }

        // This runs before the views are removed, while panel is still set.
        if (dismissAction != null) {
            dismissAction.run();
        }

        animatePanels(true);

        Rect previewArea = new Rect(0, 0,
                renderHost.glView.getWidth(),
                renderHost.glView.getHeight());

        activity.switchExposureToManual(previewArea, null);

        // Clearing panel makes isUnavailable return true, so later posted callbacks such as
        // showAction and animateIn return early. It also lets show build the panel again.
        renderHost.relativeThird.removeView(panel.rootLayout);
        panel = null;
    }

    public void onCancelClick(View view) {
        resetCrop();
    }

    /**
     * This is bound to closeImage. It leaves the session's cropConfig as it was, so the panel's
     * edits are not stored.
     */
    public void onConfirmClick(View view) {
        AdjustPresenter presenter = EditSession.INSTANCE.presenter;
        presenter.setFeature(null);
        presenter.releaseAnim();
        EditValues.postUpdateAll();
        dismiss();
    }

    /**
     * If the config matches the cached cropConfig, the presenter is only released. Otherwise the
     * config is stored, the presenter updated and the event logged.
     */
    public void onApplyClick(View view) {
        RenderState renderState = EditSession.INSTANCE.renderState;
        CropConfig arg = renderState.cropConfig;
        // The comparison uses isSameAs, so float fields within the BitmapUtils tolerance count as
        // unchanged.
        if (arg != null && config.isSameAs(arg)) {
            AdjustPresenter presenter = EditSession.INSTANCE.presenter;
            presenter.setFeature(null);
            presenter.releaseAnim();
            EditValues.postUpdateAll();
        } else {
            RenderState filterCache = EditSession.INSTANCE.renderState;
            if (filterCache != null) {
                // The panel's config object itself becomes the session's cropConfig; no copy is
                // taken here.
                filterCache.cropConfig = config;
            }
            AdjustPresenter presenter = EditSession.INSTANCE.presenter;
            presenter.modified = true;
            presenter.setFeature(null);
            presenter.stopAnim();
            EditValues.postUpdateAll();
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    "相册_图片_编辑页_应用裁剪", "1.8");
        }
        dismiss();

    }

    /**
     * Returns true only for ratio items. ToolAdapter therefore keeps ratio buttons selected, while
     * rotate and flip buttons act once and never take the selection.
     */
    public boolean onItemSelected(int position, CropItem item) {
        if (crop == null) {
            return false;
        }
        CropConfig config = crop.config;
        AspectRatio mode = toMode(item);
        if (mode != null) {
            config.ratioMode = mode.id;
            applyRatio();
        } else {
            switch (item.type) {
                case 1:
                    // Rotate appends code 1, resets the fine rotation to 0 and then moves the
                    // ruler back to match.
                    config.history.add(1);
                    // This must follow history.add: the frame is recomputed from the new history,
                    // which may swap the frame's aspect, and the crop is then constrained into it.
                    updateMatrices();
                    config.rotation = 0;
                    syncSlider();
                    break;
                case 2:
                    // Type 2 appends code 3 and type 3 appends code 2. The stored values are
                    // history codes, not item types.
                    config.history.add(3);
                    updateMatrices();
                    break;
                case 3:
                    config.history.add(2);
                    updateMatrices();
                    break;
            }
        }

        // This runs for both ratio and action items, after config has been changed.
        panel.cropControlView.updateOverlay();
        pushToRenderer();
        return mode != null;
    }

    public void showPanel() {
        if (isUnavailable()) {
            return;
        }
        // Lets touches reach the crop view once the entry step is done.
        panel.rootLayout.setIntercept(false);
        panel.cropControlView.setVisibility(View.VISIBLE);

        pushToRenderer();
    }

    public void animateIn() {
        if (isUnavailable()) {
            return;
        }

        Rect previewArea = new Rect(0, 0,
                panel.cropControlView.getWidth(),
                panel.cropControlView.getHeight());

        // showPanel runs as the callback, which makes the crop view visible and pushes the first
        // preview.
        activity.switchExposureToManual(previewArea, this::showPanel);
    }

    public final void updateMatrices() {
        Area frameMatrix = crop.getFrameMatrix();
        Area contentMatrix = crop.getContentMatrix();
        Area newContentMatrix = new Area();
        // The current crop is copied first, so the controller's contentMatrix is not altered. Only
        // storeCropParams writes the result back to config.
        newContentMatrix.copyFrom(contentMatrix);
        CropUtils.constrainCrop(newContentMatrix, frameMatrix, config.ratioMode);
        CropUtils.storeCropParams(config, frameMatrix, newContentMatrix);
    }

    public void resetCrop() {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        crop.config.history.clear();
        ArrayList<Integer> temp = new ArrayList<>(10);
        crop.config.history.addAll(temp);
        // These are the same defaults as a new CropConfig. They are applied in place so the
        // controller, which holds this object, sees them.
        crop.config.rotation = 0;
        crop.config.ratioMode = 0;
        crop.config.scaleX = 1;
        crop.config.scaleY = 1;
        crop.config.centerX = 0.5f;
        crop.config.centerY = 0.5f;
        config = crop.config;
        panel.cropControlView.updateOverlay();
        selectRatioItem();
        syncSlider();
        pushToRenderer();
    }


    public final void setRotationFromText(String content) {
        if (TextUtils.isEmpty(content) || crop == null) {
            return;
        }
        CropConfig config = crop.config;
        // Ruler labels are tenths of a degree, so "-125" gives -12.5. parseInt expects a
        // whole-number label like those setupRuler writes.
        float angle = Integer.parseInt(content) / 10f;
        // Float.compare skips the update only when the angle is exactly unchanged.
        if (Float.compare(angle, config.rotation) == 0) {
            return;
        }
        config.rotation = angle;
        panel.cropControlView.updateOverlay();
        pushToRenderer();
    }

    public final void pushToRenderer() {
        renderState.cropConfig = config;
        GLRenderView renderView = renderHost.glView;
        // Each push builds a new RenderState from renderState for the pipeline.
        RenderState snapshot = new RenderState(renderState);
        PreviewController previewRenderer = renderView.renderer;
        // Without a renderer, the state is kept in renderState but nothing is pushed to the view.
        if (previewRenderer != null) {
            renderView.filterPipeline.state = snapshot;
            previewRenderer.resume();
        }
    }

    /**
     * Fixed modes use their preset ratio. Free mode takes the frame's, the picture as turned. The
     * fitted area is stored relative to the frame.
     */
    public final void applyRatio() {
        Area frame = crop.getFrameMatrix();
        // forId must return a mode for every stored ratioMode, because the result is used without
        // a null check.
        AspectRatio mode = AspectRatio.forId(config.ratioMode);
        float ratio = mode.isFixed() ? mode.getRatio() : frame.width / frame.height;
        Area out = new Area();
        // In free mode a 900x600 frame gives ratio 1.5, the frame's own ratio, and the fitted area
        // becomes the new crop.
        out.fitAspect(frame.width, frame.height, ratio);
        CropUtils.storeCropParams(config, frame, out);
    }

    public interface VisibilityCallback {
        void onVisibilityChanged(boolean visible);
    }

    public final void animatePanels(boolean entering) {
        if (callback != null) {
            // The callback runs before the views are moved.
            callback.onVisibilityChanged(entering);
        }
        if (entering) {
            // true and false pass the same offsets in reverse order: 0 and 150dp for
            // contentLayout, and 0 and -100dp for bottomLayout.
            AppUtils.translateView(panel.contentLayout, 0, ScreenUtils.dpToPx(150f));
            AppUtils.translateView(panel.bottomLayout, 0, ScreenUtils.dpToPx(-100f));
        } else {
            AppUtils.translateView(panel.contentLayout, ScreenUtils.dpToPx(150f), 0);
            AppUtils.translateView(panel.bottomLayout, ScreenUtils.dpToPx(-100f), 0);
        }
    }

    public final boolean isUnavailable() {
        return activity == null || activity.isFinishingOrDestroyed() || panel == null;
    }

    public final void selectRatioItem() {
        // Returns without change until show has set config and the adapter.
        if (config == null || toolAdapter == null) {
            return;
        }
        List items = toolAdapter.items;
        if (items == null) {
            return;
        }
        // Selects the first ratio item whose id matches. With no match, the selection is left as
        // it was.
        for (int i = 0; i < items.size(); i++) {
            CropItem item = (CropItem) items.get(i);
            AspectRatio mode = toMode(item);
            if (mode != null && mode.id == config.ratioMode) {
                toolAdapter.selectItem(item, false);
                return;
            }
        }
    }

    public final void syncSlider() {
        // The rotation is multiplied by 10 and truncated toward zero: 12.57 degrees becomes label
        // "125", and -0.35 becomes "-3".
        panel.scrollRulerLayout.setCurrentItem(String.valueOf((int) (config.rotation * 10)));
    }

}

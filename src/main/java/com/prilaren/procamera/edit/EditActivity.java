/*
 * Checks the picture's path and size, then fills the shared EditSession singleton with the path,
 * media item, ratio, basic metadata, render state, presenter, history, GL core and image
 * processor, and starts the processor and its first load. After onImageLoaded reports success,
 * EditEvents from the EventBus drive updateRender, which hands a RenderState built from the
 * session state to the GL view, and update, which sets panel visibility, seekbars and undo/redo.
 * Full metadata is read on a worker thread and swapped into the session on the UI thread.
 * onDestroy unregisters, quits the processor and then releases the engine.
 */
package com.prilaren.procamera.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.prilaren.procamera.edit.bottompanel.EditPageBottomPanel;
import com.prilaren.procamera.edit.bottompanel.filter.EditAdjustFilterPanelLayout;
import com.prilaren.procamera.edit.export.ExportAndResultActivity;
import com.prilaren.procamera.edit.gesture.GestureView;
import com.prilaren.procamera.view.DispersionMaskView;
import com.risingcabbage.hd.camera.cn.R;
import com.prilaren.vavcomposition.utils.file.FileLocation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adjust.FilterSeekListener;
import app.album.model.MediaItem;
import app.core.camera.popup.ConfirmDialog;
import app.crop.CropPanel;
import app.edit.adjust.list.AdjustItem;
import app.edit.adjust.list.AdjustItemAdapter;
import app.edit.adjust.list.AdjustParam;
import app.edit.history.History;
import app.edit2.AdjustPresenter;
import app.edit2.EditSeekbarListener;
import app.edit2.EditSession;
import app.edit2.EditTimeStats;
import app.edit2.EditUpdateTask;
import app.edit2.EditValues;
import app.edit2.ImageProcessor;
import app.gl.EglCore;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaType2;
import app.media.metadata.MmdManager;
import app.render.pipeline.RenderState;
import app.ui.ImmersiveActivity;
import app.ui.binding.EditPageBinding;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import e.i.k.q2.zoom.ZoomAnimator;

/**
 * Photo editor. Loads the picture into EditSession, draws it through the GL preview and hosts the
 * feature list, the filter, HSL, grouped and single-value panels, crop, undo/redo, compare and
 * save. Started with the picture's path under EXTRA_MEDIA_PATH, or a MediaItem under
 * EXTRA_MEDIA_ITEM.
 */
public class EditActivity extends ImmersiveActivity {
    public static final String EXTRA_MEDIA_PATH = "mediaPath";
    /**
     * When this MediaItem is present its path wins over EXTRA_MEDIA_PATH.
     */
    public static final String EXTRA_MEDIA_ITEM = "FILE_BEAN_INTENT_KEY";

    public EditPageBinding binding;
    public EditPageBottomPanel editBottomPanel;
    public GestureView gestureView;
    public AdjustPresenter adjustPresenter;
    public History adjustHistory;
    public AdjustItemAdapter featureAdapter;
    public CropPanel cropPanel;
    public String imagePath;
    /**
     * Stays false until onImageLoaded gets result 0; updateRender and the compare touch do nothing
     * before that.
     */
    public boolean imageLoaded;
    // This screen's own GL objects, also published in EditSession.
    public EglCore engine;
    public ImageProcessor imageProcessor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EditPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        applyTopInset(binding.relativeFirst, false);
        applyTopInset(binding.relativeSecond, false);
        initAdFlags();

        MediaItem item = getIntent().getParcelableExtra(EXTRA_MEDIA_ITEM);
        imagePath = item != null ? item.path : getIntent().getStringExtra(EXTRA_MEDIA_PATH);
        if (TextUtils.isEmpty(imagePath)) {
            finish();
            return;
        }
        // A bare path still gets a MediaItem, so session.mediaItem is never null for initPanels,
        // which reads its size.
        if (item == null) {
            item = new MediaItem();
            item.path = imagePath;
        }
        if (item.width <= 0 || item.height <= 0) {
            // inJustDecodeBounds reads only the header size without allocating pixels; if the file
            // can't be decoded outWidth and outHeight are -1, which the check below catches.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            item.width = options.outWidth;
            item.height = options.outHeight;
        }
        if (item.width <= 0 || item.height <= 0) {
            ToastUtils.showToastRes(R.string.edit_image_load_failed);
            finish();
            return;
        }

        EditSession session = EditSession.INSTANCE;
        session.imagePath = imagePath;
        session.mediaItem = item;
        // Ratio is width over height from the file's stored size, e.g. 4000 x 3000 gives 1.333;
        // onImageLoaded replaces it with the loaded bitmap's ratio.
        session.imageRatio = item.height > 0 ? item.width * 1f / item.height : 1f;
        session.fileLocation = new FileLocation(imagePath, 0);
        session.metadata = new MediaMetadata();
        session.metadata.mediaType = MediaType2.STATIC_IMAGE;
        session.metadata.filePath = imagePath;
        session.metadata.rawWidth = item.width;
        session.metadata.rawHeight = item.height;
        session.renderState = new RenderState();
        // Each chained assignment puts the same object in the session and in this activity's
        // field, so panels reading either see one instance.
        session.presenter = adjustPresenter = new AdjustPresenter(session.renderState);
        session.history = adjustHistory = new History();
        session.eglCore = engine = new EglCore(null, EglCore.FLAG_TRY_GLES3);
        session.imageProcessor = imageProcessor = new ImageProcessor();
        imageProcessor.imagePath = imagePath;
        // The processor is started on the engine here, before requestProcess asks it for the first
        // result.
        imageProcessor.start(engine);

        // Registered before the panels are wired and the load is requested, so events they post
        // reach this screen.
        EventBus.getDefault().register(this);
        initPanels();
        gestureView.state = new ZoomAnimator();
        gestureView.state.display = adjustPresenter;
        // After a zoom animation ends the dispersion mask is shown again for 1500.
        gestureView.state.onFinished = () -> binding.dispersionMask.show(1500);

        // onImageLoaded gets the processor's result code; 0 means success.
        imageProcessor.requestProcess(this::onImageLoaded);
        ThreadUtils.execute(() -> {
            // The hand-built metadata above stays in place unless this load returns valid metadata
            // within its 5000 limit.
            MediaMetadata metadata = MmdManager.Holder.INSTANCE.load(MediaType2.STATIC_IMAGE, session.fileLocation, 5000);
            if (metadata != null && metadata.isValid()) {
                runOnUiThread(() -> {
                    // The activity may have finished while the worker ran, so the swap is checked
                    // again on the UI thread.
                    if (!isFinishingOrDestroyed()) {
                        session.metadata = metadata;
                    }
                });
            }
        });
    }

    /**
     * Hands the presenter and session state to the bottom panel, its sub-panels and the seekbars.
     */
    public void initPanels() {
        // filterCache is the session's render state, so the filter panel's selection below is that
        // state's own filterParams object.
        RenderState filterCache = EditSession.INSTANCE.renderState;
        editBottomPanel.controller = adjustPresenter;
        featureAdapter = new AdjustItemAdapter();
        featureAdapter.adjustState = adjustPresenter;
        // Feature taps in the list go to the bottom panel, which in turn calls back into the
        // adapter through panelCallback.
        featureAdapter.selectionListener = editBottomPanel::onFeatureSelected;
        featureAdapter.bindRecyclerView(editBottomPanel.views.recyclerView);
        editBottomPanel.panelCallback = featureAdapter;

        EditAdjustFilterPanelLayout filterPanel = editBottomPanel.getEditFilterPanel();
        filterPanel.controller = adjustPresenter;
        filterPanel.selection = filterCache.filterParams;
        filterPanel.sbIntensity = binding.pivotSecond;
        filterPanel.tvIntensity = binding.mediumSecond;
        // Same view that filterIntensityLayout returns, which update hides for features that are
        // not curves.
        filterPanel.rlIntensity = (ViewGroup) binding.pivotSecond.getParent();
        filterPanel.setTvToast(binding.textSecond);
        filterPanel.sbIntensity.setOnSeekBarChangeListener(new FilterSeekListener(filterPanel));
        filterPanel.initAdapters();

        editBottomPanel.views.hslPanel.presenter = adjustPresenter;
        editBottomPanel.views.multiplePanel.adapter.calculator = adjustPresenter;
        binding.pivotFirst.setOnSeekBarChangeListener(new EditSeekbarListener(this));

        MediaItem item = EditSession.INSTANCE.mediaItem;
        binding.dispersionMask.setEditServiceState(adjustPresenter);
        binding.dispersionMask.setRatio(item.width, item.height);
        // The dispersion mask starts hidden; update shows it only for its feature.
        DispersionMaskView.setVisibleFlag(binding.dispersionMask, false);
    }

    public void onImageLoaded(int result) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        // The file decodes (checked in onCreate), so a failure here is on the GL side: the screen
        // stays without a preview.
        if (result != 0) {
            ToastUtils.showToastRes(R.string.edit_image_load_failed);
            return;
        }
        imageLoaded = true;
        // The picture as loaded is turned by its EXIF orientation, so its ratio is the one shown.
        Bitmap picture = imageProcessor.sourceBitmap;
        // E.g. a 4000 x 3000 file turned by 90 degrees loads as 3000 x 4000, so the ratio becomes
        // 0.75 instead of 1.333.
        EditSession.INSTANCE.imageRatio = picture.getWidth() * 1f / picture.getHeight();
        binding.dispersionMask.setRatio(picture.getWidth(), picture.getHeight());
        // Render first so the preview gets the loaded state, then refresh the panels against it.
        updateRender();
        update(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EditTimeStats.lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adds the time since the last resume, e.g. resumed at 1000 ms and paused at 6000 ms adds
        // 5000 ms.
        EditTimeStats.totalEditTime += System.currentTimeMillis() - EditTimeStats.lastResumeTime;
        EditTimeStats.lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        // onCreate can return before registering (empty path or unreadable size), and onDestroy
        // still runs then.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Null when onCreate returned early; the processor quits before the engine it was started
        // on is released.
        if (imageProcessor != null) {
            imageProcessor.quit();
        }
        // Contexts that share with the engine (processor, preview) keep the shared objects alive.
        if (engine != null) {
            engine.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the crop panel is open, back applies the crop the same way its confirm button
        // does.
        if (cropPanel != null && cropPanel.panel != null) {
            cropPanel.onConfirmClick(null);
            return;
        }
        // An open feature is closed first, its animation released, before back can leave the
        // screen.
        if (adjustPresenter != null && adjustPresenter.currentFeature != null) {
            adjustPresenter.releaseAnim();
            adjustPresenter.setFeature(null);
            return;
        }
        onClickEditBack();
    }

    /**
     * Delivered on the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEditEvent(EditEvent e) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (e == EditEvent.EVENT_UPDATE_RENDER) {
            updateRender();
        } else if (e == EditEvent.EVENT_UPDATE_UI) {
            update(this);
        } else if (e == EditEvent.EVENT_UPDATE_ALL) {
            updateRender();
            update(this);
        } else if (e == EditEvent.EVENT_CROP_CLICK) {
            showCrop();
        } else if (e == EditEvent.EVENT_FEATURE_ANIM) {
            // Posted to the root layout so the task runs after the current event is handled.
            binding.rootLayout.post(new EditUpdateTask(this));
        }
    }

    /**
     * Sends the current edit state, with the user's zoom and pan, to the preview.
     */
    public void updateRender() {
        if (!imageLoaded) {
            return;
        }
        // A new RenderState is built from the session's state for each call; edits reach the
        // preview only through the next call.
        binding.glView.setRenderSource(new RenderState(EditSession.INSTANCE.renderState));
    }

    /**
     * Refreshes the feature list, the panel of the current feature, its seekbar and undo/redo.
     */
    public static void update(EditActivity activity) {
        if (activity.isFinishingOrDestroyed()) {
            return;
        }
        AdjustPresenter presenter = activity.adjustPresenter;
        AdjustItem feature = presenter.currentFeature;
        activity.featureAdapter.notifyDataSetChanged();

        // Non-basic features swap the top bar for the secondary bar; basic ones and no feature
        // keep the first bar.
        boolean secondary = feature != null && !feature.isBasic();
        EditPageBottomPanel panel = activity.editBottomPanel;
        setVisible(activity.binding.relativeSecond, secondary);
        setVisible(activity.binding.relativeFirst, !secondary);
        // The secondary container holds the non-basic panels except HSL-set features, which use
        // the single seekbar row instead.
        setVisible(panel.findViewById(R.id.rl_secondary_panel), secondary && !feature.isHslSet());
        setVisible(panel.views.filterPanel, feature != null && feature.isCurve());
        setVisible(panel.views.hslPanel, feature != null && feature.isHsl());
        setVisible(panel.views.multiplePanel, feature != null && feature.isCurveSet());

        if (feature != null && feature.isCurve()) {
            panel.views.filterPanel.refreshSelection();
            panel.views.filterPanel.updateIntensityVisibility();
        } else {
            // Any feature that isn't a curve hides the filter intensity row.
            setVisible(activity.filterIntensityLayout(), false);
        }
        if (feature != null && feature.isHsl()) {
            panel.views.hslPanel.reload();
        }
        if (feature != null && feature.isCurveSet()) {
            panel.views.multiplePanel.adapter.notifyDataSetChanged();
        }

        // The dispersion ring shows the centre and radius while that feature is open, and fades
        // shortly after each change.
        boolean dispersion = feature != null && feature.type == 6;
        setVisible(activity.binding.dispersionMask, dispersion);
        if (dispersion) {
            activity.binding.dispersionMask.show(1500);
        }

        // The single-value row appears for HSL-set features with at least one parameter, and edits
        // only the first parameter.
        boolean single = feature != null && feature.isHslSet() && feature.params != null && !feature.params.isEmpty();
        setVisible(activity.binding.relativeFifth, single);
        if (single) {
            AdjustParam param = feature.params.get(0);
            double value = presenter.getAdjustValue(param.paramId);
            // While the bar is dragged it keeps its own position; the number follows the value.
            if (!presenter.valueLocked) {
                EditValues.setupSeekbar(activity.binding.pivotFirst, param);
                activity.binding.pivotFirst.setValue(value);
            }
            // The label shows the value turned into seekbar units by EditValues.
            activity.binding.mediumFirst.setText(String.valueOf(EditValues.toSeekbarValue(param.paramId, value)));
        }
        activity.updateTipState();
    }

    public View filterIntensityLayout() {
        return (View) binding.pivotSecond.getParent();
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // INVISIBLE keeps the view's space in the layout, so panels swap without shifting
            // their neighbours.
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void showCrop() {
        // Built once and reused; its callback hides the first bar while the crop is open.
        if (cropPanel == null) {
            cropPanel = new CropPanel(this, binding);
            // The top bar's undo and save stay away while the crop is open.
            cropPanel.callback = visible -> setVisible(binding.relativeFirst, visible);
        }
        cropPanel.show();
    }

    public void updateTipState() {
        // The undo and redo icons use the selected state to show whether history allows that step.
        findViewById(R.id.iv_edit_undo).setSelected(adjustHistory.canUndo());
        findViewById(R.id.iv_edit_redo).setSelected(adjustHistory.canRedo());
    }

    public void onClickEditBack() {
        // Only a modified edit asks before leaving; confirming finishes, and cancel has no
        // listener.
        if (adjustPresenter != null && adjustPresenter.modified) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.confirmText = getString(R.string.edit_confirm_Discard);
            dialog.confirmListener = this::finish;
            dialog.cancelText = getString(R.string.edit_confirm_stay_still);
            dialog.cancelListener = null;
            dialog.message = getString(R.string.edit_page_back_hint);
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * While pressed, the preview shows the unedited picture.
     */
    public boolean onTouchIvCompare(MotionEvent event) {
        // The touch is consumed even before loading so the press gesture stays with this view.
        if (!imageLoaded) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new state with processed set to true is sent for as long as the button is held.
            RenderState state = new RenderState(EditSession.INSTANCE.renderState);
            state.processed = true;
            binding.glView.setRenderSource(state);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            updateRender();
        }
        return true;
    }

    /**
     * Moves the GL preview's viewport to viewport (the crop view's area, or the full view), then
     * runs onDone when given.
     */
    public void switchExposureToManual(Rect viewport, Runnable onDone) {
        binding.glView.setRenderViewport(viewport);
        if (onDone != null) {
            onDone.run();
        }
    }

    public void onSaveResult(String savedPath) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        // A null path means the save failed; the screen stays so the user can retry.
        if (savedPath == null) {
            ToastUtils.showToastRes(R.string.edit_save_failed);
            return;
        }
        Intent intent = new Intent(this, ExportAndResultActivity.class);
        intent.putExtra(ExportAndResultActivity.EXTRA_MEDIA_PATH, savedPath);
        startActivity(intent);
    }
}

/*
 * Camera screen that ties the CameraController preview to its controls. onCreate inflates the
 * binding, puts this activity and its controller in the shared AppHolder, and wires the shutter,
 * the camera switch, the photo/video switch, the function tabs and each function's panel. onResume
 * opens the camera once the camera permission is held. The controller then reports back through
 * the Listener methods; onCameraOpened stores the photo and video sizes for each camera facing and
 * hands the controller to every panel. Function and mode changes are refused while a capture,
 * recording or time-lapse is running. A prompt waiting in pendingAction runs after a save or when
 * a time-lapse ends.
 */
package com.prilaren.procamera;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.CamcorderProfile;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.risingcabbage.hd.camera.cn.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.prilaren.procamera.activity.HDRPreviewActivity;
import com.prilaren.procamera.album.AlbumActivity;
import com.prilaren.procamera.dialog.RateStarDialog;
import com.prilaren.procamera.event.MainUIEvent;

import app.AppHolder;
import app.BitmapLoadTarget;
import app.ViewRemovalListener;
import app.billing.CameraSettings;
import app.billing.FunctionManager;
import app.camera.CameraUtils.Size2;
import app.camera2.CameraController;
import app.camera2.WbModeListener;
import app.filterlist.FunctionAdapter;
import app.iphone.adjust.IPhoneStats;
import app.overlay.CropView;
import app.overlay.RewardSharePopup;
import app.research.JalroDexManager;
import app.timelapse.TimeLapseHost;
import app.ui.ImmersiveActivity;
import app.ui.binding.CameraMainBinding;
import app.util.PermissionHelper;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import app.util2.AppUtils;
import camera.preview.view.PreviewSurfaceView;

/**
 * The camera screen.
 */
public class MainActivity extends ImmersiveActivity implements CameraController.Listener, WbModeListener {
    /**
     * onResume checks only this permission; the request it sends also asks for RECORD_AUDIO.
     */
    public static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    /**
     * Request codes that onActivityResult uses to tell its results apart.
     */
    public static final int REQUEST_SETTING = 999;
    public static final int REQUEST_HDR_PREVIEW = 1002;

    public final AppHolder appState = AppHolder.Holder.instance;
    public CameraMainBinding binding;
    public CameraController previewController;
    public FunctionAdapter functionAdapter;
    public final RewardSharePopup rewardSharePopup = new RewardSharePopup(this);
    public boolean isCamera2;
    /**
     * A prompt that came while capturing, shown when the capture ends: 1 rate, 2 survey.
     */
    public int pendingAction;
    public final FeatureSupport featureSupport = new FeatureSupport();
    /**
     * Maps keyed by size index, kept separately for the back and front cameras; readCameraSizes
     * fills them when a camera opens, and each stays empty until its facing has been opened once.
     */
    public Map<Integer, List<Size2>> backPhotoSizes = Collections.emptyMap();
    public Map<Integer, List<Size2>> frontPhotoSizes = Collections.emptyMap();
    public Map<Integer, String> backVideoSizes = Collections.emptyMap();
    public Map<Integer, String> frontVideoSizes = Collections.emptyMap();
    /**
     * The last preview frame over the preview while the camera reopens; null when none is up.
     */
    public CropView reopenCover;

    /**
     * Scene modes of the open camera that the photo-mode menu offers.
     */
    public static class FeatureSupport {
        public boolean nightModeAvailable;
        public boolean portraitModeAvailable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CameraMainBinding.inflate(getLayoutInflater());
        setContentView(binding.rootLayout);
        appState.activity = this;
        initAdFlags();
        // Only result 0 opens the camera; any other result leaves the camera closed until the next
        // resume.
        permissionHandler = new PermissionHelper(this, result -> {
            if (result == 0) {
                loadCameraAsync(false);
            }
        });

        // The preview lives in cardView, and the controller reports its events back through this
        // activity's Listener methods.
        previewController = new CameraController(this, binding.cardView);
        previewController.listener = this;
        appState.captureController = previewController;

        functionAdapter = new FunctionAdapter(this);
        functionAdapter.bindRecyclerView(binding.filterRecycler);
        functionAdapter.listener = (pos, function) -> onFunctionSelected(function);
        AppUtils.scrollToCenter(binding.filterRecycler, functionAdapter.getSelectedPosition(), false, 0);

        binding.iconMiddle.setOnClickListener(v -> previewController.onShutterClicked());
        binding.fifthIcon.setOnClickListener(v -> previewController.switchCamera());
        binding.fourthIcon.setOnClickListener(v -> switchPhotoVideo());
        binding.albumView.setOnClickListener(v -> startActivity(new Intent(this, AlbumActivity.class)));
        binding.topBarMenuLayout.activity = this;
        binding.topBarMenuLayout.camera = previewController;
        // An open top-bar menu covers the preview: the zoom bar and the mode tabs step aside.
        binding.topBarMenuLayout.setOnShowMenuListener(shown -> {
            int visibility = shown ? View.INVISIBLE : View.VISIBLE;
            binding.zoomBarLayout.setVisibility(visibility);
            binding.filterRecycler.setVisibility(visibility);
        });
        // An open pro dial steps the zoom bar and mode tabs aside as the top-bar menu does.
        binding.proModeLayout.setShowCallback(binding.topBarMenuLayout.onShowMenuListener::onMenuToggled);
        binding.ccdLayout.modeListener = this;
        // The preview reads the selected filter each frame; a new pick is drawn at once.
        binding.filterMenuLayout.setOnSelectListener(filter -> previewController.getRenderView().requestRender());
        binding.ccdLayout.setOnSelectFilterListener(filter -> previewController.getRenderView().requestRender());
        binding.fujiLayout.wbModeListener = this;
        binding.iPhoneLayout.settingListener = this;
        // Slow-shutter setting changes go straight to the controller's light mode.
        binding.slowShutterLayout.onSettingsChanged = previewController::updateLightMode;
        // Sets the panels for the function that is already selected, before any camera has opened.
        updateFunctionPanels();
        // Unregistered in onDestroy, so onMainUIEvent receives posts for the whole life of the
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        rewardSharePopup.refreshFloatView();
        // The controller is resumed on every resume, to match the previewController.onPause call
        // in onPause.
        if (permissionHandler.hasPermissions(cameraPermissions)) {
            loadCameraAsync(false);
        } else {
            // The microphone is asked for with the camera, for the videos' sound; the camera opens without it.
            permissionHandler.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        previewController.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result from settings is forwarded, whatever the result code, and data may be null.
        if (requestCode == REQUEST_SETTING) {
            binding.topBarMenuLayout.applySettingsResult(data);
        } else if (requestCode == REQUEST_HDR_PREVIEW && resultCode == RESULT_OK && data != null) {
            // The HDR preview returns the path it saved. It is handled as an unmirrored saved
            // photo, so the thumbnail loads and a waiting prompt may run.
            onPhotoSaved(new File(data.getStringExtra(HDRPreviewActivity.EXTRA_SAVED_PATH)), false);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cleared only while the holder still points at this instance, so a newer MainActivity's
        // entries are not wiped.
        if (appState.activity == this) {
            appState.activity = null;
            appState.captureController = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the camera once the activity is in front; reopen closes it first.
     */
    public void loadCameraAsync(boolean reopen) {
        // Posted to the main thread so the permission callback or any other thread can call it. By
        // the time it runs the activity may be finishing, hence the check.
        ThreadUtils.runOnMainThread(() -> {
            if (isFinishingOrDestroyed()) {
                return;
            }
            if (reopen) {
                previewController.reopenCamera();
            } else {
                previewController.onResume();
            }
        });
    }

    /**
     * The preview's last frame, blurred, covers it and takes every touch; the preview draws
     * nothing more until the cover has faded away after the camera is open again.
     */
    @Override
    public void onCameraReopening(CameraController controller) {
        // A second reopen while a cover is still up keeps the existing cover instead of stacking a
        // new one.
        if (reopenCover != null) {
            return;
        }
        CropView cover = new CropView(this);
        reopenCover = cover;
        PreviewSurfaceView preview = controller.getRenderView();
        // The preview's own bounds are moved into rootLayout coordinates. For example, a 1080x1440
        // preview placed 200px down becomes the rect (0,200)-(1080,1640), so the cover draws the
        // frame exactly over the preview.
        Rect rect = new Rect(0, 0, preview.getWidth(), preview.getHeight());
        binding.rootLayout.offsetDescendantRectToMyCoords(preview, rect);
        // Inserted just above cardView, so the cover hides the preview but stays below the
        // controls that come after cardView.
        binding.rootLayout.addView(cover, binding.rootLayout.indexOfChild(binding.cardView) + 1,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        cover.setDrawRect(rect);
        binding.rootLayout.setIntercept(true);
        // The drawn-frame callback is handed to the main thread before the view is touched, so the
        // bitmap and the redraw happen there.
        preview.setOnDrawn(bitmap -> ThreadUtils.runOnMainThread(() -> {
            cover.setBitmap(bitmap);
            cover.invalidate();
        }));
        // The frame on screen is drawn once more for the cover, then drawing stops.
        preview.requestRender();
        preview.setLockRender(true);
    }

    public void fadeReopenCover() {
        if (reopenCover != null) {
            // The fade lasts 300 ms, and the listener receives the cover to deal with when it
            // ends. The field is cleared at once, so a new reopen can build a fresh cover while
            // the old one is still fading.
            reopenCover.animate().alpha(0f).setDuration(300L).setListener(new ViewRemovalListener(this, reopenCover));
            reopenCover = null;
        }
    }

    public void onFunctionSelected(int function) {
        // While busy, the tab highlight goes back to the current function's index and the pick is
        // dropped.
        if (isBusyCapturing()) {
            functionAdapter.selectItem(FunctionManager.getInstance().getFunctionIndex(), false);
            return;
        }
        // Stored first because updateFunctionPanels and updateLightMode read the function back
        // from FunctionManager.
        FunctionManager.getInstance().setFunction(function);
        updateFunctionPanels();
        hideFilterPanel();
        previewController.updateLightMode();
        if (FunctionManager.getInstance().isSlowShutter()) {
            binding.slowShutterLayout.showTutorialOnce();
        } else if (FunctionManager.getInstance().isTimelapse()) {
            binding.timeLapsLayout.showTutorialOnce();
        }
        // Shows the picked function's name for 1000 ms, then hides it.
        binding.selectedTabLayout.binding.boldText.setText(FunctionManager.functionNames.get(function));
        binding.selectedTabLayout.setVisibility(View.VISIBLE);
        ThreadUtils.runOnMainThreadDelayed(() -> binding.selectedTabLayout.setVisibility(View.GONE), 1000);
        // Restarts the preview for the new function without keeping the zoom.
        previewController.refreshPreview(true, false);
    }

    /**
     * Shows the panel of the current function and hides the others.
     */
    public void updateFunctionPanels() {
        FunctionManager functions = FunctionManager.getInstance();
        show(binding.proModeLayout, functions.isPro());
        show(binding.ccdLayout, functions.isCcd());
        show(binding.fujiLayout, functions.isFuji());
        show(binding.iPhoneLayout, functions.isIphone());
        show(binding.fastBurstLayout, functions.isBurst());
        show(binding.timeLapsLayout, functions.isTimelapse());
        show(binding.panoramaLayout, functions.isPanorama());
        show(binding.shortVideoLayout, functions.isShortVideo());
        show(binding.slowShutterLayout, functions.isSlowShutter());
        // The photo/video switch of the functions that keep their own choice.
        show(binding.fourthIcon, !functions.getModeKey().isEmpty());
        // Selected means video: the icon is selected whenever the function is not in photo mode.
        binding.fourthIcon.setSelected(!functions.isPhotoMode());
        binding.ccdLayout.updateAutoIndicator();
        if (functions.isFuji()) {
            binding.fujiLayout.showNewPop();
        }
    }

    /**
     * Turns the current function between photo and video; refused while capturing.
     */
    public void switchPhotoVideo() {
        if (isBusyCapturing()) {
            return;
        }
        // Toggles the stored mode. Panels are updated and the preview restarted in the same order
        // as in onFunctionSelected.
        FunctionManager.getInstance().setPhotoMode(!FunctionManager.getInstance().isPhotoMode());
        updateFunctionPanels();
        previewController.refreshPreview(true, false);
    }

    /**
     * GONE, not INVISIBLE, so hidden panels take no layout space.
     */
    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showFilterPanel() {
        // Refreshed before the panel becomes visible, so it opens with the current filter list.
        binding.filterMenuLayout.refreshFilters();
        binding.filterMenuLayout.setVisibility(View.VISIBLE);
    }

    public void hideFilterPanel() {
        binding.filterMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Ends what runs on the camera screen before the settings screen covers it.
     */
    public void prepareOpenSetting() {
        hideFilterPanel();
        // Any busy state, including a running time-lapse, is ended through stopCapture.
        if (isBusyCapturing()) {
            previewController.stopCapture();
        }
    }

    public void updatePreviewLayout() {
        previewController.getHostView().requestLayout();
    }

    public void startTimeLapseIfReady() {
        // Starts recording only in time-lapse mode and only when nothing is recording, so repeated
        // calls do not start a second video.
        if (FunctionManager.getInstance().isTimelapse() && !previewController.isRecording()) {
            previewController.startVideo();
        }
    }

    public int getBackCameraId() {
        return previewController.backCameraId;
    }

    public int getFrontCameraId() {
        return previewController.frontCameraId;
    }

    /**
     * Guards function picks, photo/video switching, settings preparation and the prompt after a
     * saved photo.
     */
    public boolean isBusyCapturing() {
        return previewController.isCapturing() || previewController.isRecording()
                || TimeLapseHost.getInstance().isRunning();
    }

    public void showRateDialog() {
        // No dialog is shown once the activity is finishing or destroyed.
        if (!isFinishingOrDestroyed()) {
            new RateStarDialog(this).show();
        }
    }

    public void showSurveyDialog() {
        // Posted to the main thread so background callbacks can call it; the survey's two result
        // callbacks do nothing here.
        ThreadUtils.runOnMainThread(() -> {
            if (!isFinishingOrDestroyed()) {
                JalroDexManager.getInstance().start(this, done -> {
                }, code -> {
                });
            }
        });
    }

    public void runPendingAction() {
        // Read and reset before acting, so a prompt runs at most once; 0 or any other value does
        // nothing.
        int action = pendingAction;
        pendingAction = 0;
        if (action == 1) {
            showRateDialog();
        } else if (action == 2) {
            showSurveyDialog();
        }
    }

    /**
     * Shows the last capture in the album button as it was saved; a mirrored front-camera picture
     * was mirrored when it was taken.
     */
    public void setAlbumThumbnail(Bitmap bitmap, boolean mirrored) {
        // The second argument is true only when there is a bitmap.
        binding.albumView.setImage(bitmap, bitmap != null);
    }

    public Map<Integer, List<Size2>> getSizeMapByMode() {
        // Picks the map for the facing of the camera that is open now.
        return previewController.isFrontFacing() ? frontPhotoSizes : backPhotoSizes;
    }

    /**
     * Video size index to quality string ("<quality>_r<width>x<height>") of the open camera.
     */
    public Map<Integer, String> getNameMapByMode() {
        return previewController.isFrontFacing() ? frontVideoSizes : backVideoSizes;
    }

    public Map<Integer, Size2> getDefaultSizeMapByMode() {
        Map<Integer, Size2> sizes = new LinkedHashMap<>();
        // Only indexes the open camera supports get an entry, in the same order. The float point
        // is truncated, so 1920.0 x 1080.0 becomes Size2 1920x1080.
        for (Integer index : getNameMapByMode().keySet()) {
            PointF size = CameraSettings.getVideoSizePoint(index);
            sizes.put(index, new Size2((int) size.x, (int) size.y));
        }
        return sizes;
    }

    /**
     * The camera API in use delivers JPEG only.
     */
    public boolean isRawSupported() {
        return false;
    }

    public void restoreCameraParams() {
        previewController.restoreCameraParams();
    }

    public void refreshPreview(boolean restart) {
        previewController.refreshPreview(restart, false);
    }

    public void updateCameraState(boolean restart, boolean keepZoom) {
        // Panels are updated before the preview restarts, so both reflect the same function state.
        updateFunctionPanels();
        previewController.refreshPreview(restart, keepZoom);
    }

    public void onModeStopped() {
        // Ends only a video recording; a photo capture that is not recording goes on.
        if (previewController.isRecording()) {
            previewController.stopVideo();
        }
    }

    public void resumeTimeLapse() {
        binding.timeLapsLayout.updateTopInfo(true, true);
    }

    public void readCameraSizes(CameraController controller) {
        Map<Integer, String> videoSizes = new LinkedHashMap<>();
        // For each known size index, the first camera size with exactly the same width and height
        // is kept. Indexes with no match get no entry.
        for (int index : CameraSettings.videoSizeKeys) {
            PointF size = CameraSettings.getVideoSizePoint(index);
            for (Size2 supported : controller.videoSizes) {
                if (supported.width == (int) size.x && supported.height == (int) size.y) {
                    // QUALITY_HIGH is 1, so a 1920x1080 match is stored as "1_r1920x1080".
                    videoSizes.put(index, CamcorderProfile.QUALITY_HIGH + "_r" + supported.width + "x" + supported.height);
                    break;
                }
            }
        }
        // Stored per facing, so switching cameras keeps the other facing's sizes.
        if (controller.isFrontFacing()) {
            frontPhotoSizes = controller.getPhotoSizeMap();
            frontVideoSizes = videoSizes;
        } else {
            backPhotoSizes = controller.getPhotoSizeMap();
            backVideoSizes = videoSizes;
        }
        // The open camera's scene modes overwrite the previous camera's flags; a null list leaves
        // both false.
        List<String> sceneModes = controller.supportedSceneModes;
        featureSupport.nightModeAvailable = sceneModes != null && sceneModes.contains("night");
        featureSupport.portraitModeAvailable = sceneModes != null && sceneModes.contains("portrait");
    }

    @Override
    public void onCameraOpened(CameraController controller) {
        // The reopen cover starts fading before the panels are updated for the new camera.
        fadeReopenCover();
        // Sizes are stored before any panel is handed the controller.
        readCameraSizes(controller);
        binding.zoomBarLayout.setCameraController(controller);
        // The zoom bar is synced to the camera's current zoom.
        onZoomChanged(controller.camera.getZoom());
        binding.proModeLayout.setCameraController(controller);
        binding.proModeLayout.updateCameraParams();
        binding.proModeLayout.viewHolder.layoutAeb.refreshLabels();
        binding.proModeLayout.updateAfbVisibility();
        binding.ccdLayout.cameraController = controller;
        binding.ccdLayout.updateAutoState();
        binding.fujiLayout.cameraController = controller;
        binding.fujiLayout.refreshFeatureList();
        binding.iPhoneLayout.cameraController = controller;
        binding.iPhoneLayout.refreshDefaultFlag();
        binding.iPhoneLayout.tabAdapter.notifyDataSetChanged();
        if (FunctionManager.getInstance().isIphone()) {
            IPhoneStats.reportWhiteBalanceGroup();
        }
        binding.topBarMenuLayout.refreshAll();
    }

    @Override
    public void onPhotoSaved(File file, boolean mirrored) {
        previewController.loadThumbnail(file, new BitmapLoadTarget(this, mirrored));
        // While another capture is still running, the prompt keeps waiting for a later save or the
        // end of the time-lapse.
        if (!isBusyCapturing()) {
            runPendingAction();
        }
    }

    @Override
    public void onPhotoPreview(File result, File original) {
        // The result path comes first and the original second; the chosen save comes back through
        // onActivityResult with REQUEST_HDR_PREVIEW.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(result.getAbsolutePath());
        paths.add(original.getAbsolutePath());
        startActivityForResult(new Intent(this, HDRPreviewActivity.class)
                .putStringArrayListExtra(HDRPreviewActivity.EXTRA_PATHS, paths), REQUEST_HDR_PREVIEW);
    }

    @Override
    public void onTimeLapseStarted() {
        TimeLapseHost host = TimeLapseHost.getInstance();
        host.frameListener = taken -> binding.timeLapsLayout.updateTakenNum(-2, taken);
        // The progress card takes the info card's place while capturing and exporting.
        show(binding.timeLapsLayout.binding.firstCard, true);
        show(binding.timeLapsLayout.binding.dividerView, true);
        binding.timeLapsLayout.setTopInfoShow(false);
        binding.timeLapsLayout.updateTakenNum(-2, 0);
        host.progressListener = progress -> {
            // On progress -1 the countdown is cancelled, the info card returns, and a waiting
            // prompt runs.
            if (progress == -1) {
                binding.timeLapsLayout.cancelCountdownTimer();
                show(binding.timeLapsLayout.binding.firstCard, false);
                show(binding.timeLapsLayout.binding.dividerView, false);
                binding.timeLapsLayout.setTopInfoShow(true);
                runPendingAction();
            }
        };
        int seconds = CameraSettings.getInstance().getTimeLapseTotalTime();
        // With a negative maxCount no countdown starts and -1 is shown. Otherwise the countdown
        // runs over the total time in seconds from settings.
        if (host.maxCount < 0) {
            binding.timeLapsLayout.updateCountdownText(-1);
        } else {
            binding.timeLapsLayout.startCountdown(seconds);
        }
    }

    /**
     * Shows the recording time at each full second while recording.
     */
    public final Runnable recordingTimeTick = new Runnable() {
        @Override
        public void run() {
            // Once recording has stopped, the hint is hidden and the loop ends without
            // rescheduling.
            if (!previewController.isRecording()) {
                binding.videoRecordingTimeHintLayout.hide();
                return;
            }
            long millis = previewController.getRecordingMillis();
            binding.videoRecordingTimeHintLayout.showTime(millis);
            // Waits until the next full second; at 2350 ms the delay is 650 ms, so the shown
            // seconds change on time without drift.
            binding.videoRecordingTimeHintLayout.postDelayed(this, 1000 - millis % 1000);
        }
    };

    @Override
    public void onVideoStarted(File file) {
        // Starts the tick loop at once; after that it reschedules itself on the hint view.
        recordingTimeTick.run();
    }

    @Override
    public void onVideoSaved(File file) {
        // Drops any tick still queued, so the finished recording's time is not shown again.
        binding.videoRecordingTimeHintLayout.removeCallbacks(recordingTimeTick);
        binding.videoRecordingTimeHintLayout.hide();
        previewController.loadThumbnail(file, new BitmapLoadTarget(this, false));
        // Runs a waiting prompt right after the video's thumbnail starts loading.
        runPendingAction();
    }

    /**
     * The zoom bar follows a zoom made elsewhere, such as a pinch.
     */
    @Override
    public void onZoomChanged(int zoomIndex) {
        // The stored index and the bar's progress are both set, so they stay in step.
        binding.zoomBarLayout.selectedZoomIndex = zoomIndex;
        binding.zoomBarLayout.setZoomProgress(zoomIndex);
    }

    @Override
    public void onCountdown(int secondsLeft) {
        binding.firstBoldTitle.setText(String.valueOf(secondsLeft));
        // The title shows while 1 or more seconds are left and hides at 0 or below.
        show(binding.firstBoldTitle, secondsLeft > 0);
    }

    @Override
    public void onCameraError(CameraController controller) {
        // A failed open also fades the reopen cover, so it does not stay over the preview.
        fadeReopenCover();
        ToastUtils.showToastRes(R.string.camera_open_failed);
    }

    /**
     * The volume keys are a shutter while the capture trigger is the volume key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && CameraSettings.getInstance().getCaptureMode() == 1) {
            // Only the first key-down shoots. Repeats from a held key are consumed without a shot,
            // and returning true stops the system volume change.
            if (event.getRepeatCount() == 0) {
                previewController.onShutterClicked();
            }
            return true;
        }
        // Other keys, and the volume keys in any other capture mode, keep their normal behaviour.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWbTypeChanged(String wbType) {
        previewController.setWhiteBalance(wbType);
    }

    @Subscribe
    public void onMainUIEvent(MainUIEvent event) {
        if (event.type == MainUIEvent.SHOW_SEL_TAB) {
            binding.selectedTabLayout.setVisibility(View.VISIBLE);
            // The tab label is shown again for 1000 ms.
            ThreadUtils.runOnMainThreadDelayed(() -> binding.selectedTabLayout.setVisibility(View.GONE), 1000);
        } else if (event.type == MainUIEvent.ZOOM_BAR_EXPAND) {
            // Expanding the zoom bar hides the tab label at once.
            binding.selectedTabLayout.setVisibility(View.GONE);
        }
    }
}

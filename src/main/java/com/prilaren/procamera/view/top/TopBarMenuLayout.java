/*
 * Runs the camera screen's top bar: the flash, size and more buttons, and the drop-down panels
 * (flash, photo size, video size, more, grid, scene) that open beneath them. Most panels are
 * backed by a grid adapter whose listener writes the choice into CameraSettings and then asks the
 * camera or activity to apply it. The activity and camera fields are assigned from outside after
 * construction, so the constructor only builds adapters, and refreshAll or refreshPhotoMenu later
 * fill the lists from what the camera reports. Opening a panel goes through showMenuPanel, which
 * snapshots toggle states, and closing goes through reportMenuChanges, which logs what changed and
 * then hides the panels, either at once or via the slide animation. Besides the settings
 * singleton, menuStates and lastGridMode carry values from a panel's opening to its close.
 */
package com.prilaren.procamera.view.top;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilaren.procamera.MainActivity;
import com.prilaren.procamera.activity.SettingActivity;
import com.prilaren.procamera.dialog.tutorial.PhotoModeSingleTutorialDialog;
import com.prilaren.procamera.function.lowlight.LowLightTutorialDialog;
import com.risingcabbage.hd.camera.cn.R;

import app.AppHolder;
import app.edit.PhotoEditConfig;
import app.camera.CaptureSizes;
import app.camera.SlideAnimator;
import app.ui.binding.TopBarMenuBinding;
import lib.common.app.dialog.tutorial.ModeTutorialDialog;
import lib.common.app.dialog.tutorial.VideoTutorialDialog;
import lib.common.app.feature.config.FeatureCheck;
import app.util2.AppUtils;
import app.billing.CameraSettings;
import app.billing.DeviceTier;
import app.billing.FunctionManager;
import app.billing.SettingsPrefs;
import app.misc.analytics.AnalyticsLogger;
import app.camera.CameraUtils.Size2;
import app.camera2.CameraController;
import app.util.ScreenUtils;
import app.cache.DisplayUtils;
import app.filterlist.FpsAdapter;
import app.filterlist.ResolutionAdapter;
import app.camera.topbar.TopBarVisibilityRunnable;
import app.camera.topbar.submenu.FileFormatAdapter;
import app.camera.topbar.submenu.FlashIconAdapter;
import app.camera.topbar.submenu.GridMenuAdapter;
import app.camera.topbar.submenu.HdrEffectAdapter;
import app.camera.topbar.submenu.IconMapper;
import app.camera.topbar.submenu.MoreMenuAdapter;
import app.camera.topbar.submenu.PhotoModeAdapter;
import app.camera.topbar.submenu.ResolutionIconAdapter;
import app.camera.topbar.submenu.SceneModeAdapter;
import app.camera.topbar.submenu.VideoResolutionAdapter;
import app.text.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TopBarMenuLayout extends RelativeLayout {
    /**
     * View binding for layout_top_bar_menu; every panel, button and list below is reached through
     * it.
     */
    public TopBarMenuBinding binding;
    /**
     * Assigned from outside, never in the constructor; most methods check it for null, but
     * showMenuPanel and refreshGridMenu dereference it directly.
     */
    public MainActivity activity;
    /**
     * Assigned from outside after construction; null until then, which many refresh methods treat
     * as "nothing to fill yet".
     */
    public CameraController camera;
    public OnShowMenuListener onShowMenuListener;
    /**
     * Icon per photo size ratio index as returned by getPhotoSizeIndex; read by updateSizeIcon
     * outside pro mode.
     */
    public static final Map<Integer, Integer> PHOTO_SIZE_ICONS = new LinkedHashMap<>();
    /**
     * Icon per video resolution index as returned by getVideoSizeValueForPro; an index missing
     * here leaves the size icon unchanged.
     */
    public static final Map<Integer, Integer> VIDEO_SIZE_ICONS;
    public FlashIconAdapter flashModeAdapter;
    public FileFormatAdapter photoFormatAdapter;
    public IconMapper photoSizeAdapter;
    public PhotoModeAdapter photoModeAdapter;
    public VideoResolutionAdapter videoFormatAdapter;
    public ResolutionAdapter timeLapseSizeAdapter;
    public ResolutionIconAdapter videoSizeAdapter;
    public FpsAdapter timeLapseFormatAdapter;
    public HdrEffectAdapter hdrAdapter;
    public MoreMenuAdapter moreFeatureAdapter;
    public SceneModeAdapter sceneAdapter;
    /**
     * Set once initSceneList has built the scene adapter; until then the more menu's scene item
     * does not open the scene panel.
     */
    public boolean sceneShown = false;
    /**
     * Toggle values captured when a panel opens while the more panel is hidden, keyed 1
     * straighten, 2 timer on, 3 shutter sound, 4 burst capture; reportMenuChanges compares them
     * with current values to log only real changes.
     */
    public final Map<Integer, Boolean> menuStates = new HashMap<>();
    /**
     * Created lazily on the first showMenu call; setMenuVisible assumes it already exists.
     */
    public SlideAnimator menuAnimator;
    /**
     * Grid mode at the moment the grid panel opened, with modes 4 to 6 folded into 3, so
     * reportMenuChanges can tell whether the grid choice changed.
     */
    public int lastGridMode;
    public Context context;

    static {
        // 照片尺寸
        PHOTO_SIZE_ICONS.put(0, R.drawable.home_nav_btn_full);
        PHOTO_SIZE_ICONS.put(1, R.drawable.home_nav_btn_169);
        PHOTO_SIZE_ICONS.put(2, R.drawable.home_nav_btn_43);
        PHOTO_SIZE_ICONS.put(3, R.drawable.home_nav_btn_11);

        // 视频尺寸
        VIDEO_SIZE_ICONS = new LinkedHashMap<>();
        // The linked map keeps insertion order, so key 4 sits between 0 and 1 and iteration
        // follows this listing from the 4k icon down to 240p rather than key order.
        VIDEO_SIZE_ICONS.put(0, R.drawable.home_nav_btn_4k);
        VIDEO_SIZE_ICONS.put(4, R.drawable.home_nav_btn_1440p);
        VIDEO_SIZE_ICONS.put(1, R.drawable.home_nav_btn_1080p);
        VIDEO_SIZE_ICONS.put(2, R.drawable.home_nav_btn_720p);
        VIDEO_SIZE_ICONS.put(3, R.drawable.home_nav_btn_480p);
        VIDEO_SIZE_ICONS.put(5, R.drawable.home_nav_btn_360p);
        VIDEO_SIZE_ICONS.put(6, R.drawable.home_nav_btn_240p);
    }

    public TopBarMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflates into this view itself, so bind(this) below finds the inflated children
        // directly.
        LayoutInflater.from(context).inflate(R.layout.layout_top_bar_menu, this);

        binding = TopBarMenuBinding.bind(this);
        // ButterKnife wires the @OnClick method declared below to this view's children.
        ButterKnife.bind(this, this);

        // 偏移
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.contentLayout.getLayoutParams();
        // Adds the status bar height to the XML margin rather than replacing it, pushing the
        // content below the status bar.
        lp.topMargin += DisplayUtils.getStatusBarHeight(getContext());
        binding.contentLayout.setLayoutParams(lp);

        // A flash pick saves the mode, reapplies flash and closes the panel via dismissMenu, which
        // also logs any toggle changes.
        flashModeAdapter = new FlashIconAdapter();
        flashModeAdapter.bindRecyclerView(binding.rvFlashMode);
        flashModeAdapter.listener = (position, flashMode) -> {
            setSelectFlashMode(flashMode);
            dismissMenu();
        };
        updateFlashIcon();
        // Camera is still null at this point, so updateMenuLists inside returns before filling any
        // list; the lists are filled on later refreshAll or refreshPhotoMenu calls.
        initPhotoSizeList();
        // The arrows for the more, grid and scene panels all center under the more button; the
        // alignment waits for layout through post.
        alignViewToTarget(binding.ivMore, binding.ivMenuArrowMore);
        alignViewToTarget(binding.ivMore, binding.ivMenuArrowGrid);
        alignViewToTarget(binding.ivMore, binding.ivMenuArrowScene);
        // moreFeatureAdapter and photoModeAdapter do not exist yet, so refreshMenus skips their
        // parts here; later calls update them.
        refreshMenus();
        updateSwitchVisibility();

        photoFormatAdapter = new FileFormatAdapter(getContext());
        photoFormatAdapter.listener = this::onPhotoFormatSelected;
        binding.rvPhotoFormat.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        binding.rvPhotoFormat.setAdapter(photoFormatAdapter);
        binding.rvPhotoFormat.setItemAnimator(null);

        videoFormatAdapter = new VideoResolutionAdapter(getContext());
        // A video format pick is written only when it differs from the stored value; nothing else
        // is reapplied here.
        videoFormatAdapter.listener = (position, flag) -> {
            if (CameraSettings.getInstance().getVideoFormat() == flag) {
                return;
            }

            // 设置视频文件格式
            CameraSettings.getInstance().setVideoFormat(flag);
        };
        binding.rvVideoFormat.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        binding.rvVideoFormat.setAdapter(videoFormatAdapter);
        binding.rvVideoFormat.setItemAnimator(null);

        // Runs after both format adapters exist so each can mark the stored format as selected.
        updateModeVisibility();

        initVideoSizeList();

        timeLapseFormatAdapter = new FpsAdapter();
        // A new time-lapse fps is stored and then the activity resumes time lapse to apply it;
        // activity must be set by the time an item is tapped.
        timeLapseFormatAdapter.listener = (position, fps) -> {
            CameraSettings.getInstance().setTimeLapseFps(fps);
            activity.resumeTimeLapse();
        };
        // Marks the stored fps before the adapter is attached, so the first draw already shows it.
        timeLapseFormatAdapter.selected = CameraSettings.getInstance().getTimeLapseFps();
        binding.rvTimeLapseFps.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        binding.rvTimeLapseFps.setAdapter(timeLapseFormatAdapter);
        binding.rvTimeLapseFps.setItemAnimator(null);

        timeLapseSizeAdapter = new ResolutionAdapter();
        // Size picks go through setSelectTLSize, which skips unchanged values.
        timeLapseSizeAdapter.listener = (position, size) -> setSelectTLSize(size);
        binding.rvTimeLapseSize.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        binding.rvTimeLapseSize.setAdapter(timeLapseSizeAdapter);
        binding.rvTimeLapseSize.setItemAnimator(null);

        hdrAdapter = new HdrEffectAdapter(getContext());
        // HDR effect picks go straight to storage through the static setHdrEffect.
        hdrAdapter.listener = TopBarMenuLayout::setHdrEffect;
        binding.rvHdrEffect.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        binding.rvHdrEffect.setAdapter(hdrAdapter);
        binding.rvHdrEffect.setItemAnimator(null);

        updateHdrVisibility();

        moreFeatureAdapter = new MoreMenuAdapter(getContext());
        moreFeatureAdapter.setItems(getFeatureDataList());
        binding.rvMoreFeature.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        binding.rvMoreFeature.setAdapter(moreFeatureAdapter);
        binding.rvMoreFeature.setItemAnimator(null);
        // The straighten item only refreshes the preview controller's panel.
        moreFeatureAdapter.straightenListener = this::dismissMenuOverlay;
        moreFeatureAdapter.gridListener = this::onGridClicked;
        // The scene item opens its panel only after initSceneList has run and set sceneShown.
        moreFeatureAdapter.sceneListener = () -> {
            if (sceneShown) {
                showMenuPanel(binding.rlMenuScene);
            }
        };
        moreFeatureAdapter.lowLightListener = this::onLowLightClicked;
        moreFeatureAdapter.soundListener = () -> showToast(CameraSettings.getInstance().isSoundEnabled()
                ? R.string.top_toast_more_sound_on : R.string.top_toast_more_sound_off);
        // Capture modes 1 and 2 each get their own message; any other mode shows nothing.
        moreFeatureAdapter.captureListener = () -> {
            int captureMode = CameraSettings.getInstance().getCaptureMode();
            if (captureMode == 1) {
                showToast(R.string.top_toast_more_capture_voicekey);
            } else if (captureMode == 2) {
                showToast(R.string.top_toast_more_capture_touch);
            }
        };
        moreFeatureAdapter.lightMaxListener = this::onBrightToggled;

        // Shows or hides the low-light tag for the starting settings.
        updateSettingsVisibility();
    }

    /**
     * Opens the settings screen for a result. Both cameras' photo and video size lists go into one
     * CaptureSizes extra, the boolean marking the front-camera lists, along with camera ids,
     * facing and the camera API flag; the video format list is added only when that adapter
     * exists. The result returns under MainActivity.REQUEST_SETTING, and activity and camera must
     * be set.
     */
    public static void openSettings(TopBarMenuLayout layout) {
        Intent intent = new Intent(layout.getContext(), SettingActivity.class);
        int backCameraId = layout.activity.getBackCameraId();
        int frontCameraId = layout.activity.getFrontCameraId();
        CaptureSizes sizes = new CaptureSizes();
        sizes.setPhotoSizes(layout.activity.backPhotoSizes, false);
        sizes.setPhotoSizes(layout.activity.frontPhotoSizes, true);
        sizes.setVideoSizes(layout.activity.backVideoSizes, backCameraId, false);
        sizes.setVideoSizes(layout.activity.frontVideoSizes, frontCameraId, true);
        if (layout.videoFormatAdapter != null) {
            sizes.videoFormats = layout.videoFormatAdapter.items;
        }
        intent.putExtra("backCameraID", backCameraId);
        intent.putExtra("frontCameraID", frontCameraId);
        intent.putExtra("cameraSizeModel", sizes);
        intent.putExtra("isFront", layout.camera.isFrontFacing());
        intent.putExtra("isCamera2", layout.activity.isCamera2);
        layout.activity.startActivityForResult(intent, MainActivity.REQUEST_SETTING);
    }

    /**
     * Applies what the settings screen changed when it returns (request and result code 999).
     */
    public void applySettingsResult(Intent data) {
        // Nothing to apply until the layout is attached to an activity.
        if (activity == null) {
            return;
        }
        activity.applyBrightness();
        // Camera parameters are restored only when the settings screen flags a camera change; a
        // missing intent counts as no change.
        if (data != null && data.getBooleanExtra(SettingActivity.EXTRA_CAMERA_CHANGED, false)) {
            activity.restoreCameraParams();
        }
        // Flash, watermark and all menu lists are refreshed only with a camera, since refreshAll
        // reads its capabilities.
        if (camera != null) {
            camera.updateFlash();
            camera.renderer.updateWatermark();
            refreshAll();
        }
        refreshGridMenu();
        updateSettingsVisibility();
    }

    /**
     * Stores a time-lapse size for the current facing and restores camera parameters; the same
     * value or no camera leaves everything untouched.
     */
    private void setSelectTLSize(int size) {
        if (camera != null && CameraSettings.getInstance().getTlSize(camera.isFrontFacing()) != size) {
            CameraSettings.getInstance().setTlSize(size, camera.isFrontFacing());
            if (activity != null) {
                activity.restoreCameraParams();
            }
        }
    }

    /**
     * Saves the flash mode for the current facing, pushes it to the camera, then redraws the top
     * bar icon; ignored without a camera.
     */
    private void setSelectFlashMode(int flashMode) {
        if (camera == null) {
            return;
        }
        CameraSettings.getInstance().setFlashMode(flashMode, camera.isFrontFacing());
        camera.updateFlash();
        updateFlashIcon();
    }

    /**
     * Reads the current max-brightness setting, shows the matching message, reapplies brightness
     * through the activity and logs an on or off event.
     */
    public void onBrightToggled() {
        boolean newValue = CameraSettings.getInstance().isMaxBrightness();
        showToast(newValue ? R.string.top_toast_more_bright_on : R.string.top_toast_more_bright_off);
        if (activity != null) {
            activity.applyBrightness();
        }
        if (newValue) {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    "更多_最大亮度_开启", "1.7");
        } else {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    "更多_最大亮度_关闭", "1.7");
        }
    }

    /**
     * Refreshes the activity's preview panel; used for the straighten toggle.
     */
    public void dismissMenuOverlay() {
        if (activity != null) {
            activity.previewController.refreshPanel();
        }
    }

    /**
     * Writes the effect value under the "HDREffect" key, skipping the write when it already equals
     * the stored effect; it touches no view, so it can be static.
     */
    public static void setHdrEffect(int position, Integer value) {
        if (CameraSettings.getInstance().getHdrEffect() == value) {
            return;
        }
        CameraSettings.store.mmkv.putInt("HDREffect", value);
    }

    /**
     * Builds the ordered item ids for the more panel. 0, 1, 3 and 7 are always present; 6 leads
     * when the feature check is on and one of six photo functions is active, 2 needs
     * currentFunction other than 5, 4 needs photo mode support, and 5 (scene) needs a function
     * outside the four listed plus a camera reporting scene modes. Example: no camera, feature
     * check off, currentFunction not 5 and photo mode unavailable give [0, 1, 2, 3, 7]. The same
     * numbers go to refreshItem elsewhere (0 grid, 5 scene, 6 photo mode).
     */
    private List<Integer> getFeatureDataList() {
        List<Integer> items = new ArrayList<>();
        if (FeatureCheck.isEnabled() && (FunctionManager.getInstance().isCcdPhoto()
                || FunctionManager.getInstance().isIphonePhoto() || FunctionManager.getInstance().isFujiPhoto()
                || FunctionManager.getInstance().isPhotoLike() || FunctionManager.getInstance().isProPhoto()
                || FunctionManager.getInstance().isSquare())) {
            items.add(6);
        }
        items.add(0);
        items.add(1);
        if (FunctionManager.currentFunction != 5) {
            items.add(2);
        }
        items.add(3);
        if (CameraSettings.isPhotoModeAvailable()) {
            items.add(4);
        }
        if (!FunctionManager.getInstance().isPro() && !FunctionManager.getInstance().isCcd()
                && !FunctionManager.getInstance().isIphone() && !FunctionManager.getInstance().isFuji()
                && camera != null && camera.supportedSceneModes != null) {
            items.add(5);
        }
        items.add(7);
        return items;
    }

    /**
     * Records the grid mode as the panel opens, folding 4, 5 and 6 into 3; reportMenuChanges folds
     * the current mode the same way. Example: opened at 5 (stored as 3), switched to 4 (again 3),
     * closed: no grid event.
     */
    public void onGridClicked() {
        int gridMode = CameraSettings.getInstance().getGridMode();
        lastGridMode = gridMode;
        if (gridMode == 4 || gridMode == 5 || gridMode == 6) {
            lastGridMode = 3;
        }
        showMenuPanel(binding.rlMenuGrid);

        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                "网格_点击", "1.2");
    }

    /**
     * Saves a new photo format straight under the "photoFormat" key and reopens the camera only
     * when the change crosses between formats 2 or 3 and the rest. Example: 0 to 2 reopens, 2 to 3
     * and 0 to 1 do not.
     */
    public void onPhotoFormatSelected(int position, Integer format) {
        int oldFormat = CameraSettings.getInstance().getPhotoFormat();
        if (format == oldFormat) {
            return;
        }

        // 设置照片文件格式
        CameraSettings.store.mmkv.putInt("photoFormat", format);

        if ((oldFormat == 2 || oldFormat == 3) != (format == 2 || format == 3)) {
            if (camera != null) {
                camera.reopenCamera();
            }
        }
    }

    /**
     * Shows a one-time tutorial for the chosen photo mode; the flag is set before the dialog
     * shows, so later picks skip it. Finishing the dialog chains a further tutorial for modes 4
     * and 5 only. With no tutorial due nothing happens here; the mode itself is applied by the
     * adapter's other listener.
     */
    public void onPhotoModeSelected(int photoMode) {
        if (SettingsPrefs.getInstance().shouldShowTutorial(photoMode)) {
            dismissMenu();
            SettingsPrefs.getInstance().setTutorialShown(photoMode, true);
            PhotoModeSingleTutorialDialog dialog = new PhotoModeSingleTutorialDialog(context, photoMode);
            dialog.onFinished = () -> {
                if (photoMode == 4) {
                    new ModeTutorialDialog(getContext()).show();
                } else if (photoMode == 5) {
                    new VideoTutorialDialog(getContext()).show();
                }
            };
            dialog.show();
        }
    }

    /**
     * Stores the scene and refreshes the more panel's scene item before the camera check, so the
     * choice persists even without a camera. With an opened camera, one needing a restart gets a
     * full preview refresh; otherwise the scene is set directly.
     */
    public void onSceneSelected(int position, String scene) {
        CameraSettings.getInstance().setSceneMode(scene);
        if (moreFeatureAdapter != null) {
            moreFeatureAdapter.refreshItem(5);
        }
        if (camera == null) {
            return;
        }
        if (camera.camera != null) {
            if (camera.camera.isRestartRequired()) {
                if (activity != null) {
                    activity.refreshPreview(true);
                }
            } else {
                camera.camera.setSceneMode(scene);
            }
        }
    }

    /**
     * Objects.equals compares the boxed values, and select runs only on a real change, so repeated
     * calls with the same mode do nothing.
     */
    public void updatePhotoModeSelection(Integer photoMode) {
        if (photoModeAdapter == null) {
            return;
        }
        if (!Objects.equals(photoMode, photoModeAdapter.selected)) {
            photoModeAdapter.select(photoMode);
        }
    }

    /**
     * 展示或收起顶部菜单容器
     *
     * @param show true 展示
     */
    public void setMenuVisible(boolean show) {
        // The hidden position is one full container height above, read fresh on each call;
        // menuAnimator must already exist from showMenu.
        menuAnimator.hiddenTranslation = -binding.rlTopMenuContainer.getHeight();
        if (show) {
            menuAnimator.slideIn(binding.rlTopMenuContainer);
        } else {
            menuAnimator.slideOut(binding.rlTopMenuContainer);
        }
    }

    /**
     * Hides all six panels that isAnyMenuShown checks and the divider, then re-evaluates the
     * low-light tag, which shows only while no panel is open.
     */
    public final void hideMenu() {
        AppUtils.setViewsVisibility(View.GONE, binding.rlMenuFlash, binding.rlMenuPhotoSize,
                binding.rlMenuVideoSize, binding.rlMenuMore, binding.rlMenuGrid, binding.rlMenuScene);
        binding.dividerView.setVisibility(View.INVISIBLE);
        updateSettingsVisibility();
    }

    /**
     * Creates the slide animator on first use; its onHiddenEnd callback runs hideMenu and tells
     * the listener the menu closed. The visibility change is wrapped in a runnable: at zero height
     * (not yet laid out) it is posted to run after layout, and when showing directly the container
     * is made transparent until then.
     */
    public final void showMenu(boolean showDirectly) {
        int menuHeight = binding.rlTopMenuContainer.getHeight();
        if (menuAnimator == null) {
            menuAnimator = new SlideAnimator(0, 100L);
            menuAnimator.fadeEnabled = true;
            menuAnimator.onHiddenEnd =
                    () -> {
                        hideMenu();
                        if (onShowMenuListener != null) {
                            onShowMenuListener.onMenuToggled(false);
                        }
                    };
        }
        TopBarVisibilityRunnable runnable = new TopBarVisibilityRunnable(this, showDirectly);
        if (menuHeight == 0) {
            // 菜单尚未完成布局，高度为0，延后执行
            if (showDirectly) {
                // 布局完成前先隐藏
                binding.rlTopMenuContainer.setAlpha(0);
            }
            binding.rlTopMenuContainer.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Displays the message in the title text with a fade-in, in place of a system toast.
     */
    public final void showToast(int textId) {
        binding.titleText.setText(textId);
        AppUtils.fadeInView(binding.titleText);
    }

    /**
     * 展示二级菜单面板
     *
     * @param menuPanel 要展示的面板
     */
    public final void showMenuPanel(View menuPanel) {
        // A null panel is ignored.
        if (menuPanel == null) {
            return;
        }
        // True when no panel was open before this call, so the slide-in runs only for the first
        // panel; switching between panels just swaps visibility.
        boolean anyMenuShown = !isAnyMenuShown();
        // 记录打开前的开关状态，关闭时用于上报变化
        if (!isFlashMenuShown()) {
            // The snapshot is taken only while the more panel is hidden, so leaving the more panel
            // for another reports against the state captured when the more panel opened.
            menuStates.clear();
            menuStates.put(1, CameraSettings.getInstance().isStraighten());
            menuStates.put(2, CameraSettings.getInstance().getTimerDuration() != 0);
            menuStates.put(4, CameraSettings.getInstance().isCaptureModeBurst());
            menuStates.put(3, CameraSettings.getInstance().isSoundEnabled());
        }
        // Needs activity set. reportMenuChanges(false) logs changes of the panel being left and
        // hides every panel without animation, so only menuPanel ends up visible.
        activity.onModeStopped();
        reportMenuChanges(false);

        binding.dividerView.setVisibility(View.VISIBLE);
        menuPanel.setVisibility(View.VISIBLE);
        updateSettingsVisibility();

        if (onShowMenuListener != null) {
            onShowMenuListener.onMenuToggled(true);
        }
        if (anyMenuShown) {
            showMenu(true);
        }
    }

    /**
     * Redraws the activity's preview panel; activity must be set.
     */
    public void refreshGridMenu() {
        activity.previewController.refreshPanel();
    }

    /**
     * Rebuilds every list from the current camera; initSceneList dereferences camera, so call this
     * only with a camera.
     */
    public void refreshAll() {
        initPhotoSizeList();
        initSceneList();
        initVideoSizeList();
        refreshPhotoMenu();
        updateTimeLapseList();
        if (moreFeatureAdapter != null) {
            moreFeatureAdapter.setItems(getFeatureDataList());
        }
    }

    /**
     * Looks up the quality name for the stored video resolution index and saves it under the key
     * for this camera id and key mode; a missing map or name leaves storage alone. Only when a new
     * name is saved does the activity update the camera state.
     */
    public final void saveVideoResolution() {
        if (activity == null || camera == null) {
            return;
        }
        int currentResolution = CameraSettings.getInstance().getVideoSizeValueForPro(camera.isFrontFacing());
        Map<Integer, String> nameMap = activity.getNameMapByMode();
        if (nameMap == null) {
            return;
        }
        String quality = nameMap.get(currentResolution);
        if (quality == null) {
            return;
        }
        int cameraId = camera.getCameraId();
        String key = PhotoEditConfig.videoQualityKey(cameraId, AppHolder.Holder.instance.getVideoKeyMode());
        // The camera reopens only for a new size: reopening refreshes this menu, which comes here
        // again.
        if (quality.equals(CameraSettings.store.mmkv.getString(key, null))) {
            return;
        }
        CameraSettings.store.mmkv.putString(key, quality);
        activity.updateCameraState(true, false);
    }

    /**
     * Unsupported devices get only a message. On first use with low light switched on, the
     * first-use flag (default true) is cleared, the tutorial shown and the panels closed with
     * animation; other clicks only refresh the preview switch row and the low-light tag.
     */
    public void onLowLightClicked() {
        if (!FunctionManager.getInstance().isLowLightSupported()) {
            showToast(R.string.top_toast_more_not_support_light);
            return;
        }
        if (SettingsPrefs.getInstance().prefs.mmkv.getBoolean("isFirstUseLowLight", true)
                && CameraSettings.getInstance().isLowLightEnabled()) {
            SettingsPrefs.getInstance().prefs.mmkv.putBoolean("isFirstUseLowLight", false);
            new LowLightTutorialDialog(getContext()).show();
            reportMenuChanges(true);
        }
        updateLowLightItem();
        updateSettingsVisibility();
    }

    /**
     * Picks the off, on, torch or auto drawable for stored modes 0 to 3 of the current facing;
     * other values keep the old icon. Panorama hides the button but keeps its space, and a front
     * camera in a video-like or slow shutter function removes it.
     */
    public void updateFlashIcon() {
        if (FunctionManager.getInstance().isPanorama()) {
            binding.ivFlash.setVisibility(View.INVISIBLE);
            return;
        }
        boolean isFront = camera != null && camera.isFrontFacing();
        if (isFront && isFrontOrLowLight()) {
            binding.ivFlash.setVisibility(View.GONE);
            return;
        }
        binding.ivFlash.setVisibility(View.VISIBLE);
        int flashMode = CameraSettings.getInstance().getFlashMode(isFront);
        if (flashMode == 0) {
            binding.ivFlash.setImageResource(R.drawable.home_nav_btn_flash_off);
        } else if (flashMode == 1) {
            binding.ivFlash.setImageResource(R.drawable.home_nav_btn_flash_on);
        } else if (flashMode == 2) {
            binding.ivFlash.setImageResource(R.drawable.home_nav_btn_flash_torch);
        } else if (flashMode == 3) {
            binding.ivFlash.setImageResource(R.drawable.home_nav_btn_flash_on_auto);
        }
    }

    /**
     * True for video-like and slow shutter functions; narrows the flash choices and hides the
     * front flash button.
     */
    public final boolean isFrontOrLowLight() {
        return FunctionManager.getInstance().isVideoLike() || FunctionManager.getInstance().isSlowShutter();
    }

    /**
     * Panorama keeps the filter button's space but hides it, the two function checks below remove
     * it, and otherwise it follows the opened camera's filter flag; with no opened camera it is
     * left as is.
     */
    public final void updateSwitchVisibility() {
        if (FunctionManager.getInstance().isPanorama()) {
            binding.ivFilter.setVisibility(View.INVISIBLE);
            return;
        }
        if (FunctionManager.getInstance().isCcd() || FunctionManager.getInstance().isFuji()) {
            binding.ivFilter.setVisibility(View.GONE);
            return;
        }
        if (camera == null || camera.camera == null) {
            return;
        }
        binding.ivFilter.setVisibility(camera.isFilterDisabled() ? View.GONE : View.VISIBLE);
    }

    /**
     * Visibility first: gone for square or time-lapse, then panorama overrides to invisible. The
     * icon comes from the video map in pro mode and the photo map otherwise, and a key missing
     * from the map keeps the previous icon. Example: pro mode with resolution 4 shows the 1440p
     * drawable.
     */
    public final void updateSizeIcon() {
        binding.ivSize.setVisibility(FunctionManager.getInstance().isSquare()
                || FunctionManager.getInstance().isTimelapse() ? View.GONE : View.VISIBLE);
        if (FunctionManager.getInstance().isPanorama()) {
            binding.ivSize.setVisibility(View.INVISIBLE);
        }
        if (camera == null) {
            return;
        }
        Integer resource = null;
        if (isProMode()) {
            int resolution = CameraSettings.getInstance()
                    .getVideoSizeValueForPro(camera.isFrontFacing());
            resource = VIDEO_SIZE_ICONS.get(resolution);
        } else {
            int sizeRatio = CameraSettings.getInstance().getPhotoSizeIndex(camera.isFrontFacing());
            resource = PHOTO_SIZE_ICONS.get(sizeRatio);
        }

        if (resource != null) {
            binding.ivSize.setImageResource(resource);
        }
    }

    /**
     * Rebuilds the flash list, then the size and format menus, visibility flags and arrow
     * positions. Flash options: front camera 0 and 1 without checking support; video-like or slow
     * shutter 0 and 2; else 0 to 3, keeping those whose name appears in supportedFlashModes.
     * Example: a back camera supporting only the names for 0 and 1, with 3 stored, gives [0, 1];
     * the stored mode drops to 0 and flash is reapplied to the camera.
     */
    public void refreshPhotoMenu() {
        if (camera != null) {
            if (flashModeAdapter != null) {
                boolean isLowLight = isFrontOrLowLight();
                boolean needReset = false;
                List<String> supportedFlashModes = camera.supportedFlashModes;
                // A camera that reports no flash modes offers only off.
                if (supportedFlashModes == null || supportedFlashModes.isEmpty()) {
                    List<Integer> modes = new ArrayList<>();
                    modes.add(0);
                    flashModeAdapter.items = modes;
                    flashModeAdapter.selected = 0;
                    flashModeAdapter.notifyDataSetChanged();
                    CameraSettings.getInstance().setFlashMode(0, camera.isFrontFacing());
                } else {
                    boolean isFront = camera.isFrontFacing();
                    Integer[] allowed;
                    if (isFront) {
                        allowed = new Integer[]{0, 1};
                    } else if (isLowLight) {
                        allowed = new Integer[]{0, 2};
                    } else {
                        allowed = new Integer[]{0, 1, 2, 3};
                    }
                    List<Integer> modes = new ArrayList<>();

                    for (int allow : allowed) {
                        if (isFront || supportedFlashModes.contains(CameraSettings.getFlashName(allow))) {
                            modes.add(allow);
                        }
                    }

                    int selected = CameraSettings.getInstance().getFlashMode(isFront);
                    if (modes.contains(selected)) {
                        flashModeAdapter.selected = selected;
                    } else {
                        // 当前闪光模式不可用时回退到关闭
                        flashModeAdapter.selected = 0;
                        CameraSettings.getInstance().setFlashMode(0, isFront);
                        needReset = true;
                    }
                    flashModeAdapter.items = modes;
                    flashModeAdapter.notifyDataSetChanged();
                }
                if (needReset) {
                    camera.updateFlash();
                }
                // Resizes and repositions the flash list under the flash button for its new item
                // count.
                alignRecyclerView(binding.ivFlash, binding.rvFlashMode, flashModeAdapter);
            }
            updateFlashIcon();
        }
        updateMenuLists();
        refreshMenus();
        updateSwitchVisibility();
        updateSettingsVisibility();
        if (camera != null) {
            // The video format list reloads for the current facing after the resolution name is
            // saved.
            saveVideoResolution();
            videoFormatAdapter.loadResolutions(camera.isFrontFacing());
        }
        // All arrows are recomputed after the visibility changes above, each once layout has run.
        alignViewToTarget(binding.ivFlash, binding.ivMenuArrowFlashMode);
        alignViewToTarget(binding.ivMore, binding.ivMenuArrowMore);
        alignViewToTarget(binding.ivMore, binding.ivMenuArrowGrid);
        alignViewToTarget(binding.ivMore, binding.ivMenuArrowScene);
        alignViewToTarget(binding.ivSize, binding.ivMenuArrowPhotoSize);
        alignViewToTarget(binding.ivSize, binding.ivMenuArrowVideoSize);
    }

    /**
     * Logs what changed in the open panel, then closes the panels. With the more panel visible,
     * each of the four toggles logs an on or off event only when its snapshot value exists and
     * differs from now; with the grid panel visible, the folded grid mode is compared with
     * lastGridMode. close true hands hiding to showMenu(false) and the animation; false hides the
     * panels at once, as showMenuPanel does before opening another.
     */
    public final void reportMenuChanges(boolean close) {
        if (isFlashMenuShown()) {
            Map<Integer, Boolean> preMenuStates = menuStates;
            if (preMenuStates != null) {
                // 水平仪
                Boolean preStraighten = preMenuStates.get(1);
                boolean curStraighten = CameraSettings.getInstance().isStraighten();
                if (preStraighten != null && preStraighten != curStraighten) {
                    if (curStraighten) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                "水平仪_打开", "1.2");
                    } else {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                "水平仪_关闭", "1.2");
                    }
                }

                // 倒数定时
                Boolean preTimer = menuStates.get(2);
                boolean curTimer = CameraSettings.getInstance().getTimerDuration() != 0;
                if (preTimer != null && preTimer != curTimer) {
                    if (curTimer) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                "倒数定时_打开", "1.2");
                    } else {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                "倒数定时_关闭", "1.2");
                    }
                }

                // 触摸拍摄
                Boolean preShake = menuStates.get(4);
                boolean curShake = CameraSettings.getInstance().isCaptureModeBurst();
                if (preShake != null && preShake != curShake) {
                    if (curShake) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                "触摸拍摄_打开", "1.2");
                    } else {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                "触摸拍摄_关闭", "1.2");
                    }
                }

                // 快门声音
                Boolean preSound = menuStates.get(3);
                boolean curSound = CameraSettings.getInstance().isSoundEnabled();
                if (preSound != null && preSound != curSound) {
                    if (curSound) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                "快门声音_打开", "1.2");
                    } else {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                "快门声音_关闭", "1.2");
                    }
                }
            }
        }
        if (binding.rlMenuGrid.getVisibility() == View.VISIBLE) {
            int curGridMode = CameraSettings.getInstance().getGridMode();
            // Same folding as onGridClicked, so modes 3 to 6 log as one event.
            if (curGridMode == 4 || curGridMode == 5 || curGridMode == 6) {
                curGridMode = 3;
            }
            if (lastGridMode != curGridMode) {
                if (curGridMode == 0) {
                    AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                            "网格_关闭", "1.2");
                } else if (curGridMode == 1) {
                    AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                            "网格_井", "1.2");
                } else if (curGridMode == 2) {
                    AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                            "网格_phi3", "1.2");
                } else if (curGridMode == 3) {
                    AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                            "网格_黄金比例", "1.2");
                }
            }
        }
        if (close) {
            showMenu(false);
        } else {
            hideMenu();
        }
    }

    /**
     * Closes with the slide-out path, logging changes first.
     */
    public void dismissMenu() {
        reportMenuChanges(true);
    }

    /**
     * True while the more panel is visible; the toggle snapshot and logging key off this.
     */
    public boolean isFlashMenuShown() {
        return binding.rlMenuMore.getVisibility() == View.VISIBLE;
    }

    /**
     * True while the photo size panel is visible.
     */
    public boolean isSceneMenuShown() {
        return binding.rlMenuPhotoSize.getVisibility() == View.VISIBLE;
    }

    /**
     * True while the video size panel is visible.
     */
    public boolean isHdrMenuShown() {
        return binding.rlMenuVideoSize.getVisibility() == View.VISIBLE;
    }

    /**
     * True when any of the six panels that hideMenu hides is visible.
     */
    public boolean isAnyMenuShown() {
        boolean filterMode = binding.rlMenuFlash.getVisibility() == View.VISIBLE;
        return filterMode || isSceneMenuShown() || isHdrMenuShown() || isFlashMenuShown()
                || binding.rlMenuScene.getVisibility() == View.VISIBLE
                || binding.rlMenuGrid.getVisibility() == View.VISIBLE;
    }

    /**
     * Video-like or time-lapse functions; this switches the size icon, size panel and format row
     * to their video versions.
     */
    public final boolean isProMode() {
        return FunctionManager.getInstance().isVideoLike() || FunctionManager.getInstance().isTimelapse();
    }

    /**
     * Syncs the top bar with the current function and settings, each step tolerating adapters that
     * do not exist yet.
     */
    public final void refreshMenus() {
        binding.ivMore.setVisibility(FunctionManager.getInstance().isPanorama() ? View.INVISIBLE : View.VISIBLE);

        refreshGridSelection();
        updateModeVisibility();

        // 延时摄影
        binding.llTimeLapseFps.setVisibility(FunctionManager.getInstance().isTimelapse() ? View.VISIBLE : View.GONE);
        // Both time-lapse rows show only in time-lapse.
        binding.llTimeLapseSize.setVisibility(!FunctionManager.getInstance().isTimelapse() ? View.GONE : View.VISIBLE);
        updateTimeLapseList();

        updateHdrVisibility();
        updateLowLightItem();

        if (moreFeatureAdapter != null) {
            moreFeatureAdapter.setItems(getFeatureDataList());
        }
        if (photoModeAdapter != null) {
            updateVideoFormats();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the photo and video format rows in place while swapping
     * which one shows.
     */
    public final void updateModeVisibility() {
        binding.rlMenuFormat.setVisibility(FunctionManager.getInstance().isTimelapse() ? View.GONE : View.VISIBLE);
        binding.rlMenuPhotoFormat.setVisibility(isProMode() ? View.INVISIBLE : View.VISIBLE);
        binding.rlMenuVideoFormat.setVisibility((!isProMode()) ? View.INVISIBLE : View.VISIBLE);
        if (photoFormatAdapter != null) {
            photoFormatAdapter.selectItem(CameraSettings.getInstance().getPhotoFormat(), true);
        }
        if (videoFormatAdapter != null) {
            videoFormatAdapter.selectItem(CameraSettings.getInstance().getVideoFormat(), true);
        }
    }

    /**
     * Exactly one of the seven grid buttons is selected for modes 0 to 6; any other stored value
     * selects none.
     */
    public final void refreshGridSelection() {
        int currentGridMode = CameraSettings.getInstance().getGridMode();
        binding.ivMenuGridNone.setSelected(currentGridMode == 0);
        binding.ivMenuGridG33.setSelected(currentGridMode == 1);
        binding.ivMenuGridPhi33.setSelected(currentGridMode == 2);
        binding.ivMenuGridGolden1.setSelected(currentGridMode == 3);
        binding.ivMenuGridGolden2.setSelected(currentGridMode == 4);
        binding.ivMenuGridGolden3.setSelected(currentGridMode == 5);
        binding.ivMenuGridGolden4.setSelected(currentGridMode == 6);
        if (moreFeatureAdapter != null) {
            moreFeatureAdapter.refreshItem(0);
        }
    }

    /**
     * Shows the photo mode row unless isProMode or the burst, slow shutter, HDR or two other
     * functions are active, then refills it: 0 always, 1 with RAW support, 2 unless DRO is
     * restricted, and in the pro function 4 and 5 when night and portrait are available.
     * photoModeAdapter must exist when activity is set and the row shows.
     */
    public final void updateVideoFormats() {
        boolean hide = isProMode() || FunctionManager.getInstance().isBurst()
                || FunctionManager.getInstance().isSlowShutter() || FunctionManager.getInstance().isHdr()
                || FunctionManager.getInstance().isIphone() || FunctionManager.getInstance().isFuji();
        binding.llMenuPhotoMode.setVisibility(hide ? View.GONE : View.VISIBLE);

        if (activity != null && !hide) {
            List<Integer> modes = new ArrayList<>();
            modes.add(0);
            if (activity.isRawSupported()) {
                modes.add(1);
            }

            if (!activity.appState.isPhotoModeRestricted(AppHolder.PhotoMode.DRO)) {
                modes.add(2);
            }

            if (FunctionManager.getInstance().isPro()) {
                if (activity.featureSupport.nightModeAvailable) {
                    modes.add(4);
                }
                if (activity.featureSupport.portraitModeAvailable) {
                    modes.add(5);
                }
            }

            photoModeAdapter.setItems(modes);
            photoModeAdapter.selected = CameraSettings.getInstance().getPhotoMode();
        }
    }

    /**
     * The HDR effect row shows only in the HDR function; the stored effect is reselected either
     * way.
     */
    public final void updateHdrVisibility() {
        binding.llHdrEffect.setVisibility(FunctionManager.getInstance().isHdr() ? View.VISIBLE : View.GONE);
        if (hdrAdapter != null) {
            hdrAdapter.selectItem(CameraSettings.getInstance().getHdrEffect(), true);
        }
    }

    public final void updateSettingsVisibility() {
        // 开启弱光且没有展开菜单时显示弱光标签
        boolean hide = !CameraSettings.getInstance().isLowLightEnabled()
                || isAnyMenuShown();
        // INVISIBLE keeps the tag's layout space while hidden.
        binding.llLowLightTag.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Centers indicator under target by posting on both views, so both widths are known. Example:
     * target left 300 and width 100 with indicator width 20 give a start margin of 350 - 10 = 340.
     * The indicator becomes visible only after it is positioned.
     */
    public final void alignViewToTarget(View target, View indicator) {
        target.post(
                () -> indicator.post(
                        () -> {
                            ViewGroup.MarginLayoutParams lp =
                                    (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
                            lp.setMarginStart(target.getLeft() + target.getWidth() / 2
                                    - indicator.getWidth() / 2);
                            indicator.setLayoutParams(lp);
                            indicator.setVisibility(View.VISIBLE);
                        }));
    }

    /**
     * Sizes the list for at most four columns of items plus spacing and padding, binds the
     * adapter, then after layout places it centered under target, clamped to EDGE_MARGIN from
     * either screen edge. Example: with a computed width of 300 and EDGE_MARGIN 20, a target
     * center at 100 is at most 170, so the list starts at 20. An empty adapter gives width 0.
     */
    public final void alignRecyclerView(
            View target, RecyclerView recyclerView, GridMenuAdapter adapter) {
        int itemCount = adapter.getItemCount();
        int maxItems = Math.min(itemCount, 4);
        int recyclerViewWidth = 0;
        if (maxItems > 0) {
            recyclerViewWidth =
                    (int) (maxItems * GridMenuAdapter.ITEM_WIDTH
                            + (maxItems - 1) * GridMenuAdapter.ITEM_SPACING)
                            + GridMenuAdapter.LIST_PADDING * 2;
        }
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.width = recyclerViewWidth;
        recyclerView.setLayoutParams(layoutParams);
        adapter.bindRecyclerView(recyclerView);

        {
            // Copied into an effectively final local so the lambda can read it.
            int finalRecyclerViewWidth = recyclerViewWidth;
            target.post(
                    () -> {
                        int x = target.getLeft() + target.getWidth() / 2;
                        ViewGroup.MarginLayoutParams rvLp =
                                (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                        if (x <= GridMenuAdapter.EDGE_MARGIN + finalRecyclerViewWidth / 2f) {
                            rvLp.setMarginStart(GridMenuAdapter.EDGE_MARGIN);
                        } else if (x
                                >= ScreenUtils.getScreenWidth()
                                - GridMenuAdapter.EDGE_MARGIN
                                - finalRecyclerViewWidth / 2f) {
                            rvLp.setMarginStart(ScreenUtils.getScreenWidth()
                                    - finalRecyclerViewWidth - GridMenuAdapter.EDGE_MARGIN);
                        } else {
                            rvLp.setMarginStart(x - finalRecyclerViewWidth / 2);
                        }
                        recyclerView.setLayoutParams(rvLp);
                    });
        }
    }

    /**
     * The preview switch row shows in the HDR function or when low light is on; in HDR its
     * selected state follows the HDR preference, otherwise the low-light one.
     */
    public final void updateLowLightItem() {
        boolean lowLightSee = FunctionManager.getInstance().isHdr();
        boolean isLowLight = CameraSettings.getInstance().isLowLightEnabled();
        boolean show = lowLightSee || isLowLight;
        binding.rlPreview.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            if (lowLightSee) {
                binding.ivSwitchPreview.setSelected(CameraSettings.getInstance().isHdrPreviewBeforeSave());
            } else {
                binding.ivSwitchPreview.setSelected(CameraSettings.getInstance().isLowLightPreviewBeforeSave());
            }
        }
    }

    /**
     * Creates the photo mode adapter and its listeners, then fills it through updateVideoFormats.
     * A pick saves the mode and refreshes the preview; when it crosses between modes 4 or 5 and
     * the rest, the low-light row and more item 6 are refreshed too. Example: 0 to 4 refreshes
     * them, 4 to 5 does not.
     */
    public final void initVideoSizeList() {
        photoModeAdapter = new PhotoModeAdapter(getContext());
        photoModeAdapter.listener = (position, mode) -> {
            int oldMode = CameraSettings.getInstance().getPhotoMode();
            boolean needReset = (oldMode != 4 && oldMode != 5) != (mode != 4 && mode != 5);
            CameraSettings.getInstance().isLowLightEnabled();
            CameraSettings.getInstance().setPhotoMode(mode);
            if (needReset) {
                updateLowLightItem();
                if (moreFeatureAdapter != null) {
                    moreFeatureAdapter.refreshItem(6);
                }
            }
            if (activity != null) {
                activity.refreshPreview(true);
            }
        };
        photoModeAdapter.modeListener = this::onPhotoModeSelected;
        binding.rvPhotoMode.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        binding.rvPhotoMode.setAdapter(photoModeAdapter);
        binding.rvPhotoMode.setItemAnimator(null);
        updateVideoFormats();
    }

    /**
     * Replaces both size adapters on every call, and refreshAll calls it, so listeners and
     * bindings are rebuilt each time. Picking an entry saves it and closes the panel.
     */
    public final void initPhotoSizeList() {
        photoSizeAdapter = new IconMapper();
        photoSizeAdapter.listener = (position, ratio) -> {
            setSelectPhotoSize(ratio);
            dismissMenu();
        };
        photoSizeAdapter.bindRecyclerView(binding.rvPhotoSize);
        videoSizeAdapter = new ResolutionIconAdapter();
        videoSizeAdapter.listener = (position, size) -> {
            setSelectVideoSize(size);
            dismissMenu();
        };
        videoSizeAdapter.bindRecyclerView(binding.rvVideoSize);
        updateMenuLists();
    }

    /**
     * camera must be set, as it is read before any null check. An unchanged size is ignored; a new
     * one updates the icon and has the activity restore camera parameters.
     */
    public void setSelectPhotoSize(int size) {
        if (CameraSettings.getInstance().getPhotoSizeIndex(camera.isFrontFacing()) == size) {
            return;
        }
        CameraSettings.getInstance().setPhotoSize(size, camera.isFrontFacing());
        updateSizeIcon();
        if (activity != null) {
            activity.restoreCameraParams();
        }
    }

    /**
     * Stores the new index under the pro video size key for the current facing, then updates the
     * icon, saves the quality name, which may update the camera state, and reloads the video
     * formats. camera must be set.
     */
    public void setSelectVideoSize(int size) {
        if (CameraSettings.getInstance().getVideoSizeValueForPro(camera.isFrontFacing()) == size) {
            return;
        }
        CameraSettings settings = CameraSettings.getInstance();
        boolean isFront = camera.isFrontFacing();
        CameraSettings.store.putInt(settings.getVideoSizeKey(isFront, true), size);
        updateSizeIcon();
        saveVideoResolution();
        if (camera != null) {
            videoFormatAdapter.loadResolutions(camera.isFrontFacing());
        }
    }

    /**
     * Fills the photo ratio and video resolution lists from the activity's maps for the current
     * mode; needs camera, and activity for the maps.
     */
    public final void updateMenuLists() {
        if (camera == null) {
            return;
        }

        updateSizeIcon();
        // 照片尺寸
        if (camera != null) {
            Map<Integer, List<Size2>> sizeMap = activity.getSizeMapByMode();
            if (sizeMap != null && photoSizeAdapter != null) {
                // Keeps ratios in ratioKeys order, and only those with at least one size.
                List<Integer> ratios = new ArrayList<>();
                for (int ratio : CameraSettings.ratioKeys) {
                    List<Size2> sizes = sizeMap.get(ratio);
                    if (sizes != null && !sizes.isEmpty()) {
                        ratios.add(ratio);
                    }
                }
                photoSizeAdapter.items = ratios;
                photoSizeAdapter.notifyDataSetChanged();
                photoSizeAdapter.selected = CameraSettings.getInstance().getPhotoSizeIndex(camera.isFrontFacing());
                alignRecyclerView(binding.ivSize, binding.rvPhotoSize, photoSizeAdapter);
            }
        }
        // 视频分辨率
        if (camera != null) {
            Map<Integer, String> nameMap = activity.getNameMapByMode();
            if (nameMap != null && videoSizeAdapter != null) {
                // Three function modes cap video by device tier, using a three-entry array that
                // getLevel indexes: each entry is the highest allowed resolution index, -1 meaning
                // none. Other modes allow every index in videoSizeIndices.
                int[] allowedResolutions = null;
                List<Integer> allowedResolutions2 = new ArrayList<>();
                int tier = DeviceTier.getInstance().getLevel();
                // 按设备档位限制最高分辨率，-1 表示不支持视频
                if (FunctionManager.getInstance().isCcd()) {
                    allowedResolutions = new int[]{0, 0, -1};
                } else if (FunctionManager.getInstance().isIphone()) {
                    allowedResolutions = new int[]{0, 1, -1};
                } else if (FunctionManager.getInstance().isFuji()) {
                    allowedResolutions = new int[]{1, 1, -1};
                }

                if (allowedResolutions != null) {
                    // The flag key includes currentFunction, so each function has its own
                    // first-send state.
                    boolean isFirstSend = SettingsPrefs.getInstance()
                            .consumeFlag("isFirstSendCnVideoSizeGA" + FunctionManager.currentFunction);
                    if (isFirstSend) {
                        if (FunctionManager.getInstance().isCcd()) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                    "分辨率用户占比统计_CCD_支持CCD", "cn1.4");
                        } else if (FunctionManager.getInstance().isIphone()) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                    "分辨率用户占比统计_苹果模式_支持苹果模式", "cn1.4");
                        } else if (FunctionManager.getInstance().isFuji()) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                    "分辨率用户占比统计_富士模式_支持富士模式", "cn1.4");
                        }
                    }
                    // Example: tier 2 is -1 in all three arrays, so no resolutions are offered;
                    // tier 1 in the second array is 1, so every index whose width is at most that
                    // of index 1 stays.
                    int preferredResolution = allowedResolutions[tier];
                    if (preferredResolution == -1) {
                        allowedResolutions = new int[]{};
                    } else {
                        // The width (x) of the resolution decides the cap; kept indices stay in
                        // videoSizeIndices order.
                        int maxWidth = CameraSettings.getVideoResolution(preferredResolution).x;
                        List<Integer> allowedSizes = new ArrayList<>();
                        for (int v : CameraSettings.videoSizeIndices) {
                            if (CameraSettings.getVideoResolution(v).x <= maxWidth) {
                                allowedSizes.add(v);
                            }
                        }
                        int[] allowArray = new int[allowedSizes.size()];
                        for (int i = 0; i < allowedSizes.size(); i++) {
                            allowArray[i] = allowedSizes.get(i);
                        }
                        allowedResolutions = allowArray;
                        if (isFirstSend) {
                            // The highest supported size is reported by checking 0 (4k), then 4
                            // (1440), then 1 (1080).
                            boolean support4K = allowedSizes.contains(0);
                            boolean support2K = allowedSizes.contains(4);
                            boolean support1080P = allowedSizes.contains(1);
                            if (FunctionManager.getInstance().isCcd()) {
                                AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                        "分辨率用户占比统计_CCD_支持视频", "cn1.4");
                                if (support4K) {
                                    AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                            "分辨率用户占比统计_CCD_支持视频_最高4K", "cn1.4");
                                } else if (support2K) {
                                    AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                            "分辨率用户占比统计_CCD_支持视频_最高1440", "cn1.4");
                                } else if (support1080P) {
                                    AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                            "分辨率用户占比统计_CCD_支持视频_最高1080", "cn1.4");
                                }
                            } else if (FunctionManager.getInstance().isIphone()) {
                                AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                        "分辨率用户占比统计_苹果模式_支持视频", "cn1.4");
                                if (support4K) {
                                    AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                            "分辨率用户占比统计_苹果模式_支持视频_最高4K", "cn1.4");
                                } else if (support2K) {
                                    AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                            "分辨率用户占比统计_苹果模式_支持视频_最高1440", "cn1.4");
                                } else if (support1080P) {
                                    AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                            "分辨率用户占比统计_苹果模式_支持视频_最高1080", "cn1.4");
                                }
                            } else if (FunctionManager.getInstance().isFuji()) {
                                AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                        "分辨率用户占比统计_富士模式_支持视频", "cn1.4");
                                if (support4K) {
                                    AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                            "分辨率用户占比统计_富士模式_支持视频_最高4K", "cn1.4");
                                } else if (support2K) {
                                    AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                            "分辨率用户占比统计_富士模式_支持视频_最高1440", "cn1.4");
                                } else if (support1080P) {
                                    AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                                            "分辨率用户占比统计_富士模式_支持视频_最高1080", "cn1.4");
                                }
                            }
                        }
                    }
                } else {
                    allowedResolutions = CameraSettings.videoSizeIndices;
                }
                // Only resolutions the current mode has a name for stay in the list.
                for (int resolution : allowedResolutions) {
                    if (nameMap.get(resolution) != null) {
                        allowedResolutions2.add(resolution);
                    }
                }
                videoSizeAdapter.items = allowedResolutions2;
                videoSizeAdapter.notifyDataSetChanged();
                int resolution = CameraSettings.getInstance()
                        .getVideoSizeValueForPro(camera.isFrontFacing());
                List<Integer> items = videoSizeAdapter.items;
                // A stored resolution outside the list is replaced by selecting the first entry
                // only when DeviceTier supports it and the list is not empty; otherwise the stored
                // value is marked even if absent.
                if (!items.contains(resolution) && DeviceTier.isSupported() && !items.isEmpty()) {
                    videoSizeAdapter.selectItem(items.get(0), true);
                } else {
                    videoSizeAdapter.selected = resolution;
                }
                alignRecyclerView(binding.ivSize, binding.rvVideoSize, videoSizeAdapter);
            }
        }
        // When a size panel is open, switches it to the one matching the current mode.
        if (isSceneMenuShown() || isHdrMenuShown()) {
            binding.rlMenuVideoSize.setVisibility(isProMode() ? View.VISIBLE : View.GONE);
            binding.rlMenuPhotoSize.setVisibility(isProMode() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Needs camera, since the adapter is filled with its supported scene modes. Back returns to
     * the more panel, and sceneShown lets the more menu open this panel.
     */
    public final void initSceneList() {
        sceneAdapter = new SceneModeAdapter();
        sceneAdapter.setScenes(camera.supportedSceneModes);
        sceneAdapter.backAction = () -> showMenuPanel(binding.rlMenuMore);
        sceneAdapter.listener = this::onSceneSelected;
        binding.rvScene.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        binding.rvScene.setAdapter(sceneAdapter);
        binding.rvScene.setItemAnimator(null);
        sceneShown = true;
    }

    /**
     * Lists the time-lapse sizes present in the default size map in the order 3, 2, 1, 0, then
     * marks the stored size for the current facing; does nothing without camera, activity, map or
     * adapter.
     */
    public final void updateTimeLapseList() {
        if (camera == null || activity == null) {
            return;
        }
        Map<Integer, Size2> sizeMap = activity.getDefaultSizeMapByMode();
        if (sizeMap == null) {
            return;
        }
        ResolutionAdapter adapter = this.timeLapseSizeAdapter;
        if (adapter == null) {
            return;
        }
        adapter.items = new ArrayList<>();
        if (sizeMap.get(3) != null) {
            adapter.items.add(3);
        }
        if (sizeMap.get(2) != null) {
            adapter.items.add(2);
        }
        if (sizeMap.get(1) != null) {
            adapter.items.add(1);
        }
        if (sizeMap.get(0) != null) {
            adapter.items.add(0);
        }
        adapter.notifyDataSetChanged();
        timeLapseSizeAdapter.selected = CameraSettings.getInstance().getTlSize(camera.isFrontFacing());
    }

    /**
     * Maps the tapped grid button to modes 0 to 6; any other view is ignored.
     */
    @OnClick
    public void onClickIvMenuGrid(View view) {
        int gridMode;
        if (view.getId() == R.id.iv_menu_grid_none) {
            gridMode = 0;
        } else if (view.getId() == R.id.iv_menu_grid_g33) {
            gridMode = 1;
        } else if (view.getId() == R.id.iv_menu_grid_phi33) {
            gridMode = 2;
        } else if (view.getId() == R.id.iv_menu_grid_golden1) {
            gridMode = 3;
        } else if (view.getId() == R.id.iv_menu_grid_golden2) {
            gridMode = 4;
        } else if (view.getId() == R.id.iv_menu_grid_golden3) {
            gridMode = 5;
        } else if (view.getId() == R.id.iv_menu_grid_golden4) {
            gridMode = 6;
        } else {
            gridMode = -1;
        }
        if (gridMode == -1) {
            return;
        }
        setSelectGridMode(gridMode);
    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setOnShowMenuListener(OnShowMenuListener onShowMenuListener) {
        this.onShowMenuListener = onShowMenuListener;
    }

    /**
     * Writes a changed grid mode straight under the "gridMode" key, then updates button selection,
     * more item 0 and the preview panel.
     */
    public void setSelectGridMode(int gridMode) {
        if (CameraSettings.getInstance().getGridMode() == gridMode) {
            return;
        }
        CameraSettings.store.mmkv.putInt("gridMode", gridMode);
        refreshGridSelection();
        refreshGridMenu();
    }

    /**
     * Receives true when showMenuPanel opens a panel and false from the animator's onHiddenEnd
     * callback after the panels are hidden.
     */
    public interface OnShowMenuListener {
        void onMenuToggled(boolean shown);
    }

}

/*
 * Builds a settings screen whose rows read their current values from CameraSettings and
 * WatermarkSettings and write every change back as soon as it is made. Camera facts arrive through
 * the launching Intent (camera ids, facing, API flag and a parceled CaptureSizes) and decide which
 * size and video-format choices exist. Choices appear in shared in-layout panels or bottom
 * dialogs; each selection callback stores the value, hides the panel and re-renders the row label.
 * A watermark sub-page sits in the same layout beneath those panels, so back closes one layer at a
 * time. Only size, quality, front mirror, frame rate and bit rate changes raise cameraChanged.
 */
package com.prilaren.procamera.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.procamera.function.promode.aeb.SettingAebActivity;
import com.prilaren.procamera.setting.SettingItemView;
import com.prilaren.procamera.setting.dialog.BLReminderDialog;
import com.prilaren.procamera.setting.dialog.EmailUsDialog;
import com.prilaren.procamera.setting.dialog.SettingBottomDialogWithApply;
import com.prilaren.procamera.setting.dialog.SettingBottomSeekbarDialog;
import com.prilaren.procamera.setting.layout.SettingSizeLayout;
import com.risingcabbage.hd.camera.cn.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.billing.CameraSettings;
import app.camera.CaptureSizes;
import app.camera.ValueCallback;
import app.debug.DebugMenuState;
import app.debug.DebugMenuTrigger;
import app.misc.analytics.WatermarkSettings;
import app.model.ChoiceItem;
import app.ui.BadgeCountListener;
import app.ui.ImmersiveActivity;
import app.ui.binding.SettingsBinding;
import app.ui.binding.WatermarkBinding;
import app.util.AppUtil;
import app.util2.AppUtils;

/**
 * The settings screen, opened from the camera top bar with request code 999. Every row writes its
 * CameraSettings key at once; leaving the screen returns RESULT_CODE with EXTRA_CAMERA_CHANGED
 * telling whether the camera has to be set up again.
 * <p>
 * Rows of SettingsBinding: none/fourth back/front photo size, often/third back/front video size
 * (choices in settingList), part3 image quality (tenth), item13 capture trigger (part10), item2
 * sound, item5 level, item6 location, item7 front mirror, item8 max brightness, fifth watermark
 * page, part7 AEB settings (fifteenth), item12 video frame rate (slider), item10 video format
 * (part5), part4 video bit rate (ninth), part9 contact us, view version.
 */
public class SettingActivity extends ImmersiveActivity {
    public static final int REQUEST_CODE = 999;
    public static final int RESULT_CODE = 999;
    public static final String EXTRA_CAMERA_CHANGED = "cameraChanged";
    /**
     * Key handed to BLReminderDialog, whose shouldShow decides whether the location reminder
     * appears again.
     */
    public static final String KEY_LOCATION_REMINDER = "KEY_SETTING_LOCATION_REMINDER";

    public SettingsBinding binding;
    public WatermarkBinding watermarkBinding;
    public BadgeCountListener badgeListener;
    public int backCameraId;
    public int frontCameraId;
    /**
     * Picks the fallback video-format list when the Intent brings none.
     */
    public boolean isFront;
    /**
     * Turned into the mode 0 or 1 by getCameraMode, which selects the per-API frame-rate setting.
     */
    public boolean isCamera2;
    /**
     * Never null after readExtras, which substitutes an empty CaptureSizes.
     */
    public CaptureSizes sizes;
    /**
     * Starts false and is sent back by finishWithResult; it is never reset once a row sets it.
     */
    public boolean cameraChanged;

    public static SettingsBinding getBinding(SettingActivity activity) {
        return activity.binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        initAdFlags();
        // Must run before the init methods, because the size and format rows read sizes and
        // isFront.
        readExtras(getIntent());

        binding.icon.setOnClickListener(v -> finishWithResult());
        initSizeRows();
        initPhotoRows();
        initVideoRows();
        initAboutRows();
        // initPhotoRows runs before this line, but its fifth-row listener only reads
        // watermarkBinding when tapped, by which time it is set.
        watermarkBinding = WatermarkBinding.bind(binding.root.findViewById(R.id.rl_watermark_page));
        initWatermarkPage();

        badgeListener = new BadgeCountListener(this);
        badgeListener.updateBadge(0);
    }

    public void readExtras(Intent intent) {
        // Missing extras fall back to back id 0, front id 1, rear facing and the old camera API.
        backCameraId = intent.getIntExtra("backCameraID", 0);
        frontCameraId = intent.getIntExtra("frontCameraID", 1);
        isFront = intent.getBooleanExtra("isFront", false);
        isCamera2 = intent.getBooleanExtra("isCamera2", false);
        sizes = intent.getParcelableExtra("cameraSizeModel");
        // Keeps later reads of sizes' fields from hitting a null object.
        if (sizes == null) {
            sizes = new CaptureSizes();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first: all four choice panels together, then the watermark
        // address list, then the text-size bar, then the watermark page, and only with none of
        // those open does it leave the screen.
        if (binding.settingList.getVisibility() == View.VISIBLE || binding.part10.getVisibility() == View.VISIBLE
                || binding.part5.getVisibility() == View.VISIBLE || binding.slider.getVisibility() == View.VISIBLE) {
            binding.settingList.setVisibility(View.INVISIBLE);
            binding.part10.setVisibility(View.INVISIBLE);
            binding.part5.setVisibility(View.INVISIBLE);
            binding.slider.setVisibility(View.INVISIBLE);
        } else if (watermarkBinding.watermarkLayout.isShown()) {
            watermarkBinding.watermarkLayout.hideLayout();
        } else if (watermarkBinding.seekbarLayout.isShown()) {
            watermarkBinding.seekbarLayout.setVisibility(View.INVISIBLE);
        } else if (watermarkBinding.root.getVisibility() == View.VISIBLE) {
            watermarkBinding.root.setVisibility(View.GONE);
            // The watermark switch may have changed on the page, so the main row's on/off label is
            // rebuilt.
            refreshWatermarkRow();
        } else {
            finishWithResult();
        }
    }

    /**
     * Used by both the back icon and the last back step, so every exit reports cameraChanged.
     */
    public void finishWithResult() {
        Intent data = new Intent();
        data.putExtra(EXTRA_CAMERA_CHANGED, cameraChanged);
        setResult(RESULT_CODE, data);
        finish();
    }

    // ---- capture sizes ----

    public void initSizeRows() {
        bindPhotoSizeRow(binding.none, false);
        bindPhotoSizeRow(binding.fourth, true);
        bindVideoSizeRow(binding.often, false);
        bindVideoSizeRow(binding.third, true);
    }

    /**
     * Offers the sizes of the ratio chosen in the top bar; the row is hidden when the camera has
     * none.
     */
    public void bindPhotoSizeRow(SettingSizeLayout row, boolean front) {
        // The list is looked up under the stored photo size index; a missing map, a missing key or
        // an empty list hides the row.
        Map<Integer, List<Point>> map = front ? sizes.frontPhotoSizes : sizes.photoSizes;
        List<Point> list = map == null ? null : map.get(CameraSettings.getInstance().getPhotoSizeIndex(front));
        if (list == null || list.isEmpty()) {
            row.setVisibility(View.GONE);
            return;
        }
        List<ChoiceItem> items = new ArrayList<>();
        ChoiceItem selected = null;
        Point current = CameraSettings.getInstance().getPhotoSizeWH(front);
        for (int i = 0; i < list.size(); i++) {
            Point p = list.get(i);
            ChoiceItem item = new ChoiceItem(i, sizeText(p));
            items.add(item);
            // The first item is taken as a default and replaced by the one whose size equals the
            // stored width and height; with sizes 4000x3000, 3264x2448 and stored 3264x2448, the
            // second item is shown.
            if (p.equals(current) || selected == null) {
                selected = item;
            }
        }
        ChoiceItem shown = selected;
        row.setValue(shown.text);
        // The listener captures this call's items and shown, which is why a choice rebinds the row
        // instead of only changing its text.
        row.setOnClickListener(v -> showChoices(row.titleText.getText().toString(), items, shown, item -> {
            Point p = list.get(item.index);
            // Stores the chosen Point's width and height, not the list position.
            CameraSettings.getInstance().setPhotoSizeWH(p.x, p.y, front);
            cameraChanged = true;
            bindPhotoSizeRow(row, front);
        }));
    }

    public void bindVideoSizeRow(SettingSizeLayout row, boolean front) {
        // Keys of this map are the values setVideoSize stores, and entry order decides the order
        // of the choices.
        Map<Integer, Point> map = front ? sizes.frontVideoSizes : sizes.videoSizes;
        if (map == null || map.isEmpty()) {
            row.setVisibility(View.GONE);
            return;
        }
        List<ChoiceItem> items = new ArrayList<>();
        ChoiceItem selected = null;
        int current = CameraSettings.getInstance().getVideoSizeValue(front);
        for (Map.Entry<Integer, Point> entry : map.entrySet()) {
            ChoiceItem item = new ChoiceItem(entry.getKey(), sizeText(entry.getValue()));
            items.add(item);
            // Same defaulting as the photo row: the first entry unless a key equals the stored
            // value.
            if (entry.getKey() == current || selected == null) {
                selected = item;
            }
        }
        ChoiceItem shown = selected;
        row.setValue(shown.text);
        row.setOnClickListener(v -> showChoices(row.titleText.getText().toString(), items, shown, item -> {
            CameraSettings.getInstance().setVideoSize(item.index, front);
            cameraChanged = true;
            bindVideoSizeRow(row, front);
        }));
    }

    /**
     * Formats a size as width, "x", height, e.g. 1920 and 1080 give "1920x1080".
     */
    public static String sizeText(Point p) {
        return p.x + "x" + p.y;
    }

    public void showChoices(String title, List<ChoiceItem> items, ChoiceItem selected,
                            ValueCallback<ChoiceItem> onChosen) {
        binding.settingList.setTitle(title);
        binding.settingList.setItems(items, selected);
        // Each call replaces the shared list's callback, so only the row that opened it receives
        // the choice; the list hides itself before the row rebinds.
        binding.settingList.setSelectCallback(item -> {
            binding.settingList.setVisibility(View.INVISIBLE);
            onChosen.accept(item);
        });
        binding.settingList.show();
    }

    // ---- photo ----

    public void initPhotoRows() {
        refreshQuality();
        binding.part3.setOnClickListener(v -> {
            // The dialog offers values from 50 to 100 starting at the stored quality; only
            // pressing apply stores a value.
            SettingBottomSeekbarDialog dialog = new SettingBottomSeekbarDialog(this,
                    getString(R.string.setting_image_quality), 50, 100, CameraSettings.getInstance().getImageQuality());
            dialog.applyCallback = value -> {
                CameraSettings.getInstance().setImageQuality(value);
                cameraChanged = true;
                refreshQuality();
            };
            dialog.show();
        });

        // The item indices 0, 1 and 2 are the capture mode values stored by setCapture.
        List<ChoiceItem> captureItems = new ArrayList<>();
        captureItems.add(new ChoiceItem(0, getString(R.string.setting_capture_shutter)));
        captureItems.add(new ChoiceItem(1, getString(R.string.more_voicekey)));
        captureItems.add(new ChoiceItem(2, getString(R.string.more_capture_touch)));
        refreshCapture(captureItems);
        binding.item13.setOnClickListener(v -> {
            binding.part10.setTitle(getString(R.string.setting_capture_trigger));
            // A stored mode outside 0..2 preselects the shutter item instead of throwing.
            binding.part10.setItems(captureItems, captureItems.get(clampIndex(CameraSettings.getInstance().getCaptureMode(), captureItems)));
            binding.part10.setSelectCallback(item -> {
                binding.part10.setVisibility(View.INVISIBLE);
                CameraSettings.getInstance().setCapture(item.index);
                refreshCapture(captureItems);
            });
            binding.part10.show();
        });

        bindSwitch(binding.item2, CameraSettings.getInstance().isSoundEnabled(),
                on -> CameraSettings.getInstance().setSoundEnabled(on));
        bindSwitch(binding.item5, CameraSettings.getInstance().isStraighten(),
                on -> CameraSettings.getInstance().setStraighten(on));
        bindSwitch(binding.item6, CameraSettings.getInstance().isStorePosition(), on -> {
            CameraSettings.getInstance().setStorePosition(on);
            // Location permissions are requested with code 1 each time the switch is turned on;
            // turning it off requests nothing.
            if (on) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
            // The reminder is also limited to turning on, and shouldShow gates it by
            // KEY_LOCATION_REMINDER.
            if (on && BLReminderDialog.shouldShow(KEY_LOCATION_REMINDER)) {
                new BLReminderDialog(this, getString(R.string.setting_location_reminder), KEY_LOCATION_REMINDER).show();
            }
        });
        bindSwitch(binding.item7, CameraSettings.getInstance().isFrontMirror(), on -> {
            // Written straight to the "KEY_MIRROR_FRONT" entry of the preference store rather than
            // through a CameraSettings setter.
            CameraSettings.store.mmkv.putBoolean("KEY_MIRROR_FRONT", on);
            cameraChanged = true;
        });
        bindSwitch(binding.item8, CameraSettings.getInstance().isMaxBrightness(), on -> {
            CameraSettings.getInstance().setMaxBrightness(on);
            // The new value is stored before applyBrightness is called.
            applyBrightness();
        });

        refreshWatermarkRow();
        // The watermark page is an overlay of this layout, not a new activity, so back handles
        // closing it.
        binding.fifth.setOnClickListener(v -> watermarkBinding.root.setVisibility(View.VISIBLE));

        // The AEB values edited there are shown again by onResume.
        binding.part7.setOnClickListener(v -> startActivity(new Intent(this, SettingAebActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the AEB row as "count / step" on every resume, so values changed in
        // SettingAebActivity appear on return.
        if (binding != null) {
            binding.fifteenth.setText(CameraSettings.getInstance().getAebCount() + " / "
                    + CameraSettings.getInstance().getAebStep());
        }
    }

    public void refreshQuality() {
        binding.tenth.setText(String.valueOf(CameraSettings.getInstance().getImageQuality()));
    }

    public void refreshCapture(List<ChoiceItem> items) {
        // Same clamp as the capture panel, so an unknown stored mode shows the shutter label.
        binding.item13.setValue(items.get(clampIndex(CameraSettings.getInstance().getCaptureMode(), items)).text);
    }

    /**
     * Returns index when it lies in 0..size-1, else 0; with three items, 3 and -1 both give 0.
     */
    public static int clampIndex(int index, List<?> items) {
        return index >= 0 && index < items.size() ? index : 0;
    }

    /**
     * The switch flips its own checked state before the callback, which receives the new state.
     */
    public static void bindSwitch(SettingItemView view, boolean checked, ValueCallback<Boolean> onChanged) {
        view.setChecked(checked);
        view.setOnClickListener(v -> {
            // The next state comes from the view, not from the stored setting.
            boolean on = !view.isChecked();
            view.setChecked(on);
            onChanged.accept(on);
        });
    }

    // ---- video ----

    public int getCameraMode() {
        // Appended to "KEY_VIDEO_FPS", so camera2 stores "KEY_VIDEO_FPS1" and the old API
        // "KEY_VIDEO_FPS0".
        return isCamera2 ? 1 : 0;
    }

    public void initVideoRows() {
        List<ChoiceItem> fpsItems = new ArrayList<>();
        // The first choice has id "default"; the numeric rates use the same string as id and
        // label.
        fpsItems.add(new ChoiceItem("default", getString(R.string.Default)));
        for (String fps : new String[]{"24", "25", "30", "60"}) {
            fpsItems.add(new ChoiceItem(fps, fps));
        }
        refreshFps(fpsItems);
        binding.item12.setOnClickListener(v -> {
            binding.slider.setTitleString(getString(R.string.setting_video_fps));
            binding.slider.setDesc(getString(R.string.setting_video_fps_desc));
            binding.slider.setItems(fpsItems, findById(fpsItems, CameraSettings.getInstance().getVideoFps(getCameraMode())));
            binding.slider.setSelectCallback(item -> {
                binding.slider.setVisibility(View.INVISIBLE);
                // Written straight to the preference store under the per-mode key, using the
                // item's string id.
                CameraSettings.store.mmkv.putString("KEY_VIDEO_FPS" + getCameraMode(), item.id);
                cameraChanged = true;
                refreshFps(fpsItems);
            });
            binding.slider.setVisibility(View.VISIBLE);
        });

        // Formats reported in CaptureSizes win; an absent or empty list falls back to
        // CameraSettings' list for the current facing.
        List<Integer> formats = sizes.videoFormats != null && !sizes.videoFormats.isEmpty()
                ? sizes.videoFormats : CameraSettings.getAvailableVideoFormats(isFront);
        List<ChoiceItem> formatItems = new ArrayList<>();
        for (int format : formats) {
            formatItems.add(new ChoiceItem(format, CameraSettings.getVideoFormatName(format)));
        }
        refreshVideoFormat(formatItems);
        binding.item10.setOnClickListener(v -> {
            binding.part5.setTitle(getString(R.string.setting_video_format));
            // A stored format missing from the list preselects the first format.
            binding.part5.setItems(formatItems, findByIndex(formatItems, CameraSettings.getInstance().getVideoFormat()));
            binding.part5.setSelectCallback(item -> {
                binding.part5.setVisibility(View.INVISIBLE);
                CameraSettings.getInstance().setVideoFormat(item.index);
                refreshVideoFormat(formatItems);
            });
            binding.part5.show();
        });

        // Bit rate choices are matched by their string id against getVideoBitRate.
        List<ChoiceItem> bitrates = WatermarkSettings.getBitrateOptions();
        refreshBitrate(bitrates);
        binding.part4.setOnClickListener(v -> {
            SettingBottomDialogWithApply dialog = new SettingBottomDialogWithApply(this,
                    getString(R.string.setting_video_bitrate), bitrates,
                    findById(bitrates, CameraSettings.getInstance().getVideoBitRate()));
            dialog.applyCallback = item -> {
                CameraSettings.getInstance().setVideoBitRate(item.id);
                cameraChanged = true;
                refreshBitrate(bitrates);
            };
            dialog.show();
        });
    }

    public void refreshFps(List<ChoiceItem> items) {
        // An unknown stored rate shows the first item, "Default".
        binding.item12.setValue(findById(items, CameraSettings.getInstance().getVideoFps(getCameraMode())).text);
    }

    public void refreshVideoFormat(List<ChoiceItem> items) {
        ChoiceItem item = findByIndex(items, CameraSettings.getInstance().getVideoFormat());
        // With no formats at all, findByIndex returns null and the row shows an empty value.
        binding.item10.setValue(item == null ? "" : item.text);
    }

    public void refreshBitrate(List<ChoiceItem> items) {
        binding.ninth.setText(findById(items, CameraSettings.getInstance().getVideoBitRate()).text);
    }

    /**
     * Falls back to the first item when no id matches.
     */
    public static ChoiceItem findById(List<ChoiceItem> items, String id) {
        // A null id never matches, and items must be non-empty because the fallback reads index 0.
        for (ChoiceItem item : items) {
            if (item.id != null && item.id.equals(id)) {
                return item;
            }
        }
        return items.get(0);
    }

    /**
     * Unlike findById, an empty list gives null rather than an exception.
     */
    public static ChoiceItem findByIndex(List<ChoiceItem> items, int index) {
        for (ChoiceItem item : items) {
            if (item.index == index) {
                return item;
            }
        }
        return items.isEmpty() ? null : items.get(0);
    }

    // ---- about ----

    public void initAboutRows() {
        binding.part9.setOnClickListener(v -> new EmailUsDialog(this).show());
        binding.root.findViewById(R.id.ll_setting_feedback).setOnClickListener(
                v -> startActivity(new Intent(this, FeedbackActivity.class)));
        // The version line shows a blank version when getVersionName fails.
        binding.view.setText(getString(R.string.setting_version, getVersionName()));
        // Five quick taps on the version line open the debug menu of a debug build.
        DebugMenuState.anchorView = new WeakReference<>(binding.view);
        DebugMenuState.enabled = AppUtil.isDebugBuild();
        binding.view.setOnClickListener(new DebugMenuTrigger());
    }

    public String getVersionName() {
        try {
            // Any failure of the package lookup yields "", so the screen still opens.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // ---- watermark page ----

    public void refreshWatermarkRow() {
        binding.fifth.setValue(getString(WatermarkSettings.isWatermarkOn() ? R.string.setting_on : R.string.setting_off));
    }

    public void initWatermarkPage() {
        WatermarkBinding wm = watermarkBinding;
        // Closing the page by this view rebuilds the main watermark row, the same as the back
        // step.
        wm.view.setOnClickListener(v -> {
            wm.root.setVisibility(View.GONE);
            refreshWatermarkRow();
        });
        // The switch stores "preference_stamp_yes" or "preference_stamp_no" under SP_KEY_WM_TOTAL.
        bindSwitch(wm.itemOne, WatermarkSettings.isWatermarkOn(), on -> CameraSettings.putPreference("SP_KEY_WM_TOTAL",
                on ? "preference_stamp_yes" : "preference_stamp_no"));

        wm.watermarkLayout.setTitleString(getString(R.string.setting_wm_address));
        wm.watermarkLayout.setEditAreaVisible(true);
        wm.watermarkLayout.refreshAddresses();
        wm.watermarkLayout.setAddressChangedListener(this::refreshAddressRow);
        wm.watermarkLayout.setSelectCallback(item -> {
            // The style is stored first, so isGpsNone below checks the newly chosen style; a
            // custom address also stores the item's text, and other non-none styles request
            // location permissions.
            WatermarkSettings.setGpsStyle(item.id);
            if (WatermarkSettings.isCustomAddress(item.id)) {
                WatermarkSettings.setAddressCustom(item.text);
            } else if (!WatermarkSettings.isGpsNone()) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
            // Re-sets the list with the chosen item before hiding it, so the next opening shows
            // this selection.
            wm.watermarkLayout.setAddressesAndSelection(wm.watermarkLayout.addresses, item);
            wm.watermarkLayout.hideLayout();
            refreshAddressRow();
        });
        refreshAddressRow();
        wm.itemTwo.setOnClickListener(v -> wm.watermarkLayout.show());

        wm.seekbarLayout.setDialogTitle(getString(R.string.setting_wm_text_size));
        // The bar's lower bound and maximum are set here; the layout decides how they combine with
        // the stored size.
        wm.seekbarLayout.minProgress = 5;
        wm.seekbarLayout.binding.seekBar.setMax(20);
        wm.seekbarLayout.setApplyCallback(size -> {
            WatermarkSettings.setTextSize(size);
            wm.itemThree.setValue(String.valueOf(size));
            wm.seekbarLayout.setVisibility(View.INVISIBLE);
        });
        wm.itemThree.setValue(String.valueOf(WatermarkSettings.getTextSize()));
        wm.itemThree.setOnClickListener(v -> {
            // The bar starts from the stored size each time the row is opened.
            wm.seekbarLayout.setSelProgress(WatermarkSettings.getTextSize());
            wm.seekbarLayout.setVisibility(View.VISIBLE);
        });

        bindSwitch(wm.itemFour, WatermarkSettings.isPreviewEnabled(),
                on -> CameraSettings.store.mmkv.putBoolean("SP_KEY_WM_PREVIEW", on));
        // On only when the stored format is exactly the 24-hour value; any other stored value
        // shows off.
        bindSwitch(wm.itemFive, "preference_stamp_timeformat_24hour".equals(WatermarkSettings.getTimeFormat()),
                on -> CameraSettings.putPreference("SP_KEY_WM_TIME_FORMAT",
                        on ? "preference_stamp_timeformat_24hour" : "preference_stamp_timeformat_12hour"));
        bindCycle(wm.itemSix, "SP_KEY_WM_DATE_FORMAT", WatermarkSettings.getDateFormat(),
                new String[]{"preference_stamp_dateformat_ddmmyyyy", "preference_stamp_dateformat_mmddyyyy",
                        "preference_stamp_dateformat_yyyymmdd"},
                new String[]{"DD/MM/YYYY", "MM/DD/YYYY", "YYYY/MM/DD"});
        bindCycle(wm.itemSeven, "SP_KEY_WM_TEXT_COLOR1", WatermarkSettings.getTextColor(),
                new String[]{"#ffffff", "#000000", "#ffc800"},
                new String[]{getString(R.string.setting_color_white), getString(R.string.setting_color_black),
                        getString(R.string.setting_color_yellow)});
        int font = WatermarkSettings.getFont();
        // Font numbers start at 0 but the label starts at 1, so font 0 reads as 1.
        wm.itemEight.setValue(getString(R.string.setting_wm_font_value, font + 1));
        wm.itemEight.setOnClickListener(v -> {
            // The font alternates between 0 and 1, read fresh on each tap: stored 1 gives next 0
            // and label value 1.
            int next = (WatermarkSettings.getFont() + 1) % 2;
            CameraSettings.putPreference("SP_KEY_WM_FONT", next);
            wm.itemEight.setValue(getString(R.string.setting_wm_font_value, next + 1));
        });
        bindCycle(wm.itemNine, "SP_KEY_WM_TEXT_STYLE", WatermarkSettings.getTextStyle(),
                new String[]{"preference_stamp_style_plain", "preference_stamp_style_shadowed",
                        "preference_stamp_style_background"},
                new String[]{getString(R.string.setting_wm_style_plain), getString(R.string.setting_wm_style_shadow),
                        getString(R.string.setting_wm_style_background)});
    }

    public void refreshAddressRow() {
        // An absent or empty address list leaves the row's current text unchanged.
        List<ChoiceItem> addresses = AppUtils.getGpsFormats(false);
        if (addresses != null && !addresses.isEmpty()) {
            watermarkBinding.itemTwo.setValue(WatermarkSettings.findOptionByName(addresses, WatermarkSettings.getGpsStyle()).text);
        }
    }

    /**
     * Each tap moves the stored value to the next of values and shows its label.
     */
    public static void bindCycle(SettingItemView view, String key, String current, String[] values, String[] labels) {
        int index = 0;
        // A stored value matching none of values leaves index 0, so the first label is shown.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(current)) {
                index = i;
            }
        }
        view.setValue(labels[index]);
        // A one-element array lets the click lambda update the position, since captured locals
        // must be effectively final.
        int[] position = {index};
        view.setOnClickListener(v -> {
            // Wraps around: with three values and position 2, the next tap gives (2 + 1) % 3 = 0,
            // storing the first value and showing its label.
            position[0] = (position[0] + 1) % values.length;
            CameraSettings.putPreference(key, values[position[0]]);
            view.setValue(labels[position[0]]);
        });
    }
}

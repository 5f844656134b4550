/*
 * Gathers typed references to the camera screen's top bar and drop-down menu views from a view
 * that already contains layout_top_bar_menu. The constructor is private, so bind is the only way
 * to build one. The constructor resolves every field once through SettingsBinding.find by layout
 * id. Fields are public and final, so callers read views straight off the binding, and any view
 * added or replaced after bind is not reflected.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

/**
 * Views of layout_top_bar_menu (the top bar of the camera screen and its drop-down panels).
 * root is the view the layout was merged into.
 */
public final class TopBarMenuBinding {
    /**
     * Kept as a plain View with no cast, so bind accepts a container of any type.
     */
    public final View root;
    public final LinearLayout contentLayout;
    public final View dividerView;
    public final AppUITextView titleText;
    public final ImageView ivFilter;
    public final ImageView ivFlash;
    /**
     * Six arrow images, each looked up by its own iv_menu_arrow id. There is no arrow field for
     * the format, HDR or time-lapse menus.
     */
    public final ImageView ivMenuArrowFlashMode;
    public final ImageView ivMenuArrowGrid;
    public final ImageView ivMenuArrowMore;
    public final ImageView ivMenuArrowPhotoSize;
    public final ImageView ivMenuArrowScene;
    public final ImageView ivMenuArrowVideoSize;
    /**
     * Seven separate grid option images rather than a list. Adding a grid option needs a new
     * field, a new id in the layout and a new lookup in the constructor.
     */
    public final ImageView ivMenuGridG33;
    public final ImageView ivMenuGridGolden1;
    public final ImageView ivMenuGridGolden2;
    public final ImageView ivMenuGridGolden3;
    public final ImageView ivMenuGridGolden4;
    public final ImageView ivMenuGridNone;
    public final ImageView ivMenuGridPhi33;
    public final ImageView ivMore;
    public final ImageView ivSize;
    public final ImageView ivSwitchPreview;
    /**
     * The declared field type must match the view type in the layout; otherwise the assignment in
     * the constructor throws ClassCastException during bind.
     */
    public final LinearLayout llHdrEffect;
    public final LinearLayout llLowLightTag;
    public final LinearLayout llMenuPhotoMode;
    public final LinearLayout llTimeLapseFps;
    public final LinearLayout llTimeLapseSize;
    /**
     * Menu containers resolved as RelativeLayout. rlMenuFormat, rlMenuPhotoFormat and
     * rlMenuVideoFormat are three distinct views with three ids, so code that touches formats must
     * pick the right one.
     */
    public final RelativeLayout rlMenuFlash;
    public final RelativeLayout rlMenuFormat;
    public final RelativeLayout rlMenuGrid;
    public final RelativeLayout rlMenuMore;
    public final RelativeLayout rlMenuPhotoFormat;
    public final RelativeLayout rlMenuPhotoSize;
    public final RelativeLayout rlMenuScene;
    public final RelativeLayout rlMenuVideoFormat;
    public final RelativeLayout rlMenuVideoSize;
    public final RelativeLayout rlPreview;
    public final RelativeLayout rlTopMenuContainer;
    /**
     * Eleven RecyclerViews. This class sets no adapter or layout manager, and a RecyclerView shows
     * no items until both are set.
     */
    public final RecyclerView rvFlashMode;
    public final RecyclerView rvHdrEffect;
    public final RecyclerView rvMoreFeature;
    public final RecyclerView rvPhotoFormat;
    public final RecyclerView rvPhotoMode;
    public final RecyclerView rvPhotoSize;
    public final RecyclerView rvScene;
    public final RecyclerView rvTimeLapseFps;
    public final RecyclerView rvTimeLapseSize;
    public final RecyclerView rvVideoFormat;
    public final RecyclerView rvVideoSize;

    /**
     * Runs all lookups eagerly, so the cost is paid once at bind time and each later access is a
     * field read. root must already contain the merged layout when bind is called.
     */
    private TopBarMenuBinding(View root) {
        this.root = root;
        this.contentLayout = SettingsBinding.find(root, R.id.content_layout);
        this.dividerView = SettingsBinding.find(root, R.id.divider_view);
        // titleText is bound to the tv_top_toast id; the field name and the id differ.
        this.titleText = SettingsBinding.find(root, R.id.tv_top_toast);
        this.ivFilter = SettingsBinding.find(root, R.id.iv_filter);
        this.ivFlash = SettingsBinding.find(root, R.id.iv_flash);
        this.ivMenuArrowFlashMode = SettingsBinding.find(root, R.id.iv_menu_arrow_flash_mode);
        this.ivMenuArrowGrid = SettingsBinding.find(root, R.id.iv_menu_arrow_grid);
        this.ivMenuArrowMore = SettingsBinding.find(root, R.id.iv_menu_arrow_more);
        this.ivMenuArrowPhotoSize = SettingsBinding.find(root, R.id.iv_menu_arrow_photo_size);
        this.ivMenuArrowScene = SettingsBinding.find(root, R.id.iv_menu_arrow_scene);
        this.ivMenuArrowVideoSize = SettingsBinding.find(root, R.id.iv_menu_arrow_video_size);
        this.ivMenuGridG33 = SettingsBinding.find(root, R.id.iv_menu_grid_g33);
        this.ivMenuGridGolden1 = SettingsBinding.find(root, R.id.iv_menu_grid_golden1);
        this.ivMenuGridGolden2 = SettingsBinding.find(root, R.id.iv_menu_grid_golden2);
        this.ivMenuGridGolden3 = SettingsBinding.find(root, R.id.iv_menu_grid_golden3);
        this.ivMenuGridGolden4 = SettingsBinding.find(root, R.id.iv_menu_grid_golden4);
        this.ivMenuGridNone = SettingsBinding.find(root, R.id.iv_menu_grid_none);
        this.ivMenuGridPhi33 = SettingsBinding.find(root, R.id.iv_menu_grid_phi33);
        this.ivMore = SettingsBinding.find(root, R.id.iv_more);
        this.ivSize = SettingsBinding.find(root, R.id.iv_size);
        this.ivSwitchPreview = SettingsBinding.find(root, R.id.iv_switch_preview);
        this.llHdrEffect = SettingsBinding.find(root, R.id.ll_hdr_effect);
        this.llLowLightTag = SettingsBinding.find(root, R.id.ll_low_light_tag);
        this.llMenuPhotoMode = SettingsBinding.find(root, R.id.ll_menu_photo_mode);
        this.llTimeLapseFps = SettingsBinding.find(root, R.id.ll_time_lapse_fps);
        this.llTimeLapseSize = SettingsBinding.find(root, R.id.ll_time_lapse_size);
        this.rlMenuFlash = SettingsBinding.find(root, R.id.rl_menu_flash);
        this.rlMenuFormat = SettingsBinding.find(root, R.id.rl_menu_format);
        this.rlMenuGrid = SettingsBinding.find(root, R.id.rl_menu_grid);
        this.rlMenuMore = SettingsBinding.find(root, R.id.rl_menu_more);
        this.rlMenuPhotoFormat = SettingsBinding.find(root, R.id.rl_menu_photo_format);
        this.rlMenuPhotoSize = SettingsBinding.find(root, R.id.rl_menu_photo_size);
        this.rlMenuScene = SettingsBinding.find(root, R.id.rl_menu_scene);
        this.rlMenuVideoFormat = SettingsBinding.find(root, R.id.rl_menu_video_format);
        this.rlMenuVideoSize = SettingsBinding.find(root, R.id.rl_menu_video_size);
        this.rlPreview = SettingsBinding.find(root, R.id.rl_preview);
        this.rlTopMenuContainer = SettingsBinding.find(root, R.id.rl_top_menu_container);
        this.rvFlashMode = SettingsBinding.find(root, R.id.rv_flash_mode);
        this.rvHdrEffect = SettingsBinding.find(root, R.id.rv_hdr_effect);
        this.rvMoreFeature = SettingsBinding.find(root, R.id.rv_more_feature);
        this.rvPhotoFormat = SettingsBinding.find(root, R.id.rv_photo_format);
        this.rvPhotoMode = SettingsBinding.find(root, R.id.rv_photo_mode);
        this.rvPhotoSize = SettingsBinding.find(root, R.id.rv_photo_size);
        this.rvScene = SettingsBinding.find(root, R.id.rv_scene);
        this.rvTimeLapseFps = SettingsBinding.find(root, R.id.rv_time_lapse_fps);
        this.rvTimeLapseSize = SettingsBinding.find(root, R.id.rv_time_lapse_size);
        this.rvVideoFormat = SettingsBinding.find(root, R.id.rv_video_format);
        this.rvVideoSize = SettingsBinding.find(root, R.id.rv_video_size);
    }

    /**
     * Each call builds a new object and repeats every lookup, even for the same root.
     */
    public static TopBarMenuBinding bind(View root) {
        return new TopBarMenuBinding(root);
    }
}

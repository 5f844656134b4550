/*
 * Holds typed references to the video edit screen's views, each looked up once when the binding is
 * built. inflate creates the layout without a parent and passes its root to the constructor. The
 * constructor casts that root and resolves every other field by layout id through
 * SettingsBinding.find. getRoot then hands the root to the caller to attach. All fields are final,
 * so a view replaced in the hierarchy later is not seen through this binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilaren.procamera.edit.video.EditVideoBottomPanel;
import com.prilaren.procamera.view.PivotSeekbar;
import com.prilaren.procamera.view.TouchMatrixView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

/**
 * Views of activity_edit_video, the video edit screen.
 */
public final class ActivityEditVideoBinding {
    public final RelativeLayout rootLayout;
    public final RelativeLayout rlTop;
    public final RelativeLayout rlEditTopBar;
    public final RelativeLayout rlSecondaryTopBar;
    public final ImageView ivEditUndo;
    public final ImageView ivEditRedo;
    public final RelativeLayout rlVideoContainer;
    public final SurfaceView surfaceView;
    public final TouchMatrixView touchView;
    public final TextView tipText;
    public final AppUITextView tvToast;
    public final View opBar;
    public final ImageView ivPlay;
    public final TextView tvVideoTime;
    public final RelativeLayout rlSeekbarContainer;
    public final TextView tvSbValue;
    public final PivotSeekbar sbEditParam;
    public final EditVideoBottomPanel bottomPanel;
    public final FrameLayout adContainer;
    public final View rlLoadingMask;
    public final ImageView ivLoading;

    /**
     * Expects root to be the inflated activity_edit_video root. Each field is resolved by its
     * layout id, and field names do not always match the ids: tipText uses tv_tip and opBar uses
     * rl_loading.
     */
    public ActivityEditVideoBinding(View root) {
        // Throws ClassCastException if the layout's root element is anything other than a
        // RelativeLayout.
        this.rootLayout = (RelativeLayout) root;
        this.rlTop = SettingsBinding.find(root, R.id.rl_top);
        this.rlEditTopBar = SettingsBinding.find(root, R.id.rl_edit_top_bar);
        this.rlSecondaryTopBar = SettingsBinding.find(root, R.id.rl_secondary_top_bar);
        this.ivEditUndo = SettingsBinding.find(root, R.id.iv_edit_undo);
        this.ivEditRedo = SettingsBinding.find(root, R.id.iv_edit_redo);
        this.rlVideoContainer = SettingsBinding.find(root, R.id.rl_video_container);
        this.surfaceView = SettingsBinding.find(root, R.id.surface_view);
        this.touchView = SettingsBinding.find(root, R.id.touch_view);
        this.tipText = SettingsBinding.find(root, R.id.tv_tip);
        this.tvToast = SettingsBinding.find(root, R.id.tv_toast);
        this.opBar = SettingsBinding.find(root, R.id.rl_loading);
        this.ivPlay = SettingsBinding.find(root, R.id.iv_play);
        this.tvVideoTime = SettingsBinding.find(root, R.id.tv_video_time);
        this.rlSeekbarContainer = SettingsBinding.find(root, R.id.rl_seekbar_container);
        this.tvSbValue = SettingsBinding.find(root, R.id.tv_sb_value);
        this.sbEditParam = SettingsBinding.find(root, R.id.sb_edit_param);
        this.bottomPanel = SettingsBinding.find(root, R.id.edit_video_bottom_panel);
        this.adContainer = SettingsBinding.find(root, R.id.fl_ad_container);
        this.rlLoadingMask = SettingsBinding.find(root, R.id.rl_loading_mask);
        this.ivLoading = SettingsBinding.find(root, R.id.iv_loading);
    }

    /**
     * With a null parent and attachToRoot false, inflate returns the layout's own root. That
     * root's XML layout parameters are not applied until the caller attaches getRoot, for example
     * through setContentView.
     */
    public static ActivityEditVideoBinding inflate(LayoutInflater inflater) {
        return new ActivityEditVideoBinding(inflater.inflate(R.layout.activity_edit_video, null, false));
    }

    /**
     * Returns the same root the constructor received, already cast to RelativeLayout.
     */
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}

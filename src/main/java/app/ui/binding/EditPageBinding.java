/*
 * Inflates the activity_edit layout and gathers its views into public fields. inflate looks each
 * view up by id under the new root and hands the results to the constructor, which keeps
 * twenty-four of its thirty-one arguments in final fields and drops the rest. After construction
 * inflate points tipText, the only mutable field, at the tip text view. getRoot returns the
 * inflated root, which inflate leaves detached, so attaching it is left to the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.legacy.widget.Space;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.edit.bottompanel.EditPageBottomPanel;
import com.prilaren.procamera.edit.gesture.GestureView;
import com.prilaren.procamera.edit.gl.GLRenderView;
import com.prilaren.procamera.view.DispersionMaskView;
import com.prilaren.procamera.view.PivotSeekbar;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

public final class EditPageBinding {
    public final RelativeLayout rootLayout;
    public final DispersionMaskView dispersionMask;
    public final BannerAdView bannerAd;
    public final GLRenderView glView;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final ImageView imageThird;
    public final LinearLayout linearLayout;
    public final EditPageBottomPanel bottomPanel;
    public final RelativeLayout relativeFirst;
    public final RelativeLayout relativeSecond;
    public final RelativeLayout relativeThird;
    public final RelativeLayout relativeFourth;
    public final RelativeLayout relativeFifth;
    public final PivotSeekbar pivotFirst;
    public final PivotSeekbar pivotSecond;
    public final Space spacer;
    public final AppUIBoldTextView boldTitle;
    public final AppUITextView textFirst;
    public final AppUITextView textSecond;
    public final AppUIMediumTextView mediumFirst;
    public final AppUIMediumTextView mediumSecond;
    public final AppUIMediumTextView mediumThird;
    public final GestureView gestureView;
    /**
     * The only non-final field. inflate sets it to the same view as textFirst, and because it is
     * public and mutable a caller can repoint it without changing textFirst.
     */
    public TextView tipText;

    public EditPageBinding(RelativeLayout rootView, DispersionMaskView dispersionMaskView,
                           GestureView mGestureView, BannerAdView bannerAdView,
                           GLRenderView glView, ImageView ivEditBack,
                           ImageView ivEditSave, ImageView ivEditUndo,
                           ImageView ivCompare, ImageView ivEditRedo,
                           ImageView ivCompare2,
                           ImageView ivSecondaryCancel, ImageView ivSecondaryDone,
                           LinearLayout linearLayout, RelativeLayout rlRoot,
                           EditPageBottomPanel llBottom, RelativeLayout rlEditTopBar,
                           RelativeLayout rlSecondaryTopBar, RelativeLayout rlCropContainer,
                           RelativeLayout rlEditPreview, RelativeLayout rlEditSeekbar,
                           PivotSeekbar sbEditParam,
                           PivotSeekbar sbEditIntensity, Space editSpace,
                           AppUIBoldTextView tvSecondaryReset, AppUITextView tvEditTip,
                           AppUITextView tvEditToast, AppUIBoldTextView tvSecondaryReset2,
                           AppUIMediumTextView tvEditSeekbarValue,
                           AppUIMediumTextView tvEditIntensity,
                           AppUIMediumTextView tvEditSeekbarValue2) {
        // ivEditBack, ivEditSave, ivCompare, ivSecondaryCancel and ivSecondaryDone are accepted
        // but not stored, so those views can be reached only by a fresh lookup on the root.
        this.rootLayout = rootView;
        this.dispersionMask = dispersionMaskView;
        this.gestureView = mGestureView;
        this.bannerAd = bannerAdView;
        this.glView = glView;
        // imageFirst through imageThird take ivEditUndo, ivEditRedo and ivCompare2,
        // the third, fifth and sixth ImageView arguments.
        this.imageFirst = ivEditUndo;
        this.imageSecond = ivEditRedo;
        this.imageThird = ivCompare2;
        // inflate passes a LinearLayout it creates on the spot rather than one from the layout, so
        // this field holds a view with no parent and no children from activity_edit.
        this.linearLayout = linearLayout;
        // inflate fills llBottom from rl_edit_param_container. The generic findViewById result is
        // cast to EditPageBottomPanel at that call, so the view under that id has to be of that
        // class or inflate throws ClassCastException.
        this.bottomPanel = llBottom;
        // relativeFirst through relativeFifth take rlEditTopBar to rlEditSeekbar in order. rlRoot,
        // which comes before llBottom, is not one of them.
        this.relativeFirst = rlEditTopBar;
        this.relativeSecond = rlSecondaryTopBar;
        this.relativeThird = rlCropContainer;
        this.relativeFourth = rlEditPreview;
        this.relativeFifth = rlEditSeekbar;
        // pivotSecond takes sbEditIntensity, the second PivotSeekbar argument.
        this.pivotFirst = sbEditParam;
        this.pivotSecond = sbEditIntensity;
        this.spacer = editSpace;
        // boldTitle takes tvSecondaryReset. The later tvSecondaryReset2 argument does not become a
        // field.
        this.boldTitle = tvSecondaryReset;
        this.textFirst = tvEditTip;
        this.textSecond = tvEditToast;
        this.mediumFirst = tvEditSeekbarValue;
        this.mediumSecond = tvEditIntensity;
        // inflate passes the tv_edit_seekbar_value lookup for both tvEditSeekbarValue and
        // tvEditSeekbarValue2, so mediumFirst and mediumThird refer to one view. In the same way
        // imageThird is the iv_compare view.
        this.mediumThird = tvEditSeekbarValue2;
    }

    public static EditPageBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false the layout's root comes back detached, and its
        // layout_ attributes are not turned into LayoutParams because no parent is there to
        // generate them.
        View root = inflater.inflate(R.layout.activity_edit, null, false);
        // The root is cast to RelativeLayout and no lookup is checked for null, so an id absent
        // from the layout leaves a null field instead of failing here.
        EditPageBinding binding = new EditPageBinding((RelativeLayout) root,
                root.findViewById(R.id.dispersion_mask_view),
                root.findViewById(R.id.edit_gesture_view),
                root.findViewById(R.id.banner_ad_view),
                root.findViewById(R.id.gl_render_view),
                root.findViewById(R.id.iv_edit_back),
                root.findViewById(R.id.iv_edit_save),
                root.findViewById(R.id.iv_edit_undo),
                root.findViewById(R.id.iv_compare),
                root.findViewById(R.id.iv_edit_redo),
                root.findViewById(R.id.iv_compare),
                root.findViewById(R.id.iv_secondary_cancel),
                root.findViewById(R.id.iv_secondary_done),
                new LinearLayout(root.getContext()),
                root.findViewById(R.id.rl_edit_root),
                root.findViewById(R.id.rl_edit_param_container),
                root.findViewById(R.id.rl_edit_top_bar),
                root.findViewById(R.id.rl_secondary_top_bar),
                root.findViewById(R.id.rl_crop_container),
                root.findViewById(R.id.rl_edit_preview),
                root.findViewById(R.id.rl_edit_seekbar),
                root.findViewById(R.id.sb_edit_param),
                root.findViewById(R.id.sb_edit_intensity),
                root.findViewById(R.id.edit_space),
                root.findViewById(R.id.tv_secondary_reset),
                root.findViewById(R.id.tv_edit_tip),
                root.findViewById(R.id.tv_edit_toast),
                root.findViewById(R.id.tv_secondary_reset),
                root.findViewById(R.id.tv_edit_seekbar_value),
                root.findViewById(R.id.tv_edit_intensity),
                root.findViewById(R.id.tv_edit_seekbar_value));
        // Done after construction because tipText is not a constructor parameter. It ends up as
        // the tv_edit_tip view.
        binding.tipText = binding.textFirst;
        return binding;
    }

    /**
     * Returns the same view the constructor stored, which inflate made from activity_edit.
     */
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}

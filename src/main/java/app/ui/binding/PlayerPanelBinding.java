/*
 * Inflates the video export result layout and keeps the views for preview playback, progress
 * display, the cover images and the share row. inflate builds the binding in two steps. It passes
 * twenty looked-up views and the root to a twenty-one-argument constructor, then sets the one
 * mutable field, tvProgress. The constructor keeps seventeen arguments and drops four, so the
 * field a view ends up in depends on its argument position, not on its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.album.VideoPreviewViewNew;
import com.prilaren.procamera.edit.export.ExportFinishShareView;
import com.prilaren.procamera.view.ProgressBarView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.risingcabbage.hd.camera.cn.R;

public final class PlayerPanelBinding {
    @NonNull
    public final ConstraintLayout constraintContainer;

    @NonNull
    public final ProgressBarView progressBar;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final RoundedImageView roundCover;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final RelativeLayout innerLayout;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ExportFinishShareView shareView1;

    @NonNull
    public final ExportFinishShareView shareView2;

    @NonNull
    public final ExportFinishShareView shareView3;

    @NonNull
    public final ExportFinishShareView shareView4;

    @NonNull
    public final ExportFinishShareView shareView5;

    @NonNull
    public final VideoPreviewViewNew videoPreview;

    @NonNull
    public final AppUITextView subtitleText;

    @NonNull
    public final AppUIBoldTextView titleText;

    /**
     * This field is not final and the constructor does not set it. inflate assigns it after
     * construction, so it is null in a binding built by calling the constructor directly.
     */
    public AppUITextView tvProgress;

    public PlayerPanelBinding(@NonNull RelativeLayout rootLayout,
                              @NonNull BannerAdView adView,
                              @NonNull ImageView imageView,
                              @NonNull ImageView imageView2,
                              @NonNull RoundedImageView roundCover,
                              @NonNull ImageView imageView3,
                              @NonNull ImageView imageView4,
                              @NonNull LinearLayout actionLayout,
                              @NonNull ConstraintLayout constraintContainer,
                              @NonNull ProgressBarView progressBar,
                              @NonNull RelativeLayout relativeLayout,
                              @NonNull RelativeLayout innerLayout,
                              @NonNull ExportFinishShareView shareView1,
                              @NonNull ExportFinishShareView shareView2,
                              @NonNull ExportFinishShareView shareView3,
                              @NonNull ExportFinishShareView shareView4,
                              @NonNull ExportFinishShareView shareView5,
                              @NonNull ExportFinishShareView shareView6,
                              @NonNull AppUIBoldTextView titleText,
                              @NonNull AppUITextView subtitleText,
                              @NonNull VideoPreviewViewNew videoPreview) {
        this.rootLayout = rootLayout;
        this.backgroundImage = imageView;
        this.coverImage = imageView2;
        this.roundCover = roundCover;
        // imageView takes the fifth image argument, imageView4. imageView3 is accepted and
        // dropped.
        this.imageView = imageView4;
        this.actionLayout = actionLayout;
        this.constraintContainer = constraintContainer;
        this.progressBar = progressBar;
        this.innerLayout = innerLayout;
        this.shareView1 = shareView1;
        this.shareView2 = shareView2;
        this.shareView3 = shareView3;
        // shareView4 and shareView5 take the fifth and sixth share arguments. The fourth share
        // argument is not stored.
        this.shareView4 = shareView5;
        this.shareView5 = shareView6;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.videoPreview = videoPreview;
    }


    public static PlayerPanelBinding inflate(LayoutInflater inflater) {
        // The null parent with attach false returns the root unattached, and the root element's
        // layout_ attributes are not applied against any parent.
        View root = inflater.inflate(R.layout.activity_export_video_result, null, false);
        // Ids map by position. iv_result fills roundCover, and iv_result_play fills both
        // imageView3 and imageView4. cl_progress fills constraintContainer and rl_result_top fills
        // innerLayout. share_view_wechat and share_view_whatsapp end up in shareView4 and
        // shareView5, while share_view_system is dropped. tv_progress fills subtitleText. No
        // lookup is null-checked, and each inferred findViewById type throws ClassCastException if
        // the view has another class.
        PlayerPanelBinding binding = new PlayerPanelBinding((RelativeLayout) root,
                root.findViewById(R.id.banner_ad_view),
                root.findViewById(R.id.iv_result_bg),
                root.findViewById(R.id.iv_result_cover),
                root.findViewById(R.id.iv_result),
                root.findViewById(R.id.iv_result_play),
                root.findViewById(R.id.iv_result_play),
                root.findViewById(R.id.ll_share),
                root.findViewById(R.id.cl_progress),
                root.findViewById(R.id.progress_bar),
                root.findViewById(R.id.rl_result_content),
                root.findViewById(R.id.rl_result_top),
                root.findViewById(R.id.share_view_fb),
                root.findViewById(R.id.share_view_ins),
                root.findViewById(R.id.share_view_qq),
                root.findViewById(R.id.share_view_system),
                root.findViewById(R.id.share_view_wechat),
                root.findViewById(R.id.share_view_whatsapp),
                root.findViewById(R.id.tv_result_title),
                root.findViewById(R.id.tv_progress),
                root.findViewById(R.id.video_preview));
        // Looks up tv_progress a second time, so tvProgress and subtitleText refer to the same
        // view.
        binding.tvProgress = root.findViewById(R.id.tv_progress);
        return binding;
    }

    /**
     * Returns the root passed first to the constructor, the view inflated from
     * activity_export_video_result.
     */
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}

/*
 * Wraps an already inflated album preview layout. bind looks up each view under the given root,
 * and the constructor keeps twenty-four of its thirty-six arguments in public final fields,
 * assigned once. bind passes null in exactly the twelve slots whose arguments the constructor
 * discards, so none of those nulls reaches a field. The lookups themselves are not checked, so an
 * id absent from the layout leaves its field null rather than failing during binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.legacy.widget.Space;
import androidx.viewpager2.widget.ViewPager2;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.album.VideoPreviewViewNew;
import com.prilaren.procamera.view.RadiusLinearLayout;
import com.prilaren.procamera.view.XRelativelayout;
import com.prilaren.procamera.view.textview.AppUIBookTextView;
import com.risingcabbage.hd.camera.cn.R;

/**
 * Preview screen binding. It holds the root, a RadiusLinearLayout, two images, three
 * RelativeLayouts, a spacer, fourteen book-style text views, the video preview and the pager.
 */
public final class MediaPreviewBinding {
    /**
     * bind casts its root to XRelativelayout, so bind throws ClassCastException for a root of any
     * other class.
     */
    public final XRelativelayout rootLayout;
    /**
     * bind fills it from ll_album_preview_info. The generic findViewById result is cast at the
     * call, so that view must be a RadiusLinearLayout.
     */
    public final RadiusLinearLayout radiusLayout;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    /**
     * bind fills previewLayout from rl_album_preview_main, relativeFirst from rl_album_preview_top
     * and relativeSecond from rl_album_preview_bottom.
     */
    public final RelativeLayout previewLayout;
    public final RelativeLayout relativeFirst;
    public final RelativeLayout relativeSecond;
    public final Space spacer;
    /**
     * The fourteen book text fields form a title, an info line and six label and value pairs. In
     * bind each label id directly precedes its value id, so every odd-numbered field from the
     * third on is a label and the next field is its value. For example, bookTextNinth is
     * tv_info_size_label and bookTextTenth is tv_info_size.
     */
    public final AppUIBookTextView bookTextFirst;
    public final AppUIBookTextView bookTextSecond;
    public final AppUIBookTextView bookTextThird;
    public final AppUIBookTextView bookTextFourth;
    public final AppUIBookTextView bookTextFifth;
    public final AppUIBookTextView bookTextSixth;
    public final AppUIBookTextView bookTextSeventh;
    public final AppUIBookTextView bookTextEighth;
    public final AppUIBookTextView bookTextNinth;
    public final AppUIBookTextView bookTextTenth;
    public final AppUIBookTextView bookTextEleventh;
    public final AppUIBookTextView bookTextTwelfth;
    public final AppUIBookTextView bookTextThirteenth;
    public final AppUIBookTextView bookTextFourteenth;
    /**
     * Filled from video_preview and vp_album_preview, both looked up under the same root as the
     * rest.
     */
    public final VideoPreviewViewNew videoPreview;
    public final ViewPager2 viewPager;

    /**
     * Drops bannerAdView, editLarge, mMagicPrice, mBack, ivDelete, ivImageLast and all six
     * LinearLayout arguments. Every other argument is stored as given, null included.
     */
    public MediaPreviewBinding(XRelativelayout rootView, RadiusLinearLayout llAlbumPreviewInfo,
                               BannerAdView bannerAdView, ImageView editLarge,
                               ImageView mMagicPrice,
                               ImageView mBack, ImageView ivAlbumPreviewBack, ImageView ivDelete,
                               ImageView ivAlbumPreviewDelete, ImageView ivImageLast,
                               LinearLayout tvRetest, LinearLayout imgTopVideo,
                               LinearLayout tvTopResolution, LinearLayout layoutCenterPsn,
                               LinearLayout tvNameNecklace, LinearLayout tvTop1Resolution,
                               RelativeLayout rlMain,
                               RelativeLayout rlTop, RelativeLayout rlBottom,
                               Space spAlbumPreviewTop, AppUIBookTextView tvAlbumPreviewTitle,
                               AppUIBookTextView tvAlbumPreviewInfo,
                               AppUIBookTextView tvInfoNameLabel,
                               AppUIBookTextView tvInfoName,
                               AppUIBookTextView tvInfoDateLabel,
                               AppUIBookTextView tvInfoDate,
                               AppUIBookTextView tvInfoResolutionLabel,
                               AppUIBookTextView tvInfoResolution,
                               AppUIBookTextView tvInfoSizeLabel,
                               AppUIBookTextView tvInfoSize,
                               AppUIBookTextView tvInfoDurationLabel,
                               AppUIBookTextView tvInfoDuration,
                               AppUIBookTextView tvInfoPathLabel,
                               AppUIBookTextView tvInfoPath,
                               VideoPreviewViewNew videoPreview, ViewPager2 viewPager2) {
        // rootLayout is the root given to bind, the same object every lookup ran on.
        this.rootLayout = rootView;
        this.radiusLayout = llAlbumPreviewInfo;
        // imageFirst takes ivAlbumPreviewBack, the fourth ImageView argument. imageSecond takes
        // ivAlbumPreviewDelete, the sixth.
        this.imageFirst = ivAlbumPreviewBack;
        this.imageSecond = ivAlbumPreviewDelete;
        // previewLayout, relativeFirst and relativeSecond take rlMain, rlTop and rlBottom.
        this.previewLayout = rlMain;
        this.relativeFirst = rlTop;
        this.relativeSecond = rlBottom;
        // spacer takes spAlbumPreviewTop, the one Space argument, which bind looks up as
        // sp_album_preview_top.
        this.spacer = spAlbumPreviewTop;
        // The book text fields match the text arguments one to one, from tvAlbumPreviewTitle to
        // tvInfoPath.
        this.bookTextFirst = tvAlbumPreviewTitle;
        this.bookTextSecond = tvAlbumPreviewInfo;
        this.bookTextThird = tvInfoNameLabel;
        this.bookTextFourth = tvInfoName;
        this.bookTextFifth = tvInfoDateLabel;
        this.bookTextSixth = tvInfoDate;
        this.bookTextSeventh = tvInfoResolutionLabel;
        this.bookTextEighth = tvInfoResolution;
        this.bookTextNinth = tvInfoSizeLabel;
        this.bookTextTenth = tvInfoSize;
        this.bookTextEleventh = tvInfoDurationLabel;
        this.bookTextTwelfth = tvInfoDuration;
        this.bookTextThirteenth = tvInfoPathLabel;
        this.bookTextFourteenth = tvInfoPath;
        this.videoPreview = videoPreview;
        this.viewPager = viewPager2;
    }

    /**
     * Binds activity_album_preview: a back button and title on top, an info toggle and a delete
     * button at the bottom, and the info panel with six label/value rows.
     */
    public static MediaPreviewBinding bind(View root) {
        // Nothing is inflated or attached here, so root must already contain the views. Each
        // non-null argument is a findViewById on root, and the null slots are the constructor's
        // discarded parameters. For example, the four nulls after ll_album_preview_info stand for
        // bannerAdView, editLarge, mMagicPrice and mBack, and the six before rl_album_preview_main
        // stand for the six LinearLayout parameters.
        return new MediaPreviewBinding((XRelativelayout) root,
                root.findViewById(R.id.ll_album_preview_info), null, null, null, null,
                root.findViewById(R.id.iv_album_preview_back), null,
                root.findViewById(R.id.iv_album_preview_delete), null,
                null, null, null, null, null, null,
                root.findViewById(R.id.rl_album_preview_main),
                root.findViewById(R.id.rl_album_preview_top),
                root.findViewById(R.id.rl_album_preview_bottom),
                root.findViewById(R.id.sp_album_preview_top),
                root.findViewById(R.id.tv_album_preview_title),
                root.findViewById(R.id.tv_album_preview_info),
                root.findViewById(R.id.tv_info_name_label), root.findViewById(R.id.tv_info_name),
                root.findViewById(R.id.tv_info_date_label), root.findViewById(R.id.tv_info_date),
                root.findViewById(R.id.tv_info_resolution_label), root.findViewById(R.id.tv_info_resolution),
                root.findViewById(R.id.tv_info_size_label), root.findViewById(R.id.tv_info_size),
                root.findViewById(R.id.tv_info_duration_label), root.findViewById(R.id.tv_info_duration),
                root.findViewById(R.id.tv_info_path_label), root.findViewById(R.id.tv_info_path),
                root.findViewById(R.id.video_preview), root.findViewById(R.id.vp_album_preview));
    }
}

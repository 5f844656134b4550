/*
 * Inflates the export result layout and keeps typed references to its views so a screen can fill
 * the preview, the title and the share row. inflate is the entry point. It inflates the layout,
 * looks each child up by id and hands the results to the constructor in a fixed positional order.
 * The constructor keeps thirteen of its seventeen arguments as fields. getRoot returns the
 * inflated root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.edit.export.ExportFinishShareView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.risingcabbage.hd.camera.cn.R;

public final class ExportResultBinding {
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final LinearLayout shareListLayout;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final RelativeLayout containerLayout;

    @NonNull
    public final ExportFinishShareView firstShareView;

    @NonNull
    public final ExportFinishShareView secondShareView;

    @NonNull
    public final ExportFinishShareView thirdShareView;

    @NonNull
    public final ExportFinishShareView fourthShareView;

    @NonNull
    public final ExportFinishShareView fifthShareView;

    @NonNull
    public final RoundedImageView roundImage;

    @NonNull
    public final AppUIBoldTextView titleText;

    public ExportResultBinding(@NonNull RelativeLayout rootLayout,
                               @NonNull BannerAdView adView,
                               @NonNull ImageView imageView,
                               @NonNull RoundedImageView roundImage,
                               @NonNull ImageView imageView2,
                               @NonNull ImageView previewImage,
                               @NonNull LinearLayout shareListLayout,
                               @NonNull LinearLayout actionLayout,
                               @NonNull RelativeLayout relativeLayout,
                               @NonNull RelativeLayout containerLayout,
                               @NonNull ExportFinishShareView firstShareView,
                               @NonNull ExportFinishShareView secondShareView,
                               @NonNull ExportFinishShareView thirdShareView,
                               @NonNull ExportFinishShareView extraShareView,
                               @NonNull ExportFinishShareView fourthShareView,
                               @NonNull ExportFinishShareView fifthShareView,
                               @NonNull AppUIBoldTextView titleText) {
        // The ad view, the second image view, the first relative layout and extraShareView are
        // accepted but not stored. fourthShareView and fifthShareView are the fifteenth and
        // sixteenth arguments, so the share view numbering skips one argument.
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.roundImage = roundImage;
        this.previewImage = previewImage;
        this.shareListLayout = shareListLayout;
        this.actionLayout = actionLayout;
        this.containerLayout = containerLayout;
        this.firstShareView = firstShareView;
        this.secondShareView = secondShareView;
        this.thirdShareView = thirdShareView;
        this.fourthShareView = fourthShareView;
        this.fifthShareView = fifthShareView;
        this.titleText = titleText;
    }

    public static ExportResultBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach set to false, the inflated root comes back unattached. Any
        // layout_ attributes on the root element are not applied against a parent, so attaching it
        // is left to the caller.
        View root = inflater.inflate(R.layout.activity_export_result, null, false);
        // Argument order must match the constructor exactly. For example, iv_result fills
        // roundImage, iv_result_cover fills previewImage, and share_view_system lands on
        // extraShareView, which is then dropped. findViewById infers each target type from its
        // parameter, so a view of another class throws ClassCastException, and an id absent from
        // the layout passes null with no check. The root cast throws if the layout's top element
        // is not a RelativeLayout.
        return new ExportResultBinding((RelativeLayout) root,
                root.findViewById(R.id.banner_ad_view),
                root.findViewById(R.id.iv_result_bg),
                root.findViewById(R.id.iv_result),
                root.findViewById(R.id.iv_result_play),
                root.findViewById(R.id.iv_result_cover),
                root.findViewById(R.id.ll_share),
                root.findViewById(R.id.ll_result_action),
                root.findViewById(R.id.rl_result_top),
                root.findViewById(R.id.rl_result_content),
                root.findViewById(R.id.share_view_fb),
                root.findViewById(R.id.share_view_ins),
                root.findViewById(R.id.share_view_qq),
                root.findViewById(R.id.share_view_system),
                root.findViewById(R.id.share_view_wechat),
                root.findViewById(R.id.share_view_whatsapp),
                root.findViewById(R.id.tv_result_title));
    }

    /**
     * Returns the same root object that inflate created and stored.
     */
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}

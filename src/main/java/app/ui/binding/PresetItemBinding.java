/*
 * Keeps only two of its ten constructor arguments, the RelativeLayout root and the
 * RoundedImageView, in public final fields. The other eight views are accepted and discarded.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class PresetItemBinding {
    public final RelativeLayout rootLayout;
    public final RoundedImageView roundedImage;

    /**
     * Arguments are not checked, so a null roundedImageView is stored as null. The dropped views
     * stay reachable only by a lookup on the root.
     */
    public PresetItemBinding(RelativeLayout rootView, AppUIBoldTextView tvName,
                             CardView frameAddNewGlass, ImageView ivResource,
                             RoundedImageView roundedImageView,
                             RelativeLayout rlGlass, AppUITextView tvOfficeLocation,
                             AppUITextView tvSplitPessimisticGroups, AppUITextView tvShow,
                             AppUIMediumTextView tvEnhanceHeader) {
        this.rootLayout = rootView;
        this.roundedImage = roundedImageView;
    }
}

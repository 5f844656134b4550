/*
 * Keeps two of its five constructor arguments, the root RelativeLayout and ivIcon, in public final
 * fields. cardView, lipProductQualityVideo and layoutNewCentralNewMaterialsRl are accepted and
 * dropped.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.RadiusRelativeLayout;

public final class RadiusCardItemBinding {
    public final RelativeLayout rootLayout;
    public final ImageView imageView;

    public RadiusCardItemBinding(RelativeLayout rootView, CardView cardView,
                                 ImageView ivIcon, LinearLayout lipProductQualityVideo,
                                 RadiusRelativeLayout layoutNewCentralNewMaterialsRl) {
        this.rootLayout = rootView;
        this.imageView = ivIcon;
    }
}

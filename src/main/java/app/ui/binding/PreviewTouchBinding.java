/*
 * Binds an already inflated view tree rather than inflating one. bind checks that the preview
 * image and the touch view exist under the given root, then either returns a binding or throws an
 * exception naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.TouchMatrixView;
import com.risingcabbage.hd.camera.cn.R;

public final class PreviewTouchBinding {
    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TouchMatrixView touchView;

    public PreviewTouchBinding(@NonNull RelativeLayout rootLayout,
                               @NonNull ImageView previewImage,
                               @NonNull RelativeLayout rootLayout2,
                               @NonNull TouchMatrixView touchView) {
        this.previewImage = previewImage;
        this.rootLayout = rootLayout2;
        this.touchView = touchView;
    }

    @NonNull
    public static PreviewTouchBinding bind(@NonNull View rootView) {
        // Starts as the first required id, so a failed image lookup leaves this value for the
        // error message below.
        int id = R.id.iv_preview_image;

        ImageView previewImage = rootView.findViewById(R.id.iv_preview_image);

        if (previewImage != null) {
            // The cast runs only after the image is found, and it throws ClassCastException if the
            // root is not a RelativeLayout.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            TouchMatrixView touchView = rootView.findViewById(R.id.touchView);

            if (touchView != null) {
                // The root is passed twice, and the field takes the third argument, which is the
                // same object.
                return new PreviewTouchBinding(rootLayout, previewImage, rootLayout, touchView);
            } else {
                // Reached only when the image exists but the touch view does not, so the message
                // names touchView instead.
                id = R.id.touchView;
            }
        }

        String resourceName = rootView.getResources().getResourceName(id);

        // For example, a root that holds iv_preview_image but no touchView ends here with the full
        // resource name of touchView in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

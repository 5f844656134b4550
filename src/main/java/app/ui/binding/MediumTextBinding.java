/*
 * Holds a constraint-layout root, an icon and two medium-weight text views. The constructor takes
 * three AppUIMediumTextView arguments. textA and textB come from the second and third positions,
 * while the divider and the last text view are not kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.view.textview.AppUIMediumTextView;

public final class MediumTextBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final AppUIMediumTextView textA;

    @NonNull
    public final AppUIMediumTextView textB;

    public MediumTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView icon, @NonNull AppUIMediumTextView textA,
            @NonNull AppUIMediumTextView textB, @NonNull View divider,
            @NonNull AppUIMediumTextView videoTextView) {
        this.rootView = rootView;
        this.icon = icon;
        this.textA = textA;
        this.textB = textB;
    }
}

/*
 * Keeps the controls of a pro mode panel: two AFBCircleView dials, a RoundView, two
 * RotateSeekBars, a divider view and two layouts. The root, the image view and the menu item are
 * accepted but not stored. The class has no root field or getRoot, so a caller must keep its own
 * reference to the root to add or remove the panel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.function.promode.ProModeMenuItemView;
import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.prilaren.procamera.function.promode.afb.AFBCircleView;
import com.prilaren.procamera.view.RoundView;

public final class ProModePanelBinding {
    @NonNull
    public final AFBCircleView afbLeft;

    @NonNull
    public final AFBCircleView afbRight;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final RoundView roundView;

    @NonNull
    public final View divider;

    @NonNull
    public final RotateSeekBar seekBarOne;

    @NonNull
    public final RotateSeekBar seekBarTwo;

    @NonNull
    public final LinearLayout linearLayout;

    /**
     * Argument order differs from field order: afbLeft and afbRight come second and third, and the
     * divider comes last. Eight of the eleven arguments are stored.
     */
    public ProModePanelBinding(@NonNull RelativeLayout rootLayout,
                               @NonNull AFBCircleView afbLeft,
                               @NonNull AFBCircleView afbRight,
                               @NonNull RoundView roundView,
                               @NonNull ImageView imageView,
                               @NonNull LinearLayout linearLayout,
                               @NonNull ConstraintLayout constraintLayout,
                               @NonNull RotateSeekBar seekBarOne,
                               @NonNull RotateSeekBar seekBarTwo,
                               @NonNull ProModeMenuItemView menuItem,
                               @NonNull View divider) {
        this.afbLeft = afbLeft;
        this.afbRight = afbRight;
        this.roundView = roundView;
        this.linearLayout = linearLayout;
        this.constraintLayout = constraintLayout;
        this.seekBarOne = seekBarOne;
        this.seekBarTwo = seekBarTwo;
        this.divider = divider;
    }
}

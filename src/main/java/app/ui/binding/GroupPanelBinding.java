/*
 * Holds a constraint-layout root, three Group helpers and one icon from a panel that contains a
 * ProModeMenuItemView. The spaces, the other two images, the menu item and the three texts are
 * passed in but not stored.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.legacy.widget.Space;

import com.prilaren.procamera.function.promode.ProModeMenuItemView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class GroupPanelBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Group groupA;

    @NonNull
    public final Group groupB;

    @NonNull
    public final Group groupC;

    @NonNull
    public final ImageView icon;

    /**
     * Three ImageView arguments come before the spaces, and only the third, icon, is kept, so
     * changing their order silently changes which image the field points at. The groups are stored
     * in argument order. A Group sets the visibility of every view it references, so callers can
     * show or hide a whole section through groupA, groupB or groupC.
     */
    public GroupPanelBinding(@NonNull ConstraintLayout rootView,
            @NonNull Group groupA, @NonNull Group groupB, @NonNull Group groupC,
            @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
            @NonNull ImageView icon, @NonNull Space spaceOne, @NonNull Space spaceTwo,
            @NonNull Space spaceThree, @NonNull Space spaceFour,
            @NonNull ProModeMenuItemView itemOne, @NonNull AppUIBoldTextView textOne,
            @NonNull AppUIBoldTextView textTwo, @NonNull AppUIBoldTextView textThree) {
        this.rootView = rootView;
        this.groupA = groupA;
        this.groupB = groupB;
        this.groupC = groupC;
        this.icon = icon;
    }
}

/*
 * Holds a constraint-layout root, three Group helpers, an icon and two bold texts from a layout
 * containing a ProModeMenuItemView. The spaces, the menu item and the other three bold texts are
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

public final class ProModeMenuBinding3 {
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

    @NonNull
    public final AppUIBoldTextView titleText;

    @NonNull
    public final AppUIBoldTextView subtitleText;

    /**
     * Five AppUIBoldTextView arguments share a type. titleText and subtitleText are the thirteenth
     * and fourteenth arguments, with two bold texts before the icon and one after them. Position
     * alone decides which texts the fields hold.
     */
    public ProModeMenuBinding3(@NonNull ConstraintLayout rootView,
            @NonNull Group groupA, @NonNull Group groupB, @NonNull Group groupC,
            @NonNull AppUIBoldTextView boldTextOne, @NonNull AppUIBoldTextView boldTextTwo,
            @NonNull ImageView icon, @NonNull Space spaceOne, @NonNull Space spaceTwo,
            @NonNull Space spaceThree, @NonNull Space spaceFour, @NonNull ProModeMenuItemView itemOne,
            @NonNull AppUIBoldTextView titleText, @NonNull AppUIBoldTextView subtitleText,
            @NonNull AppUIBoldTextView boldTextThree) {
        this.rootView = rootView;
        // The groups keep their argument order. A Group changes the visibility of every view it
        // references, so setting visibility on groupA, groupB or groupC shows or hides those
        // sections together.
        this.groupA = groupA;
        this.groupB = groupB;
        this.groupC = groupC;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}

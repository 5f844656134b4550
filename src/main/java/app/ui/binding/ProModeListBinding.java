/*
 * Keeps the two recycler lists, two menu item views, a RadiusView and a LinearLayout of the pro
 * mode list, plus a layout exposed as rootLayout. Every argument except the first is stored.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.function.promode.ProModeMenuItemView;
import com.prilaren.procamera.view.RadiusView;
import com.prilaren.procamera.view.recycler.NoItemAnimationRecyclerView;

public final class ProModeListBinding {
    @NonNull
    public final NoItemAnimationRecyclerView listTwo;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final ProModeMenuItemView menuItemOne;

    @NonNull
    public final ProModeMenuItemView menuItemTwo;

    @NonNull
    public final RadiusView radiusView;

    @NonNull
    public final NoItemAnimationRecyclerView listOne;

    @NonNull
    public final RelativeLayout rootLayout;

    public ProModeListBinding(@NonNull RelativeLayout rootLayout, @NonNull LinearLayout linearLayout, @NonNull RelativeLayout relativeLayout,
                              @NonNull NoItemAnimationRecyclerView listOne, @NonNull NoItemAnimationRecyclerView listTwo,
                              @NonNull ProModeMenuItemView menuItemOne, @NonNull ProModeMenuItemView menuItemTwo, @NonNull RadiusView radiusView) {
        this.listTwo = listTwo;
        this.linearLayout = linearLayout;
        this.menuItemOne = menuItemOne;
        this.menuItemTwo = menuItemTwo;
        this.radiusView = radiusView;
        this.listOne = listOne;
        // rootLayout is the third argument, relativeLayout, not the first argument that is named
        // rootLayout. The first argument is discarded, so code that treats this field as the top
        // of the view tree gets the inner layout instead.
        this.rootLayout = relativeLayout;
    }

}

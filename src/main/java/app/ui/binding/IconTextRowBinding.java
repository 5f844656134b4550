/*
 * Keeps references to three icons, an inner row layout and two texts of a row whose root is a
 * LinearLayout. The root and the third image argument are accepted but not stored.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUITextView;

public final class IconTextRowBinding {
    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final AppUITextView textOne;

    @NonNull
    public final AppUITextView textTwo;

    public IconTextRowBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2,
                              @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull LinearLayout linearLayout2,
                              @NonNull AppUITextView textOne, @NonNull AppUITextView textTwo) {
        this.iconOne = imageView;
        this.iconTwo = imageView2;
        // iconThree takes the fourth image argument; the third image argument is skipped.
        this.iconThree = imageView4;
        // The field is the sixth argument, the inner layout, not the root passed first.
        this.linearLayout = linearLayout2;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

}

package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.function.fuji.FujiWbsView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class FujiWbsViewBinding {
    @NonNull
    public final FujiWbsView wbsView;

    @NonNull
    public final ImageView iconA;

    @NonNull
    public final ImageView iconB;

    @NonNull
    public final ImageView iconC;

    @NonNull
    public final ImageView iconD;

    @NonNull
    public final AppUITextView textA;

    @NonNull
    public final AppUITextView textB;

    @NonNull
    public final AppUITextView textC;

    /**
     * image and both linear layouts are not kept, and neither is rootView.
     */
    public FujiWbsViewBinding(@NonNull RelativeLayout rootView,
            @NonNull FujiWbsView wbsView, @NonNull ImageView imageOne,
            @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
            @NonNull ImageView imageView, @NonNull ImageView image,
            @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayoutTwo,
            @NonNull AppUITextView textA, @NonNull AppUITextView textB,
            @NonNull AppUITextView textC) {
        this.wbsView = wbsView;
        // Field names differ from argument names: iconA to iconC take imageOne to imageThree, and
        // iconD takes imageView.
        this.iconA = imageOne;
        this.iconB = imageTwo;
        this.iconC = imageThree;
        this.iconD = imageView;
        // textA to textC are the last three arguments, kept in order.
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
    }
}

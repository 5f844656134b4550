/*
 * Holds two RecyclerView lists, a SeekBar, title and value texts, and an inner relative layout
 * kept under the name root.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.view.textview.AppUITextView;

public final class SeekBarListBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RecyclerView listA;

    @NonNull
    public final RecyclerView listB;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final AppUITextView titleText;

    @NonNull
    public final AppUITextView valueText;

    /**
     * The field root is set from the fourth argument, not from rootView. The outer rootView, the
     * image and the linear layout are not stored, so a caller that needs the outer layout must
     * keep its own reference. listA and listB, and titleText and valueText, are same-typed pairs
     * bound by argument order.
     */
    public SeekBarListBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imageView, @NonNull LinearLayout linearLayout,
            @NonNull RelativeLayout root, @NonNull RecyclerView listA,
            @NonNull RecyclerView listB, @NonNull SeekBar seekBar,
            @NonNull AppUITextView titleText, @NonNull AppUITextView valueText) {
        this.root = root;
        this.listA = listA;
        this.listB = listB;
        this.seekBar = seekBar;
        this.titleText = titleText;
        this.valueText = valueText;
    }
}

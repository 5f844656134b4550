/*
 * Holds final references to a root RelativeLayout, an ImageView, a RecyclerView, a
 * ConstraintLayout and two text views, set once by the constructor.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class RecyclerCardBinding {
    public final RelativeLayout root;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public final ConstraintLayout constraintLayout;
    public final AppUITextView textView;
    public final AppUIBoldTextView boldText;

    /**
     * Fields take different names from their arguments: root comes from layoutRoot, imageView from
     * itemChecked, constraintLayout from content and textView from textEnhanceDesc. The container
     * RelativeLayout is not stored.
     */
    public RecyclerCardBinding(RelativeLayout layoutRoot,
                               ImageView itemChecked,
                               RelativeLayout container,
                               RecyclerView recyclerView,
                               ConstraintLayout content,
                               AppUITextView textEnhanceDesc,
                               AppUIBoldTextView bold) {
        this.root = layoutRoot;
        this.imageView = itemChecked;
        this.recyclerView = recyclerView;
        this.constraintLayout = content;
        this.textView = textEnhanceDesc;
        this.boldText = bold;
    }
}

/*
 * Holds the seven views of an edit dialog as public final fields, one per constructor argument, so
 * callers can read the entered text and set the labels without looking the views up again. Every
 * argument is stored. The constructor order differs from the field order: root first, then content
 * layout, edit text, image, title, hint and subtitle.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class EditDialogBinding {
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final EditText editText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final AppUIBoldTextView titleText;

    /**
     * Sixth constructor argument. It is an AppUIBoldTextView like titleText, not a plain TextView.
     */
    @NonNull
    public final AppUIBoldTextView hintText;

    public EditDialogBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull ConstraintLayout contentLayout,
                             @NonNull EditText editText,
                             @NonNull ImageView imageView,
                             @NonNull AppUIBoldTextView titleText,
                             @NonNull AppUIBoldTextView hintText,
                             @NonNull TextView subtitleText) {
        this.contentLayout = contentLayout;
        this.editText = editText;
        this.imageView = imageView;
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.hintText = hintText;
    }

}

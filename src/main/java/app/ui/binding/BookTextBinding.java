/*
 * Holds an image view and a book-style text view taken from a linear-layout root. The root itself
 * is not stored, so these two fields are the only references this binding gives into that layout.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUIBookTextView;

public final class BookTextBinding {
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final AppUIBookTextView bookText;

    public BookTextBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imageView, @NonNull AppUIBookTextView bookText) {
        this.imageView = imageView;
        this.bookText = bookText;
    }
}

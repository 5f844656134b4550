/*
 * Holds final references to three ConstraintLayouts, an EditText, a FrameLayout, two ImageViews
 * and four text views, all filled once by the constructor.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class EditTextBinding {
    public final ConstraintLayout topLayout;
    public final ConstraintLayout middleLayout;
    public final ConstraintLayout bottomLayout;
    public final EditText editText;
    public final FrameLayout frameLayout;
    public final ImageView close;
    public final ImageView checked;
    public final AppUIBoldTextView first;
    public final TextView tipText;
    public final AppUIBoldTextView fourth;
    public final AppUITextView third;

    /**
     * Fields do not follow parameter names: close receives erase, checked receives add, fourth
     * receives second and third receives wallCol, while textTitle and boldText are not stored.
     * Several neighbouring parameters share a type, so a swapped argument still compiles and
     * silently puts a view in the wrong field.
     */
    public EditTextBinding(ConstraintLayout topLayout,
                           ConstraintLayout middleLayout,
                           ConstraintLayout bottomLayout,
                           EditText editText,
                           FrameLayout frameLayout,
                           ImageView erase,
                           ImageView add,
                           AppUIBoldTextView first,
                           AppUIBoldTextView textTitle,
                           TextView tipText,
                           AppUIBoldTextView second,
                           AppUITextView wallCol,
                           AppUIBoldTextView boldText) {
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
        this.editText = editText;
        this.frameLayout = frameLayout;
        this.close = erase;
        this.checked = add;
        this.first = first;
        this.tipText = tipText;
        this.fourth = second;
        this.third = wallCol;
    }
}

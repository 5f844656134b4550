/*
 * A text view that, in its constructor, applies a 450-weight, non-italic variant of the default
 * typeface on API 29 and above and the plain default typeface on older levels. Either way it
 * replaces any typeface set in XML.
 */
package com.prilaren.procamera.view.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AppUIBookTextView extends AppCompatTextView {

    public AppUIBookTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public final void applyTypeface() {
        if (Build.VERSION.SDK_INT > 28) {
            Typeface typeface = Typeface.create(Typeface.DEFAULT, 450, false);
            setTypeface(typeface);
        } else {
            setTypeface(Typeface.DEFAULT);
        }
    }
}

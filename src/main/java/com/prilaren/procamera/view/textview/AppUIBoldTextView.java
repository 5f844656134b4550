/*
 * A text view that sets the platform default bold typeface in its constructor, after the
 * superclass has read the XML attributes, so any typeface chosen there is replaced.
 */
package com.prilaren.procamera.view.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AppUIBoldTextView extends AppCompatTextView {

    public AppUIBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public final void applyTypeface() {
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}

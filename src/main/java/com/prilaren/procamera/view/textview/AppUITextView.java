/*
 * A text view that sets the platform default typeface in its constructor, replacing any typeface
 * chosen in XML; the single-argument constructor delegates with null attributes for creation in
 * code.
 */
package com.prilaren.procamera.view.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AppUITextView extends AppCompatTextView {

    public AppUITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public final void applyTypeface() {
        setTypeface(Typeface.DEFAULT);
    }

    public AppUITextView(Context context) {
        this(context, null);
    }
}

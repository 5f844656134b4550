/*
 * A text view that, in its constructor, applies a 500-weight, non-italic variant of the default
 * typeface on API 29 and above and the plain default typeface on older levels, replacing any
 * typeface set in XML.
 */
package com.prilaren.procamera.view.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AppUIMediumTextView extends AppCompatTextView {

    public AppUIMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public final void applyTypeface() {
        if (Build.VERSION.SDK_INT > 28) {
            Typeface typeface = Typeface.create(Typeface.DEFAULT, 500, false);
            setTypeface(typeface);
        } else {
            setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * For creation in code: passes null attributes, so only the typeface step applies.
     */
    public AppUIMediumTextView(Context context) {
        this(context, null);
    }
}

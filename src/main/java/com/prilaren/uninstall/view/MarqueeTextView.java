/*
 * Reports itself focused at all times, so marquee scrolling keeps running even while another view
 * holds real focus.
 */
package com.prilaren.uninstall.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

//marquee needs a focused view
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}

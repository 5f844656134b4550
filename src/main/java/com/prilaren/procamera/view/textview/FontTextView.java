/*
 * A text view that reads three custom attributes: a font asset path, an indent flag and a keyword.
 * It loads the font from assets. When the flag is on and the keyword occurs in the text, every
 * line after the first is indented by the width of the text up to and including the keyword's
 * first occurrence, so wrapped lines align just past it.
 */
package com.prilaren.procamera.view.textview;

import com.risingcabbage.hd.camera.cn.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;


public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        // Indexes 0 to 2 follow the attribute order in R.styleable.FontTextView: font path,
        // indent flag, keyword.
        String fontPath = ta.getString(0);
        boolean leadingIndent = ta.getBoolean(1, false);
        String indentKeyword = ta.getString(2);
        ta.recycle();

        try {
            // A path that cannot be loaded throws here; the trace is printed and the view keeps
            // its current typeface.
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
            setTypeface(font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (leadingIndent && indentKeyword != null && !indentKeyword.isEmpty()) {
            // Only the text present at construction is examined; text set later gets no span.
            String midText = getText().toString();
            int index = midText.indexOf(indentKeyword);
            if (index != -1) {
                midText = midText.substring(0, index) + indentKeyword;
                SpannableString ss = new SpannableString(getText());
                // Measured after the font is applied, so the indent matches it. Example: text
                // "Note: keep steady", keyword ":" gives midText "Note:", and lines after the
                // first start at that string's width.
                LeadingMarginSpan span = new LeadingMarginSpan.Standard(0, (int) getPaint().measureText(midText));
                // Covers the whole text, with inclusive ends so text inserted at either end also
                // carries the span.
                ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                setText(ss);
            }
        }
    }

}

/*
 * Inflates the highlight-function layout into this RelativeLayout and wraps its function-name text
 * view in a BoldTextOnlyBinding. If that view is missing, a NullPointerException naming its
 * resource is thrown instead.
 */
package com.prilaren.procamera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.ui.binding.BoldTextOnlyBinding;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.risingcabbage.hd.camera.cn.R;

public class SelectedTabLayout extends RelativeLayout {

    /**
     * Assigned only after the text view lookup succeeds, so it is non-null on every constructed
     * instance.
     */
    public BoldTextOnlyBinding binding;

    public SelectedTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_highlight_function, this);
        AppUIBoldTextView functionName = (AppUIBoldTextView) findViewById(R.id.tv_function_name);
        if (functionName == null) {
            String resourceName = getResources().getResourceName(R.id.tv_function_name);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new BoldTextOnlyBinding(this, this, functionName);
    }

}

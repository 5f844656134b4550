/*
 * A round control that shows either an icon or a bold text label. The constructor inflates the
 * circle layout, requires both views and wraps them in an ImageTextBinding. showIcon sets the
 * drawable and, when the image was hidden, swaps it in for the text; AFBLayout does the reverse
 * swap for numbers.
 */
package com.prilaren.procamera.function.promode.afb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.binding.ImageTextBinding;

public class AFBCircleView extends RelativeLayout {
    public final ImageTextBinding binding;

    public AFBCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_afb_circle, this);
        // missingId starts at the icon ID and switches to the text ID only when the icon exists
        // but the text does not, so the exception names whichever view is absent.
        int missingId = R.id.iv_afb_circle_icon;
        ImageView iconView = (ImageView) findViewById(R.id.iv_afb_circle_icon);
        if (iconView != null) {
            AppUIBoldTextView textView = (AppUIBoldTextView) findViewById(R.id.tv_afb_circle_text);
            if (textView != null) {
                binding = new ImageTextBinding(this, iconView, this, textView);
                ButterKnife.bind(this, this);
                return;
            }
            missingId = R.id.tv_afb_circle_text;
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void showIcon(int resId) {
        binding.imageView.setImageResource(resId);
        // Visibility is swapped only when the image is not already shown. The text is set to GONE
        // so it takes no space.
        if (binding.imageView.getVisibility() != View.VISIBLE) {
            binding.imageView.setVisibility(View.VISIBLE);
            binding.boldText.setVisibility(View.GONE);
        }
    }
}

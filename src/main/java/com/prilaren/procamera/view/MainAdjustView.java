/*
 * Inflates a control made of an icon in a rounded container, a parameter name, a value text and a
 * dot view, and keeps them in a RadiusBinding that every setter works through. The constructor
 * looks up the five children in a fixed order and throws on the first one missing. It then fills
 * the icon and name from XML attributes. The setters resize the icon, grey it out and change its
 * image or name.
 */
package com.prilaren.procamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.binding.RadiusBinding;
import app.util.ScreenUtils;

public class MainAdjustView extends ConstraintLayout {

    public RadiusBinding binding;

    public MainAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_adjust, this);
        // id always holds the view about to be looked up, so when a lookup fails, the exception at
        // the end names that view.
        int id = R.id.iv_icon;
        ImageView iconView = (ImageView) findViewById(R.id.iv_icon);
        if (iconView != null) {
            id = R.id.rl_icon_container;
            RadiusRelativeLayout iconContainer = (RadiusRelativeLayout) findViewById(R.id.rl_icon_container);
            if (iconContainer != null) {
                id = R.id.tv_param_name;
                AppUIMediumTextView nameView = (AppUIMediumTextView) findViewById(R.id.tv_param_name);
                if (nameView != null) {
                    id = R.id.tv_param_value;
                    AppUIBoldTextView valueView = (AppUIBoldTextView) findViewById(R.id.tv_param_value);
                    if (valueView != null) {
                        id = R.id.v_dot_undef;
                        RadiusView dotView = (RadiusView) findViewById(R.id.v_dot_undef);
                        if (dotView != null) {
                            binding = new RadiusBinding(this, iconView, iconContainer, nameView, valueView, dotView);
                            ButterKnife.bind(this, this);
                            if (attrs != null) {
                                // Index 0 of the MainAdjustView styleable supplies the icon
                                // drawable and index 1 the name text; the array is recycled once
                                // both are read.
                                TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MainAdjustView);
                                binding.imageView.setImageDrawable(a.getDrawable(0));
                                binding.mediumText.setText(a.getString(1));
                                a.recycle();
                            }
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ImageView getIconView() {
        return binding.imageView;
    }

    /**
     * A zero or negative size falls back to 44 dp. Layout params are reassigned only when the size
     * actually changes, since setLayoutParams requests a new layout.
     */
    public void setIconSize(int width, int height) {
        ViewGroup.LayoutParams lp = binding.imageView.getLayoutParams();
        if (width <= 0) {
            width = ScreenUtils.dpToPx(44.0F);
        }
        if (height <= 0) {
            height = ScreenUtils.dpToPx(44.0F);
        }
        if (lp.width != width || lp.height != height) {
            lp.width = width;
            lp.height = height;
            binding.imageView.setLayoutParams(lp);
        }
    }

    /**
     * Disables only the binding's imageView and mediumText; the other views keep their state.
     */
    public void setGrey(boolean grey) {
        binding.imageView.setEnabled(!grey);
        binding.mediumText.setEnabled(!grey);
    }


    public void setImageResource(int resId) {
        binding.imageView.setImageResource(resId);
    }

    public void setName(int resId) {
        binding.mediumText.setText(resId);
    }

    public void setName(String name) {
        binding.mediumText.setText(name);
    }
}

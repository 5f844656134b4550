/*
 * A compound share-channel item that inflates its row layout into itself, binds the icon and name
 * child views, and fills them from XML attributes on its tag. Only the two-argument constructor
 * exists, so it is built through layout inflation.
 */
package com.prilaren.procamera.edit.export;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilaren.procamera.view.textview.AppUIBookTextView;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.binding.BookTextBinding;

public class ExportFinishShareView extends LinearLayout {

    public BookTextBinding binding;
    public String channelName;
    public Drawable channelIcon;

    public ExportFinishShareView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.layout_export_page_share_item, this);
        // missingId tracks which lookup is under way, so the exception below names the first child
        // that is absent.
        int missingId = R.id.iv_share_channel_icon;
        ImageView iconView = findViewById(R.id.iv_share_channel_icon);
        if (iconView != null) {
            missingId = R.id.tv_share_channel_name;
            AppUIBookTextView nameView = findViewById(R.id.tv_share_channel_name);
            if (nameView != null) {
                binding = new BookTextBinding(this, iconView, nameView);

                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExportFinishShareView);
                // Indices 1 and 0 must match the attribute order in
                // R.styleable.ExportFinishShareView. An unset attribute gives null.
                channelName = ta.getString(1);
                channelIcon = ta.getDrawable(0);
                // Recycling returns the TypedArray to the system pool, so it must come after both
                // reads.
                ta.recycle();

                binding.imageView.setImageDrawable(channelIcon);
                binding.bookText.setText(channelName);
                return;
            }
        }
        // Reached only when a child lookup returned null; the item cannot work without both
        // children, so construction fails outright.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}

/*
 * Builds one item of the pro-mode menu. The constructor reads a title, a parameter name and an
 * enabled flag from XML attributes, inflates a fixed child layout and collects seven required
 * children into a MenuItemViews holder. The setters and setType work only through that holder,
 * which is assigned only after every child was found. If any child is missing, the constructor
 * throws instead. setType hides every child and then shows the group for one display style. The
 * enabled flag controls only the divider line.
 */
package com.prilaren.procamera.promode;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

import e.h.h.Styleables;
import e.h.h.c1.MenuItemViews;
import e.h.h.i1.k.MathUtil;

public class ProModeMenuItemView extends RelativeLayout {

    public static int count;
    public static int defaultMode = 1;
    public final String paramName;
    /**
     * When false, the constructor and setType keep the divider line invisible.
     */
    public boolean enabled;
    public final String title;
    public MenuItemViews viewHolder;
    public Context context;

    public ProModeMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute indices follow the Styleables.ProModeMenuItemView order: 0 is enabled (default
        // true), 1 is title and 2 is paramName.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                Styleables.ProModeMenuItemView);
        title = typedArray.getString(1);
        paramName = typedArray.getString(2);
        enabled = typedArray.getBoolean(0, true);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_promode_menu_item, this);
        // 依次查找子 view，缺少任何一个都会抛出异常
        int missingId = R.id.iv_icon_below;
        ImageView iconBelow = (ImageView) findViewById(R.id.iv_icon_below);
        if (iconBelow != null) {
            missingId = R.id.iv_icon_center;
            ImageView icon = (ImageView) findViewById(R.id.iv_icon_center);
            if (icon != null) {
                missingId = R.id.rl_text;
                RelativeLayout textContainer = (RelativeLayout) findViewById(R.id.rl_text);
                if (textContainer != null) {
                    missingId = R.id.tv_center;
                    AppUIBoldTextView centerText = (AppUIBoldTextView) findViewById(R.id.tv_center);
                    if (centerText != null) {
                        missingId = R.id.tv_param_name;
                        AppUITextView paramNameView = (AppUITextView) findViewById(R.id.tv_param_name);
                        if (paramNameView != null) {
                            missingId = R.id.tv_param_value;
                            AppUITextView paramValueView = (AppUITextView) findViewById(R.id.tv_param_value);
                            if (paramValueView != null) {
                                missingId = R.id.v_line;
                                View line = findViewById(R.id.v_line);
                                if (line != null) {
                                    viewHolder =
                                            new MenuItemViews(this, this, iconBelow, icon,
                                                    textContainer, centerText, paramNameView,
                                                    paramValueView, line);

                                    this.context = context;
                                    // The title attribute fills the tv_param_name view, and the
                                    // paramName attribute fills the tv_param_value view.
                                    viewHolder.paramName.setText(title);
                                    viewHolder.paramValue.setText(paramName);
                                    int visibility = enabled ? View.VISIBLE : View.INVISIBLE;
                                    viewHolder.line.setVisibility(visibility);

                                    ButterKnife.bind(this, this);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // This point is reached only when one of the lookups above returned null.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * hide and show change only the divider line, not the whole item. show ignores enabled.
     */
    public void hide() {
        viewHolder.line.setVisibility(INVISIBLE);
    }

    public void show() {
        viewHolder.line.setVisibility(VISIBLE);
    }

    public void setCenterText(String param) {
        viewHolder.centerText.setText(param);
    }

    public void setIcon(int resid) {
        viewHolder.icon.setImageResource(resid);
    }

    public void setIconBelow(int resid) {
        viewHolder.iconBelow.setImageResource(resid);
    }

    public void setParamValue(String param) {
        viewHolder.paramValue.setText(param);
    }

    /**
     * Every child starts GONE, and then one style is shown. Type 0 shows the text block with name,
     * value and line. Type 1 shows the centre icon and type 2 the centre text. Type 3 shows the
     * text block with the name and the icon below. Any other value leaves all seven children gone.
     */
    public void setType(int type) {
        MathUtil.setViewsGone(viewHolder.textContainer, viewHolder.paramName,
                viewHolder.paramValue, viewHolder.iconBelow, viewHolder.line, viewHolder.icon,
                viewHolder.centerText);
        if (type == 0) {
            MathUtil.setViewsVisibility(VISIBLE, viewHolder.textContainer,
                    viewHolder.paramName, viewHolder.paramValue,
                    viewHolder.line);
        } else if (type == 1) {
            viewHolder.icon.setVisibility(VISIBLE);
        } else if (type == 2) {
            viewHolder.centerText.setVisibility(VISIBLE);
        } else if (type == 3) {
            MathUtil.setViewsVisibility(VISIBLE, viewHolder.textContainer,
                    viewHolder.paramName, viewHolder.iconBelow);
        }

        // For a disabled item this turns a GONE line into INVISIBLE, so in types 1 to 3 the line
        // takes layout space again.
        if (!enabled) {
            viewHolder.line.setVisibility(INVISIBLE);
        }
    }
}

/*
 * A toolbar item for the pro-mode menu. The constructor reads a name, value, divider flag, display
 * type and icon from XML attributes, then inflates the item layout. It gathers the seven child
 * views into a ToolbarItemBinding and applies the type and initial content. If any child is
 * missing, construction stops with a NullPointerException that names it. After construction, the
 * setters change text, icons, divider visibility and the value colour. setType can switch the
 * layout between four arrangements; for every type, the divider stays hidden when hasDivider is
 * false.
 */
package com.prilaren.procamera.function.promode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.binding.ToolbarItemBinding;
import app.util2.AppUtils;

public class ProModeMenuItemView extends RelativeLayout {
    public static int sTypeCounter;

    public static int sDefaultType = 1;

    public final String paramName;
    public final String paramValue;
    public final boolean hasDivider;
    /**
     * Read from the type attribute, default 0. setType(int) changes only view visibility and does
     * not write this field.
     */
    public int type;
    public final Drawable icon;

    public Context context;
    public ToolbarItemBinding binding;

    public ProModeMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Attributes are read by index, so the indices must follow the order of
        // R.styleable.ProModeMenuItemView.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProModeMenuItemView);
        // Reads name (index 2), value (4), divider flag (0, default true), type (3, default 0) and
        // icon (1). A missing name or value is null.
        paramName = a.getString(2);
        paramValue = a.getString(4);
        hasDivider = a.getBoolean(0, true);
        type = a.getInt(3, 0);
        icon = a.getDrawable(1);
        // The TypedArray is recycled only after every value has been copied into fields.
        a.recycle();

        // Inflates with this as root, so the children are attached directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_promode_menu_item, this);
        // 记录当前查找的 id，缺失时用于报错
        int missingId = R.id.iv_icon_below;
        // The views are looked up in a fixed order, and missingId moves to the next id before each
        // lookup. For example, if only tv_param_name is absent, the exception names tv_param_name.
        ImageView ivIconBelow = (ImageView) findViewById(R.id.iv_icon_below);
        if (ivIconBelow != null) {
            missingId = R.id.iv_icon_center;
            ImageView ivIconCenter = (ImageView) findViewById(R.id.iv_icon_center);
            if (ivIconCenter != null) {
                missingId = R.id.rl_text;
                RelativeLayout rlText = (RelativeLayout) findViewById(R.id.rl_text);
                if (rlText != null) {
                    missingId = R.id.tv_center;
                    AppUIBoldTextView tvCenter = (AppUIBoldTextView) findViewById(R.id.tv_center);
                    if (tvCenter != null) {
                        missingId = R.id.tv_param_name;
                        AppUIBoldTextView tvParamName = (AppUIBoldTextView) findViewById(R.id.tv_param_name);
                        if (tvParamName != null) {
                            missingId = R.id.tv_param_value;
                            AppUIBoldTextView tvParamValue = (AppUIBoldTextView) findViewById(R.id.tv_param_value);
                            if (tvParamValue != null) {
                                missingId = R.id.v_line;
                                View vLine = findViewById(R.id.v_line);
                                if (vLine != null) {
                                    binding = new ToolbarItemBinding(this, this, ivIconBelow, ivIconCenter, rlText,
                                            tvCenter, tvParamName, tvParamValue, vLine);

                                    // Context is assigned only on success. The view binding reads
                                    // it to load the Auto string.
                                    this.context = context;

                                    // 统一在这里设置type
                                    setType(type);

                                    binding.tvParamName.setText(paramName);
                                    binding.tvParamValue.setText(paramValue);
                                    // This runs after setType and can make the divider visible
                                    // again. For type 1 with hasDivider true, setType hides vLine,
                                    // but this line shows it next to the centre icon.
                                    binding.vLine.setVisibility(hasDivider ? View.VISIBLE : View.INVISIBLE);
                                    // The icon goes into the lower image, which setType makes
                                    // visible only for type 3.
                                    binding.ivIconBelow.setImageDrawable(icon);

                                    ButterKnife.bind(this, this);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * INVISIBLE keeps the divider's space, so the neighbouring views do not shift.
     */
    public void hideDivider() {
        binding.vLine.setVisibility(View.INVISIBLE);
    }

    public void showDivider() {
        binding.vLine.setVisibility(View.VISIBLE);
    }

    public void setCenterText(String text) {
        binding.tvCenter.setText(text);
    }

    public void setIcon(int res) {
        binding.ivIconCenter.setImageResource(res);
    }

    public void setIconBelow(int res) {
        binding.ivIconBelow.setImageResource(res);
    }

    public void setParamValue(String paramValue) {
        binding.tvParamValue.setText(paramValue);
    }

    /**
     * Auto values are white; a manually set value is marked yellow.
     */
    public void setAutoState() {
        binding.tvParamValue.setTextColor(0xFFFFFFFF);
    }

    public void setManualState() {
        binding.tvParamValue.setTextColor(0xFFFFD23C);
    }

    /**
     * Type 0 shows the text block with name, value and divider. Type 1 shows only the centre icon,
     * type 2 only the centre text, and type 3 the text block, name and lower icon. Any other value
     * leaves every child hidden.
     */
    public void setType(int type) {
        // 先全部隐藏
        AppUtils.setViewsInvisible(binding.rlText, binding.tvParamName, binding.tvParamValue,
                binding.ivIconBelow, binding.vLine, binding.ivIconCenter, binding.tvCenter);

        // 根据类型显示相应的元素
        if (type == 0) {
            AppUtils.setViewsVisibility(View.VISIBLE, binding.rlText, binding.tvParamName, binding.tvParamValue,
                    binding.vLine);
        } else if (type == 1) {
            binding.ivIconCenter.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            binding.tvCenter.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            AppUtils.setViewsVisibility(View.VISIBLE, binding.rlText, binding.tvParamName, binding.ivIconBelow);
        }

        // The hasDivider flag overrides the divider visibility chosen for the type. For example,
        // type 0 with hasDivider false shows name and value but no line.
        if (!hasDivider) {
            binding.vLine.setVisibility(View.INVISIBLE);
        }
    }

}

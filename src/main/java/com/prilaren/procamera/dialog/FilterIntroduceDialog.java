package com.prilaren.procamera.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.prilaren.procamera.bean.filter.Filter;
import com.risingcabbage.hd.camera.cn.R;

import app.core.camera.popup.ConfirmDialog;

/**
 * Introduces a filter (its title and description) before it is used for the first time;
 * onConfirm runs when the user goes on to use it.
 */
public class FilterIntroduceDialog extends ConfirmDialog {
    public final Filter filter;
    public Runnable onConfirm;

    public FilterIntroduceDialog(Context context, Filter filter) {
        super(context);
        this.filter = filter;
        title = filter.getDisplayName();
        String desc = filter.getDesc();
        message = TextUtils.isEmpty(desc) ? context.getString(R.string.filter_introduce_default) : desc;
        confirmText = context.getString(R.string.filter_introduce_use);
        cancelText = context.getString(R.string.setting_wm_address_cancel);
        confirmListener = () -> {
            if (onConfirm != null) {
                onConfirm.run();
            }
        };
    }
}

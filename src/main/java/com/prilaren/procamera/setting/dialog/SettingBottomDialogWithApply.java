/*
 * Shows a list of ChoiceItem choices in a dialog pinned to the bottom edge at full width.
 * SettingItemAdapter holds the current selection. Pressing Apply, which is wired by the generated
 * binding class, closes the sheet and hands the adapter's selection to applyCallback. The cancel
 * icon only closes it. Callers must assign applyCallback after construction, because the
 * constructor does not take it.
 */
package com.prilaren.procamera.setting.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.risingcabbage.hd.camera.cn.R;

import java.util.List;

import app.app.ui.setting.DividerDecoration;
import app.app.ui.setting.SettingItemAdapter;
import app.camera.ValueCallback;
import app.model.ChoiceItem;
import app.util.ScreenUtils;

import app.ui.input.BaseDialog;

/**
 * The no-argument constructor is protected, so only this package or subclasses can use it.
 */
public class SettingBottomDialogWithApply extends BaseDialog {

    protected SettingBottomDialogWithApply() {
        super(null, 0);
    }

    public SettingItemAdapter adapter;
    public TextView titleText;
    /**
     * Stays null unless the caller sets it. While it is null, Apply just closes the sheet.
     */
    public ValueCallback<ChoiceItem> applyCallback;

    /**
     * Bottom sheet with a list of choices; the choice counts only once Apply is pressed.
     */
    public SettingBottomDialogWithApply(Context context, String title, List<ChoiceItem> items, ChoiceItem selected) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_setting_bottom_apply, null);
        titleText = view.findViewById(R.id.tv_size_title);
        titleText.setText(title);
        RecyclerView list = view.findViewById(R.id.rv_size);
        adapter = new SettingItemAdapter(context);
        adapter.items = items;
        // Apply later reads adapter.selectedItem, not this argument, so it sends whatever the
        // adapter holds when pressed.
        adapter.selectedItem = selected;
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        list.addItemDecoration(new DividerDecoration(context, LinearLayoutManager.VERTICAL, ScreenUtils.dpToPx(1.0F), Color.parseColor("#39393A")));
        view.findViewById(R.id.iv_pop_size_cancel).setOnClickListener(v -> dismiss());
        setContentView(view);
        // getWindow can be null. When it is present, the sheet sits at the bottom, fills the width
        // and takes the height of its content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // ButterKnife finds SettingBottomDialogWithApply_ViewBinding for this class, and that is
        // where the Apply click gets attached.
        ButterKnife.bind(this, view);
    }

    public void onClickSettingApply(View view) {
        // Dismisses first. The callback runs only when it and a selection are both non-null, so
        // with nothing selected Apply acts like cancel.
        dismiss();
        if (applyCallback != null && adapter.selectedItem != null) {
            applyCallback.accept(adapter.selectedItem);
        }
    }
}

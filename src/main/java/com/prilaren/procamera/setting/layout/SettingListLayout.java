/*
 * An in-view overlay that lists ChoiceItem choices under a title, over a dimmed background. The
 * constructor checks each required child and wraps them in ListPanelBinding2. It then sets a
 * vertical list with dividers and routes each item tap straight to selectCallback. Callers load
 * the list with setItems and open it with show, which first scrolls to the selected row. Taps on
 * the dimmed root or on the cancel icon hide the overlay.
 */
package com.prilaren.procamera.setting.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.binding.ListPanelBinding2;
import app.camera.ValueCallback;
import app.app.ui.setting.DividerDecoration;
import app.app.ui.setting.SettingItemAdapter;
import app.model.ChoiceItem;
import app.util.ScreenUtils;

import java.util.List;

public class SettingListLayout extends RelativeLayout {

    public ListPanelBinding2 binding;

    public SettingItemAdapter adapter;

    /**
     * Copies of what was last passed to setItems. scrollToSelected uses them to find the row.
     */
    public List<ChoiceItem> items;
    public ChoiceItem selected;

    public ValueCallback<ChoiceItem> selectCallback;

    public SettingListLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_setting_list, this);
        // missingId follows each lookup, so the throw below names the first child that is missing.
        int missingId = R.id.iv_pop_size_cancel;
        ImageView cancelIcon = (ImageView) findViewById(R.id.iv_pop_size_cancel);
        if (cancelIcon != null) {
            missingId = R.id.rl_pop_top;
            RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.rl_pop_top);
            if (topLayout != null) {
                missingId = R.id.rv_size;
                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_size);
                if (recyclerView != null) {
                    missingId = R.id.setting_pop_panel;
                    RelativeLayout panel = (RelativeLayout) findViewById(R.id.setting_pop_panel);
                    if (panel != null) {
                        missingId = R.id.tv_size_title;
                        AppUIBoldTextView titleText = (AppUIBoldTextView) findViewById(R.id.tv_size_title);
                        if (titleText != null) {
                            binding = new ListPanelBinding2(this, cancelIcon, topLayout, recyclerView, panel, titleText);
                            ButterKnife.bind(this, this);

                            binding.rootView.setBackgroundColor(Color.parseColor("#CC0A0A0A"));
                            binding.rootView.setOnClickListener(this::onCancelClick);
                            binding.icon.setOnClickListener(this::onCancelClick);

                            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            adapter = new SettingItemAdapter(getContext());
                            binding.list.setLayoutManager(manager);
                            binding.list.setAdapter(adapter);

                            DividerDecoration divider = new DividerDecoration(getContext(), LinearLayoutManager.VERTICAL, ScreenUtils.dpToPx(1.0F), Color.parseColor("#39393A"));
                            binding.list.addItemDecoration(divider);

                            // Passes the tapped item straight on. this.selected is not updated, so
                            // show still scrolls to the selection from the last setItems call.
                            this.adapter.itemClickCallback = (index, item) -> {
                                if (selectCallback != null) {
                                    selectCallback.accept(item);
                                }
                            };
                            return;
                        }
                    }
                }
            }
        }
        // 缺少必需的子视图
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(missingId)));
    }

    public void setItems(List<ChoiceItem> items, ChoiceItem selected) {
        this.items = items;
        this.selected = selected;
        if (adapter == null) return;
        // On a null list the fields are already cleared, but the adapter keeps its old list, so
        // the rows shown do not change.
        if(items==null) return;
        adapter.items = items;
        adapter.notifyDataSetChanged();

        // The selection is set after the list, and the adapter is notified again so the
        // highlighted row is redrawn.
        adapter.selectedItem = selected;
        adapter.notifyDataSetChanged();

        scrollToSelected();
    }

    public void onCancelClick(View view) {
        setVisibility(INVISIBLE);
    }

    public void scrollToSelected() {
        if (items == null) return;
        // indexOf uses equals and returns -1 when there is no match or selected is null. In that
        // case the list is not scrolled.
        int position = items.indexOf(selected);
        if (position >= 0) {
            binding.list.scrollToPosition(position);
        }
    }

    public void show(){
        // Scrolls first, so the list appears already at the selected row.
        scrollToSelected();
        setVisibility(VISIBLE);
    }

    public void setTitle(String title){
        // Only updates the title text. The list and the selection are untouched.
        binding.labelText.setText(title);
    }

    public void setSelectCallback(ValueCallback<ChoiceItem> callback) {
        this.selectCallback = callback;
    }

}

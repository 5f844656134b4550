/*
 * An in-view overlay that lists ChoiceItem choices, with a title and an optional description, over
 * a dimmed background. The constructor inflates the layout, checks that every required child
 * exists and wraps them in RecyclerCardBinding. It then sets the list adapter and the close
 * actions. A tap on an item goes straight to selectCallback, with no Apply step. Taps on the
 * dimmed area or on the cancel icon hide the view. Callers feed the list through setItems, which
 * keeps the adapter, the stored selection and the scroll position in step.
 */
package com.prilaren.procamera.setting.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.binding.RecyclerCardBinding;
import app.camera.ValueCallback;
import app.app.ui.setting.DividerDecoration;
import app.app.ui.setting.SettingItemAdapter;
import app.model.ChoiceItem;
import app.util.ScreenUtils;

import java.util.List;

public class SettingBottomPopLayout extends RelativeLayout {

    public RecyclerCardBinding binding;

    public SettingItemAdapter adapter;

    /**
     * Copies of what was last passed to setItems. scrollToSelected uses them to find the row.
     */
    public List<ChoiceItem> items;
    public ChoiceItem selected;

    /**
     * Gets the tapped item directly. When it is null, taps are ignored.
     */
    public ValueCallback<ChoiceItem> selectCallback;

    public SettingBottomPopLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_setting_frame_rate_pop, this);
        // missingId always names the view about to be looked up. If a lookup returns null, the
        // throw below reports that id.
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
                    ConstraintLayout panel = (ConstraintLayout) findViewById(R.id.setting_pop_panel);
                    if (panel != null) {
                        missingId = R.id.tv_setting_pop_desc;
                        AppUITextView descText = (AppUITextView) findViewById(R.id.tv_setting_pop_desc);
                        if (descText != null) {
                            missingId = R.id.tv_size_title;
                            AppUIBoldTextView titleText = (AppUIBoldTextView) findViewById(R.id.tv_size_title);
                            if (titleText != null) {
                                binding = new RecyclerCardBinding(this, cancelIcon, topLayout, recyclerView, panel, descText, titleText);
                                ButterKnife.bind(this, this);

                                // Draws the dimmed backdrop on the root. Root clicks close the
                                // overlay, so any tap outside the panel hides it.
                                binding.root.setBackgroundColor(Color.parseColor("#CC0A0A0A"));
                                binding.constraintLayout.setOnClickListener(v -> {
                                    // 吞掉面板内的点击，不关闭弹窗
                                });
                                // Hiding is the only close action. Nothing is cleared, so setting
                                // the view visible again shows the same list.
                                binding.root.setOnClickListener(this::onCancelClick);
                                binding.imageView.setOnClickListener(this::onCancelClick);

                                LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                adapter = new SettingItemAdapter(getContext());
                                binding.recyclerView.setLayoutManager(manager);
                                binding.recyclerView.setAdapter(adapter);

                                DividerDecoration divider = new DividerDecoration(getContext(), LinearLayoutManager.VERTICAL, ScreenUtils.dpToPx(1.0F), Color.parseColor("#39393A"));
                                binding.recyclerView.addItemDecoration(divider);

                                // Forwards the tapped item at once. It does not update
                                // this.selected, so scrollToSelected still uses the value from the
                                // last setItems call.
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
        }
        // 缺少必需的子视图
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(missingId)));
    }

    /**
     * Saves items and selection before the adapter check, so the fields stay current even when
     * there is no adapter to refresh.
     */
    public void setItems(List<ChoiceItem> items, ChoiceItem selected) {
        this.items = items;
        this.selected = selected;
        if (adapter == null) return;
        adapter.items = items;
        adapter.notifyDataSetChanged();

        // The selection is set after the new list is in the adapter, and the adapter is told again
        // so the highlight is redrawn.
        adapter.selectedItem = selected;
        adapter.notifyDataSetChanged();

        // Scrolls so the selected row is on screen when the list opens.
        scrollToSelected();
    }

    public void onCancelClick(View view) {
        // INVISIBLE keeps the view's space in the layout, while GONE would not.
        setVisibility(INVISIBLE);
    }

    public void scrollToSelected() {
        if (items == null) return;
        // indexOf compares with equals. It returns -1 when selected is null or not in the list,
        // and in that case there is no scroll.
        int position = items.indexOf(selected);
        if (position >= 0) {
            binding.recyclerView.scrollToPosition(position);
        }
    }

    public void setTitleString(String titleString) {
        binding.boldText.setText(titleString);
    }
    public void setDesc(String descString) {
        binding.textView.setText(descString);
        // An empty or null description removes the text view from the layout, so no blank line is
        // left.
        binding.textView.setVisibility(TextUtils.isEmpty(descString) ? View.GONE : View.VISIBLE);
    }

    public void setSelectCallback(ValueCallback<ChoiceItem> callback) {
        this.selectCallback = callback;
    }

}

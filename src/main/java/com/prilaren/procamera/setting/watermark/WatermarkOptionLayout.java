/*
 * Shows a panel listing watermark address choices in a RecyclerView driven by AddressAdapter, and
 * lets the user add, modify or delete custom addresses. Tapping a row only forwards the choice to
 * selectCallback, while the adapter's options request opens an overlay (topLayout) whose actions
 * start an InputDialog or ConfirmDialog. Each edit reloads the custom list from
 * AppUtils.loadCustomAddresses, changes it, writes it back as JSON under the "ADDRESSES_CUSTOM"
 * preference and updates WatermarkSettings. refreshAddresses then rebuilds the list and selection
 * and calls addressChangedListener. show() can only scroll to the selection after
 * setAddressesAndSelection has supplied a list.
 */
package com.prilaren.procamera.setting.watermark;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.ValueCallback;
import app.ui.binding.PanelBinding;
import app.billing.CameraSettings;
import app.misc.analytics.AnalyticsLogger;
import app.misc.analytics.WatermarkSettings;
import app.core.camera.popup.ConfirmDialog;
import app.app.ui.setting.DividerDecoration;
import app.core.camera.ui.dialog.InputDialog;
import app.model.ChoiceItem;
import app.util2.AddressAdapter;
import app.util2.AppUtils;
import app.util.ClickThrottle;
import app.util.JsonUtil;
import app.util.ScreenUtils;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.risingcabbage.hd.camera.cn.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class WatermarkOptionLayout extends ConstraintLayout {

    public interface AddressChangedListener {
        void onAddressChanged();
    }

    /**
     * Receives the tapped ChoiceItem; while null, row taps do nothing.
     */
    public ValueCallback<ChoiceItem> selectCallback;
    public AddressAdapter adapter;
    public List<ChoiceItem> addresses;
    /**
     * scrollToSelected finds this by equality through indexOf, while the delete handler compares
     * it to the removed item by id.
     */
    public ChoiceItem selectedAddress;
    /**
     * Run after the panel hides, from both onCloseClick and hideLayout.
     */
    public Runnable hideListener;
    public WatermarkOptionLayout.AddressChangedListener addressChangedListener;
    /**
     * Set only when every view lookup in the constructor succeeds, so it is non-null on any
     * instance that finished constructing.
     */
    public PanelBinding binding;

    public WatermarkOptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_watermark_option, this);
        // missingId always holds the id of the lookup in progress, so when a lookup returns null
        // and control falls out of the nested ifs, the exception names that view.
        int missingId = R.id.cl_edit_layout;
        ConstraintLayout editLayout = (ConstraintLayout) findViewById(R.id.cl_edit_layout);
        if (editLayout != null) {
            missingId = R.id.cl_watermark_option_main;
            ConstraintLayout mainLayout = (ConstraintLayout) findViewById(R.id.cl_watermark_option_main);
            if (mainLayout != null) {
                missingId = R.id.iv_address_add;
                ImageView addButton = (ImageView) findViewById(R.id.iv_address_add);
                if (addButton != null) {
                    missingId = R.id.iv_option_close;
                    ImageView optionCloseButton = (ImageView) findViewById(R.id.iv_option_close);
                    if (optionCloseButton != null) {
                        missingId = R.id.iv_pop_size_cancel;
                        ImageView sizeCancelButton = (ImageView) findViewById(R.id.iv_pop_size_cancel);
                        if (sizeCancelButton != null) {
                            missingId = R.id.rv_size;
                            RecyclerView sizeList = (RecyclerView) findViewById(R.id.rv_size);
                            if (sizeList != null) {
                                missingId = R.id.sp_top_placeholder;
                                Space topPlaceholder = (Space) findViewById(R.id.sp_top_placeholder);
                                if (topPlaceholder != null) {
                                    missingId = R.id.tv_option_delete;
                                    AppUIBoldTextView deleteText = (AppUIBoldTextView) findViewById(R.id.tv_option_delete);
                                    if (deleteText != null) {
                                        missingId = R.id.tv_option_modify;
                                        AppUIBoldTextView modifyText = (AppUIBoldTextView) findViewById(R.id.tv_option_modify);
                                        if (modifyText != null) {
                                            missingId = R.id.tv_option_title;
                                            AppUIBoldTextView titleText = (AppUIBoldTextView) findViewById(R.id.tv_option_title);
                                            if (titleText != null) {
                                                missingId = R.id.tv_size_title;
                                                AppUIBoldTextView sizeTitleText = (AppUIBoldTextView) findViewById(R.id.tv_size_title);
                                                if (sizeTitleText != null) {
                                                    missingId = R.id.view_option_delete_area;
                                                    View deleteArea = findViewById(R.id.view_option_delete_area);
                                                    if (deleteArea != null) {
                                                        missingId = R.id.view_option_modify_area;
                                                        View modifyArea = findViewById(R.id.view_option_modify_area);
                                                        if (modifyArea != null) {
                                                            this.binding = new PanelBinding(this, editLayout, mainLayout,
                                                                    addButton, optionCloseButton, sizeCancelButton,
                                                                    sizeList, topPlaceholder, deleteText, modifyText,
                                                                    titleText, sizeTitleText, deleteArea, modifyArea);
                                                            // Wiring happens only after every required view was
                                                            // found, so no listener is attached to a partly
                                                            // bound panel.
                                                            this.binding.add.setOnClickListener(this::onAddClick);
                                                            // One listener is shared so that none and arrow
                                                            // close the panel in the same way.
                                                            View.OnClickListener closeClick = view -> this.onCloseClick();
                                                            this.binding.none.setOnClickListener(closeClick);
                                                            this.binding.arrow.setOnClickListener(closeClick);
                                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                                            this.adapter = new AddressAdapter();
                                                            this.binding.recyclerView.setLayoutManager(layoutManager);
                                                            this.binding.recyclerView.setAdapter(this.adapter);
                                                            // Draws a divider one dp thick between rows in the
                                                            // given color.
                                                            int width = ScreenUtils.dpToPx(1f);
                                                            int color = Color.parseColor("#39393A");
                                                            this.binding.recyclerView.addItemDecoration(new DividerDecoration(getContext(), 1, width, color));
                                                            // The row index is ignored and only the choice is
                                                            // passed on.
                                                            this.adapter.itemClickListener = (idx, choice) -> {
                                                                if (this.selectCallback != null) this.selectCallback.accept(choice);
                                                            };
                                                            // The adapter reports the row position and item,
                                                            // which showItemOptions turns into the options
                                                            // overlay for that item.
                                                            this.adapter.itemOptionsListener = this::showItemOptions;
                                                            // This early return is the only way out of the
                                                            // constructor without reaching the exception below.
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a findViewById call returned null.
        String message = "Missing required view with ID: ".concat(getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    public final void onAddClick(View v) {
        // Rapid repeated taps are dropped so that only one add dialog opens.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        // A null address puts the dialog in add mode.
        showAddressDialog(null);

        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "新增自定义水印_点击", "cn1.4");
    }

    /**
     * INVISIBLE keeps the panel's layout space. Setting the options overlay to GONE means a later
     * show() does not bring it back.
     */
    public void onCloseClick() {
        this.setVisibility(View.INVISIBLE);
        this.binding.topLayout.setVisibility(View.GONE);
        if (this.hideListener != null) this.hideListener.run();
    }

    public void setAddressesAndSelection(List<ChoiceItem> addressChoices, ChoiceItem selection) {
        // The adapter is given this same list reference, so later changes to the list show up in
        // the adapter.
        this.addresses = addressChoices;
        this.selectedAddress = selection;
        if (adapter != null) {
            adapter.addresses = addresses;
            adapter.notifyDataSetChanged();
            adapter.selected = selectedAddress;
            adapter.notifyDataSetChanged();

            // Scrolls so the selected row is in view once the new data is bound.
            this.scrollToSelected();
        }
    }

    public void show() {
        // Scrolls before the panel becomes visible, so it appears already at the selection.
        this.scrollToSelected();
        this.setVisibility(VISIBLE);
    }

    public void setEditAreaVisible(boolean visible) {
        binding.add.setVisibility(visible ? VISIBLE : GONE);
        // Passing the same flag means custom ids are marked in the adapter only while the add
        // button is shown.
        updateCheckedAddresses(visible);
    }

    public void setHideListener(Runnable hideListener) {
        this.hideListener = hideListener;
    }

    public void setAddressChangedListener(WatermarkOptionLayout.AddressChangedListener addressChangedListener) {
        this.addressChangedListener = addressChangedListener;
    }

    public void setSelectCallback(ValueCallback<ChoiceItem> selectCallback) {
        this.selectCallback = selectCallback;
    }

    public void setTitleString(String str) {
        this.binding.bold.setText(str);
    }

    /**
     * Opens the options overlay for one address and rebinds all four listeners each time, so each
     * listener acts on the most recently passed address. bottomView leads to modifying it and view
     * to deleting it. A tap on checked or on the overlay itself just closes the overlay and brings
     * back bottomLayout.
     */
    public void showItemOptions(int position, ChoiceItem address) {
        binding.bottomLayout.setVisibility(INVISIBLE);
        binding.topLayout.setVisibility(VISIBLE);
        binding.bottomView.setOnClickListener(view -> {
            // Throttled like the add button, so only one dialog opens per burst of taps.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            binding.topLayout.setVisibility(GONE);
            showAddressDialog(address);
        });
        binding.view.setOnClickListener(view -> {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            binding.topLayout.setVisibility(GONE);
            showDeleteDialog(address);
        });
        binding.checked.setOnClickListener(v -> {
            binding.topLayout.setVisibility(GONE);
            binding.bottomLayout.setVisibility(VISIBLE);
        });
        binding.topLayout.setOnClickListener(v -> {
            binding.topLayout.setVisibility(GONE);
            binding.bottomLayout.setVisibility(VISIBLE);
        });
    }


    public void scrollToSelected() {
        // Does nothing until setAddressesAndSelection has supplied a list.
        if (this.addresses == null) return;
        // Gives -1 when selectedAddress is null or not in the list, so no scroll happens.
        int position = addresses.indexOf(selectedAddress);
        if (position >= 0) {
            binding.recyclerView.scrollToPosition(position);
        }
    }

    // show the dialog for adding or modifying a custom address
    public final void showAddressDialog(ChoiceItem address) {
        // Hidden while the dialog is open and shown again by the close listener registered below.
        binding.bottomLayout.setVisibility(INVISIBLE);
        boolean adding = address == null;
        InputDialog dialog = new InputDialog(getContext());
        dialog.showKeyboard = true;
        dialog.gravity = Gravity.BOTTOM;
        dialog.title = getContext().getString(adding ? R.string.setting_wm_address_add_title : R.string.setting_wm_address_modify_title);
        // Modify mode pre-fills the current text, and add mode starts empty.
        dialog.text = address != null ? address.text : "";
        dialog.inputCallback = text -> {
            // Works on a fresh copy of the stored custom list, not on this.addresses, so only
            // custom entries are edited and saved.
            List<ChoiceItem> addresses = AppUtils.loadCustomAddresses();
            ChoiceItem modified = null;
            // Matches by id. If no stored item has that id, which covers both add mode and an item
            // already removed from storage, a new item with the next custom id is appended
            // instead.
            if (address != null) {
                for (ChoiceItem item : addresses) {
                    if (address.id.equals(item.id)) {
                        modified = item;
                        break;
                    }
                }
            }
            if (modified == null) {
                modified = new ChoiceItem();
                modified.id = WatermarkSettings.nextAddressCustomId();
                addresses.add(modified);
            }
            modified.text = text;
            this.saveCustomAddresses(addresses);
            // The saved address becomes the current GPS style and custom address text, so the
            // refresh below selects it.
            WatermarkSettings.setGpsStyle(modified.id);
            WatermarkSettings.setAddressCustom(modified.text);
            this.refreshAddresses();
            // Logged for modifications as well as additions.
            AnalyticsLogger.logCustomWatermarkAdded();
        };
        // Restores the bottom layout however the dialog closes.
        dialog.setOnCloseListener(dlg -> binding.bottomLayout.setVisibility(VISIBLE));
        dialog.show();
    }

    public final void showDeleteDialog(ChoiceItem address) {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.title = getContext().getString(R.string.setting_wm_address_delete_title);
        dialog.message = getContext().getString(R.string.setting_wm_address_delete_tip);
        dialog.cancelText = getContext().getString(R.string.setting_wm_address_cancel);
        // Cancel does nothing itself. The dismiss listener still brings back the bottom layout.
        dialog.cancelListener = () -> {
        };
        dialog.confirmText = getContext().getString(R.string.setting_wm_address_delete);
        dialog.confirmListener = () -> {
            // Removes only the first stored item whose id matches. The list is saved back even
            // when no item matched.
            List<ChoiceItem> addresses = AppUtils.loadCustomAddresses();
            ChoiceItem deleted = null;
            for (Iterator<ChoiceItem> iterator = addresses.iterator(); iterator.hasNext(); ) {
                final ChoiceItem item = iterator.next();
                if (item.id.equals(address.id)) {
                    deleted = item;
                    iterator.remove();
                    break;
                }
            }
            this.saveCustomAddresses(addresses);
            // When the removed item was the current selection, the GPS style is reset to the
            // "none" format key so that it no longer names a deleted id.
            if (selectedAddress != null && deleted != null && selectedAddress.id.equals(deleted.id)) {
                WatermarkSettings.setGpsStyle("preference_stamp_gpsformat_none");
            }
            this.refreshAddresses();
        };
        dialog.setOnDismissListener(dlg -> binding.bottomLayout.setVisibility(VISIBLE));
        dialog.show();
    }

    public final void refreshAddresses() {
        // Rebuilds the whole choice list, then finds the selection by the stored GPS style name.
        List<ChoiceItem> addresses = AppUtils.getGpsFormats(true);
        ChoiceItem selected = WatermarkSettings.findOptionByName(addresses, WatermarkSettings.getGpsStyle());
        this.setAddressesAndSelection(addresses, selected);
        // After any edit, custom entries are always marked editable again.
        this.updateCheckedAddresses(true);
        if (addressChangedListener != null) addressChangedListener.onAddressChanged();
    }

    public final void saveCustomAddresses(List<ChoiceItem> addresses) {
        // The whole list is serialized and replaces the previous stored value.
        String json = JsonUtil.toJson(addresses);
        CameraSettings.putPreference("ADDRESSES_CUSTOM", json);
    }

    public final void updateCheckedAddresses(boolean editable) {
        // Stays null when editable is false, so no entries are marked. For example, custom ids "a"
        // and "b" give the set {a, b}.
        HashSet<String> checked = null;
        if (editable) {
            final List<ChoiceItem> addresses = AppUtils.loadCustomAddresses();
            checked = new HashSet<>(addresses.size());
            for (final ChoiceItem item : addresses) {
                checked.add(item.id);
            }
        }
        if (adapter != null) {
            adapter.checkedIds = checked;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the panel exactly as onCloseClick does.
     */
    public void hideLayout() {
        this.setVisibility(View.INVISIBLE);
        this.binding.topLayout.setVisibility(View.GONE);
        if (this.hideListener != null) this.hideListener.run();
    }
}

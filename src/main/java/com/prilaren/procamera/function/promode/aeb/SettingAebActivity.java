/*
 * Screen for editing the AEB settings: the number of images, the step, and whether the AEB row is
 * displayed. onCreate inflates the layout and checks every required view. It then shows the saved
 * values and fills two SettingListLayout pickers from the default option lists, with the saved
 * value preselected. Tapping a row opens its picker, and choosing an item hides the picker,
 * updates the row label and writes the value to CameraSettings. The display row toggles the shown
 * flag directly, and the back button finishes the activity.
 */
package com.prilaren.procamera.function.promode.aeb;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.setting.layout.SettingListLayout;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.ImmersiveActivity;
import app.ui.binding.SettingListBinding;
import app.camera.prooptions.ProValueOptions;
import app.billing.CameraSettings;
import app.model.ChoiceItem;

import java.util.ArrayList;
import java.util.List;

public class SettingAebActivity extends ImmersiveActivity {
    /**
     * Holds one ChoiceItem per default step string, each with an index equal to its position in
     * that list. It is filled once in onCreate.
     */
    public final List<ChoiceItem> stepItems = new ArrayList<>();
    /**
     * Holds one ChoiceItem per default count. Each item's index matches the list position that
     * onCountSelected uses to read the value back.
     */
    public final List<ChoiceItem> countItems = new ArrayList<>();

    /**
     * Assigned only after every view lookup in onCreate succeeds. All click and selection handlers
     * read it.
     */
    public SettingListBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent, so the root can be cast to RelativeLayout for
        // SettingListBinding and then set as the content view.
        View rootView = inflater.inflate(R.layout.activity_setting_aeb, null, false);
        // Each lookup first stores its ID in missingId. If any view is absent, the chain falls
        // through to the exception that names that ID; only a full match reaches the return
        // inside.
        int missingId = R.id.aeb_count_layout;
        SettingListLayout countLayout = (SettingListLayout) rootView.findViewById(R.id.aeb_count_layout);
        if (countLayout != null) {
            missingId = R.id.aeb_step_layout;
            SettingListLayout stepLayout = (SettingListLayout) rootView.findViewById(R.id.aeb_step_layout);
            if (stepLayout != null) {
                missingId = R.id.fl_ad_container;
                BannerAdView adView = (BannerAdView) rootView.findViewById(R.id.fl_ad_container);
                if (adView != null) {
                    missingId = R.id.iv_display_aeb;
                    ImageView displayImage = (ImageView) rootView.findViewById(R.id.iv_display_aeb);
                    if (displayImage != null) {
                        missingId = R.id.iv_setting_back;
                        ImageView backImage = (ImageView) rootView.findViewById(R.id.iv_setting_back);
                        if (backImage != null) {
                            missingId = R.id.ll_aeb_count;
                            LinearLayout countRow = (LinearLayout) rootView.findViewById(R.id.ll_aeb_count);
                            if (countRow != null) {
                                missingId = R.id.ll_aeb_display;
                                LinearLayout displayRow = (LinearLayout) rootView.findViewById(R.id.ll_aeb_display);
                                if (displayRow != null) {
                                    missingId = R.id.ll_aeb_step;
                                    LinearLayout stepRow = (LinearLayout) rootView.findViewById(R.id.ll_aeb_step);
                                    if (stepRow != null) {
                                        missingId = R.id.ll_container;
                                        LinearLayout containerLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);
                                        if (containerLayout != null) {
                                            missingId = R.id.rl_setting_top;
                                            RelativeLayout topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_setting_top);
                                            if (topLayout != null) {
                                                missingId = R.id.tv_aeb_count;
                                                AppUITextView countText = (AppUITextView) rootView.findViewById(R.id.tv_aeb_count);
                                                if (countText != null) {
                                                    missingId = R.id.tv_aeb_step;
                                                    AppUITextView stepText = (AppUITextView) rootView.findViewById(R.id.tv_aeb_step);
                                                    if (stepText != null) {
                                                        binding = new SettingListBinding(
                                                                (RelativeLayout) rootView,
                                                                countLayout,
                                                                stepLayout,
                                                                adView,
                                                                displayImage,
                                                                backImage,
                                                                countRow,
                                                                displayRow,
                                                                stepRow,
                                                                containerLayout,
                                                                topLayout,
                                                                countText,
                                                                stepText
                                                        );
                                                        setContentView(binding.rootLayout);

                                                        // ButterKnife.bind(this) looks up views in the
                                                        // activity's content, so it has to come after
                                                        // setContentView.
                                                        ButterKnife.bind(this);
                                                        int count = CameraSettings.getInstance().getAebCount();
                                                        // The count is concatenated with an empty string to
                                                        // turn the int into label text.
                                                        this.binding.titleText.setText(count + "");

                                                        String step = CameraSettings.getInstance().getAebStep();
                                                        binding.valueText.setText(step);

                                                        // The selected state of imageView mirrors the AEB
                                                        // display flag, and onClickAEBDisplay keeps the two
                                                        // in step.
                                                        binding.imageView.setSelected(CameraSettings.getInstance().isAebShown());

                                                        // 初始化底部列表
                                                        List<Integer> countValues = ProValueOptions.getDefaults().integerValues;
                                                        // Stays null when the stored count matches no
                                                        // default value, in which case null is passed to
                                                        // setItems as the selection.
                                                        ChoiceItem selectedItem = null;
                                                        for (int i = 0; i < countValues.size(); i++) {
                                                            int countValue = countValues.get(i);
                                                            ChoiceItem item = new ChoiceItem(i, countValue + "");
                                                            countItems.add(item);
                                                            // Each entry is compared against a fresh read of the
                                                            // stored count. If values repeat, the last match
                                                            // wins.
                                                            if (countValue == CameraSettings.getInstance().getAebCount()) {
                                                                selectedItem = item;
                                                            }
                                                        }
                                                        binding.countListLayout.setTitle(getString(R.string.Number_of_Images));
                                                        binding.countListLayout.setItems(countItems, selectedItem);
                                                        // The lambda captures countValues so the callback
                                                        // can map the chosen item's index back to its
                                                        // integer.
                                                        binding.countListLayout.setSelectCallback(item -> onCountSelected(countValues, item));

                                                        // 初始化底部列表
                                                        List<String> stringValues = ProValueOptions.getDefaults().stringValues;
                                                        // Reset before the step loop so that a count match
                                                        // cannot carry over into the step picker's
                                                        // selection.
                                                        selectedItem = null;
                                                        for (int i = 0; i < stringValues.size(); i++) {
                                                            String stepValue = stringValues.get(i);
                                                            ChoiceItem item = new ChoiceItem(i, stepValue);
                                                            stepItems.add(item);
                                                            // TextUtils.equals accepts a null stored step
                                                            // without throwing.
                                                            if (TextUtils.equals(stepValue, CameraSettings.getInstance().getAebStep())) {
                                                                selectedItem = item;
                                                            }
                                                        }
                                                        binding.stepListLayout.setTitle(getString(R.string.How_Many_Stops));
                                                        binding.stepListLayout.setItems(stepItems, selectedItem);
                                                        // Step items carry the value itself as their text,
                                                        // so onStepSelected needs no lookup list.
                                                        binding.stepListLayout.setSelectCallback(this::onStepSelected);

                                                        initAdFlags();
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
        // Reached only when one of the lookups above returned null. getResourceName turns the
        // numeric ID into its resource name for the message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Uses item.index, not item.text, to read the integer back from the same list that built the
     * items. For example, index 1 of values 3, 5, 7 stores 5.
     */
    public void onCountSelected(List<Integer> countValues, ChoiceItem item) {
        // The picker is hidden as soon as a choice is made. The next tap on the count row calls
        // show() on it again.
        binding.countListLayout.setVisibility(View.INVISIBLE);
        binding.titleText.setText(item.text);
        CameraSettings.getInstance().putAebCount(countValues.get(item.index));
    }

    /**
     * The chosen item's text is itself the step string that gets stored.
     */
    public void onStepSelected(ChoiceItem item) {
        binding.stepListLayout.setVisibility(View.INVISIBLE);
        binding.valueText.setText(item.text);
        CameraSettings.getInstance().putAebStep(item.text);
    }

    @OnClick(R.id.iv_setting_back)
    public void onClickBack() {
        // Each choice is saved when it is made, so closing the screen needs no further writes.
        finish();
    }

    @OnClick(R.id.ll_aeb_count)
    public void onClickAEBCount() {
        // Opens the count picker built in onCreate. The choice comes back through onCountSelected.
        binding.countListLayout.show();
    }

    @OnClick(R.id.ll_aeb_step)
    public void onClickAEBStep() {
        // Opens the step picker built in onCreate. The choice comes back through onStepSelected.
        binding.stepListLayout.show();
    }

    @OnClick(R.id.ll_aeb_display)
    public void onClickAEBDisplay() {
        // Flips the stored flag and mirrors it on imageView. AEBLayout.updateVisibility reads the
        // same flag to decide whether its row is shown.
        boolean show = !CameraSettings.getInstance().isAebShown();
        CameraSettings.getInstance().putAebShown(show);
        binding.imageView.setSelected(show);
    }
}

/*
 * Binds the views of the watermark settings page: a card, a WatermarkOptionLayout, a seekbar
 * layout, nine SettingItemViews and one plain View. bind looks up each required view with
 * SettingsBinding.find, which throws on a missing id, and passes null for the constructor
 * arguments the class does not store. The constructor copies the fourteen kept views, root
 * included, into final fields, so after bind every field is non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.setting.SettingItemView;
import com.prilaren.procamera.setting.layout.SettingBottomSeekbarLayout;
import com.prilaren.procamera.setting.watermark.WatermarkOptionLayout;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

public final class WatermarkBinding {
    public final RelativeLayout root;
    public final CardView cardView;
    public final WatermarkOptionLayout watermarkLayout;
    public final SettingBottomSeekbarLayout seekbarLayout;
    public final SettingItemView itemOne;
    public final SettingItemView itemTwo;
    public final SettingItemView itemThree;
    public final SettingItemView itemFour;
    public final SettingItemView itemFive;
    public final SettingItemView itemSix;
    public final SettingItemView itemSeven;
    public final SettingItemView itemEight;
    public final View view;
    public final SettingItemView itemNine;

    /**
     * There are twenty-one arguments and fourteen are stored; multiple, imageView, third, first,
     * scrollView, textView and boldText are not kept. view is typed as a plain View, so it accepts
     * whatever view class the back id resolves to.
     */
    public WatermarkBinding(RelativeLayout root,
                            CardView cardView,
                            BannerAdView multiple,
                            ImageView imageView,
                            RelativeLayout third,
                            RelativeLayout first,
                            WatermarkOptionLayout watermarkLayout,
                            SettingBottomSeekbarLayout seekbarLayout,
                            SettingItemView itemOne,
                            SettingItemView itemTwo,
                            SettingItemView itemThree,
                            SettingItemView itemFour,
                            SettingItemView itemFive,
                            SettingItemView itemSix,
                            SettingItemView itemSeven,
                            SettingItemView itemEight,
                            ScrollView scrollView,
                            AppUITextView textView,
                            AppUIBoldTextView boldText,
                            View view,
                            SettingItemView itemNine) {
        this.root = root;
        this.cardView = cardView;
        this.watermarkLayout = watermarkLayout;
        this.seekbarLayout = seekbarLayout;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.itemSix = itemSix;
        this.itemSeven = itemSeven;
        this.itemEight = itemEight;
        this.view = view;
        this.itemNine = itemNine;
    }

    /**
     * Binds the watermark page (rl_watermark_page of activity_setting). Views the binding does
     * not keep are passed as null.
     */
    public static WatermarkBinding bind(View page) {
        // page must be a RelativeLayout, or the cast throws, and every id must lie within it. Each
        // find result is cast to the type of the parameter it fills, so a view of another class
        // throws ClassCastException here. The items map in order: on, address, size, preview,
        // time, date, color and font go to itemOne through itemEight, style goes to itemNine, and
        // the back image goes to view.
        return new WatermarkBinding((RelativeLayout) page, SettingsBinding.find(page, R.id.card_watermark), null, null, null, null,
                SettingsBinding.find(page, R.id.watermark_option_layout), SettingsBinding.find(page, R.id.wm_text_size_layout),
                SettingsBinding.find(page, R.id.item_wm_on), SettingsBinding.find(page, R.id.item_wm_address), SettingsBinding.find(page, R.id.item_wm_size),
                SettingsBinding.find(page, R.id.item_wm_preview), SettingsBinding.find(page, R.id.item_wm_time), SettingsBinding.find(page, R.id.item_wm_date),
                SettingsBinding.find(page, R.id.item_wm_color), SettingsBinding.find(page, R.id.item_wm_font), null, null, null,
                SettingsBinding.find(page, R.id.iv_watermark_back), SettingsBinding.find(page, R.id.item_wm_style));
    }
}

/*
 * Builds references to the views of the activity_setting screen. inflate inflates that layout,
 * looks up each kept view through find, and passes them by position to a sixty-one-parameter
 * constructor. It then fills the two badge fields, which the constructor does not take. find is
 * shared with WatermarkBinding.bind and turns a missing id into an exception at bind time rather
 * than a later null dereference, so every field holds a non-null view once inflate returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.setting.SettingItemView;
import com.prilaren.procamera.setting.layout.SettingBottomPopLayout;
import com.prilaren.procamera.setting.layout.SettingListLayout;
import com.prilaren.procamera.setting.layout.SettingSizeLayout;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

public final class SettingsBinding {
    public final RelativeLayout root;

    public final SettingListLayout settingList;
    /**
     * As inflate assigns them, none is size_back_photo, fourth is size_front_photo, often is
     * size_back_video and third is size_front_video.
     */
    public final SettingSizeLayout none;
    public final SettingSizeLayout fourth;
    /**
     * second is card_about and first is card_camera.
     */
    public final CardView second;
    public final CardView first;
    public final SettingSizeLayout often;
    public final SettingSizeLayout third;
    public final SettingListLayout part5;
    /**
     * icon is iv_setting_back and eleventh is iv_setting_feedback_arrow.
     */
    public final ImageView icon;
    public final ImageView eleventh;
    /**
     * item12 is item_video_fps, item7 is item_mirror, item5 is item_level and item13 is
     * item_capture_trigger.
     */
    public final SettingItemView item12;
    public final SettingItemView item7;
    public final SettingItemView item5;
    public final SettingItemView item13;
    /**
     * part4 is ll_setting_bitrate and part3 is ll_setting_quality.
     */
    public final LinearLayout part4;
    public final LinearLayout part3;
    /**
     * item10 is item_video_format and item8 is item_brightness.
     */
    public final SettingItemView item10;
    public final SettingItemView item8;
    /**
     * part9 is ll_setting_contact and part7 is ll_setting_aeb.
     */
    public final LinearLayout part9;
    public final LinearLayout part7;
    /**
     * slider is fps_pop_layout.
     */
    public final SettingBottomPopLayout slider;
    /**
     * item6 is item_location, item2 is item_sound and fifth is item_watermark.
     */
    public final SettingItemView item6;
    public final SettingItemView item2;
    public final SettingItemView fifth;
    /**
     * tenth, ninth and fifteenth are the quality, bitrate and AEB texts; sixteenth is
     * tv_setting_title and seventeenth is tv_watermark_title.
     */
    public final AppUITextView tenth;
    public final AppUITextView ninth;
    public final AppUITextView fifteenth;
    public final AppUIBoldTextView sixteenth;
    public final AppUIBoldTextView seventeenth;
    /**
     * eighteenth, nineteenth and fourteenth are the photo, video and about headers; view is
     * tv_setting_version and twentieth is tv_setting_contact.
     */
    public final AppUITextView eighteenth;
    public final AppUITextView nineteenth;
    public final AppUITextView view;
    public final AppUITextView fourteenth;
    public final AppUITextView twentieth;
    /**
     * part10 is capture_list_layout, while settingList and part5 are setting_list_layout and
     * video_format_list_layout.
     */
    public final SettingListLayout part10;
    /**
     * Unread-feedback badge: badgeView is shown or hidden, badgeCountText holds the count.
     */
    public View badgeView;
    /**
     * Both badge fields stay null after the constructor and are set only by inflate, which points
     * them at the same TextView, so hiding badgeView also hides the count.
     */
    public TextView badgeCountText;

    /**
     * Parameters are positional and many share a type, so a shifted argument still compiles and
     * lands a view in the wrong field. Of the sixty-one arguments only thirty-six are stored, and
     * inflate passes null for exactly the other twenty-five.
     */
    public SettingsBinding(RelativeLayout root,
                           SettingListLayout settingList,
                           SettingSizeLayout none,
                           SettingSizeLayout fourth,
                           CardView second,
                           CardView first,
                           BannerAdView multiple,
                           SettingSizeLayout often,
                           SettingSizeLayout third,
                           SettingListLayout part5,
                           ImageView icon,
                           ImageView eleventh,
                           ImageView imageView,
                           ImageView iconView,
                           ImageView markView,
                           LinearLayout part8,
                           SettingItemView item12,
                           SettingItemView item7,
                           LinearLayout part11,
                           SettingItemView item5,
                           SettingItemView item13,
                           LinearLayout part14,
                           LinearLayout part4,
                           LinearLayout part3,
                           SettingItemView item9,
                           LinearLayout part6,
                           SettingItemView item10,
                           SettingItemView item11,
                           SettingItemView item14,
                           SettingItemView item8,
                           LinearLayout part9,
                           LinearLayout part13,
                           LinearLayout part7,
                           RelativeLayout horizontal,
                           RelativeLayout squre,
                           SettingBottomPopLayout slider,
                           RelativeLayout container,
                           SettingItemView item1,
                           SettingItemView item3,
                           SettingItemView item6,
                           SettingItemView item2,
                           SettingItemView fifth,
                           AppUITextView tenth,
                           AppUITextView eighth,
                           AppUIBoldTextView boldText,
                           SettingItemView item4,
                           SettingItemView item15,
                           AppUITextView ninth,
                           AppUITextView fifteenth,
                           SettingItemView item16,
                           AppUITextView twelfth,
                           AppUIBoldTextView sixteenth,
                           AppUITextView thirteenth,
                           SettingItemView item17,
                           AppUIBoldTextView seventeenth,
                           AppUITextView eighteenth,
                           AppUITextView nineteenth,
                           AppUITextView view,
                           AppUITextView fourteenth,
                           AppUITextView twentieth,
                           SettingListLayout part10) {
        this.root = root;
        this.settingList = settingList;
        this.none = none;
        this.fourth = fourth;
        this.second = second;
        this.first = first;
        this.often = often;
        this.third = third;
        this.part5 = part5;
        this.icon = icon;
        this.eleventh = eleventh;
        this.item12 = item12;
        this.item7 = item7;
        this.item5 = item5;
        this.item13 = item13;
        this.part4 = part4;
        this.part3 = part3;
        this.item10 = item10;
        this.item8 = item8;
        this.part9 = part9;
        this.part7 = part7;
        this.slider = slider;
        this.item6 = item6;
        this.item2 = item2;
        this.fifth = fifth;
        this.tenth = tenth;
        this.ninth = ninth;
        this.fifteenth = fifteenth;
        this.sixteenth = sixteenth;
        this.seventeenth = seventeenth;
        this.eighteenth = eighteenth;
        this.nineteenth = nineteenth;
        this.view = view;
        this.fourteenth = fourteenth;
        this.twentieth = twentieth;
        this.part10 = part10;
    }

    /**
     * Inflates activity_setting. Views the binding does not keep are passed as null.
     */
    public static SettingsBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater builds no LayoutParams for the root, so the root's
        // layout_ attributes take effect only once it is added to a container. The root must be a
        // RelativeLayout, or the cast below throws.
        View root = inflater.inflate(R.layout.activity_setting, null, false);
        // A missing id throws NullPointerException from find. Each result is cast to the type of
        // the parameter it fills, so a view of another class throws ClassCastException in this
        // call.
        SettingsBinding binding = new SettingsBinding((RelativeLayout) root, find(root, R.id.setting_list_layout), find(root, R.id.size_back_photo), find(root, R.id.size_front_photo), find(root, R.id.card_about), find(root, R.id.card_camera), null, find(root, R.id.size_back_video), find(root, R.id.size_front_video), find(root, R.id.video_format_list_layout), find(root, R.id.iv_setting_back), find(root, R.id.iv_setting_feedback_arrow), null, null, null, null, find(root, R.id.item_video_fps), find(root, R.id.item_mirror), null, find(root, R.id.item_level), find(root, R.id.item_capture_trigger), null, find(root, R.id.ll_setting_bitrate), find(root, R.id.ll_setting_quality), null, null, find(root, R.id.item_video_format), null, null, find(root, R.id.item_brightness), find(root, R.id.ll_setting_contact), null, find(root, R.id.ll_setting_aeb), null, null, find(root, R.id.fps_pop_layout), null, null, null, find(root, R.id.item_location), find(root, R.id.item_sound), find(root, R.id.item_watermark), find(root, R.id.tv_setting_quality), null, null, null, null, find(root, R.id.tv_setting_bitrate), find(root, R.id.tv_setting_aeb), null, null, find(root, R.id.tv_setting_title), null, null, find(root, R.id.tv_watermark_title), find(root, R.id.tv_setting_header_photo), find(root, R.id.tv_setting_header_video), find(root, R.id.tv_setting_version), find(root, R.id.tv_setting_header_about), find(root, R.id.tv_setting_contact), find(root, R.id.capture_list_layout));
        // The badge is looked up after construction because its fields are not constructor
        // parameters; a missing tv_setting_feedback_badge still throws.
        binding.badgeCountText = find(root, R.id.tv_setting_feedback_badge);
        binding.badgeView = binding.badgeCountText;
        return binding;
    }

    /**
     * The view with the id under root; a missing one throws as generated bindings do.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, int id) {
        // findViewById also checks root itself, so a root carrying the id is returned as the
        // match.
        View view = root.findViewById(id);
        if (view == null) {
            String name = root.getResources().getResourceName(id);
            // The message carries the full resource name of the missing id, tying the failure to
            // the layout entry that no longer matches.
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // The cast is unchecked because T is erased, so a wrong view class is caught only where
        // the caller's inferred type is enforced, for example when the result is passed to a
        // SettingListLayout parameter.
        return (T) view;
    }
}

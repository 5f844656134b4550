/*
 * Holds references to a settings list's views under a RelativeLayout root: two SettingListLayouts,
 * an image and two texts. The caller passes every view to the constructor, which copies them into
 * final fields without lookups or null checks.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.setting.layout.SettingListLayout;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class SettingListBinding {
    /**
     * The first constructor argument, stored as given. If it is null, this field is null too.
     */
    public final RelativeLayout rootLayout;

    public final SettingListLayout countListLayout;

    public final SettingListLayout stepListLayout;

    public final ImageView imageView;

    public final AppUITextView titleText;

    public final AppUITextView valueText;

    /**
     * countListLayout and stepListLayout share a type, as do titleText and valueText. Argument order alone
     * decides each pair.
     */
    public SettingListBinding(RelativeLayout rootView,
                              SettingListLayout countListLayout,
                              SettingListLayout stepListLayout,
                              BannerAdView bannerAdView,
                              ImageView imageView,
                              ImageView proDialog,
                              LinearLayout settingContainer,
                              LinearLayout settingItem,
                              LinearLayout settingOne,
                              LinearLayout settingTwo,
                              RelativeLayout buttonLayout,
                              AppUITextView titleText,
                              AppUITextView valueText) {
        this.rootLayout = rootView;
        this.countListLayout = countListLayout;
        this.stepListLayout = stepListLayout;
        // imageView takes the first of the two ImageView arguments, the one that comes before
        // proDialog.
        this.imageView = imageView;
        this.titleText = titleText;
        this.valueText = valueText;
    }

}

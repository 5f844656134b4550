package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.setting.layout.SettingListLayout;
import com.prilaren.procamera.view.textview.AppUITextView;

/**
 * Keeps six of the thirteen constructor arguments. The banner, proDialog, the four setting
 * LinearLayouts and buttonLayout are dropped.
 */
public final class SettingListBinding {
    public final RelativeLayout rootLayout;

    public final SettingListLayout assistiveGrid;

    public final SettingListLayout bigGrid;

    public final ImageView imageView;

    public final AppUITextView titleText;

    public final AppUITextView valueText;

    /**
     * assistiveGrid and bigGrid share a type, as do titleText and valueText. Argument order alone
     * decides each pair.
     */
    public SettingListBinding(RelativeLayout rootView,
                              SettingListLayout assistiveGrid,
                              SettingListLayout bigGrid,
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
        this.assistiveGrid = assistiveGrid;
        this.bigGrid = bigGrid;
        this.imageView = imageView;
        this.titleText = titleText;
        this.valueText = valueText;
    }

}

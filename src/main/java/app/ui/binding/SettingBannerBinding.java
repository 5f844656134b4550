/*
 * Holds the RelativeLayout root of a settings block. The constructor also receives a BannerAdView,
 * an image, a RelativeLayout, four SettingItemView3 rows and a bold title, and sets rootLayout
 * from rootView without any check.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.setting.SettingItemView3;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class SettingBannerBinding {
    public final RelativeLayout rootLayout;

    /**
     * The four SettingItemView3 arguments are consecutive, so only their order tells them apart.
     */
    public SettingBannerBinding(RelativeLayout rootView,
                                BannerAdView bannerAdView,
                                ImageView imageView,
                                RelativeLayout relativeLayout,
                                SettingItemView3 setLanguage,
                                SettingItemView3 setOne,
                                SettingItemView3 setThreeCopy,
                                SettingItemView3 setTwo,
                                AppUIBoldTextView titleBold) {
        this.rootLayout = rootView;
    }

}

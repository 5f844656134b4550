/*
 * Holds the RelativeLayout root of a settings block. The constructor also receives a BannerAdView,
 * an image, a RelativeLayout, two SettingItemView2 rows and a bold title. rootLayout is set from
 * rootView with no check.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.setting.SettingItemView2;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class SettingBanner2Binding {
    public final RelativeLayout rootLayout;

    public SettingBanner2Binding(RelativeLayout rootView,
                                 BannerAdView bannerAdView,
                                 ImageView imageView,
                                 RelativeLayout relativeLayout,
                                 SettingItemView2 exerciseTimer,
                                 SettingItemView2 handsFreeOperation,
                                 AppUIBoldTextView titleBold) {
        this.rootLayout = rootView;
    }

}

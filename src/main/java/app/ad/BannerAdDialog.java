/*
 * Dialog version of the activity banner logic. When the dialog is attached to its window, it loads
 * a banner into layout_admob_banner_ad through AdManager for ownerActivity. On detach it destroys
 * that banner. Because bannerLoaded is cleared on detach, the banner is looked up and loaded again
 * each time the dialog is re-attached.
 */
package app.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.risingcabbage.hd.camera.cn.R;

import app.ad.manager.AdManager;
import app.util.ScreenUtils;

public class BannerAdDialog extends Dialog {

    /**
     * Must be set before the dialog is attached; while it is null, no banner is loaded or
     * destroyed.
     */
    public Activity ownerActivity;
    public RelativeLayout bannerLayout;
    public boolean adEnabled;
    public boolean visible;
    public boolean bannerLoaded = false;

    public BannerAdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public final void updateBannerVisibility() {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(adEnabled && visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!adEnabled) {
            return;
        }

        if (!bannerLoaded) {
            if (ownerActivity != null) {
                bannerLayout = findViewById(R.id.layout_admob_banner_ad);
                if (bannerLayout != null) {
                    bannerLoaded = true;

                    ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
                    // Same 50 dp container height as the activity banner.
                    layoutParams.height = ScreenUtils.dpToPx(50f);
                    bannerLayout.setLayoutParams(layoutParams);

                    AdManager.SingletonHolder.INSTANCE.loadBannerAd(ownerActivity, bannerLayout);
                }
            }
        }

        updateBannerVisibility();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bannerLayout != null && ownerActivity != null) {
            AdManager.SingletonHolder.INSTANCE.destroyBannerAd(ownerActivity);
            // Resetting the flag lets the next attach find the layout again and load a fresh
            // banner.
            bannerLoaded = false;
        }
    }
}

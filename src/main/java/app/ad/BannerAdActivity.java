/*
 * Base activity that loads a banner into the layout with id layout_admob_banner_ad on the first
 * resume where ads are enabled and that layout exists. On leaving, it destroys the ad stored for
 * this activity in AdManager's bannerAds map. Subclasses set adEnabled and visible, and the banner
 * is VISIBLE only when both are true, otherwise GONE.
 */
package app.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.risingcabbage.hd.camera.cn.R;

import app.ad.manager.AdManager;
import app.util.ScreenUtils;

public class BannerAdActivity extends Activity {
    public boolean adEnabled;
    public RelativeLayout bannerLayout;
    /**
     * Set once the layout is found, so the height change and the ad load run a single time per
     * activity instance.
     */
    public boolean bannerLoaded = false;
    public boolean visible;

    public final void updateBannerVisibility() {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(adEnabled && visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerLayout != null) {
            TTNativeExpressAd ad = AdManager.SingletonHolder.INSTANCE.bannerAds.remove(this);
            if (ad != null) {
                ad.destroy();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the ad as soon as the activity is finishing. Because remove() leaves no entry
        // behind, onDestroy then finds null and the ad is not destroyed twice.
        if (isFinishing() && bannerLayout != null) {
            TTNativeExpressAd ad = AdManager.SingletonHolder.INSTANCE.bannerAds.remove(this);
            if (ad != null) {
                ad.destroy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // With ads disabled the layout is never looked up, so bannerLayout stays null and
        // visibility is left untouched.
        if (!adEnabled) {
            return;
        }

        if (!bannerLoaded) {
            bannerLayout = findViewById(R.id.layout_admob_banner_ad);
            // If the layout is missing, bannerLoaded stays false and the lookup is retried on the
            // next resume.
            if (bannerLayout != null) {
                bannerLoaded = true;

                ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
                // Fixes the container height at 50 dp before the ad loads into it.
                layoutParams.height = ScreenUtils.dpToPx(50f);
                bannerLayout.setLayoutParams(layoutParams);

                AdManager.SingletonHolder.INSTANCE.loadBannerAd(this, bannerLayout);
            }
        }

        updateBannerVisibility();
    }

}

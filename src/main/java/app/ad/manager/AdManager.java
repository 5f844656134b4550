/*
 * Loads a banner express ad from the ad SDK for an Activity, shows its rendered view centred in a
 * given RelativeLayout, and pushes the personal-ads consent flag to the SDK. loadBannerAd returns
 * early unless the SDK is initialised, then requests one ad. Its load callback keeps at most one
 * ad per Activity in bannerAds, destroying the previous one, and the view is added only after
 * rendering succeeds. Entries leave bannerAds only through destroyBannerAd.
 * updatePersonalRecommend sends a one-entry JSON array from buildPersonalAdsData, and only once
 * personalAdsReady is true.
 */
package app.ad.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {
    /**
     * Holder-class idiom: INSTANCE is built when SingletonHolder is first touched, with a null
     * controller that the constructor does not use.
     */
    public static final class SingletonHolder {
        public static final AdManager INSTANCE = new AdManager(null);
    }

    /**
     * Gates the Log calls in loadBannerAd and updatePersonalRecommend, except the forced-close log
     * in onSelected.
     */
    public boolean debug = false;

    /**
     * Starts false; while false, updatePersonalRecommend returns without calling the SDK.
     */
    public boolean personalAdsReady = false;
    /**
     * One stored banner ad per Activity; a new successful load destroys and replaces the entry,
     * and keys stay referenced until destroyBannerAd removes them.
     */
    public final Map<Activity, TTNativeExpressAd> bannerAds = new HashMap<>();

    /**
     * Removes and destroys the Activity's ad if one is stored; with none stored it does nothing,
     * so a second call for the same Activity has no effect.
     */
    public void destroyBannerAd(Activity activity) {
        final TTNativeExpressAd ad = bannerAds.remove(activity);
        if (ad != null) {
            ad.destroy();
        }
    }

    /**
     * Builds a JSON array with one object whose name is personal_ads_type and whose value is the
     * string "1" for true or "0" for false. Returns null if JSON building throws, which
     * updatePersonalRecommend treats as nothing to send.
     */
    public final String buildPersonalAdsData(boolean isAllowed) {
        final String allow = isAllowed ? "1" : "0";
        final String key = "personal_ads_type";
        try {
            final JSONArray array = new JSONArray();
            final JSONObject object = new JSONObject();
            object.put("name", key);
            object.put("value", allow);
            array.put(object);
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests one preloaded banner and, once it loads, stores it and starts rendering; the view
     * reaches frameLayout only in onRenderSuccess. Returns silently if the SDK has not initialised
     * or gives no TTAdManager.
     */
    public void loadBannerAd(Activity activity, RelativeLayout frameLayout) {
        if (!TTAdSdk.isInitSuccess()) {
            return;
        }
        final TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager == null) {
            return;
        }
        final TTAdNative adLoad = adManager.createAdNative(activity);
        // Asks for a single ad with deep links allowed and an accepted express size of 320 by 50.
        final AdSlot adSlot =
                new AdSlot.Builder()
                        .setCodeId("YOUR_BANNER_CODE_ID")
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(320, 50)
                        .setAdLoadType(TTAdLoadType.PRELOAD)
                        .build();
        adLoad.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // A load failure is only logged; any banner already stored for the Activity stays in
            // place.
            @Override
            public void onError(int i, String s) {
                if (debug) {
                    Log.e("AdManager", "loadBannerAd onError: " + i + " " + s);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (debug) {
                    Log.d("AdManager", "onNativeExpressAdLoad: " + Thread.currentThread());
                }
                // The load can complete after the Activity started closing; every returned ad is
                // then destroyed rather than stored, since nothing would display or later free it.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    if (ads != null) {
                        for (TTNativeExpressAd dropped : ads) {
                            if (dropped != null) {
                                dropped.destroy();
                            }
                        }
                    }
                    return;
                }
                // A null or empty result leaves any previous banner for this Activity untouched.
                if (ads == null || ads.isEmpty()) {
                    if (debug) {
                        Log.e("AdManager", "loadBannerAd success: ads 为空");
                    }
                    return;
                }
                if (debug) {
                    Log.e("AdManager", "loadBannerAd success: ads size = " + ads.size());
                }
                // Only the first ad is used, matching the setAdCount(1) request; a null first
                // entry also leaves the previous banner in place.
                final TTNativeExpressAd ad = ads.get(0);
                if (ad == null) {
                    if (debug) {
                        Log.e("AdManager", "loadBannerAd success: ads 第一个广告为空");
                    }
                    return;
                }
                // The old ad must be destroyed before put replaces it, otherwise it would be
                // dropped from the map without ever being destroyed.
                destroyBannerAd(activity);
                bannerAds.put(activity, ad);
                // 30 * 1000 = 30000 ms between slides.
                ad.setSlideIntervalTime(30 * 1000);
                // The listener is set before render() below, so the render result is delivered to
                // it.
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (debug) {
                            Log.d("AdManager", "onNativeExpressAdLoad: " + Thread.currentThread());
                        }
                        // Rendering can finish after the Activity closed; the view is then not
                        // attached, though the ad stays in bannerAds until destroyBannerAd.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        // Clears any earlier banner view so the layout holds only this one.
                        frameLayout.removeAllViews();
                        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                (int) (width * activity.getResources().getDisplayMetrics().density + 0.5f),
                                (int) (height * activity.getResources().getDisplayMetrics().density + 0.5f));
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        view.setLayoutParams(layoutParams);
                        frameLayout.addView(view);
                    }
                });
                // A dislike choice removes the banner view from frameLayout, but the ad object
                // remains stored in bannerAds.
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        if (debug) {
                            Log.d("AdManager", "onSelected: 点击 " + value);
                        }
                        frameLayout.removeAllViews();
                        // 穿山甲sdk强制将view关闭了
                        if (enforce) {
                            Log.d("AdManager", "onSelected: 穿山甲sdk强制将view关闭了");
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (debug) {
                            Log.d("AdManager", "onSelected: 点击取消");
                        }
                    }

                    @Override
                    public void onShow() {
                    }

                });
                // Starts rendering; the result arrives through onRenderSuccess or onRenderFail
                // above.
                ad.render();
            }
        });
    }

    /**
     * Takes a controller but stores nothing; all state comes from the field initialisers.
     */
    public AdManager(AdCustomController controller) {
    }

    /**
     * Pushes the consent flag as an SDK config update. It returns early while personalAdsReady is
     * false, or when the built data is null or empty, e.g. after a JSON failure.
     */
    public void updatePersonalRecommend(boolean isAllowed) {
        if (!personalAdsReady) {
            return;
        }
        final String pangolinPersonalAdsData = buildPersonalAdsData(isAllowed);
        if (debug) {
            Log.d("AdManager", "updatePersonalRecommendChange: data = " + pangolinPersonalAdsData);
        }
        if (TextUtils.isEmpty(pangolinPersonalAdsData)) {
            return;
        }
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(pangolinPersonalAdsData).build());
    }

}

/*
 * Base activity that adds shared per-screen setup on top of the banner handling. On each resume it
 * recomputes banner visibility before the parent's onResume, clears recorded click times,
 * re-applies immersive mode and applies the brightness setting. applyTopInset picks a status-bar
 * InsetStrategy, stores it on the InsetManager singleton for later calls to reuse, and the
 * strategy calls back into padForStatusBar to push a view below the status bar. Permission results
 * are forwarded to permissionHandler when one is set.
 */
package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.ad.BannerAdActivity;
import app.billing.CameraSettings;
import app.edit.PhotoEditConfig;
import app.util.ClickThrottle;
import app.util.PermissionHelper;
import app.util.inset.InsetManager;
import app.util.inset.base.InsetCallback;
import app.util.inset.base.InsetResultCallback;
import app.util.inset.base.InsetStrategy;
import app.cache.DisplayUtils;
import app.util.inset.rom.RomChecker;
import app.util.inset.rom.SystemProperties;
import app.util.inset.strategy.AndroidPInsetStrategy;
import app.util.inset.strategy.DefaultInsetStrategy;
import app.util.inset.strategy.MiuiInsetStrategy;
import app.util.inset.strategy.OppoInsetStrategy;
import app.util.inset.strategy.SamsungInsetStrategy;
import app.util.inset.strategy.TargetRomInsetStrategy;
import app.util.inset.strategy.TargetRomPInsetStrategy;
import app.util.inset.strategy.VivoInsetStrategy;
import app.util2.AppUtils;

/**
 * 处理一些每个Activity 都要做的初始化
 */
public class ImmersiveActivity extends BannerAdActivity {
    public PermissionHelper permissionHandler;

    /**
     * Not called by this class's own lifecycle methods, so adEnabled keeps its default false until
     * a subclass calls it.
     */
    public void initAdFlags() {
        adEnabled = PhotoEditConfig.isBannerAdOpen() && !PhotoEditConfig.isAdRemoved();
    }

    public void applyTopInset(View view, boolean isPaddingMode) {
        InsetManager insetManager = InsetManager.getInstance();
        // The callback defers the padding until the strategy reports, carrying the view and the
        // chosen mode.
        InsetResultCallback resultCallback = callback -> padForStatusBar(view, isPaddingMode, callback);
        if (insetManager.strategy == null) {
            getWindow();
            if (insetManager.strategy == null) {
                // 按系统版本和厂商选择状态栏适配方式
                if (InsetManager.sdkInt < 26) {
                    insetManager.strategy = new DefaultInsetStrategy();
                } else {
                    // Double-checked lazy creation of the shared RomChecker under the class lock.
                    if (RomChecker.instance == null) {
                        synchronized (RomChecker.class) {
                            if (RomChecker.instance == null) {
                                RomChecker.instance = new RomChecker();
                            }
                        }
                    }
                    RomChecker romChecker = RomChecker.instance;
                    // On API 26–27 the ROM is checked in order: target ROM, the MIUI property, the
                    // Vivo property, then the OPPO or Samsung manufacturer, else the default. API
                    // 28 and up chooses only between the two P strategies. For example, sdkInt 27
                    // on a Samsung device without MIUI or Vivo properties gets
                    // SamsungInsetStrategy.
                    if (InsetManager.sdkInt < 28) {
                        if (romChecker.isTargetRom()) {
                            insetManager.strategy = new TargetRomInsetStrategy();
                        } else if (!TextUtils.isEmpty(SystemProperties.getInstance().get("ro.miui.ui.version.name"))) {
                            insetManager.strategy = new MiuiInsetStrategy();
                        } else if (!TextUtils.isEmpty(SystemProperties.getInstance().get("ro.vivo.os.name"))) {
                            insetManager.strategy = new VivoInsetStrategy();
                        } else if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
                            insetManager.strategy = new OppoInsetStrategy();
                        } else if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
                            insetManager.strategy = new SamsungInsetStrategy();
                        } else {
                            insetManager.strategy = new DefaultInsetStrategy();
                        }
                    } else if (romChecker.isTargetRom()) {
                        insetManager.strategy = new TargetRomPInsetStrategy();
                    } else {
                        insetManager.strategy = new AndroidPInsetStrategy();
                    }
                }
            }
        }
        InsetStrategy strategy = insetManager.strategy;
        if (strategy != null) {
            strategy.apply(this, resultCallback);
        }
    }

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    public void padForStatusBar(View topOfNotch, boolean isPaddingMode, InsetCallback callback) {
        if (topOfNotch != null) {
            InsetManager.getInstance();
            Window window = getWindow();
            int statusBarHeight = DisplayUtils.getStatusBarHeight(window.getContext());
            if (isPaddingMode) {
                // Adds to the existing padding instead of replacing it, so applying it twice to
                // one view offsets it twice. For example, 8 px top padding plus a 24 px status bar
                // gives 32 px.
                topOfNotch.setPadding(topOfNotch.getPaddingLeft(), topOfNotch.getPaddingTop() + statusBarHeight,
                        topOfNotch.getPaddingRight(), topOfNotch.getPaddingBottom());
            } else {
                // Margin mode requires the view's layout params to be MarginLayoutParams,
                // otherwise this cast throws ClassCastException.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topOfNotch.getLayoutParams();
                layoutParams.topMargin += statusBarHeight;
                topOfNotch.setLayoutParams(layoutParams);
            }
        }
    }

    public void refreshBannerVisibility() {
        // Repeats the ad-removed check, so a removal made since initAdFlags hides the banner on
        // the next resume.
        visible = adEnabled && !PhotoEditConfig.isAdRemoved();

        updateBannerVisibility();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHandler != null) {
            permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        // Must come before super.onResume(), because BannerAdActivity.onResume reads visible when
        // it applies the banner's visibility.
        refreshBannerVisibility();

        super.onResume();

        ClickThrottle.lastKeyTimes.clear();//清除之前记录的点击
        AppUtils.setImmersiveMode(getWindow());
        applyBrightness();
    }

    public void applyBrightness() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        final CameraSettings setting = CameraSettings.getInstance();
        if (setting.isMaxBrightness()) {
            params.screenBrightness = 1.0f;
        } else {
            // -1 hands brightness back to the system setting, while 1.0 forces full brightness for
            // this window.
            params.screenBrightness = -1.0f;
        }
        getWindow().setAttributes(params);
    }
}

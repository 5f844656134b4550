/*
 * Holds static ad and edition settings. The banner and interstitial unit IDs are chosen once, when
 * the class loads, from AppUtil.getVersionType(). A fixed edition and package name sit alongside
 * them.
 */
package app.ad;

import app.common.AppEdition;
import app.util.AppUtil;

public final class AdConfig {

    /**
     * AppUtil.getVersionType() 0 selects the first ID. Any other value selects the second.
     */
    public static final String bannerAdUnitId = AppUtil.getVersionType() == 0 ? "ca-app-pub-3940256099942544/6300978111"
            : "YOUR_ADMOB_BANNER_AD_UNIT_ID";

    /**
     * Uses the same version-type test as the banner ID, so both IDs always switch together.
     */
    public static final String interstitialAdUnitId = AppUtil.getVersionType() == 0 ? "ca-app-pub-3940256099942544/1033173712"
            : "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

    static {
        AppUtil.isTestBuild();
    }

    public static final AppEdition versionType = AppEdition.VERSION_CN;

    public static final String packageName = "com.example.hd.camera.cn";

}

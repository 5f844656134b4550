/*
 * Derives layout sizes once, when the class loads, by scaling dp measurements to the screen width
 * relative to a 375 dp reference; each field depends on the ones declared before it.
 */
package app.promode.controls;

import app.util.ScreenUtils;

public class LayoutMetrics {
    public static float screenScale = ScreenUtils.getScreenWidth() * 1.0f / ScreenUtils.dpToPx(375);
    public static int previewWidth = (int) (ScreenUtils.dpToPx(595) * screenScale);
    public static int scaledHeight = (int) (ScreenUtils.dpToPx(568) * screenScale);
    public static int halfWidthDp = (int) (previewWidth / 2f / ScreenUtils.appContext.getResources().getDisplayMetrics().density + 0.5f);
    public static int offsetDp = (int) (halfWidthDp - halfWidthDp * 0.7818792f);
    public static int topMarginPx = ScreenUtils.dpToPx(offsetDp + 210);
}

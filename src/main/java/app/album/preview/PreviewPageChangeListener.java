/*
 * Reacts to each page change in the preview pager. An empty media list closes the activity;
 * otherwise it logs a detail-page event, plus a second one when radiusLayout is visible, then has
 * the activity show that page and refresh its bottom info.
 */
package app.album.preview;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.prilaren.procamera.album.AlbumPreviewActivity;

import app.misc.analytics.AnalyticsLogger;

public class PreviewPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final AlbumPreviewActivity previewActivity;

    public PreviewPageChangeListener(AlbumPreviewActivity previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // With no media left there is nothing to show, so the activity finishes and the method
        // returns before position is used.
        if (previewActivity.mediaList.size() < 1) {
            previewActivity.finish();
            return;
        }
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据",
                "HDcamera_A_Android_用户行为数据",
                "相册_详情页", "1.4");
        if (previewActivity.binding.radiusLayout.getVisibility() == View.VISIBLE) {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据",
                    "HDcamera_A_Android_用户行为数据",
                    "相册_详情页_展开信息", "1.4");
        }
        previewActivity.showPage(position);
        previewActivity.refreshBottomInfo();
    }

}

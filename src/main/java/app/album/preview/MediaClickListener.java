/*
 * Handles a tap on a preview page of AlbumPreviewActivity. It blocks repeated taps, derives a
 * scale and a vertical shift from the media's on-screen rect, and for a video binds the current
 * item to the activity's video preview with a PreviewEnterCallback that carries those values.
 * clickEnabled is cleared here; for videos that callback sets it back.
 */
package app.album.preview;

import android.graphics.Rect;

import com.prilaren.procamera.album.AlbumPreviewActivity;

import app.album.model.MediaItem;
import app.util.ClickThrottle;
import app.util.GeometryUtil;
import app.util.ScreenUtils;
import app.misc.analytics.AnalyticsLogger;

public class MediaClickListener implements MediaPreviewAdapter.OnMediaClickListener {

    public final AlbumPreviewActivity previewActivity;

    public MediaClickListener(AlbumPreviewActivity previewActivity) {
        this.previewActivity = previewActivity;
    }

    public void onClick(int position, MediaItem item) {
        // Both the activity's flag and a 200 ms throttle on this key must allow the tap.
        if (!previewActivity.clickEnabled || ClickThrottle.isKeyThrottled("onClickMedia", 200L)) {
            return;
        }
        previewActivity.clickEnabled = false;

        Rect rect = GeometryUtil.centerCropRect(
                previewActivity.binding.previewLayout.getWidth(), previewActivity.binding.previewLayout.getHeight(), previewActivity.currentItem.getAspectRatio()
        );
        // The offset is applied to a copy, leaving the Rect returned by centerCropRect unchanged,
        // and it moves the rect into the same vertical coordinates as relativeSecond.getY().
        rect = new Rect(rect);
        rect.offset(0, (int) previewActivity.binding.previewLayout.getY());
        // The rect's width as a fraction of the screen width; a 540 px wide rect on a 1080 px
        // screen gives 0.5.
        float scale = (rect.width() * 1f) / ScreenUtils.getScreenWidth();
        int rectY = rect.centerY();
        // Shift from the rect's center to the middle of the area below the bottom bar. With
        // the bottom bar at y 1600 on a 2400 px screen, this is 2000 minus centerY.
        int targetY = (int) (
                previewActivity.binding.relativeSecond.getY() + (ScreenUtils.getScreenHeight() - previewActivity.binding.relativeSecond.getY()) / 2f - rectY
        );

        if (previewActivity.isVideo) {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据",
                    "HDcamera_A_Android_用户行为数据",
                    "相册_视频_进入预览", "1.4");
            previewActivity.currentVideo = previewActivity.binding.videoPreview;
            previewActivity.binding.videoPreview.bindVideo(
                    previewActivity.currentItem,
                    new PreviewEnterCallback(previewActivity, scale, targetY, true)
            );
        }

    }

}

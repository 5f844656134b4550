/*
 * Reacts to a download-state callback for a popup dialog. When the state is SUCCESS and the
 * dialog's close state says it is still open, it loads the downloaded resource URL into the
 * dialog's image view with Glide.
 */
package app.fuji.popup.download;

import com.bumptech.glide.Glide;
import com.prilaren.procamera.function.fuji.dialog.FujiNewPopDialog;
import com.prilaren.procamera.util.download.DownloadState;

import app.camera.ValueCallback;
import app.util.ThreadUtils;

public class FujiDownloadCallback implements ValueCallback {
    public final FujiNewPopDialog dialog;
    public final String resourceUrl;

    public FujiDownloadCallback(FujiNewPopDialog dialog, String resourceUrl) {
        this.dialog = dialog;
        this.resourceUrl = resourceUrl;
    }

    @Override
    public void accept(Object o) {
        // The callback value is cast unchecked, so the caller must pass a DownloadState here.
        DownloadState downloadState = (DownloadState) o;
        // 下载成功且对话框未关闭时加载图片
        if (!dialog.closeState.isClosed() && downloadState == DownloadState.SUCCESS) {
            // The Glide load is posted to the main thread with zero delay because Glide's into()
            // must run on the UI thread, and this callback may arrive on another thread.
            ThreadUtils.runOnMainThreadDelayed(() -> {
                Glide.with(dialog.binding.imageView).load(resourceUrl).into(dialog.binding.imageView);
            }, 0L);
        }
    }
}

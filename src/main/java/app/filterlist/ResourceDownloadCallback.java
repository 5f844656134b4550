/*
 * Receives the state of a tutorial's before and after image downloads and, on success, loads the
 * comparison images into the row that asked for them and shows the comparison container. Rows are
 * recycled, so it checks that the holder still shows the same tutorial both when called and again
 * on the main thread.
 */
package app.filterlist;

import com.prilaren.procamera.bean.TutorialRes;
import com.prilaren.procamera.util.download.DownloadState;

import app.camera.ValueCallback;
import app.util.ThreadUtils;

public class ResourceDownloadCallback implements ValueCallback {

    public final TutorialAdapter.TutorialViewHolder holder;
    public final TutorialRes res;

    public ResourceDownloadCallback(TutorialAdapter.TutorialViewHolder holder, TutorialRes res) {
        this.holder = holder;
        this.res = res;
    }

    @Override
    public void accept(Object o) {
        DownloadState state = (DownloadState) o;
        // Once the hosting activity is finishing or destroyed, the result is dropped and no view
        // is touched.
        if (holder.adapter.activity.isFinishingOrDestroyed()) return;
        if (res != holder.tutorial) return;
        ThreadUtils.runOnMainThreadDelayed(() -> {
            // Checked again because the row may be rebound between posting this task and running
            // it.
            if (res != holder.tutorial) return;
            if (state == DownloadState.SUCCESS) {
                TutorialAdapter.TutorialViewHolder.bindResource(holder, res);
                TutorialAdapter.TutorialViewHolder.showPreviewState(holder);
            } else if (state == DownloadState.FAIL) {
            }
        }, 0);
    }

}

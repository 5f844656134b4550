/*
 * Handles the download of the single before image for a tutorial that has no after image. On
 * success, and on the main thread, it hides the comparison container and loads the before image
 * into the plain image view with Glide. It drops the result if the activity is finishing or the
 * recycled row now holds a different tutorial.
 */
package app.filterlist;

import android.view.View;

import com.prilaren.procamera.bean.TutorialRes;
import com.prilaren.procamera.util.download.DownloadState;

import app.billing.TutorialConfig;
import app.camera.ValueCallback;
import app.util.ThreadUtils;

import com.bumptech.glide.Glide;

public class ThumbnailLoadCallback implements ValueCallback {

    public final TutorialAdapter.TutorialViewHolder holder;
    public final TutorialRes res;

    public ThumbnailLoadCallback(TutorialAdapter.TutorialViewHolder holder, TutorialRes res) {
        this.holder = holder;
        this.res = res;
    }

    @Override
    public void accept(Object o) {
        DownloadState state = (DownloadState) o;
        if (holder.adapter.activity.isFinishingOrDestroyed()) return;
        // Identity check: while the download ran, the holder may have been rebound to another
        // tutorial.
        if (res != holder.tutorial) return;
        if (state == DownloadState.SUCCESS) {
            ThreadUtils.runOnMainThreadDelayed(() -> {
                // Repeated on the main thread, since a rebind can happen between posting and
                // running this task.
                if (res != holder.tutorial) return;
                holder.binding.relativeContainer.setVisibility(View.GONE);
                holder.binding.imageView.setVisibility(View.VISIBLE);
                Glide.with(holder.binding.imageView)
                    .load(TutorialConfig.getBeforeImagePath(res))
                    .into(holder.binding.imageView);
            }, 0);
        } else if (state == DownloadState.FAIL) {
        }
    }

}

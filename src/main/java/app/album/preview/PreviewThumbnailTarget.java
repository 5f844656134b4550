/*
 * Glide target for a still image page: it copies the decoded bitmap into a mutable ARGB_8888
 * bitmap and posts it to the holder's AlbumScaleImageView through setBitmap.
 */
package app.album.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.prilaren.procamera.album.AlbumScaleImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class PreviewThumbnailTarget extends CustomTarget {

    public final MediaPreviewAdapter.MediaViewHolder holder;

    public PreviewThumbnailTarget(MediaPreviewAdapter.MediaViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The copy gives the view its own bitmap, apart from the one Glide owns and may reuse once
        // the request is cleared.
        Bitmap bitmap = ((Bitmap) resource).copy(Bitmap.Config.ARGB_8888, true);
        AlbumScaleImageView view = holder.binding.albumImage;
        view.binding.rootLayout.post(() -> view.setBitmap(bitmap, null));
    }

    /**
     * Nothing is undone here, as the view keeps the copy rather than Glide's bitmap.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

}

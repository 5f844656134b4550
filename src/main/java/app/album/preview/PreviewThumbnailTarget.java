package app.album.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.prilaren.procamera.album.AlbumScaleImageView;

import e.e.a.s.j.c_2;
import e.e.a.s.k.b_2;

public class PreviewThumbnailTarget extends c_2 {

    public final MediaPreviewAdapter.MediaViewHolder holder;

    public PreviewThumbnailTarget(MediaPreviewAdapter.MediaViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void b(Object resource, b_2 transition) {
        // The view gets a mutable ARGB_8888 copy, not the bitmap passed in.
        Bitmap bitmap = ((Bitmap) resource).copy(Bitmap.Config.ARGB_8888, true);
        AlbumScaleImageView view = holder.binding.albumImage;
        // Posted to the container, so setBitmap runs on the main thread.
        view.binding.container.post(() -> view.setBitmap(bitmap, null));
    }

    @Override
    public void f(Drawable placeholder) {

    }

}

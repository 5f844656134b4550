/*
 * Holds direct references to the three views of an album item so callers reach them without
 * further lookups. The constructor stores each argument unchanged, and nothing is inflated or
 * looked up here.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.album.AlbumScaleImageView;

public final class AlbumItemBinding {
    @NonNull
    public final AlbumScaleImageView albumImage;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RelativeLayout rootLayout;

    public AlbumItemBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView imageView, @NonNull AlbumScaleImageView albumImage) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.albumImage = albumImage;
    }

}
